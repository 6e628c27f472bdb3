/*
 * Lets the user top up an account: it shows the cached balance, offers three preset amounts or a
 * typed amount, posts the chosen amount to the recharge API and hands the returned data to the
 * payment object built by PayFactory. mMoney is the one piece of state that both the preset list
 * callback and the text watcher write and that postData reads, so whichever was touched last
 * decides the amount sent. When payment succeeds, an UpdateUserSuccess event goes out through
 * EventBus, and this activity also receives it; refreshData then reloads the user info and redraws
 * the balance. A non-zero server code or a network failure opens RechargeFailedActivity, and a
 * successful payment opens RechargeSuccessActivity and finishes this screen.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.RechargeAdapter;
import com.selmetix.cloudmethodthrough.api.GetUserInfoApi;
import com.selmetix.cloudmethodthrough.api.RechargeApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.RechargeBean;
import com.selmetix.cloudmethodthrough.bean.RequestPayBean;
import com.selmetix.cloudmethodthrough.bean.UpdateUserSuccess;
import com.selmetix.cloudmethodthrough.bean.UserBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.pay.IPay;
import com.selmetix.cloudmethodthrough.pay.PayFactory;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_account_money)
    TextView mTvAccountMoney;
    @BindView(R.id.apply_tv_zfbpay)
    RelativeLayout mApplyTvZfbpay;
    @BindView(R.id.manager_tv_weixin)
    RelativeLayout mManagerTvWeixin;
    @BindView(R.id.apply_iv_choose)
    ImageView mApplyIvChoose;
    @BindView(R.id.manager_iv_choose)
    ImageView mManagerIvChoose;
    @BindView(R.id.tv_manager_moneynum)
    TextView mTvManagerMoneynum;
    @BindView(R.id.et_manager_moneynum)
    EditText mEtManagerMoneynum;
    @BindView(R.id.rv_manager_pay)
    RecyclerView mRvManagerPay;
    @BindView(R.id.bt_account_recharge)
    Button mBtAccountRecharge;
    /**
     * Pattern "#0.00" always gives two decimals and at least one integer digit, e.g. 50 becomes
     * "50.00" and 0.5 becomes "0.50"; it is used both for the balance text and to round the amount
     * sent.
     */
    DecimalFormat format = new DecimalFormat("#0.00");
    private RechargeAdapter adapter;

    /**
     * Chosen amount kept as text; init overwrites it with "50" before any user input.
     */
    private String mMoney = "0.0";
    /**
     * Only written in getData, where it holds the id element of the returned userInfo.
     */
    private JsonElement mData;
    /**
     * Sent as the only field of the user-info request in getData, and stored again after a
     * successful reply.
     */
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.manager_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_pay);
        // Binding has to come after setContentView so the annotated views exist.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy; without it refreshData would never
        // receive UpdateUserSuccess.
        EventBus.getDefault().register(this);
        // Read before init so a later refreshData call has the phone number to send.
        mPhone = SharedPreferenceUtils.getStringData("phoneNum", "");
        init();

    }

    /**
     * Builds the balance text, the preset list and the edit-text watcher; afterwards mMoney
     * follows whichever input the user touched last.
     */
    private void init() {
        //显示余额
        mTvAccountMoney.setText(format.format(Double.parseDouble(SharedPreferenceUtils.getUserInfoByKey("account"))) + "元");
        //RecyclerView
        final List<RechargeBean> list = new ArrayList<RechargeBean>();
        // Kept in step with the preselected first item, so pressing recharge without touching
        // anything sends 50.
        mMoney = "50";
        list.add(new RechargeBean("50", true));
        list.add(new RechargeBean("100", false));
        list.add(new RechargeBean("200", false));
        mRvManagerPay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A tapped preset takes focus off the amount field, hides the keyboard and replaces mMoney
        // with that preset's amount.
        adapter = new RechargeAdapter(this, list, R.layout.item_apply_evidence, new RechargeAdapter.ItemClickListener() {
            @Override
            public void itemClick(String money) {
                mEtManagerMoneynum.clearFocus();
                closeKeyboard();
                mMoney = money;
            }
        });
        mRvManagerPay.setAdapter(adapter);
        mEtManagerMoneynum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every preset is unchecked as soon as the text starts to change, so a typed
                // amount is never shown alongside a highlighted preset; this also runs for the
                // setText("0") below.
                for (RechargeBean bean : list) {
                    bean.setmBoolean(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or negative text is replaced by "0"; setText fires the watcher again,
                // which then sees "0" and leaves it, so clearing the field leaves mMoney at "0",
                // which postData rejects.
                if (mEtManagerMoneynum.getText().toString().isEmpty() || Double.parseDouble(mEtManagerMoneynum.getText().toString()) < 0) {
                    mEtManagerMoneynum.setText("0");
                }
                mMoney = mEtManagerMoneynum.getText().toString();
            }
        });

    }

    private void postData() {
        // "0", "0.0" and "0.00" all parse to 0.0 and only show the toast; no request is sent.
        if (Double.parseDouble(mMoney) == 0.0) {
            ToastUtils.showLongToast(this, "请输入正确金额");
        } else {
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setLoadingText("加载中...")
                    .setInterceptBack(false)
                    .show();
            Map<String, Object> params = new HashMap<>();
            // The same value 1 is passed to PayFactory.getPay below.
            params.put("paymethod", 1);
            // The amount is rounded through the two-decimal format and parsed back, e.g. "100.456"
            // becomes "100.46" and is sent as 100.46.
            params.put("money", Double.parseDouble(format.format(Double.parseDouble(mMoney))));
            // The header builder and the request body are both given JSON from the same params
            // map, so they carry identical content.
            final RechargeApi loadapi = RetrofitClient.builderAddHeader(RechargeApi.class, GsonUtil.object2Json(params));
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.object2Json(params));
            Call<JsonObject> login = loadapi.recharge(body);
            login.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is closed first in both callbacks, so it is dismissed whatever
                    // the outcome.
                    dialog.close();
                    LogUtils.d("response:" + GsonUtil.object2Json(response));
                    JsonObject body = response.body();
                    // A missing body or code only closes the dialog; no screen is opened and no
                    // message is shown.
                    if (body != null && body.get("code") != null) {
                        if (body.get("code").getAsInt() == 0) {
                            RequestPayBean payBean = new RequestPayBean();
                            // A missing data field is passed on as an empty string.
                            payBean.setData(body.get("data") == null ? "" : body.get("data").getAsString());
                            PayFactory.getPay(1, RechargeActivity.this, payBean, new IPay.onPaySuccessListener() {
                                @Override
                                public void onPaySuccess() {
                                    // This event also reaches refreshData in this activity, which
                                    // reloads the balance.
                                    EventBus.getDefault().post(new UpdateUserSuccess());
                                    startActivity(new Intent(RechargeActivity.this, RechargeSuccessActivity.class));
                                    finish();
                                }
                            });
                        } else {
                            // This activity is not finished here, and the failed screen starts
                            // another RechargeActivity on top of it.
                            ToastUtils.showShortToast(getApplicationContext(), body.get("msg").getAsString());
                            startActivity(new Intent(RechargeActivity.this, RechargeFailedActivity.class));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dialog.close();
                    ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                    startActivity(new Intent(RechargeActivity.this, RechargeFailedActivity.class));
                }
            });
        }
    }

    private void closeKeyboard() {
        //强制隐藏键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor yet, in which case nothing is
        // hidden.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs on the main thread because getData's callback ends up updating views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(UpdateUserSuccess updateUserSuccess) {
        getData();
    }

    @OnClick({R.id.iv_back, R.id.apply_tv_zfbpay, R.id.manager_tv_weixin, R.id.bt_account_recharge, R.id.et_manager_moneynum})
    public void onClick(View view) {
        switch (view.getId()) {
            // These two rows only swap which of the two selection icons each shows; the chosen row
            // does not change the request built in postData.
            case R.id.apply_tv_zfbpay:
                mManagerIvChoose.setImageResource(R.mipmap.zfgzfy_fkwdj);
                mApplyIvChoose.setImageResource(R.mipmap.zfgzfy_fkdj);
                break;
            case R.id.manager_tv_weixin:
                mManagerIvChoose.setImageResource(R.mipmap.zfgzfy_fkdj);
                mApplyIvChoose.setImageResource(R.mipmap.zfgzfy_fkwdj);
                break;
            case R.id.et_manager_moneynum:
                // Tapping the amount field turns the amount label black.
                mTvManagerMoneynum.setTextColor(Color.BLACK);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_account_recharge:
                postData();
                break;
        }
    }

    /**
     * Requests the user record for mPhone and, on a code of 0 or no code, stores the id, type and
     * full userInfo in preferences and redraws the balance from them.
     */
    private void getData() {
        UserBean userBean = new UserBean();
        userBean.setPhone(mPhone);
        String gsonLogin = GsonTools.createGsonString(userBean);
        LogUtils.d("response-0000-->" + gsonLogin);
        GetUserInfoApi userApi = RetrofitClient.builderAddHeader(GetUserInfoApi.class, gsonLogin);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonLogin);
        Call<JsonObject> userInfo = userApi.user(body);
        userInfo.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                LogUtils.d("response----->" + GsonUtil.object2Json(response));
                // An empty body ends here, so the later null checks on the body always pass.
                if (response.body() == null) {
                    ToastUtils.showShortToast(RechargeActivity.this, "网络异常，请稍后再试");
                    return;
                }
                // Continues when the code is 0 or missing; any other code shows the server's msg.
                if (response.body() == null || response.body().get("code") == null || response.body().get("code").getAsInt() == 0) {
                    if (response.body() != null && response.body().get("data") != null) {
                        mData = response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("id");
                        SharedPreferenceUtils.setStringData("userId", mData.toString());
                        SharedPreferenceUtils.setStringData("type", response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("type").toString());
                        // The userInfo is stored before the balance is read back with
                        // getUserInfoByKey, so the text shows the newly returned account value.
                        SharedPreferenceUtils.setUserInfoData(response.body().get("data").getAsJsonObject().get("userInfo").toString());
                        //显示余额
                        mTvAccountMoney.setText(format.format(Double.parseDouble(SharedPreferenceUtils.getUserInfoByKey("account"))) + "元");
                    }
                    Log.i("Login", GsonUtil.object2Json(response));
                    if (response.body() != null && response.body().get("code") != null) {
                        // Compares the JSON text of code: a numeric 0 prints as "0" and matches,
                        // while a string "0" would print with quotes and not match.
                        if ("0".equals(response.body().get("code").toString())) {
                            //正常
                            SharedPreferenceUtils.setStringData("phoneNum", mPhone);
                        }

                    }
                } else {
                    ToastUtils.showShortToast(RechargeActivity.this, response.body().get("msg").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtils.showShortToast(RechargeActivity.this, t.getMessage());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping this destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
