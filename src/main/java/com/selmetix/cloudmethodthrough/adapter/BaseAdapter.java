/*
 * RecyclerView adapter that binds each entry of listData through a subclass hook and can append
 * one footer row after the data. Whether the footer exists depends only on bottomViewId being
 * non-zero; the count and the view type both derive from it, so the footer is always the position
 * right after the last item.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器基类：每行用 layoutId 布局，可在末尾加一个底部布局（加载更多）
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_BOTTOM = 1;

    protected Context mContext;
    protected List<T> listData;
    private int layoutId;
    /**
     * 0 means no footer.
     */
    private int bottomViewId;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(@NonNull Context mContext, @NonNull List<T> listData, @LayoutRes int layoutId) {
        this.mContext = mContext;
        this.listData = listData;
        this.layoutId = layoutId;
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, T data, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_BOTTOM ? bottomViewId : layoutId;
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_BOTTOM) {
            return;
        }
        // The listener is replaced on each bind and captures that bind's position, so a click
        // reports the row as last bound; it does nothing until setOnItemClickListener is called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        onBindViewHolder(holder, listData.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // With a footer and 10 items the count is 11 and position 10 is the footer; without one
        // positions stop at 9, so this never yields TYPE_BOTTOM.
        return position == listData.size() ? TYPE_BOTTOM : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return listData.size() + (bottomViewId == 0 ? 0 : 1);
    }

    /**
     * Returns the adapter's own list, so changing it changes what the adapter shows once it is
     * notified.
     */
    public List<T> getListData() {
        return listData;
    }

    public void addBottomViewId(@LayoutRes int layout) {
        // Only changes what getItemCount and onCreateViewHolder use next; the RecyclerView shows
        // the footer after the adapter is notified.
        bottomViewId = layout;
    }

    public void removeBottomView() {
        bottomViewId = 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks each id up once with findViewById and caches the view per holder, so rebinding a
         * recycled row skips the search.
         */
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
