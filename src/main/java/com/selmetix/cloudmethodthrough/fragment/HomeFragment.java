/*
 * Home screen with a carousel of four bundled images that advances every 5000 ms, plus three text
 * entries. One entry opens an activity. The other two only show a toast saying the feature is not
 * open for lack of permission. Views are bound in onCreateView and released in onDestroyView.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.CallForensicsActivity;
import com.selmetix.cloudmethodthrough.base.BaseFragment;
import com.selmetix.cloudmethodthrough.loader.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.tv_call_forensics)
    TextView mTvCallForensics;
    @BindView(R.id.tv_wx)
    TextView mTvWx;
    @BindView(R.id.tv_zy)
    TextView mTvZy;
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * This list is a field, so it outlives view recreation and must be cleared before refilling.
     */
    private List<Integer> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragement;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected void onEvent() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // unbinder is not declared here, so it comes from BaseFragment. It must be set here before
        // onDestroyView unbinds it.
        unbinder = ButterKnife.bind(this, view);
        mBanner.setImageLoader(new GlideImageLoader());
        // Without this, a second onCreateView would leave eight entries, with each image appearing
        // twice.
        images.clear();
        images.add(R.mipmap.sy_banner);
        images.add(R.mipmap.sy_banner2);
        images.add(R.mipmap.sy_banner3);
        images.add(R.mipmap.sy_banner4);
        mBanner.setImages(images);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        // start runs last, after the loader, images and timing are all set.
        mBanner.start();
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The banner id is routed here too, but it has no case and falls to default.
     */
    @OnClick({R.id.tv_call_forensics, R.id.tv_zy, R.id.tv_wx, R.id.banner})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_forensics:
                startActivity(new Intent(getActivity(), CallForensicsActivity.class));
                break;
            case R.id.tv_zy:
                ToastUtils.showShortToast(getContext(), "权限不足，摘要取证功能无法开放");
                break;

            case R.id.tv_wx:
                ToastUtils.showShortToast(getContext(), "权限不足，网页取证功能无法开放");
                break;

            default:
                break;
        }
    }


    @Override
    protected void lazyFetchData() {

    }

}
