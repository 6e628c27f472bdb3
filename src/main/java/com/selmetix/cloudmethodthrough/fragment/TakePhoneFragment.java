/*
 * Provides a phone dial pad. Each key tap goes to addNumber, which keeps two buffers in step: the
 * dashed text in tvPhoneNumber and the bare digits in phone. Pressing call checks that a number
 * was entered, checks the account balance, and may show a reminder dialog before updateRecord
 * posts the caller and called numbers as JSON. If the reply's code is 0, callPhone dials the
 * returned code400 number and getPhoneNum moves the dialed number to the head of a recent-numbers
 * list in shared preferences. Views are bound in onCreateView and released in onDestroyView.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.RechargeActivity;
import com.selmetix.cloudmethodthrough.api.RecordBookApi;
import com.selmetix.cloudmethodthrough.base.BaseFragment;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.selmetix.cloudmethodthrough.uitls.TimeUtil;
import com.selmetix.cloudmethodthrough.widget.ApplyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakePhoneFragment extends BaseFragment {

    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    Unbinder unbinder;
    /**
     * Holds only the keys pressed, with no dashes. addNumber and deleteNumber change it one
     * character at a time, in step with tvPhoneNumber. Its content is what is sent, dialed and
     * saved.
     */
    private StringBuilder phone;
    @BindView(R.id.rl_input)
    RelativeLayout rlInput;
    /**
     * Cached from the "isReminder" preference on each call press. It defaults to true, so the
     * reminder dialog shows until the user picks its cancel button.
     */
    private boolean isReminder;
    /**
     * Read once in onInitView from "phoneNum" and sent as the caller.
     */
    private String myPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.take_phone_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Must run before any key tap, since every keypad handler appends to this builder.
        phone = new StringBuilder();
        myPhone = SharedPreferenceUtils.getStringData("phoneNum", "");
        LogUtils.d("phoneNumber:" + SharedPreferenceUtils.getStringData("phoneNum", ""));
    }

    @Override
    protected void onEvent() {

    }


    @Override
    protected void lazyFetchData() {

    }


    @OnClick(R.id.iv_one)
    public void oneNumber() {
        addNumber("1", tvPhoneNumber);
    }

    @OnClick(R.id.iv_two)
    public void twoNumber() {
        addNumber("2", tvPhoneNumber);
    }

    @OnClick(R.id.iv_three)
    public void threeNumber() {
        addNumber("3", tvPhoneNumber);
    }

    @OnClick(R.id.iv_four)
    public void fourNumber() {
        addNumber("4", tvPhoneNumber);
    }

    @OnClick(R.id.iv_five)
    public void fiveNumber() {
        addNumber("5", tvPhoneNumber);
    }

    @OnClick(R.id.iv_six)
    public void sixNumber() {
        addNumber("6", tvPhoneNumber);
    }

    @OnClick(R.id.iv_seven)
    public void sevenNumber() {
        addNumber("7", tvPhoneNumber);
    }

    @OnClick(R.id.iv_eight)
    public void eightNumber() {
        addNumber("8", tvPhoneNumber);
    }

    @OnClick(R.id.iv_nine)
    public void nineNumber() {
        addNumber("9", tvPhoneNumber);
    }

    @OnClick(R.id.iv_asterisk)
    public void asterisk() {
        addNumber("*", tvPhoneNumber);
    }

    @OnClick(R.id.iv_zero)
    public void zeroNumber() {
        addNumber("0", tvPhoneNumber);
    }

    @OnClick(R.id.iv_pound_sign)
    public void poundSign() {
        addNumber("#", tvPhoneNumber);
    }

    @OnClick(R.id.iv_delete)
    public void delete() {
        deleteNumber(tvPhoneNumber);
    }


    @OnClick(R.id.bt_call)
    public void CallPhone() {
        LogUtils.d("phone----：" + phone);
        // Checks the raw digit buffer rather than the display, so a display holding only dashes
        // cannot occur here.
        if(TextUtils.isEmpty(phone.toString())){
            ToastUtils.showShortToast(getActivity(), "手机号不能为空");
        }else {
            Log.i("zyz", "type:" +SharedPreferenceUtils.getStringData("type", ""));
            // The && short-circuits, so the account value is parsed only when type is "0". That
            // value must then parse as a number, or parseDouble throws. A zero balance opens the
            // recharge prompt instead of placing a call.
            if(SharedPreferenceUtils.getStringData("type", "").equals("0")&&Double.parseDouble(SharedPreferenceUtils.getUserInfoByKey("account"))==0){
                new ApplyDialog.Builder(getActivity())
                        .setReminder("账户余额不足,请充值")
                        .setSure("确定", new ApplyDialog.Builder.OnSureClickListener() {
                            @Override
                            public void onClick(ApplyDialog.Builder builder) {
                                startActivity(new Intent(getContext(), RechargeActivity.class));
                            }
                        })
                        .setCancel("取消", null)
                        .create().show();
            }else {
                // Every path through the reminder dialog ends in updateRecord. The cancel button
                // also stores false, so later presses skip the dialog.
                isReminder = SharedPreferenceUtils.getBooleanData("isReminder", true);
                if (!isReminder) {
                    updateRecord(myPhone, phone.toString());
                } else {
                    new ApplyDialog.Builder(getContext())
                            .setReminder("请确保本机号与注册账号相一致，\n否则取证无效")
                            .setSure("知道了", new ApplyDialog.Builder.OnSureClickListener() {
                                @Override
                                public void onClick(ApplyDialog.Builder builder) {
                                    updateRecord(myPhone, phone.toString());
                                }
                            }).setCancel("不再提示", new ApplyDialog.Builder.OnCancelClickListener() {
                        @Override
                        public void onClick(ApplyDialog.Builder builder) {
                            isReminder = false;
                            SharedPreferenceUtils.setBooleanData("isReminder", isReminder);
                            updateRecord(myPhone, phone.toString());
                        }
                    }).create().show();
                }
            }

        }

    }

    /**
     * ACTION_CALL starts the call directly rather than opening the dialer, which Android allows
     * only with the call permission granted.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /*
     * 通话记录
     * */
    private void updateRecord(String caller, String called) {
        // The same JSON string goes both to builderAddHeader and into the request body.
        Map<String, String> params = new ArrayMap<>();
        params.put("caller", caller);
        params.put("called", called);
        String gsonLogin = GsonTools.createGsonString(params);
        Log.d("TakePhone---->", gsonLogin);
        RecordBookApi recordBookApi = RetrofitClient.builderAddHeader(RecordBookApi.class, gsonLogin);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonLogin);
        Call<JsonObject> call = recordBookApi.recordBook(body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    ToastUtils.showShortToast(getActivity(), response.message());
                } else {
                    // Gson's toString renders the JSON text, so only a numeric 0 (shown as "0")
                    // passes. Anything else shows the server's msg and stops.
                    if (!response.body().get("code").toString().equals("0")) {
                        ToastUtils.showShortToast(getActivity(), response.body().get("msg").getAsString());
                        return;
                    }
                    if (response.body().get("data") != null && response.body().get("data").getAsJsonObject() != null) {
                        String code400 = response.body().get("data").getAsJsonObject().get("code400").toString();
                        // The app dials the number the server returns, not the typed one. The
                        // history entry is written only after the call intent has started.
                        callPhone(code400);
                        getPhoneNum();
                    }
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parse failures show the throwable's message in a one-button dialog;
                // no call is placed.
                new ApplyDialog.Builder(getContext()).setReminder(t.getMessage()).setSingleSureButton(true).create().show();
            }
        });
    }

    /**
     * Reads the JSON list under "phoneNumber", drops every entry whose phone_num equals the
     * current number, then inserts a fresh entry at index 0 and writes the list back. For example,
     * [A, B] followed by calling B gives [B(now), A].
     */
    private void getPhoneNum() {
        List<Map<String, Object>> phoneNumberList = new ArrayList();
        if (!SharedPreferenceUtils.getStringData("phoneNumber", "").isEmpty()) {
            phoneNumberList = GsonTools.changeGsonToListMaps(SharedPreferenceUtils.getStringData("phoneNumber", ""));
        }
        Log.d("TakePhoneFragment-->", SharedPreferenceUtils.getStringData("phoneNumber", ""));
        for (int i = 0; i < phoneNumberList.size(); i++) {
            if (phoneNumberList.get(i).get("phone_num").toString().equals(phone.toString())) {
                phoneNumberList.remove(i);
                // Steps back so the element that shifted into index i is also checked.
                i--;
            }
        }
        Map<String, Object> phoneNumber = new HashMap<>();
        phoneNumber.put("phone_num", phone.toString());
        phoneNumber.put("create_time", TimeUtil.getFormatTimeFromTimestamp(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
        phoneNumberList.add(0, phoneNumber);
        LogUtils.d("phoneNumberList:" + GsonUtil.object2Json(phoneNumberList));
        SharedPreferenceUtils.setStringData("phoneNumber", GsonUtil.object2Json(phoneNumberList));
    }

    private void addNumber(String number, TextView tv) {
        // A dash goes in once the display reaches length 3 or 8, giving 3-4-4 grouping. Typing
        // 13800138000 shows "138-0013-8000" (13 chars). Digits past that get no more dashes.
        if (tv.getText().length() == 3 || tv.getText().length() == 8) {
            tv.append("-");
        }
        tv.append(number);
        phone.append(number);
    }

    private void deleteNumber(TextView tv) {
        if (!TextUtils.isEmpty(tv.getText())) {
            // Removing one char can expose a trailing dash at length 4 or 9, which is trimmed too.
            // For example, "138-0" becomes "138-" and then "138", while phone loses only its last
            // digit.
            tv.setText(tv.getText().subSequence(0, tv.getText().length() - 1));
            if (tv.getText().length() == 4 || tv.getText().length() == 9) {
                tv.setText(tv.getText().subSequence(0, tv.getText().length() - 1));
            }
            phone.deleteCharAt(phone.length() - 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields and attaches the click handlers to the inflated layout. The
        // unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
