/*
 * Shows the account balance and links to the transaction history and recharge screens. The balance
 * is re-read from stored user info each time the screen resumes, so it reflects any change made on
 * those screens.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.text.DecimalFormat;

public class AccountManagerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_account_money)
    TextView mTvAccountMoney;
    @BindView(R.id.bt_account_recharge)
    Button mBtAccountRecharge;
    @BindView(R.id.account_details)
    TextView mAccountDetails;
    /**
     * Always two decimals with at least one integer digit: 5 becomes "5.00" and 0.5 becomes
     * "0.50".
     */
    DecimalFormat format = new DecimalFormat("#0.00");
    private JsonElement mData;
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.account_balance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_balance);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate so the figure refreshes after returning from
        // recharge. Double.parseDouble throws if the stored "account" value is null, empty or not
        // a number.
        mTvAccountMoney.setText(format.format(Double.parseDouble(SharedPreferenceUtils.getUserInfoByKey("account")))+"元");
    }

    @OnClick({R.id.iv_back, R.id.account_details, R.id.bt_account_recharge})
    public void onClick(View view) {
        // Back closes the screen; the other two ids open a new activity on top and leave this one
        // in the stack.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.account_details:
                startActivity(new Intent(this, TransactionDetailsActivity.class));
                break;
            case R.id.bt_account_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            default:
                break;
        }
    }
}
