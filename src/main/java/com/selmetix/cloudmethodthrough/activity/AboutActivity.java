/*
 * Shows the about screen from the layout given by getLayoutId and closes itself when the back icon
 * is tapped.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the click handler, so it must run before ivGetBack,
        // tvVersion or onViewClicked is used.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
