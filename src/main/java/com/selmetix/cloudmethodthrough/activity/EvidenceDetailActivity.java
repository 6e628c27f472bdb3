/*
 * Shows one call-recording evidence record and lets the user edit and save its remark. onCreate
 * binds the views, then initView reads the record from the launching Intent's "detail" extra,
 * formats its second-based timestamps and status code into the labels, and prefills the remark
 * box. Releasing a touch on the save text runs save, which checks the remark and has doSave post
 * it asynchronously as signed JSON, reporting the outcome in a toast. The record field set by
 * initView is read later by doSave and the apply handler, so both depend on onCreate having
 * completed.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.ModifyRemarkApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.RecordEvidenceBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvidenceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_serial_number)
    TextView tvSerialNumber;
    @BindView(R.id.tv_caller)
    TextView tvCaller;
    @BindView(R.id.tv_called)
    TextView tvCalled;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_save_time)
    TextView tvSaveTime;
    @BindView(R.id.tv_invalid_time)
    TextView tvInvalidTime;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.bt_apply)
    Button mBtApply;

    /**
     * Set once in initView from the "detail" extra and never reassigned. The launching Intent must
     * carry it, because initView calls its getters without a null check.
     */
    private RecordEvidenceBean.DataBean.RecordBean record;//录音详情

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evidence_detail;
    }

    //录音生成 0
    private static final int RECORD_CODE_GENERATE = 0;
    //申请存证 1
    private static final int RECORD_CODE_APPLY_SAVE = 1;
    //存证完成 2
    private static final int RECORD_CODE_SAVE_FINISH = 2;
    //准备预约出证 13
    private static final int RECORD_CODE_READY_GET = 13;
    //预约出证 3
    private static final int RECORD_CODE_APPOINTMENT_GET = 3;
    //出证等待 4
    private static final int RECORD_CODE_GET_WAIT = 4;
    //出证失败 5
    private static final int RECORD_CODE_GET_FAILED = 5;
    //出证完成 6
    private static final int RECORD_CODE_GET_FINISH = 6;
    //失效 100
    private static final int RECORD_CODE_INVAILD = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evidence_detail);
        // Binding must follow setContentView and precede initView, since initView writes to the
        // bound views at once.
        ButterKnife.bind(this);
        initView();


    }
    // 账户类型为 "1" 时隐藏申请存证按钮
    private void initView() {
        // Accounts stored with type "1" cannot reach the apply screen. When no type is stored the
        // default "" leaves the button visible.
        if (SharedPreferenceUtils.getStringData("type","").equals("1")){
            mBtApply.setVisibility(View.GONE);
        }
        record = (RecordEvidenceBean.DataBean.RecordBean) getIntent().getSerializableExtra("detail");
        LogUtils.d("record----->", GsonUtil.object2Json(record));

        tvSerialNumber.setText(record.getIid());
        tvCaller.setText("主叫号码：" + record.getCaller());
        tvCalled.setText("被叫号码：" + record.getCalled());
        // Timestamps arrive as decimal strings of seconds, so they are multiplied by 1000 for
        // Date's milliseconds. For example, "1500000000" becomes 1500000000000 ms. An empty value
        // shows a bare label, and a non-numeric value makes Long.parseLong throw.
        tvStartTime.setText("起始时间：" + (StringUtils.isEmpty(record.getBtime()) ? "" : TimeUtils.date2String(new Date(Long.parseLong(record.getBtime()) * 1000), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))));
        tvEndTime.setText("结束时间：" + (StringUtils.isEmpty(record.getEtime()) ? "" : TimeUtils.date2String(new Date(Long.parseLong(record.getEtime()) * 1000), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))));
        tvRecordTime.setText("录音时长：" + record.getDur() + "秒");
        // The status string is parsed to an int and mapped to its label. A code that
        // getStateByCode does not list prints an empty label.
        tvState.setText("状态：" + (StringUtils.isEmpty(record.getStat()) ? "" : getStateByCode(Integer.parseInt(record.getStat()))));
        // The save-time line is built from getEtime, the same field as the end-time line, so the
        // two show the same moment.
        tvSaveTime.setText("存证时间：" + (StringUtils.isEmpty(record.getEtime()) ? "" : TimeUtils.date2String(new Date(Long.parseLong(record.getEtime()) * 1000), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))));
        tvInvalidTime.setText("失效时间：" + (StringUtils.isEmpty(record.getNtime()) ? "" : TimeUtils.date2String(new Date(Long.parseLong(record.getNtime()) * 1000), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))));
        etRemark.setText(StringUtils.isEmpty(record.getDescripe()) ? "" : record.getDescripe());
        // Places the cursor after the prefilled remark so typing appends to it.
        etRemark.setSelection(etRemark.getText().length());
    }

    /**
     * Maps a numeric status to its display label through the constants above. Codes do not follow
     * the order of the stages; for example, "ready to book" is 13, which lies between 2 and 3 in
     * the flow. Any unlisted code, such as 7, falls to default and returns "".
     */
    private String getStateByCode(int code) {
        String state = "";
        switch (code) {
            case RECORD_CODE_GENERATE:
                state = "录音生成";
                break;
            case RECORD_CODE_APPLY_SAVE:
                state = "申请存证";
                break;
            case RECORD_CODE_SAVE_FINISH:
                state = "存证完成";
                break;
            case RECORD_CODE_APPOINTMENT_GET:
                state = "预约出证";
                break;
            case RECORD_CODE_GET_WAIT:
                state = "出证等待";
                break;
            case RECORD_CODE_GET_FAILED:
                state = "出证失败";
                break;
            case RECORD_CODE_GET_FINISH:
                state = "出证完成";
                break;
            case RECORD_CODE_READY_GET:
                state = "准备预约出证";
                break;
            case RECORD_CODE_INVAILD:
                state = "失效";
                break;
            default:
                break;

        }
        return state;
    }

    @OnTouch(R.id.tv_save)
    public boolean onTouch(TextView v, MotionEvent event) {
        // ACTION_DOWN shows the filled pressed style. Every other action, including MOVE, UP and
        // CANCEL, restores the outline style, and only UP triggers save. Returning true consumes
        // the gesture, so this listener receives its UP even when the finger lifts outside the
        // view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setTextColor(getResources().getColor(R.color.white));
            v.setBackgroundResource(R.drawable.oval_bg_blue_5dp);
        } else {
            v.setTextColor(getResources().getColor(R.color.app_blue));
            v.setBackgroundResource(R.drawable.oval_border_blue_5dp);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                save();
            }
        }
        return true;
    }

    /*保存备注*/
    public void save() {
        // An empty remark is refused with a toast and no request is sent.
        if (StringUtils.isEmpty(etRemark.getText())) {
            ToastUtils.showShortToast(this, "备注不能为空");
        } else {
            doSave();
            // The keyboard is hidden right after the request is enqueued. The request is still in
            // flight, and its result arrives later as a toast.
            KeyboardUtils.hideSoftInput(this);
        }

    }

    /**
     * 保存备注
     */

    private void doSave() {
        // The body carries only the remark text and the record id under the keys "descripe" and
        // "recordid".
        Map<String, String> params = new HashMap<>();

        params.put("descripe", etRemark.getText().toString());
        params.put("recordid", record.getId());
        String gsoncall = GsonTools.createGsonString(params);
        String mTime = Long.toString(System.currentTimeMillis());
        // The signature is MD5 of the millisecond time string followed directly by the exact JSON
        // text. For example, with time T and body {"recordid":"5","descripe":"x"}, the sign is MD5
        // of T immediately followed by that JSON. The same gsoncall string must be sent as the
        // body, or the two will not match.
        String sign = MD5Util.getMD5String(mTime + gsoncall);

        Map<String, String> header = new HashMap<>();
        header.put("time", mTime);
        header.put("userId", SharedPreferenceUtils.getStringData("userId",""));
        header.put("sign", sign);

        // The time, userId and sign header values are passed to the client builder together with
        // the API interface.
        ModifyRemarkApi modifyApi = RetrofitClient.builder(ModifyRemarkApi.class,header);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);

        Call<JsonObject> count = modifyApi.modifyRemark(body);
        count.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-null body with a non-zero "code" shows the server's "msg". A null body
                // shows a generic network error. A code-0 body shows its "msg" only when the HTTP
                // status is 200; otherwise nothing is shown.
                if (response.body() != null && response.body().get("code").getAsInt() != 0) {
                    ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                } else {
                    if (response.body() == null) {
                        ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");

                    } else {
                        if (response.code() == 200 && response.body() != null) {
                            ToastUtils.showShortToast(EvidenceDetailActivity.this, response.body().get("msg").getAsString());

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures surface only as the throwable's message, and the remark box
                // keeps its text for another attempt.
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                Log.i("zyz", "failed");
            }
        });

    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.bt_apply)
    public void onClick() {
        Intent intent = new Intent(this, ApplyEvidenceActivity.class);
        intent.putExtra("recordid",record.getId());
        // The original serialized extra is re-read from the Intent and passed along unchanged,
        // together with the record id.
        intent.putExtra("detail",getIntent().getSerializableExtra("detail"));
        startActivity(intent);
    }
}
