/*
 * Validates a new password typed twice and sends its MD5 hash to the update-user endpoint with
 * time, userId and sign headers. On a code of 0 it saves the hash locally and opens
 * PersonalDetailsActivity. onClick reads both fields, applies the checks in order and stops at the
 * first failure. It then builds the body and a signature from the instance-level mTime and the
 * stored userId. The callback toasts errors and, on success, stores mPassword and navigates after
 * a delay.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.UpdateUserApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.LoginBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.PhoneNumUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassWordActivity extends BaseActivity {

    private String mSetPwd;
    private String mConfirmPwd;
    private String mPassword;
    /**
     * Captured once when the activity instance is constructed, so every request from this instance
     * sends the same time value.
     */
    long time = System.currentTimeMillis();
    String mTime = Long.toString(time);
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @BindView(R.id.et_confirm_pwd)
    EditText mEtConfirmPwd;
    @BindView(R.id.et_set_pwd)
    EditText mEtSetPwd;
    @BindView(R.id.bt_confirm)
    Button mBtConfirm;

    @Override
    protected int getLayoutId() {
        // Names the same layout that onCreate sets explicitly.
        return R.layout.resetpwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpwd);
        ButterKnife.bind(this);
    }

    //按钮点击事件
    @OnClick({R.id.et_set_pwd, R.id.bt_confirm, R.id.et_confirm_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_set_pwd://设置密码
                // Tapping the first field only refreshes mSetPwd. The confirm button reads both
                // fields again anyway.
                mSetPwd = mEtSetPwd.getText().toString().trim();
                break;
            case R.id.bt_confirm:
                mConfirmPwd = mEtConfirmPwd.getText().toString().trim();//确认密码
                mSetPwd = mEtSetPwd.getText().toString().trim();//设置密码
                // Checks run in this order: neither field empty, both equal, length of at least 6,
                // PhoneNumUtil.isNumber true, and PhoneNumUtil.isPwdChina false. For example,
                // "abc12" typed twice passes the first two checks and fails the length check.
                if (TextUtils.isEmpty(mSetPwd) || TextUtils.isEmpty(mConfirmPwd)) {
                    ToastUtils.showShortToast(getApplicationContext(), "密码不能为空");
                    break;
                }

                if (!(mSetPwd.equals(mConfirmPwd))) {
                    ToastUtils.showShortToast(getApplicationContext(), "两次输入的密码不一致");
                    break;
                }
                if (mSetPwd.length() < 6 || mConfirmPwd.length() < 6) {
                    ToastUtils.showShortToast(getApplicationContext(), "密码长度不可低于6位");
                    break;
                }
                if (!PhoneNumUtil.isNumber(mSetPwd)) {
                    ToastUtils.showShortToast(getApplicationContext(), "密码输入格式不正确,不能包含特殊字符");
                    break;
                }

                if (PhoneNumUtil.isPwdChina(mSetPwd)) {
                    ToastUtils.showShortToast(this, "密码输入格式不正确,不能包含中文");
                    break;
                }

                Map<String, String> mParams = new HashMap<>();
                LoginBean loginBean = new LoginBean();
                // mPassword keeps the single MD5 hash for the success callback to store.
                mPassword = MD5Util.getMD5UpperString(mSetPwd);
                loginBean.setPassword(mPassword);
                String gsoncall = GsonTools.createGsonString(loginBean);
                // gsoncall was already serialized above, so the body and sign both carry the
                // single-hashed password, not this second hash.
                String md5UpperString = MD5Util.getMD5UpperString(gsoncall);
                loginBean.setPassword(md5UpperString);
                // The sign is the MD5 of the time string followed directly by the exact JSON body.
                // For example, time "1000" and body {"password":"X"} are hashed as
                // 1000{"password":"X"}.
                String sign = MD5Util.getMD5String(mTime + gsoncall);
                // Uses the userId saved at registration, or an empty string if none was stored.
                String userId = SharedPreferenceUtils.getStringData("userId", "");
                Map<String, String> header = new HashMap<>();
                header.put("time", mTime);
                header.put("userId", userId);
                header.put("sign", sign);
                // The header map is given to RetrofitClient, which builds the client used for this
                // call.
                UpdateUserApi progress = RetrofitClient.builder(UpdateUserApi.class, header);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
                Call<JsonObject> count = progress.getUpdateUser(body);
                count.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-zero code shows the server's msg and a null body shows a generic
                        // network message. Only code 0, compared as JSON text, stores the new hash
                        // and navigates.
                        if (response.body() != null && response.body().get("code").getAsInt() != 0) {
                            ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                        } else if (response.body() == null) {
                            ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");

                        } else {
                            Log.d("tag", response.body().toString());
                            if (response.body() != null && response.body().get("code") != null) {
                                if ("0".equals(response.body().get("code").toString())) {
                                    Log.i("zyz", "setPwd");
                                    // The locally saved password is updated only after the server
                                    // reports success.
                                    SharedPreferenceUtils.setStringData("password", mPassword);
                                    ToastUtils.showShortToast(getApplicationContext(), "修改成功");
                                    //结束当前页面，跳转到详情页面
                                    Handler handler = new Handler();
                                    // PersonalDetailsActivity opens after 500 ms, and finish
                                    // removes this screen from the back stack.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            startActivity(new Intent(ResetPassWordActivity.this, PersonalDetailsActivity.class));
                                            finish();
                                        }
                                    }, 500);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Transport failures show the throwable's message as a toast and also log
                        // it.
                        ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                        Log.d("tag", String.valueOf(t.getMessage()));
                    }
                });
                break;
        }
    }


    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        // Closes the screen without sending any request.
        finish();
    }
}
