/*
 * Lets the user bind a phone number in two asynchronous Retrofit round trips: the code button
 * checks the typed number, starts a 60-second countdown and posts the number to
 * RegisterApi.getVcode, and the confirm button posts the number and the typed code to
 * UpdateUserApi.getUpdateUser. Both callbacks follow the same pattern: a non-zero code shows the
 * server's msg, and a null body shows a generic network message. mPhone is shared by the two
 * handlers and is reread from the field on each click. A successful bind writes the number to
 * shared preferences and closes the screen.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.RegisterApi;
import com.selmetix.cloudmethodthrough.api.UpdateUserApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.MessageBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.CountDownTimerUtils;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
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

public class PhoneBindingActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_sms_test_code)
    EditText mEtSmsTestCode;
    @BindView(R.id.tv_testGetCode)//获取验证码
            Button mBtTestGetCode;
    @BindView(R.id.bt_confirm_binding)//绑定手机号
            Button mBtConfirmBinding;
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    /**
     * Holds what the last click read from mEtPhone, and the confirm callback reads it only when
     * the response arrives.
     */
    private String mPhone;

    /**
     * Returns the same layout that onCreate sets again itself, and onCreate then binds the
     * ButterKnife views after super.onCreate.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.phone_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bind);
        ButterKnife.bind(this);

    }

    /**
     * Closes the screen without sending any request.
     */
    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The two EditText ids are routed here, but their cases do nothing, so only the code and
     * confirm buttons act.
     */
    @OnClick({R.id.tv_testGetCode, R.id.bt_confirm_binding, R.id.et_phone, R.id.et_sms_test_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_phone:
                break;
            case R.id.et_sms_test_code:
                break;
            case R.id.tv_testGetCode:
                mPhone = mEtPhone.getText().toString();

                // Each rejection shows a long toast and returns before the timer or request
                // starts, so only a number that passes all three checks gets a countdown.
                if (!Validator.isMobile(mPhone)) {
                    Toast.makeText(PhoneBindingActivity.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
                    return;
                }else if (TextUtils.isEmpty(mPhone)) {
                    Toast.makeText(PhoneBindingActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;

                } else if (mPhone.length() < 11) {
                    Toast.makeText(PhoneBindingActivity.this, "手机号少于11位", Toast.LENGTH_LONG).show();
                    return;

                }
                // The timer gets the button, 60000 ms in total and a 1000 ms step, so it runs for
                // 60 steps. It starts before the request is sent, so it runs even if the send
                // fails.
                CountDownTimerUtils timerUtils = new CountDownTimerUtils(mBtTestGetCode, 60000, 1000); //1分钟倒计时
                timerUtils.start();

                // The body is a MessageBean carrying only the phone, turned into JSON by GsonTools
                // and sent as UTF-8 JSON.
                MessageBean message = new MessageBean();
                message.setPhone(mPhone);
                String gsonMessage = GsonTools.createGsonString(message);

                // A new Retrofit instance with a Gson converter is built on each click instead of
                // going through RetrofitClient, and the reply is parsed into a raw JsonObject.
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
                            // A non-zero code shows the server's msg text as is, while a zero code
                            // only logs the body and changes no state.
                            ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());

                        } else if (response.body() == null) {
                            // Retrofit leaves body() null for non-2xx responses, so server errors
                            // also land in this branch.
                            ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");

                        } else {
                            Log.d("sssss", "-----------------------" + response.body().toString());
                        }
                    }

                    //请求失败时候的回调
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // This is reached when there is no connection or the body cannot be
                        // parsed. The message can be null, which is why the log wraps it in
                        // String.valueOf.
                        ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                        Log.e("sssss", String.valueOf(t.getMessage()));
                    }
                });
                break;

            case R.id.bt_confirm_binding:
                mPhone = mEtPhone.getText().toString();
                // The code is checked first, and an empty code leaves the switch through break
                // before the phone checks run.
                String vCode = mEtSmsTestCode.getText().toString().trim();

                if (TextUtils.isEmpty(vCode)) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                    break;
                }
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showShortToast(this.getApplicationContext(), "手机号为空");
                    return;

                } else if (!Validator.isMobile(mPhone)) {
                    ToastUtils.showShortToast(this.getApplicationContext(), "请输入正确手机号");
                    return;
                }
                // A HashMap with phone and vcode keys becomes the JSON body, so the key order in
                // the output is not fixed.
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", mPhone);
                params.put("vcode", vCode);
                Class<UpdateUserApi> className = UpdateUserApi.class;
                String gsoncall = GsonTools.createGsonString(params);
                // The same JSON string is passed to builderAddHeader and sent as the body, so
                // anything that method derives from it matches the bytes on the wire.
                UpdateUserApi userApi = RetrofitClient.builderAddHeader(className, gsoncall);
                RequestBody body_ = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
                Call<JsonObject> count = userApi.getUpdateUser(body_);
                count.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d("tag", String.valueOf(response.body()));
                        if (response.body() != null && (response.body().get("code").getAsInt() != 0)) {
                            ToastUtils.showShortToast(PhoneBindingActivity.this.getApplicationContext(), response.body().get("msg").getAsString());

                        } else if (response.body() == null) {
                            ToastUtils.showShortToast(PhoneBindingActivity.this.getApplicationContext(), "网络异常，请稍后再试");
                        } else {
                            // String.valueOf on the JsonElement gives its JSON text, so a numeric
                            // 0 from the server prints as 0 and matches.
                            if (response.body() != null && (response.body().get("code") != null) && ("0".equals(String.valueOf(response.body().get("code"))))) {
                                ToastUtils.showShortToast(PhoneBindingActivity.this.getApplicationContext(), "手机绑定成功");
                                // The switch to PersonalDetailsActivity is posted 500 ms later on
                                // the looper of the callback thread, which is the main thread for
                                // Retrofit on Android.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(PhoneBindingActivity.this, PersonalDetailsActivity.class));
                                        finish();
                                    }
                                }, 500);
                            }
                            // This else branch stores the number under phoneNum, which
                            // PhoneUnBindingActivity reads, and as the user's phone, then finishes
                            // at once whether or not the inner code check matched.
                            SharedPreferenceUtils.setStringData("phoneNum", mPhone);
                            SharedPreferenceUtils.editUserInfo("phone", mPhone);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The failure message is toasted through the application context and
                        // logged under the tag "tag".
                        ToastUtils.showShortToast(PhoneBindingActivity.this.getApplicationContext(), t.getMessage());
                        Log.d("tag", String.valueOf(t.getMessage()));
                    }
                });
                break;
        }
    }

}
