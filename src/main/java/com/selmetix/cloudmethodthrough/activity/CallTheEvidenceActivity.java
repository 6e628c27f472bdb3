/*
 * Shows the call_evidence layout and closes the screen when the iv_get_back image is tapped.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

public class CallTheEvidenceActivity extends BaseActivity {
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;

    @Override
    protected int getLayoutId() {
        return R.layout.call_evidence;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_evidence);
        // Binding after setContentView lets ivGetBack and its click handler find the inflated
        // view.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
