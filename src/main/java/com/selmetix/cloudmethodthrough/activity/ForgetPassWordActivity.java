/*
 * Resets a forgotten password in two steps driven by button taps. The get-code button checks the
 * phone number, starts a 60-second countdown on itself and asks the server to send a verification
 * code. The confirm button checks the phone, code and password, hashes the password with MD5Util,
 * and posts phone, code and hash. On code 0 it shows a toast and, 500 ms later, opens
 * LoginActivity with the phone number and finishes.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.ForgetPwdApi;
import com.selmetix.cloudmethodthrough.api.RegisterApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.MessageBean;
import com.selmetix.cloudmethodthrough.bean.RegisterBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.CountDownTimerUtils;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.PhoneNumUtil;
import com.selmetix.cloudmethodthrough.uitls.Validator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPassWordActivity extends BaseActivity {

    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_sms_test_code)
    EditText etSmsTestCode;
    @BindView(R.id.bt_testGetCode)
    Button BtTestGetCode;
    @BindView(R.id.et_set_pwd)
    EditText etSetPwd;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    /**
     * These three hold the last values read from the inputs; each button press re-reads them, so
     * stale values are never sent.
     */
    private String mPhone;
    private String vCode;
    private String pwd;
	@Override
    protected int getLayoutId() {
        return R.layout.forgetpwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.et_phone, R.id.et_sms_test_code, R.id.bt_testGetCode, R.id.et_set_pwd, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_testGetCode:
                // Trimmed, so leading or trailing spaces do not count toward the length check.
                mPhone = etPhone.getText().toString().trim();
                // Each failed check only shows a toast; the countdown and the request start only
                // after all checks pass.
                if (!Validator.isMobile(mPhone)) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
    				} else if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showShortToast(this, "手机号不能为空");
    				} else if (mPhone.length() < 11) {
                    ToastUtils.showShortToast(this, "手机号少于11位");
                } else {
        					//倒计时
                    CountDownTimerUtils timerUtils = new CountDownTimerUtils(BtTestGetCode, 60000, 1000);
                    timerUtils.start();
        				
                    // The request body carries only the phone number.
                    MessageBean message = new MessageBean();

                    message.setPhone(mPhone);

                    String gsonMessage = GsonTools.createGsonString(message);

                    // Uses the plain builder, without the JSON-based header variant used for the
                    // reset call's sibling screens.
                    RegisterApi registerApi = RetrofitClient.builder(RegisterApi.class);
                    RequestBody body = RequestBody
                            .create(MediaType.parse("application/json; charset=utf-8"), gsonMessage);
                    Call<JsonObject> call = registerApi.getVcode(body);
                    call.enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // A non-zero code shows the server msg and a null body shows the
                            // network toast; on code 0 the code is assumed sent and the response
                            // is only logged.
                            if (response.body() != null && response.body().get("code").getAsInt() != 0) {
                                ToastUtils.showShortToast(ForgetPassWordActivity.this.getApplicationContext(),
                                        response.body().get("msg").getAsString());
                            } else if (response.body() == null) {
                                ToastUtils.showShortToast(ForgetPassWordActivity.this.getApplicationContext(), "网络异常，请稍后再试");
                            } else {
                                Log.d("sssss", "-----------------------" + response.body().toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A transport failure shows its message; the countdown already started
                            // keeps running.
                            ToastUtils.showShortToast(ForgetPassWordActivity.this.getApplicationContext(), t.getMessage());
                                Log.e("sssss", String.valueOf(t.getMessage()));
                            }
                        });

                }
                break;
            case R.id.bt_confirm://点击确认按钮
                // All three fields are trimmed, so a password of spaces becomes empty and hits the
                // empty check.
                mPhone = etPhone.getText().toString().trim();
                vCode = etSmsTestCode.getText().toString().trim();
                pwd = etSetPwd.getText().toString().trim();
                if (!Validator.isMobile(mPhone)) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                    return;
                } else if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showShortToast(this, "手机号不能为空，请输入手机号");
                    return;
                } else if (TextUtils.isEmpty(vCode)) {
                    ToastUtils.showShortToast(this, "验证码不能为空，请输入验证码");
                    return;
                } else if (TextUtils.isEmpty(pwd)) {
                    // Password rules are checked in order: not empty, at most 20 characters, at
                    // least 6, no Chinese, and passing PhoneNumUtil.isNumber. Example: "abc12" has
                    // length 5 and stops at the at-least-6 check.
                    ToastUtils.showShortToast(this, "密码不能为空，请设置密码，密码为6-20位字母数字组合");
                    return;
                }else if(pwd.length()>20){
                    ToastUtils.showShortToast(this, "输入框字符限制上限为20个字符");
                    return;
                }else if (pwd.length()<6) {
                    ToastUtils.showShortToast(this, "密码不得少于6位");
                    return;
                } else if(PhoneNumUtil.isPwdChina(pwd)){
                    ToastUtils.showShortToast(this, "密码输入格式不正确,不能包含中文");
                    return;
                }else if(!PhoneNumUtil.isNumber(pwd)){
                    ToastUtils.showShortToast(this, "密码输入格式不正确,不能包含特殊字符");
                    return;
                }else {
        					//创建对象
                    RegisterBean register = new RegisterBean();
        					//MD5处理密码
                    String md5pwd = MD5Util.getMD5UpperString(pwd);
        					//将当前数据转化到对应的bean类中
                    register.setPassword(md5pwd);
                    register.setPhone(mPhone);
                    register.setVcode(vCode);
                    String gsonRegister = GsonTools.createGsonString(register);
        					//创建retrofit请求
                    ForgetPwdApi forgetPwdApi = RetrofitClient
                            .builder(ForgetPwdApi.class);
        					//创建okhttp请求
                    RequestBody body = RequestBody
                            .create(MediaType.parse("application/json; charset=utf-8"), gsonRegister);
        					
                    // Sent asynchronously; the result is handled in the callback below on the main
                    // thread.
                    Call<JsonObject> registerCall = forgetPwdApi.findPassword(body);
                    registerCall.enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // The code is read once here and is null when the body is null; the
                            // success branch below reuses it.
                            JsonElement code = response.body() != null ? response.body().get("code") : null;
                            Log.d("tag", String.valueOf(code));
        							//判断服务器请求是否成功
                            if (response.body() != null && response.body().get("code").getAsInt() != 0) {
                                ToastUtils.showShortToast(ForgetPassWordActivity.this.getApplicationContext(),
                                        response.body().get("msg").getAsString());
                            } else if (response.body() == null) {
                                ToastUtils
                                        .showShortToast(ForgetPassWordActivity.this.getApplicationContext(), "网络异常，请稍后再试");
                            } else {
                                if (response.body() != null && response.body().get("code") != null) {
        									//判断响应码
                                    if ("0".equals(code.toString())) {
        										//Toast提示信息
                                        ToastUtils
                                                .showShortToast(ForgetPassWordActivity.this.getApplicationContext(), "密码修改成功");
        										//延时操作
                                        Handler handler = new Handler();
                                        Runnable run = new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(ForgetPassWordActivity.this, LoginActivity.class);
                                                // The phone number is passed on so the login screen
                                                // can receive it.
                                                intent.putExtra("phone", mPhone);
                                                ForgetPassWordActivity.this.startActivity(intent);
                                                ForgetPassWordActivity.this.finish();
                                            }
                                        };
                                        handler.postDelayed(run, 500);
                                    } else {
                                        ToastUtils
                                                .showShortToast(ForgetPassWordActivity.this.getApplicationContext(),
                                                        response.body().get("msg").getAsString());
                                    }
                                }
                                // Logs the Retrofit response summary on every path that reaches
                                // this branch.
                                Log.d("tag", response.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A transport failure leaves the inputs intact, so the user can press
                            // confirm again.
                            ToastUtils.showShortToast(ForgetPassWordActivity.this.getApplicationContext(), t.getMessage());
                        }
                    });
                }
                break;
        }
    }

    /**
     * The back arrow simply closes the screen; any running countdown or pending request is not
     * cancelled here.
     */
    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
