/*
 * Shown after a recharge request is refused or fails. Both the cancel text and the back row start
 * a new RechargeActivity, and this screen never calls finish, so it stays on the back stack under
 * the new recharge screen.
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

public class RechargeFailedActivity extends BaseActivity {
    @BindView(R.id.recharge_tv_cancle)
    TextView mTvCancle;
    @BindView(R.id.pay_rl_back)
    RelativeLayout mPayRlBack;

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_failed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_failed);
        ButterKnife.bind(this);


    }

    @OnClick({R.id.recharge_tv_cancle, R.id.pay_rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_tv_cancle:
                // A new recharge screen is started instead of returning to the earlier one, so its
                // init runs again and the amount resets to 50.
                startActivity(new Intent(RechargeFailedActivity.this,RechargeActivity.class));
                break;
            case R.id.pay_rl_back:
                startActivity(new Intent(RechargeFailedActivity.this,RechargeActivity.class));
                break;
        }
    }
}
