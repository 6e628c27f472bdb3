/*
 * Static screen for the web_evidence layout; its only behaviour is finishing on the back icon.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

/**
 * 网页取证
 */
public class WebEvidenceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.web_evidence;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        // Finishing returns to whichever screen started this one; nothing is passed back.
        finish();
    }
}
