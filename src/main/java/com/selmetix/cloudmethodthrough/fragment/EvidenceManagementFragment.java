/*
 * Shows how many records the signed-in user has and opens one of three activities when its rows
 * are tapped. getCount fetches the count. It runs both when the view is created and on every
 * resume, so the first display sends two requests. A reply does one of three things: shows a
 * toast, sends the user to login when the server returns a non-zero code, or writes the count into
 * tvItem. ButterKnife binds the fields in onCreateView and nulls them in onDestroyView, which is
 * why the callback checks tvItem first.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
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

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.AbstractEvidenceActivity;
import com.selmetix.cloudmethodthrough.activity.GetRecordActivity;
import com.selmetix.cloudmethodthrough.activity.LoginActivity;
import com.selmetix.cloudmethodthrough.activity.WebEvidenceActivity;
import com.selmetix.cloudmethodthrough.api.RecordCountApi;
import com.selmetix.cloudmethodthrough.base.BaseFragment;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvidenceManagementFragment extends BaseFragment {


    @BindView(R.id.ll_call_evidence)
    RelativeLayout llCallEvidence;
    Unbinder unbinder;

    @BindView(R.id.ll_wy)
    RelativeLayout Web;

    @BindView(R.id.ll_zy)
    RelativeLayout zy;

    @BindView(R.id.tv_item)
    TextView tvItem;

    /**
     * Holds the raw JSON text of the last data.recordCount element. It is written and read only
     * inside the getCount callback.
     */
    private String recordCount;

    @Override
    protected int getLayoutId() {
        return R.layout.evidence_manger;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected void onEvent() {

    }

    @OnClick(R.id.ll_call_evidence)
    public void callEvidence() {
        startActivity(new Intent(getActivity(), GetRecordActivity.class));
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getCount();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the Unbinder so onDestroyView can null the bound views again.
        unbinder = ButterKnife.bind(this, view);
        getCount();
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and a second unbind throws because the binding refuses
        // to clear twice.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_wy, R.id.ll_zy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wy:
                startActivity(new Intent(getActivity(), WebEvidenceActivity.class));
                break;

            case R.id.ll_zy:
                startActivity(new Intent(getActivity(), AbstractEvidenceActivity.class));
                break;
            default:
                break;
        }
    }

    public void getCount() {
        Map<String, String> data = new ArrayMap<>();
        data.put("", "");
        Map<String, String> header = new HashMap<>();
        // The same millisecond string feeds both the time header and the signed text, so both must
        // come from this single read.
        String mTime = Long.toString(System.currentTimeMillis());
        header.put("time", mTime);
        header.put("userId", SharedPreferenceUtils.getStringData("userId", ""));
        // sign is the MD5 of the time string followed by the JSON of data, which is the same JSON
        // text sent as the body. For a time of 1700 and body text B, the hashed input is "1700"
        // followed by B.
        header.put("sign", MD5Util.getMD5String(mTime + GsonTools.createGsonString(data)));
        // Headers are supplied when the API object is built, so each getCount builds a new one to
        // carry its own timestamp.
        final RecordCountApi api = RetrofitClient.builder(RecordCountApi.class, header);

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonTools.createGsonString(data));
        final Call<JsonObject> recordCountCall = api.getRecordCount(body);
        recordCountCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (tvItem == null) {
                    // The view was destroyed while the request was out.
                    return;
                }
                if (response.body() == null) {
                    ToastUtils.showShortToast(getContext(), "网络异常，请稍后再试");
                } else if (response.body() != null && response.body().get("code") != null && response.body().get("code").getAsInt() != 0) {
                    ToastUtils.showShortToast(mContext, response.body().get("msg").getAsString());
                    startActivity(new Intent(mContext, LoginActivity.class));

                    return;
                } else if (response.body() != null && response.body().get("data") != null) {

                    // toString yields the element's JSON text, so a number 12 gives "12" and the
                    // label reads "12条". A JSON string value would keep its quotes.
                    recordCount = response.body().get("data").getAsJsonObject().get("recordCount").toString();
                    Log.d("tag--->", recordCount);
                    if (recordCount == null) {
                        tvItem.setText("0条");
                    } else {
                        Log.d("tag", tvItem.toString());
                        tvItem.setText(recordCount + "条");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
