/*
 * Shows the history of numbers dialled through the record service and lets a row be tapped to dial
 * that number again. The history is kept in shared preferences under "phoneNumber" as a JSON list
 * of maps with "phone_num" and "create_time", newest first, and setUserVisibleHint reloads it into
 * datas each time the visibility hint is set. A tap passes a balance check and an optional
 * reminder dialog. updateRecord then posts the caller and called numbers; on an accepted reply,
 * callPhone dials the returned "code400" value and getPhoneNum moves the number to the head of the
 * history. getHomeLocation looks up and caches a location text per number.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.RechargeActivity;
import com.selmetix.cloudmethodthrough.adapter.BaseAdapter;
import com.selmetix.cloudmethodthrough.adapter.CallLogAdapter;
import com.selmetix.cloudmethodthrough.api.HomeLocationApi;
import com.selmetix.cloudmethodthrough.api.RecordBookApi;
import com.selmetix.cloudmethodthrough.base.BaseFragment;
import com.selmetix.cloudmethodthrough.bean.PhoneLocationBean;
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
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CallLogFragment extends BaseFragment {
    @BindView(R.id.tv_not_call_log)
    TextView tvNotCallLog;
    @BindView(R.id.rv_call_log)
    RecyclerView rvCallLog;
    Unbinder unbinder;
    /**
     * Backing list of the adapter. It is only refilled in place with clear and addAll, so the
     * adapter created in onInitView keeps pointing at the live contents.
     */
    private List<Map<String,Object>> datas=new ArrayList<>();
    private CallLogAdapter callLogAdapter;
    private static final int READ_CALL_LOG_CODE = 2;
    /**
     * Last history list read from preferences. When the stored string is empty, the previous
     * contents are kept rather than cleared.
     */
    private List<Map<String,Object>> phoneNumberList=new ArrayList<>();
    private boolean isReminder;
    private String phone;
    private static final String PHONE_LOCATION_KEY = "YOUR_PHONE_LOCATION_API_KEY";

    @Override
    protected int getLayoutId() {
        return R.layout.call_log_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

            callLogAdapter = new CallLogAdapter(getActivity(), datas, R.layout.item_call_log);
            rvCallLog.setAdapter(callLogAdapter);
            rvCallLog.setLayoutManager(new LinearLayoutManager(getActivity()));
            callLogAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The number is held in a field because the dialog callbacks and getPhoneNum
                    // read it later. A second tap before the response arrives overwrites it, so
                    // updateRecord's reply sets it back to the number that reply is for.
                    phone = datas.get(position).get("phone_num").toString();
                    // Balance gate: the tap stops at the recharge dialog only when the stored
                    // "type" is "0" and the stored "account" parses to zero. For example, "0.00"
                    // gives 0.0 and opens the dialog, while "0.5" goes on to the call.
                    if(SharedPreferenceUtils.getStringData("type","").equals("0")&&Double.parseDouble(SharedPreferenceUtils.getUserInfoByKey("account"))==0){
                        new ApplyDialog.Builder(getActivity()).setReminder("账户余额不足,请充值").setSure("确定", new ApplyDialog.Builder.OnSureClickListener() {
                            @Override
                            public void onClick(ApplyDialog.Builder builder) {
                                startActivity(new Intent(getContext(), RechargeActivity.class));
                            }
                        }).setCancel("取消", null).create().show();
                    }else {
                        // Read fresh on each tap with a default of true, so the reminder shows
                        // until its cancel button has stored false; either button still goes on to
                        // updateRecord.
                        isReminder = SharedPreferenceUtils.getBooleanData("isReminder", true);
                        if (!isReminder) {
                            // The caller is the stored "phoneNum"; the called side is the tapped
                            // number.
                            updateRecord(SharedPreferenceUtils.getStringData("phoneNum", ""), phone);
                        } else {
                            new ApplyDialog.Builder(getContext()).setReminder("请确保本机号与注册账号相一致，\n否则取证无效").setSure("知道了", new ApplyDialog.Builder.OnSureClickListener() {
                                @Override
                                public void onClick(ApplyDialog.Builder builder) {
                                    updateRecord(SharedPreferenceUtils.getStringData("phoneNum", ""), phone);
                                }
                            }).setCancel("不再提示", new ApplyDialog.Builder.OnCancelClickListener() {
                                @Override
                                public void onClick(ApplyDialog.Builder builder) {
                                    // Both the field and the stored flag are set, so later taps
                                    // skip the dialog and call updateRecord directly.
                                    isReminder = false;
                                    SharedPreferenceUtils.setBooleanData("isReminder", isReminder);
                                    updateRecord(SharedPreferenceUtils.getStringData("phoneNum", ""), phone);
                                }
                            }).create().show();
                        }
                    }
                }
            });

        // Chooses between the empty-state text and the list on first build; datas already holds
        // whatever an earlier setUserVisibleHint loaded.
        if(datas.size()>0){
            tvNotCallLog.setVisibility(View.GONE);
            rvCallLog.setVisibility(View.VISIBLE);
        }else {
            tvNotCallLog.setVisibility(View.VISIBLE);
            rvCallLog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onEvent() {
    }

    /**
     * Posts {"caller", "called"} as a JSON body to the record service. When the reply is accepted,
     * it dials the number the reply returns and records called in the history. called is final so
     * the anonymous callback can read it.
     */
    private void updateRecord(String caller, final String called) {
        Map<String, String> params = new ArrayMap<>();
        params.put("caller", caller);
        params.put("called", called);
        // The one JSON string feeds both the client builder and the UTF-8 request body, so the two
        // are built from the same parameters.
        String gsonLogin = GsonTools.createGsonString(params);
        RecordBookApi book = RetrofitClient.builderAddHeader(RecordBookApi.class, gsonLogin);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonLogin);
        Call<JsonObject> recordBook = book.recordBook(body);
        recordBook.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) {
                    // The screen was left while the request was out.
                    return;
                }
                if (response != null && response.body() != null) {
                    // toString gives the JSON text of "code", so a numeric 0 matches "0"; any
                    // other code shows a toast and neither dials nor records.
                    if (!response.body().get("code").toString().equals("0")) {
                        ToastUtils.showShortToast(getActivity(), "您拨打的号码类型不支持语音取证");
                    } else {
                        // Without a "data" object nothing happens: no call is placed and the
                        // history is unchanged.
                        if (response.body().get("data") != null&&response.body().get("data").isJsonObject()) {
                            String code400 = response.body().get("data").getAsJsonObject().get("code400").toString();
                            callPhone(code400);
                            // This runs after the call intent is started, so the history records
                            // only calls the service accepted, each under the number it was for.
                            phone = called;
                            getPhoneNum();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // A transport failure shows its message in a one-button dialog, and no call is
                // placed.
                new ApplyDialog.Builder(getContext()).setReminder(t.getMessage()).setSingleSureButton(true).create().show();
            }
        });
    }

    /**
     * Rebuilds the stored history with phone at its head. It reads the list from preferences,
     * drops every entry whose "phone_num" equals phone, and prepends a new entry stamped with the
     * current time as yyyy/MM/dd HH:mm:ss. It then writes the list back and mirrors it into datas
     * for the adapter.
     */
    private void getPhoneNum(){
        if(!SharedPreferenceUtils.getStringData("phoneNumber","").isEmpty()){
            phoneNumberList= GsonTools.changeGsonToListMaps(SharedPreferenceUtils.getStringData("phoneNumber",""));
        }

        // i-- rechecks the index after a removal, since the next entry shifts into it. With phone
        // A and [A, B, A]: index 0 removes A, giving [B, A]; index 0 keeps B; index 1 removes A,
        // leaving [B]. A is then prepended, so each number appears once.
        for (int i=0;i<phoneNumberList.size();i++){
            if (phoneNumberList.get(i).get("phone_num").toString().equals(phone)) {
                phoneNumberList.remove(i);
                i--;
            }
        }
        Map<String, Object> phoneNumber = new HashMap<>();
        phoneNumber.put("phone_num", phone);
        phoneNumber.put("create_time", TimeUtil.getFormatTimeFromTimestamp(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
        phoneNumberList.add(0, phoneNumber);
        SharedPreferenceUtils.setStringData("phoneNumber", GsonUtil.object2Json(phoneNumberList));
        datas.clear();
        datas.addAll(phoneNumberList);
        callLogAdapter.notifyDataSetChanged();
    }

    /**
     * ACTION_CALL starts the call at once, without a dialler confirmation, and needs the
     * CALL_PHONE permission; without it, startActivity throws a SecurityException.
     */
    private void callPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone.toString());
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views to the root view from the base class; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
            LogUtils.d("SharedPreferenceUtils---0>" + SharedPreferenceUtils.getStringData("phoneNumber", ""));
        // Reloads the history on every hint change, whether the fragment becomes visible or
        // hidden.
        if(!SharedPreferenceUtils.getStringData("phoneNumber","").isEmpty()){
            phoneNumberList= GsonTools.changeGsonToListMaps(SharedPreferenceUtils.getStringData("phoneNumber",""));
        }
        datas.clear();
        datas.addAll(phoneNumberList);
        // There is no adapter before onInitView, so at that point only datas is refilled;
        // onInitView later uses it for the list and the empty-state check.
        if(callLogAdapter!=null){
            callLogAdapter.notifyDataSetChanged();
            if(datas.size()>0){
                tvNotCallLog.setVisibility(View.GONE);
                rvCallLog.setVisibility(View.VISIBLE);
            }else {
                tvNotCallLog.setVisibility(View.VISIBLE);
                rvCallLog.setVisibility(View.GONE);
            }
        }

    }

    /**
     * For each log map, fills "location" from the text cached in preferences under the map's
     * "number". Only numbers with no cached text are sent to the location service.
     */
    private void getHomeLocation(final List<Map<String, String>> logs) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://apis.juhe.cn/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        for (final Map<String, String> log : logs) {
            String info = SharedPreferenceUtils.getStringData(log.get("number"), "");

            if (!StringUtils.isEmpty(info)) {
                log.put("location", info);
                continue;
            }

            retrofit.create(HomeLocationApi.class)
                    .getPhoneLocation(log.get("number"), "", PHONE_LOCATION_KEY)
                    .enqueue(new Callback<PhoneLocationBean>() {
                        @Override
                        public void onResponse(Call<PhoneLocationBean> call, Response<PhoneLocationBean> response) {
                            PhoneLocationBean.ResultBean result = response.body().getResult();

                            if (result != null) {
                                // Province and city are joined directly and the carrier follows a
                                // space: province P, city C and company K give "PC K". The text is
                                // stored under the number so later lookups skip the request.
                                String info = result.getProvince() + result.getCity() + " " + result.getCompany();
                                SharedPreferenceUtils.setStringData(log.get("number"), info);
                                log.put("location", info);
                            }
                        }
                        @Override
                        public void onFailure(Call<PhoneLocationBean> call, Throwable t) {
                        }
                    });
        }
        callLogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets tvNotCallLog and rvCallLog to null.
        super.onDestroyView();
        unbinder.unbind();
    }
}
