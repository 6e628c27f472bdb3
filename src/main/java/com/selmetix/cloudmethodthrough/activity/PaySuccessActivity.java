/*
 * Shows the pay_success layout with two actions: a finish text that closes the screen and a row
 * that opens EvidenceManagementActivity for the same record. Views are bound by ButterKnife after
 * setContentView, and one click handler dispatches on the view id.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.pay_rl_goto)
    RelativeLayout mPayRlGoto;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success);

        ButterKnife.bind(this);
    }


    @OnClick({R.id.tv_finish, R.id.pay_rl_goto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                finish();
                break;
            case R.id.pay_rl_goto:
                Intent intent = new Intent(PaySuccessActivity.this, EvidenceManagementActivity.class);
                // Passes on the recordid extra this screen was started with; if it was absent,
                // getStringExtra yields null and null is put. This activity is not finished, so it
                // stays beneath.
                intent.putExtra("recordid", getIntent().getStringExtra("recordid"));
                startActivity(intent);
                break;
        }
    }
}
