/*
 * Collects a person's name, ID card number, address and phone, checks the phone with an SMS code
 * and then forwards everything to PersonalPhotoUplodingActivity. Fields start filled from the
 * stored user info. A TextWatcher keeps canNext current, and code_true records whether the server
 * accepted the SMS code. Pressing next validates the fields. It then either moves on at once, when
 * the code was already accepted, or verifies the code first, in which case the callback calls
 * next(). The activity stays registered on EventBus until onDestroy and finishes when a
 * PaySuccessBean event arrives.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.CodeApi;
import com.selmetix.cloudmethodthrough.api.RegisterApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.Bean;
import com.selmetix.cloudmethodthrough.bean.CodeBean;
import com.selmetix.cloudmethodthrough.bean.MessageBean;
import com.selmetix.cloudmethodthrough.bean.PaySuccessBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.CountDownTimerUtils;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.IsIdcard;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 添加个人信息
 */
public class PersonalInfoUplodingActivity extends BaseActivity {

    @BindView(R.id.apply_iv_back)
    ImageView mApplyIvBack;
    @BindView(R.id.apply_et_name)
    EditText mApplyEtName;
    @BindView(R.id.apply_et_idcard)
    EditText mApplyEtIdcard;
    @BindView(R.id.apply_et_address)
    EditText mApplyEtAddress;
    @BindView(R.id.apply_et_phone)
    EditText mApplyEtPhone;
    @BindView(R.id.apply_et_sms_test_code)
    EditText mApplyEtSmsTestCode;
    @BindView(R.id.apply_bt_testGetCode)
    Button mApplyBtTestGetCode;
    @BindView(R.id.apply_personinfo_next)
    RelativeLayout mApplyPersoninfoNext;
    private String name;
    private String idcard;
    private String address;
    private String code;
    private String phone;
    /**
     * Set only by the verification callback; once true, no further verification is made, since
     * onClick calls getCode only while it is false.
     */
    private boolean code_true = false;
    private Bean.UserInfoBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_person_info);
        ButterKnife.bind(this);
        // Registration here pairs with the unregister in onDestroy and lets PaySuccess close this
        // screen.
        EventBus.getDefault().register(this);
        init();
        // Watchers are attached after init, so the prefilled setText calls do not evaluate
        // canNext; it stays false until a watched field is edited.
        initWatch();
    }

    private void init() {
        // The stored user info is turned into a string and parsed as Bean.UserInfoBean; the phone
        // field is filled from its phone2 value.
        bean = GsonTools.changeGsonToBean(SharedPreferenceUtils.getUserInfo().toString(), Bean.UserInfoBean.class);
        mApplyEtName.setText(bean.getName());
        mApplyEtIdcard.setText(bean.getIdcard());
        mApplyEtPhone.setText(bean.getPhone2());
        mApplyEtAddress.setText(bean.getLocation());
    }

    /**
     * 校验短信验证码
     */
    private void getCode() {
        // An empty code stops here with a toast and sends no request.
        code = mApplyEtSmsTestCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showLongToast(this, "请输入验证码");
        } else {
            CodeBean codeBean = new CodeBean();
            codeBean.setPhone(phone);
            codeBean.setVcode(code);

            String gsonRegister = GsonTools.createGsonString(codeBean);
            LogUtils.d("gsonRegister: verifying sms code");

            // The same JSON string is passed to RetrofitClient.builderAddHeader and sent as the
            // request body with a UTF-8 JSON media type.
            final CodeApi forgetPwdApi = RetrofitClient.builderAddHeader(CodeApi.class, gsonRegister);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonRegister);
            Call<JsonObject> registerCall = forgetPwdApi.findPassword(body);
            registerCall.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A missing body, as Retrofit gives for a non-2xx status, shows a network
                    // toast and leaves code_true unchanged without calling next().
                    if (response.body() == null) {
                        ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");
                        return;
                    }
                    JsonElement code = response.body().get("code");
                    LogUtils.d("response---->:" + GsonUtil.object2Json(response));

                    // The response's "code" field is read as an integer; 0 marks the SMS code as
                    // accepted, and any other value or an absent field marks it rejected.
                    if (code != null && Integer.parseInt(code.toString()) == 0) {
                        code_true = true;
                    } else {
                        code_true = false;
                    }
                    // next() runs either way, so a rejected code produces its toast; transport
                    // failures go to onFailure and never reach next().
                    next();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                }
            });
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // canNext needs all five fields non-blank after trimming and an ID number for which
            // IsIdcard.IDCardValidate returns an empty string; a complete form with an empty SMS
            // code field still leaves it false.
            canNext = isNoEmpty(mApplyEtName) && isNoEmpty(mApplyEtIdcard) && isNoEmpty(mApplyEtAddress) && isNoEmpty(mApplyEtPhone) && isNoEmpty(mApplyEtSmsTestCode)
                    && TextUtils.isEmpty(IsIdcard.IDCardValidate(mApplyEtIdcard.getText().toString()));
        }
    };
    private boolean canNext;

    private void initWatch() {
        mApplyEtName.addTextChangedListener(watcher);
        mApplyEtIdcard.addTextChangedListener(watcher);
        mApplyEtAddress.addTextChangedListener(watcher);
        mApplyEtPhone.addTextChangedListener(watcher);
        mApplyEtSmsTestCode.addTextChangedListener(watcher);
    }

    /**
     * Blank means empty after trim, so a field holding only spaces counts as empty.
     */
    private boolean isNoEmpty(EditText mApplyEtName) {
        return !TextUtils.isEmpty(mApplyEtName.getText().toString().trim());
    }

    @OnClick({R.id.apply_iv_back, R.id.apply_et_name, R.id.apply_et_idcard, R.id.apply_et_address, R.id.apply_et_phone,
            R.id.apply_et_sms_test_code, R.id.apply_bt_testGetCode, R.id.apply_personinfo_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_iv_back:
                finish();
                break;
            case R.id.apply_bt_testGetCode:
                // The number must pass isMobileNO before the countdown starts; a malformed number
                // only shows a toast.
                phone = mApplyEtPhone.getText().toString().trim();
                if (!isMobileNO(phone)) {
                    ToastUtils.showShortToast(this, "手机号格式不正确");
                } else {
                    // Counts down 60000 ms on the get-code button in 1000 ms steps, started before
                    // the request is sent.
                    CountDownTimerUtils timerUtils = new CountDownTimerUtils(mApplyBtTestGetCode, 60000, 1000);
                    timerUtils.start();
                    MessageBean message = new MessageBean();
                    message.setPhone(phone);
                    String gsonMessage = GsonTools.createGsonString(message);

                    // A new Retrofit client with a Gson converter is built on each tap; the
                    // response is only logged, so the countdown runs whether or not the code was
                    // sent.
                    Retrofit register = new Retrofit.Builder()
                            .baseUrl("http://test.appserver.example")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    RegisterApi api = register.create(RegisterApi.class);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonMessage);
                    Call<JsonObject> call = api.getVcode(body);
                    call.enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("sssss", "-----------------------" + response.body());
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e("sssss", String.valueOf(t.getMessage()));
                        }
                    });
                }
                break;
            case R.id.apply_personinfo_next:
                name = mApplyEtName.getText().toString().trim();
                idcard = mApplyEtIdcard.getText().toString().trim();
                address = mApplyEtAddress.getText().toString().trim();
                code = mApplyEtSmsTestCode.getText().toString().trim();
                phone = mApplyEtPhone.getText().toString().trim();

                // The SMS code field is not checked here; an empty code reaches getCode, which
                // shows its own toast.
                if (isNoEmpty(mApplyEtName) && isNoEmpty(mApplyEtIdcard) && isNoEmpty(mApplyEtAddress) && isNoEmpty(mApplyEtPhone)) {
                    // IDCardValidate returns an empty string for a valid number and otherwise a
                    // message, which is shown as the toast.
                    String info = IsIdcard.IDCardValidate(idcard);
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtils.showShortToast(this, info);
                    } else if (code_true) {
                        next();
                    } else {
                        getCode();
                    }
                } else {
                    ToastUtils.showLongToast(this, "请填写完整信息");
                }
                break;
        }
    }

    private void next() {
        // When canNext is false this returns with no message, for example when no watched field
        // has been edited since init.
        if (canNext) {
            if (!code_true) {
                ToastUtils.showLongToast(this, "验证码不正确");
            } else {
                Intent intent = new Intent(this, PersonalPhotoUplodingActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("idcard", idcard);
                intent.putExtra("address", address);
                intent.putExtra("phone", phone);
                intent.putExtra("message_code", code);
                // imageurl, use and recordid are copied unchanged from the Intent that opened this
                // screen, so they pass through to the photo screen.
                intent.putExtra("imageurl", getIntent().getStringExtra("imageurl"));
                intent.putExtra("use", getIntent().getStringExtra("use"));
                intent.putExtra("recordid", getIntent().getStringExtra("recordid"));
                startActivity(intent);
            }
        }
    }

    /**
     * Any PaySuccessBean posted on EventBus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccessBean paySuccessBean){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits starting with 1 and a second digit from 3 to 9; for example 13812345678
        // matches and 12812345678 does not.
        String telRegex = "^1[3-9]\\d{9}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
