/*
 * A RecyclerView that calls a load-more listener when a downward scroll leaves it unable to scroll
 * further down.
 */
package com.selmetix.cloudmethodthrough.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑动到底部时回调 OnLoadMoreListener 的列表
 */
public class EmptyRecyclerView extends RecyclerView {
    private OnLoadMoreListener onLoadMoreListener;

    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to scrolling toward the end, and canScrollVertically(1) false
                // means the bottom is reached. Every such scroll event at the bottom fires again,
                // so one gesture may call the listener several times.
                if (dy > 0 && !canScrollVertically(1) && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
