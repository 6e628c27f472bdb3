/*
 * Shows the login screen, validates the phone number and password typed into it, sends them to the
 * server and moves to MainActivity on success. onCreate inflates and binds the layout and
 * pre-fills the phone field from the launching intent's "phone" extra. Everything else is driven
 * by the single onClick handler, which also opens the registration and forgotten-password screens.
 * A login attempt builds a LoginBean with the MD5 of the password, the device id and the JPush
 * registration id, and posts it as JSON through LoginApi. A successful reply writes the user id,
 * type, user info, hashed password and phone number through SharedPreferenceUtils before the
 * screen switches.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.LoginApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.LoginBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.receiver.JPushTokenReceive;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.PhoneNumUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.bt_login)
    Button mBtLogin;
    @BindView(R.id.tv_reg_now)
    TextView mTvRegNow;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;

    /**
     * Phone and password as last read from the inputs. Both are trimmed, so leading or trailing
     * spaces never reach validation or the server.
     */
    private String mPhone;
    private String mPwd;
    /**
     * Holds the id element from the last successful login reply.
     */
    private JsonElement mData;
    private JPushTokenReceive mReceive;
    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The layout is inflated and bound here before any bound field is touched; getLayoutId
        // names the same layout.
        setContentView(R.layout.login);
        ButterKnife.bind(this);
        // When the screen is opened without this extra, getStringExtra returns null and the phone
        // field starts empty.
        String phone = intent.getStringExtra("phone");
        etPhone.setText(phone);

    }

    @OnClick({R.id.et_phone, R.id.et_pwd, R.id.bt_login, R.id.tv_reg_now, R.id.tv_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_phone:
                // Tapping the phone field only refreshes mPhone; the login branch reads the value
                // again anyway.
                mPhone = etPhone.getText().toString().trim();
                break;
            case R.id.bt_login:
                mPhone = etPhone.getText().toString().trim();
                mPwd = mEtPwd.getText().toString().trim();
                // The checks run in order, and the first failure shows its toast and stops the
                // attempt. For example, an empty phone is reported before the password is looked
                // at. A password must pass isNumber and must not be flagged by isPwdChina.
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showShortToast(this,"手机号不能为空，请输入手机号");
                } else if (!PhoneNumUtil.isMobileNO(mPhone)) {
                    ToastUtils.showShortToast(this,"请输入正确手机号");
                } else if (TextUtils.isEmpty(mPwd)) {
                    ToastUtils.showShortToast(this,"密码不能为空，请输入账号密码");
                } else if (!PhoneNumUtil.isNumber(mPwd)) {
                    ToastUtils.showShortToast(this,"密码输入格式不正确,不能包含特殊字符");
                } else if (PhoneNumUtil.isPwdChina(mPwd)) {
                    ToastUtils.showShortToast(this,"密码输入格式不正确,不能包含中文");
                } else if (TextUtils.isEmpty(mPwd) && TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showShortToast(this,"手机号和密码不能为空");
                } else {

                    // The dialog is closed in both onResponse and onFailure, so every outcome of
                    // the request dismisses it.
                    final LoadingDialog dialog = new LoadingDialog(this);
                    dialog.setLoadingText("正在登陆...")
                            .setInterceptBack(false) //不拦截返回键
                            .show();
                    LoginBean loginBean = new LoginBean();
                    loginBean.setPhone(mPhone);
                    // Only the upper-case MD5 of the password is sent and later stored; the plain
                    // text stays in mPwd.
                    final String md5pwd = MD5Util.getMD5UpperString(mPwd);
                    loginBean.setPassword(md5pwd);
                    TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    // getDeviceId needs the READ_PHONE_STATE permission. Its value is sent as the
                    // device token.
                    String deviceId = TelephonyMgr.getDeviceId();
                    loginBean.setDeviceToken(deviceId);
                    //获取极光推送的ID
                    String registrationID = JPushInterface.getRegistrationID(this);
                    loginBean.setRigisterid(registrationID);
                    // The same JSON string is passed to RetrofitClient.builderAddHeader and also
                    // sent as the request body, so both carry identical data.
                    final String gsonLogin = GsonTools.createGsonString(loginBean);
                    LoginApi loginApi = RetrofitClient.builderAddHeader(LoginApi.class,gsonLogin);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonLogin);
                    Call<JsonObject> login = loginApi.login(body);
                            //enqueue表示异步请求
                            login.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    dialog.close();
                                    // A reply with no body, such as one with an HTTP error status,
                                    // is reported as a network problem.
                                    if (response.body() == null) {
                                        ToastUtils.showShortToast(getApplicationContext(),"网络异常，请稍后再试");
                                    } else if (response.body()!=null && response.body().get("code")!=null && response.body().get("code").getAsInt() != 0) {
                                        ToastUtils.showShortToast(getApplicationContext(),response.body().get("msg").getAsString());
                                    } else {
                                        if (response.body() != null && response.body().get("data") != null) {
                                            // toString keeps JSON quoting. A numeric id 42 is
                                            // stored as 42, but a string id "42" would be stored
                                            // with its quotes, and readers of userId and type get
                                            // that form.
                                            JsonElement userInfo = response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("id");
                                            mData = userInfo;
                                            SharedPreferenceUtils.setStringData("userId",mData.toString());
                                            JsonElement userType = response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("type");
                                            SharedPreferenceUtils.setStringData("type",userType.toString());
                                            JsonElement userInfo1 = response.body().get("data").getAsJsonObject().get("userInfo");
                                            SharedPreferenceUtils.setUserInfoData(userInfo1.toString());
                                        }
                                        // The hashed password is saved whenever the reply has no
                                        // non-zero code, even if no data or success code follows.
                                        SharedPreferenceUtils.setStringData("password",md5pwd);
                                        Log.i("Login", GsonUtil.object2Json(response));
                                        // Success is decided on the JSON text of code, so only a
                                        // numeric 0 matches. A missing code leaves the user on
                                        // this screen with the dialog closed.
                                        if (response.body() != null && response.body().get("code") != null && "0".equals(response.body().get("code").toString())) {
                                            ToastUtils.showShortToast(getApplicationContext(),"登录成功");
                                            SharedPreferenceUtils.setStringData("phoneNum",mPhone);
                                            // 短暂延迟后进入主界面
                                            Handler handler = new Handler();
                                            // After a 10 ms delay, MainActivity is started and
                                            // this activity is finished, so pressing back does not
                                            // return to the login form.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                                    finish();
                                                }
                                            }, 10);
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    dialog.close();
                                    // Failures such as no connection or a timeout show the
                                    // exception's message directly.
                                    ToastUtils.showShortToast(getApplicationContext(),t.getMessage());
                                }
                            });
                }
                break;
            case R.id.tv_reg_now:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(this, ForgetPassWordActivity.class);
                startActivity(intent);
                break;
        }
    }

}
