/*
 * Shows the user agreement layout and closes the screen when the back icon is tapped; it does
 * nothing else.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @BindView(R.id.tv_write)
    TextView tvWrite;

    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife binds this method to the back icon, and finish returns to the screen that opened
     * the agreement.
     */
    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
