/*
 * Shows the service agreement text. Both the back icon and the read button only close the screen.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    @BindView(R.id.iv_get_back)
    ImageView mIvGetBack;
    @BindView(R.id.apply_read)
    TextView mApplyRead;

    @Override
    protected int getLayoutId() {
        return R.layout.service_agreement;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_agreement);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_get_back, R.id.apply_read})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_get_back:
                finish();
                break;
            // Tapping read does not change the consent toggle in ApplyEvidenceActivity; it only
            // returns to it.
            case R.id.apply_read:
                finish();
                break;
        }
    }
}
