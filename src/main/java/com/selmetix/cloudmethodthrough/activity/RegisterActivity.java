/*
 * Collects a phone number, SMS code and password, asks one endpoint to send an SMS code and posts
 * a registration to another, then saves the returned user data locally and opens MainActivity.
 * Each click lands in onClick, which copies the text fields into fields, validates them,
 * serializes a MessageBean or RegisterBean to JSON with GsonTools and enqueues a Retrofit call.
 * The callbacks report errors as toasts. On a code of 0, the registration callback writes userId,
 * user info, the hashed password and the phone number through SharedPreferenceUtils before it
 * navigates. md5pwd and mPhone are set in onClick and read later inside that callback.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.RegisterApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.MessageBean;
import com.selmetix.cloudmethodthrough.bean.RegisterBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.CountDownTimerUtils;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.PhoneNumUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.selmetix.cloudmethodthrough.uitls.Validator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.bt_register)
    Button mBtRegister;
    /**
     * Set from the phone field on either button and read again in the registration callback when
     * the phone number is saved.
     */
    private String mPhone;
    private String pwd;
    @BindView(R.id.bt_testGetCode)
    Button mBtTestGetCode;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_set_pwd)
    EditText mEtSetPwd;
    @BindView(R.id.tv_user_agreement)
    TextView mTvUserAgreement;
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @BindView(R.id.et_sms_test_code)
    EditText mEtSmsTestCode;
    /**
     * Holds the "id" element of the registration response's data object; it is only assigned when
     * that object is present.
     */
    private JsonElement mData;
    private String vCode;

    @Override
    protected int getLayoutId() {
        // Names the same layout that onCreate passes to setContentView.
        return R.layout.register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Binding must follow setContentView so that the @BindView fields find their views.
        ButterKnife.bind(this);

    }

    //按钮点击事件
    @OnClick({R.id.et_phone, R.id.et_sms_test_code, R.id.bt_testGetCode, R.id.et_set_pwd, R.id.bt_register, R.id.tv_user_agreement})
    public void onClick(View view) {
        // The two text-field ids in the @OnClick list have no case here, so tapping those fields
        // does nothing in this method.
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.bt_testGetCode://获取验证码
                mPhone = mEtPhone.getText().toString().trim();
                // The checks run in order, and the first one that fails shows its toast and leaves
                // the switch through break, so no request is sent.
                if (!(Validator.isMobile(mPhone))) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                    break;
                }
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showShortToast(this, "手机号不能为空");
                    break;
                }

                if (mPhone.length() < 11) {
                    ToastUtils.showShortToast(this, "手机号少于11位");
                    break;
                }
                // The countdown gets the button, 60000 ms and 1000 ms, and it starts before the
                // request is queued, whatever the request's outcome.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mBtTestGetCode, 60000, 1000);
                countDownTimerUtils.start();
                MessageBean mesage = new MessageBean();
                mesage.setPhone(mPhone);
                String gsonMessage = GsonTools.createGsonString(mesage);
                // The SMS-code call builds its own Retrofit with a fixed base URL and a Gson
                // converter, while registration goes through RetrofitClient.
                Retrofit codeRetrofit = new Retrofit.Builder().baseUrl("http://test.service.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                RegisterApi codeApi = codeRetrofit.create(RegisterApi.class);
                // The JSON string is sent unchanged as the request body, with a UTF-8 JSON media
                // type.
                RequestBody codeBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonMessage);
                Call<JsonObject> call = codeApi.getVcode(codeBody);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A body whose code is non-zero shows the server's msg. A null body shows
                        // a generic network message. Code 0 is only logged.
                        if (response.body() != null && response.body().get("code").getAsInt() != 0) {
                            ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                        } else if (response.body() == null) {
                            ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");

                        } else {
                            Log.d("sssss", "-----------------------" + response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // onFailure covers transport errors, where no response body exists, so the
                        // throwable's message is shown instead.
                        ToastUtils.showShortToast(getApplicationContext(), t.getMessage());

                        Log.e("sssss", String.valueOf(t.getMessage()));

                    }
                });
                break;
            case R.id.bt_register://注册
                mPhone = mEtPhone.getText().toString().trim();
                vCode = mEtSmsTestCode.getText().toString().trim();
                pwd = mEtSetPwd.getText().toString().trim();
                // Password rules are checked first, in order: not empty, at most 20 characters, at
                // least 6, PhoneNumUtil.isChinaName false, and PhoneNumUtil.isNumber true. For
                // example, "abc" passes the first two checks and stops at the 6-character minimum.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShortToast(this, "密码不能为空，请设置密码，密码为6-20位字母数字组合");
                    break;
                } else if (pwd.length() > 20) {
                    ToastUtils.showShortToast(this, "输入框字符限制上限为20个字符");
                    break;
                } else if (pwd.length() < 6) {
                    ToastUtils.showShortToast(this, "密码不得少于6位");
                    break;
                } else if (PhoneNumUtil.isChinaName(pwd)) {
                    ToastUtils.showShortToast(this, "密码输入格式不正确,不能包含中文");
                    break;
                } else if (!PhoneNumUtil.isNumber(pwd)) {
                    ToastUtils.showShortToast(this, "密码输入格式不正确,不能包含特殊字符");
                    break;
                }
                if (TextUtils.isEmpty(vCode)) {
                    ToastUtils.showShortToast(this, "验证码不能为空，请输入验证码");
                    break;
                }
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showShortToast(this, "手机号不能为空，请输入手机号");
                    break;
                }
                if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(pwd) && TextUtils.isEmpty(vCode)) {
                    ToastUtils.showShortToast(this, "手机号，验证码，密码，不能为空");
                    break;
                }
                RegisterBean register = new RegisterBean();
                // Only the MD5 hash is sent and later stored. It is kept in the md5pwd field
                // because the async callback needs it after onClick returns.
                md5pwd = MD5Util.getMD5UpperString(pwd);
                register.setPassword(md5pwd);
                register.setPhone(mPhone);//获取到的手机号和验证码在这里赋值
                register.setVcode(vCode);
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // TelephonyManager.getDeviceId needs the phone-state permission, and its result is
                // sent as the device token.
                String deviceId = TelephonyMgr.getDeviceId();
                register.setDeviceToken(deviceId);
                // The JPush registration ID goes into the request alongside the device ID.
                String registrationID = JPushInterface.getRegistrationID(RegisterActivity.this);
                register.setRigisterid(registrationID);
                String gsoncall = GsonTools.createGsonString(register);
                // This builder call passes no header map, unlike the signed update call in
                // ResetPassWordActivity.
                RegisterApi progress = RetrofitClient.builder(RegisterApi.class);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
                Call<JsonObject> startRegister = progress.register(body);
                startRegister.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() == null) {
                            ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");
                        } else if (response.body() == null || response.body().get("code") == null || response.body().get("code").getAsInt() == 0) {
                            if (response.body() != null && response.body().get("data") != null) {
                                JsonObject asJsonObject = response.body().get("data").getAsJsonObject();
                                mData = asJsonObject.get("id");//保存ID的值
                                // JsonElement.toString keeps JSON form. A numeric id 42 is stored
                                // as "42", but a string id "42" would be stored with its quotes.
                                SharedPreferenceUtils.setStringData("userId", mData.toString());
                                SharedPreferenceUtils.setUserInfoData(response.body().get("data").toString());
                            }
                            // The hash is saved whenever this branch runs, even when the code is
                            // missing and no success path follows.
                            SharedPreferenceUtils.setStringData("password", md5pwd);
                            if (response.body() != null && response.body().get("code") != null) {
                                // The code is compared as JSON text, so a numeric 0 matches "0",
                                // while a string "0" serializes as "\"0\"" and does not match.
                                if ("0".equals(response.body().get("code").toString())) {
                                    ToastUtils.showShortToast(getApplicationContext(), "注册成功");
                                    SharedPreferenceUtils.setStringData("phoneNum", mPhone);
                                    Handler handler = new Handler();
                                    // Navigation is deferred by 50 ms on a Handler bound to the
                                    // current thread's looper. finish then removes this screen, so
                                    // back does not return to registration.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                            finish();
                                        }
                                    }, 50);

                                }
                            }
                        } else {
                            ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                    }
                });
                break;
        }
    }

    /**
     * The MD5 hex of the entered password, written in onClick just before the request is built and
     * read in the registration callback.
     */
    private String md5pwd;

    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        // The back icon simply closes this screen without sending anything.
        finish();
    }
}
