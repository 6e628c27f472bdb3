/*
 * Lets the user edit a delivery recipient, phone and address and save them to the server. init
 * pre-fills the fields from user info held in shared preferences. On save, the input is checked
 * for blanks and the phone format, then sent as JSON in an asynchronous call. On success, an
 * UpdateUserSuccess event is posted so subscribers can refresh, and the screen closes.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.CallApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.AddressBean;
import com.selmetix.cloudmethodthrough.bean.Bean;
import com.selmetix.cloudmethodthrough.bean.UpdateUserSuccess;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_address_save)
    TextView mTvAddressSave;
    @BindView(R.id.et_address_name)
    EditText mEtAddressName;
    @BindView(R.id.et_address_phone)
    EditText mEtAddressPhone;
    @BindView(R.id.et_address_detail)
    EditText mEtAddressDetail;

    /**
     * Filled by init from stored user info; it is only read to seed the form.
     */
    private Bean.UserInfoBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.address_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Turns the stored user info into a bean by serializing it to a string and parsing it
        // back.
        bean = GsonTools.changeGsonToBean(SharedPreferenceUtils.getUserInfo().toString(), Bean.UserInfoBean.class);
        mEtAddressName.setText(bean.getRecipient());
        mEtAddressPhone.setText(bean.getTelephone());
        mEtAddressDetail.setText(bean.getAddress());

    }

    @OnClick({R.id.iv_back, R.id.tv_address_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_address_save:
                String recipent = mEtAddressName.getText().toString().trim();
                String telephone = mEtAddressPhone.getText().toString().trim();
                String address = mEtAddressDetail.getText().toString().trim();
                // Fields are trimmed first, so input of only spaces counts as empty and nothing is
                // sent.
                if (recipent.isEmpty() || telephone.isEmpty() || address.isEmpty()) {
                    ToastUtils.showLongToast(this, "请填写完整信息");
                    break;
                }
                // See isMobileNO below; for example, "12345678901" fails here because its second
                // digit is 2.
                if (!isMobileNO(telephone)) {
                    ToastUtils.showLongToast(this, "手机号码格式不正确");
                    break;
                }

                AddressBean addressBean = new AddressBean();
                addressBean.setPhone(telephone);
                addressBean.setName(recipent);
                addressBean.setAddress(address);

                // The same JSON string built from addressBean is passed to the client builder and
                // then used as the request body.
                CallApi AddressApi = RetrofitClient.builderAddHeader(CallApi.class, GsonTools.createGsonString(addressBean));
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonTools.createGsonString(addressBean));
                Call<JsonObject> addressDetail = AddressApi.call(body);
                // enqueue runs the request off the main thread and returns at once; the outcome
                // arrives in one of the two callbacks below.
                addressDetail.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A response with no body or no "code" field is ignored with no message to
                        // the user.
                        if (response.body() != null && response.body().get("code") != null) {
                            // Code 0 means saved: the event is posted before finish so listeners
                            // can update shown user data.
                            if (response.body().get("code").getAsInt() == 0) {
                                EventBus.getDefault().post(new UpdateUserSuccess());
                                ToastUtils.showShortToast(AddressInfoActivity.this, "用户信息保存成功");
                                finish();
                            } else {
                                // Any non-zero code shows the server's "msg" text.
                                ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network or conversion failures show the throwable's message.
                        ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                    }
                });

                break;
        }
    }


    /**
     * Accepts exactly 11 digits starting with 13 to 19, the same rule as PhoneNumUtil.isMobileNO.
     * "13812345678" and "15412345678" match.
     */
    public static boolean isMobileNO(String mobiles) {
        // The pattern is compiled on every call; a null argument makes matcher throw. Ten or
        // twelve digits, or a leading "+86", do not match because the whole string must match.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }
}
