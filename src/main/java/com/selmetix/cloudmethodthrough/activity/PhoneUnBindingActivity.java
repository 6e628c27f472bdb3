/*
 * Unbinds the phone number stored under phoneNum. onCreate shows that number through
 * Validator.hideMobile, the code button starts a 60-second countdown and requests a code for it,
 * and the unbind button posts the number and the typed code with time, userId and sign headers to
 * UnBundApi.unBand. The code callback saves data.validCode as the vcode preference, and the unbind
 * callback compares the typed code with it. When the server returns code 0, PhoneBindingActivity
 * opens after 500 ms.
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
import com.selmetix.cloudmethodthrough.api.RegisterApi;
import com.selmetix.cloudmethodthrough.api.UnBundApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.MessageBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.CountDownTimerUtils;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.selmetix.cloudmethodthrough.uitls.Validator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PhoneUnBindingActivity extends BaseActivity {

    @BindView(R.id.iv_get_back)
    ImageView mIvGetBack;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_sms_test_code)
    EditText mEtSmsTestCode;
    @BindView(R.id.bt_testGetCode)
    Button mBtTestGetCode;
    @BindView(R.id.bt_binding)
    Button mBtBinding;

    /**
     * Holds the raw number from preferences. The field shows the hideMobile form, so requests send
     * this value and never the field text.
     */
    private String phoneNum;
    private String mVCode;
    /**
     * Set once when the activity object is built, so every unbind request from this instance sends
     * and signs with the same time string.
     */
    long time = System.currentTimeMillis();
    String mTime = Long.toString(time);// 获取时间

    @Override
    protected int getLayoutId() {
        return R.layout.phone_unbind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_unbind);
        ButterKnife.bind(this);
        // With no stored number, the empty default goes into both the field and later requests.
        phoneNum = SharedPreferenceUtils.getStringData("phoneNum", "");//获取手机号
        String mobile = Validator.hideMobile(phoneNum);
        mEtPhone.setText(mobile);

    }

    @OnClick({R.id.et_phone, R.id.bt_testGetCode, R.id.bt_binding, R.id.et_sms_test_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_phone://手机号
                // The first tap on the phone field disables it, and it stays disabled while this
                // screen is open.
                mEtPhone.setEnabled(false);
                break;
            case R.id.bt_testGetCode://获取验证码
                // The field text is set again before each request, so edits made before the first
                // tap are replaced.
                String mobile = Validator.hideMobile(phoneNum);
                mEtPhone.setText(mobile);

                CountDownTimerUtils timerUtils = new CountDownTimerUtils(mBtTestGetCode, 60000, 1000); //1分钟倒计时
                timerUtils.start();

                MessageBean message = new MessageBean();
                message.setPhone(phoneNum);//获取手机号
                String gsonMessage = GsonTools.createGsonString(message);

                Retrofit register = new Retrofit.Builder()
                        .baseUrl("http://api.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                //创建网络请求接口
                RegisterApi api = register.create(RegisterApi.class);
                //根据网络请求接口的方法，调用相应方法
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonMessage);
                Call<JsonObject> call = api.getVcode(body);

                //添加网络请求回调
                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    //请求成功时回调
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        //请求处理,输出结果
                        if (response.body() != null && (response.body().get("code").getAsInt() != 0)) {
                            ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());

                        } else if (response.body() == null) {
                            ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");

                        } else if (response.body() != null) {
                           // The stored vcode is what the unbind callback later compares against
                           // the typed code.
                           String Vcode = response.body().get("data").getAsJsonObject().get("validCode").getAsString();
                            SharedPreferenceUtils.setStringData("vcode", Vcode);
                            //保存验证码
                        }
                    }

                    //请求失败时候的回调
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                        Log.e("sssss", String.valueOf(t.getMessage()));
                    }
                });
                break;
            case R.id.bt_binding:
                // The number is reread from preferences so that the request uses the current
                // stored value.
                phoneNum = SharedPreferenceUtils.getStringData("phoneNum", "");//获取手机号
                mVCode = mEtSmsTestCode.getText().toString().trim();

                if (TextUtils.isEmpty(mVCode)) {
                    ToastUtils.showShortToast(getApplicationContext(), "验证码不能为空");
                    break;
                }
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneNum);
                params.put("vcode", mVCode);
                String gsoncall = GsonTools.createGsonString(params);
                // The sign is the MD5 of the time string followed by the exact JSON body. For time
                // T and body B, the string T+B is hashed, and B is then sent unchanged below.
                String sign = MD5Util.getMD5String(mTime + gsoncall);
                String userId = SharedPreferenceUtils.getStringData("userId", "");
                Map<String, String> header = new HashMap<>();
                header.put("time", mTime);
                header.put("userId", userId);
                header.put("sign", sign);
                // The three header values go to RetrofitClient.builder. A missing userId
                // preference sends an empty userId.
                UnBundApi userApi = RetrofitClient.builder(UnBundApi.class, header);
                RequestBody body_ = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
                Call<JsonObject> count = userApi.unBand(body_);
                count.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null && (response.body().get("code").getAsInt() != 0)) {
                            ToastUtils.showShortToast(PhoneUnBindingActivity.this.getApplicationContext(), response.body().get("msg").getAsString());

                        } else if (response.body() == null) {
                            ToastUtils.showShortToast(PhoneUnBindingActivity.this.getApplicationContext(), "网络异常，请稍后再试");
                        } else {
                            //获取保存的验证码
                            String vcode = SharedPreferenceUtils.getStringData("vcode", "");
                            // A mismatch with the saved vcode only shows a toast and does not stop
                            // the branch below, which depends on the server code alone.
                            if (!mVCode.equals(vcode)) {
                                ToastUtils.showShortToast(PhoneUnBindingActivity.this.getApplicationContext(), "请输入正确验证码");
                            }
                            if (response.body() != null && (response.body().get("code") != null) && ("0".equals(String.valueOf(response.body().get("code"))))) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The bind screen opens 500 ms later and this screen
                                        // finishes inside the same runnable.
                                        startActivity(new Intent(PhoneUnBindingActivity.this, PhoneBindingActivity.class));
                                        finish();
                                    }
                                }, 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ToastUtils.showShortToast(PhoneUnBindingActivity.this.getApplicationContext(), t.getMessage());
                        Log.d("tag", String.valueOf(t.getMessage()));
                    }
                });
                break;

        }
    }

    /**
     * Closes the screen without sending any request.
     */
    @OnClick(R.id.iv_get_back)
    public void onClick() {
        finish();
    }
}
