/*
 * Shows the signed-in user's nickname, phone number and avatar from values kept by
 * SharedPreferenceUtils, and sends taps on each row to the screen that edits it. Text is filled in
 * onCreate and again in every onResume, and the avatar is loaded in onResume and after the avatar
 * screen returns, so values stored while another screen was on top appear when this one is shown
 * again. Logging off wipes the stored preferences, opens LoginActivity and posts an EventBus
 * message before finishing.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.eventMessage.EventMessage;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class PersonalDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.rl_phone)
    RelativeLayout mRlPhone;
    @BindView(R.id.ll_nickname)
    RelativeLayout mLlNickname;
    @BindView(R.id.rl_modification_pwd)
    RelativeLayout mRlModificationPwd;
    @BindView(R.id.bt_log_off)
    Button mBtLogOff;
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @BindView(R.id.tv_ni_name)
    TextView mTvNiName;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_details;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details);
        ButterKnife.bind(this);
        // Nickname and phone come from the stored user info under "username" and "phone"; the
        // avatar is left to onResume, which runs after onCreate.
        mTvNiName.setText(SharedPreferenceUtils.getUserInfoByKey("username"));

        mTvPhoneNumber.setText(SharedPreferenceUtils.getUserInfoByKey("phone"));

    }

    @OnClick({R.id.rl_head, R.id.rl_phone, R.id.ll_nickname, R.id.rl_modification_pwd, R.id.bt_log_off})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                // Request code 3 is the value onActivityResult switches on to reload the avatar.
                startActivityForResult(new Intent(this, AddAvatarActivity.class), 3);
                break;
            case R.id.rl_phone:
                // When the stored "type" equals "1" the row only shows a toast refusing the
                // change; any other value, including the empty default, opens the unbinding
                // screen.
                String type = SharedPreferenceUtils.getStringData("type", "");
                if ("1".equals(type)) {
                    ToastUtils.showLongToast(getApplicationContext(), "您不能修改手机号");
                } else {
                    startActivity(new Intent(this, PhoneUnBindingActivity.class));
                }

                break;
            case R.id.ll_nickname:
                startActivity(new Intent(this, ChangeNickNameActivity.class));
                break;
            case R.id.rl_modification_pwd:
                startActivity(new Intent(this, ResetPassWordActivity.class));
                break;
            case R.id.bt_log_off:
                // The phone number is read before clear() wipes every stored key, so it can still
                // be handed to LoginActivity as the "phone" extra.
                String phone = SharedPreferenceUtils.getStringData("phoneNum", "");
                SharedPreferenceUtils.getSharedPreferences().edit().clear().commit();
                // clear() also removes "isFirst", so it is written back as false straight after
                // the wipe.
                SharedPreferenceUtils.setBooleanData("isFirst", false);
                Intent intent2 = new Intent(this, LoginActivity.class);
                intent2.putExtra("phone", phone);
                startActivity(intent2);
                // Tag 4 is posted for EventBus subscribers before this activity finishes itself.
                EventMessage eventMessage = new EventMessage();
                eventMessage.setTag(4);
                EventBus.getDefault().post(eventMessage);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent skips the reload.
        if (data != null) {
            switch (requestCode) {
                case 3:
                    Bundle bundle = data.getExtras();
                    // The avatar path comes from stored user info, not from the returned extras,
                    // and is joined to the server base address to form the URL Glide loads; a null
                    // path leaves the current image.
                    String url = SharedPreferenceUtils.getUserInfoByKey("headimgurl");
                    if (url != null) {
                        String urlss = "http://test.appserver.example";
                        url = urlss + url;
                        Glide.with(this)
                                .load(url)
                                .into(mIvHead);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        // Posts tag 3 and opens MainActivity without finishing this activity.
        EventMessage eventMessage = new EventMessage();
        eventMessage.setTag(3);
        EventBus.getDefault().post(eventMessage);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks guard the views ButterKnife binds in onCreate.
        if (mTvNiName != null) {
            String name = SharedPreferenceUtils.getUserInfoByKey("username");
            mTvNiName.setText(name);
        }
        if (mTvPhoneNumber != null) {
            mTvPhoneNumber.setText(SharedPreferenceUtils.getUserInfoByKey("phone"));
        }
        if (mIvHead != null) {
            String url = SharedPreferenceUtils.getUserInfoByKey("headimgurl");
            if (url != null) {
                String urlss = "http://test.appserver.example";
                url = urlss + url;
                Glide.with(this)
                        .load(url)
                        .into(mIvHead);
            }
        }

    }
}
