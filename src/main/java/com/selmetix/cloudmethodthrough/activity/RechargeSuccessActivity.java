/*
 * Shown after a successful payment. Either control starts a fresh RechargeActivity, whose init
 * redraws the balance from the stored user info, and then finishes this screen so Back does not
 * return to it.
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

public class RechargeSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.pay_rl_goto)
    RelativeLayout mPayRlGoto;

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_success);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.tv_finish, R.id.pay_rl_goto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                startActivity(new Intent(RechargeSuccessActivity.this,RechargeActivity.class));
                // Calling finish right after startActivity removes this screen while the new
                // recharge screen opens.
                finish();
                break;
            case R.id.pay_rl_goto:
                startActivity(new Intent(RechargeSuccessActivity.this,RechargeActivity.class));
                finish();
                break;
        }
    }
}
