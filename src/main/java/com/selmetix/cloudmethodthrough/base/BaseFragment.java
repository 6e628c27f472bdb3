/*
 * Runs a fragment's setup in a fixed order: inflate the layout, let the subclass initialise views,
 * wire events, then load data. lazyFetchData runs from onViewCreated when the page is already
 * visible, and again each time the page becomes visible while its view exists.
 */
package com.selmetix.cloudmethodthrough.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

/**
 * Fragment 基类：onCreateView 加载布局，子类绑定控件后由 onViewCreated 调用 onInitView 和 onEvent，
 * 页面可见时调用 lazyFetchData
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before attachment and usable from onCreateView on.
     */
    protected Context mContext;
    protected Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onEvent();

    protected abstract void lazyFetchData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(savedInstanceState);
        onEvent();
        if (getUserVisibleHint()) {
            lazyFetchData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before the view exists; skipping then loses nothing because
        // onViewCreated checks the hint itself.
        if (isVisibleToUser && getView() != null) {
            lazyFetchData();
        }
    }
}
