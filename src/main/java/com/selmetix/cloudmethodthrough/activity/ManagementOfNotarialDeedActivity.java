/*
 * Shows the management_notarial_deed layout with a back icon and nothing else. ButterKnife binds
 * the icon after the content view is set, and tapping it finishes the activity, returning to the
 * screen beneath.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

public class ManagementOfNotarialDeedActivity extends BaseActivity {

    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @Override
    protected int getLayoutId() {
        return R.layout.management_notarial_deed;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.management_notarial_deed);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
