/*
 * Builds a three-tab screen. initValue puts three fragments and three titles into two lists in the
 * same order and hands both to a FragmentAdapter on the ViewPager. It then links the TabLayout to
 * that pager so the tabs follow its pages, and styles the tab strip with a divider image. Tapping
 * the back image closes the activity.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.FragmentAdapter;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.fragment.CallLogFragment;
import com.selmetix.cloudmethodthrough.fragment.ContactPersonFragment;
import com.selmetix.cloudmethodthrough.fragment.TakePhoneFragment;

import java.util.ArrayList;
import java.util.List;

public class CallForensicsActivity extends BaseActivity {


    @BindView(R.id.tab_top)
    TabLayout tabTop;
    @BindView(R.id.vp_page)
    ViewPager vpPage;
    private List<Fragment> fragments;
    private List<String> titles;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_forensics);
        // Binding must follow setContentView so that the tab and pager views exist when initValue
        // uses them.
        ButterKnife.bind(this);
        initValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_forensics;
    }
    private void initValue() {
        fragments = new ArrayList<>();
        fragments.add(new TakePhoneFragment());
        fragments.add(new CallLogFragment());
        fragments.add(new ContactPersonFragment());

        titles = new ArrayList<>();
        titles.add("手机拨号");
        titles.add("通话记录");
        titles.add("联系人");
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vpPage.setAdapter(adapter);
        //绑定tablayout
        tabTop.setupWithViewPager(vpPage);
        // 保留所有页面
        vpPage.setOffscreenPageLimit(fragments.size());
        // 这是tabLayout分割线的设置
        LinearLayout linearLayout = (LinearLayout) tabTop.getChildAt(0);
        // Relies on the TabLayout's first child being the LinearLayout that holds the tab views;
        // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, so three tabs get two dividers.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.sjbh_fgx_);
        linearLayout.setDividerDrawable(drawable);
        // The padding is in raw pixels (25 at top and bottom), so its visible size changes with
        // screen density.
        linearLayout.setPadding(0,25,0,25);
    }

    // 返回
    @OnClick(R.id.iv_back)
    public void doBack() {
        this.finish();
    }
}
