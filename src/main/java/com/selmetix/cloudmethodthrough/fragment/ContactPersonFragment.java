/*
 * Lists the phone rows from the device contacts and lets each row's call action start a recorded
 * call to that number. The contacts are read in onInitView into maps with "name" and "number". A
 * call tap strips spaces and dashes into phone2 and passes the same balance check and reminder
 * dialog as the call log screen. updateRecord then posts caller and called to the record service.
 * On an accepted reply, callPhone dials the returned "code400" value and getPhoneNum prepends
 * phone2 to the shared "phoneNumber" history in preferences, which CallLogFragment reads back.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.RechargeActivity;
import com.selmetix.cloudmethodthrough.adapter.ContactPersonAdapter;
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

public class ContactPersonFragment extends BaseFragment {

   @BindView(R.id.tv_not_have_contact)
    TextView tvNotHaveContact;
    @BindView(R.id.rv_contact_person)
    RecyclerView rvContactPerson;
    Unbinder unbinder;
    private ContactPersonAdapter adapter;
    /**
     * Contact rows from getContactPhoneNumber; the adapter holds this same list.
     */
    private List<Map<String, String>> datas;
    private boolean isReminder;
    /**
     * Normalized number of the last tapped row, read by the dialog callbacks and by getPhoneNum
     * after the reply.
     */
    private String phone2;

    @Override
    protected int getLayoutId() {
        return R.layout.contact_person_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
            // Contacts are queried only here, so the list reflects the address book as it was when
            // this ran.
            datas = getContactPhoneNumber();
                adapter = new ContactPersonAdapter(getActivity(), datas, R.layout.item_contact_person);
                rvContactPerson.setAdapter(adapter);
                rvContactPerson.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter.setOnItemCallClickListener(new ContactPersonAdapter.OnItemCallClickListener() {
                    @Override
                    public void onItemCallClick(int position) {
                        LogUtils.d("datas:" + GsonUtil.object2Json(datas));
                        LogUtils.d("position:" + position);
                        // Spaces and then dashes are removed, so "12 34-56" becomes "123456";
                        // other characters, such as a leading +, are kept.
                        String number = datas.get(position).get("number").replaceAll(" ", "");
                         phone2 = number.replaceAll("-", "");
                        // Same gate as the call log: with "type" equal to "0" and an "account"
                        // that parses to zero, only the recharge dialog opens.
                        if (SharedPreferenceUtils.getStringData("type", "").equals("0") && Double.parseDouble(SharedPreferenceUtils.getUserInfoByKey("account")) == 0) {
                            new ApplyDialog.Builder(getActivity()).setReminder("账户余额不足,请充值").setSure("确定", new ApplyDialog.Builder.OnSureClickListener() {
                                @Override
                                public void onClick(ApplyDialog.Builder builder) {
                                    startActivity(new Intent(getContext(), RechargeActivity.class));
                                }
                            }).setCancel("取消", null).create().show();
                        } else {
                            // Defaults to true, so the reminder shows until its cancel button
                            // stores false; both buttons then go on to updateRecord.
                            isReminder = SharedPreferenceUtils.getBooleanData("isReminder", true);
                            if (!isReminder) {
                                updateRecord(SharedPreferenceUtils.getStringData("phoneNum", ""), phone2);
                            } else {
                                new ApplyDialog.Builder(getContext()).setReminder("请确保本机号与注册账号相一致，\n否则取证无效").setSure("知道了", new ApplyDialog.Builder.OnSureClickListener() {
                                    @Override
                                    public void onClick(ApplyDialog.Builder builder) {
                                        updateRecord(SharedPreferenceUtils.getStringData("phoneNum", ""), phone2);
                                    }
                                }).setCancel("不再提示", new ApplyDialog.Builder.OnCancelClickListener() {
                                    @Override
                                    public void onClick(ApplyDialog.Builder builder) {
                                        isReminder = false;
                                        SharedPreferenceUtils.setBooleanData("isReminder", isReminder);
                                        updateRecord(SharedPreferenceUtils.getStringData("phoneNum", ""), phone2);
                                    }
                                }).create().show();
                            }
                        }
                    }
                });
                // The empty-state text shows only when the query returned no phone rows.
                if (datas.size() > 0) {
                    tvNotHaveContact.setVisibility(View.GONE);
                    rvContactPerson.setVisibility(View.VISIBLE);
                } else {
                    tvNotHaveContact.setVisibility(View.VISIBLE);
                    rvContactPerson.setVisibility(View.GONE);
                }

    }

    @Override
    protected void onEvent() {
    }

    /**
     * Queries every phone data row with only the display name and number, no filter and the
     * provider's default order, and turns each row into a map. A contact with two numbers gives
     * two entries. Reading the rows needs the READ_CONTACTS permission.
     */
    private List<Map<String, String>> getContactPhoneNumber(){
        List<Map<String, String>> contacts = new ArrayList<>();
        // 所有要获取的信息
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        // 调用ContentResolver进行查询
        Cursor cursor = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null);

        // The cursor starts before the first row, so moveToNext visits every row and the loop ends
        // when it returns false.
        while (cursor.moveToNext()) {
            Map<String,String> map=new ArrayMap<>();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            map.put("name",name);
            map.put("number",number);
            contacts.add(map);
        }

        // The cursor is closed once all rows are copied into maps.
        cursor.close();
        return contacts;
    }

    /**
     * Posts {"caller", "called"} as a UTF-8 JSON body to the record service. Only a reply with
     * "code" 0 and a "data" object dials and records; any other code shows a toast, and a failure
     * shows its message in a dialog.
     */
    private void updateRecord(String caller, String called) {
        Map<String, String> params = new ArrayMap<>();
        params.put("caller", caller);
        params.put("called", called);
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
                    // toString yields the JSON text, so a numeric 0 matches "0".
                    if (!response.body().get("code").toString().equals("0")) {
                        ToastUtils.showShortToast(getActivity(), "您拨打的号码类型不支持语音取证");
                    } else {
                        if (response.body().get("data")!=null&&response.body().get("data").isJsonObject()) {
                            String code400 = response.body().get("data").getAsJsonObject().get("code400").toString();
                            callPhone(code400);
                            // The history gains phone2 only on this accepted branch.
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
                Log.d("ContactPersonFragment", "t:" + t);
                new ApplyDialog.Builder(getContext()).setReminder(t.getMessage()).setSingleSureButton(true).create().show();
            }
        });
    }

    /**
     * Updates only the stored history, not this screen. It loads the "phoneNumber" list (empty
     * when nothing is stored), removes every entry equal to phone2, prepends one stamped with the
     * current time and writes the list back.
     */
    private void getPhoneNum(){
        List<Map<String, Object>> phoneNumberList = new ArrayList<>();
        LogUtils.d("-------->" + SharedPreferenceUtils.getStringData("phoneNumber", ""));
        if(!SharedPreferenceUtils.getStringData("phoneNumber","").isEmpty()){
            phoneNumberList= GsonTools.changeGsonToListMaps(SharedPreferenceUtils.getStringData("phoneNumber",""));
        }
        // i-- rechecks the same index after a removal: [A, B, A] with phone2 A becomes [B], and
        // prepending A then gives [A, B].
        for (int i=0;i<phoneNumberList.size();i++){
            if (phoneNumberList.get(i).get("phone_num").toString().equals(phone2)) {
                phoneNumberList.remove(i);
                i--;
            }
        }
        Map<String, Object> phoneNumber = new HashMap<>();
        phoneNumber.put("phone_num", phone2);
        // The timestamp uses the yyyy/MM/dd HH:mm:ss pattern, matching the entries CallLogFragment
        // writes.
        phoneNumber.put("create_time", TimeUtil.getFormatTimeFromTimestamp(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
        phoneNumberList.add(0, phoneNumber);
        SharedPreferenceUtils.setStringData("phoneNumber", GsonUtil.object2Json(phoneNumberList));
    }

    /**
     * ACTION_CALL places the call directly and requires the CALL_PHONE permission.
     */
    private void callPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone.toString());
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the base class's root view; onDestroyView releases them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, both view fields are null.
        unbinder.unbind();
    }
}
