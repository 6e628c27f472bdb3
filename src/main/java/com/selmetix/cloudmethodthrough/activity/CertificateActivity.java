/*
 * Shows the details of one certificate order. On creation it posts the intent's order_id as JSON
 * to OrderApi.order. Only a response with HTTP 200 and a body code of 0 leads to setData, which
 * fills the views from the intent's order_code string and serialized detail order rather than from
 * the response. Other outcomes show a toast: the server's msg for a non-zero code, a network
 * message for a null body, or the throwable's message on failure.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.OrderApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.Bean;
import com.selmetix.cloudmethodthrough.bean.CertificateDetails;
import com.selmetix.cloudmethodthrough.bean.EvidenceManagerBean;
import com.selmetix.cloudmethodthrough.bean.OrderData;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.TimeUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_serial_number)
    TextView tvSerialNumber;
    @BindView(R.id.tv_print_num)
    TextView tvPrintNum;
    @BindView(R.id.tv_certificate_num)
    TextView tvCertificateNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_paymethod)
    TextView tvPaymethod;
    @BindView(R.id.tv_paymoney)
    TextView tvPaymoney;
    @BindView(R.id.tv_received)
    TextView tvReceied;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_state)
    TextView tvState;
    private EvidenceManagerBean.DataBean.OrderBean order;
    private OrderData.OrderBean.RecordBean record;
    private Bean.UserInfoBean bean;
    private CertificateDetails orderId;
    /**
     * Order state codes as returned by order.getState(); getStateByCode turns each one into its
     * display label.
     */
    private static final int RECORD_CODE_CERTIFATING = 0;
    private static final int RECORD_CODE_APPLY_FINISH = 1;
    private static final int RECORD_CODE_NOPAY = 2;
    private static final int RECORD_CODE_GET_FAILED = 3;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        OrderId();
    }

    private void setData() {
        tvSerialNumber.setText(getIntent().getStringExtra("order_code"));
        // The detail extra must be present and hold an EvidenceManagerBean.DataBean.OrderBean,
        // because every line below reads from it.
        order = (EvidenceManagerBean.DataBean.OrderBean) getIntent().getSerializableExtra("detail");
        tvPrintNum.setText(order.getNum()+"份");
        tvCertificateNum.setText(order.getOrdercode());
        tvState.setText(StringUtils.isEmpty(order.getState()+"")?"":getStateByCode(order.getState()));
        tvPaymoney.setText(order.getMoney()+"元");
        // A paymethod of 1 selects the first label; any other value, including 0, selects the
        // other label.
        tvPaymethod.setText(order.getPaymethod()==1?"支付宝":"余额");
        // ctime is formatted with the pattern yyyy/MM/dd HH:mm:ss.
        tvTime.setText(StringUtils.isEmpty(order.getCtime()+"")?"":TimeUtil.getFormatTimeFromTimestamp(order.getCtime(),"yyyy/MM/dd HH:mm:ss"));
        tvReceied.setText(order.getRecipient());
        tvPhone.setText(order.getTelephone());
        tvAddress.setText(order.getAddress());
    }
    /**
     * Codes 0 to 3 map to the issuing, issued, unpaid and failed labels. Any other code, for
     * example 7, yields an empty string, so tvState shows nothing.
     */
    private String getStateByCode(int code){
        String state = "";
        switch (code){
            case RECORD_CODE_CERTIFATING:
                state = "出证中" ;
                break;
            case RECORD_CODE_APPLY_FINISH:
                state = "出证完成" ;
                break;
            case RECORD_CODE_NOPAY:
                state = "未付款" ;
                break;
            case RECORD_CODE_GET_FAILED:
                state = "出证失败" ;
                break;
            default:
                break;
        }
        return state;
    }

    private void OrderId() {
        Map<String,String> params = new HashMap<>();
        // A missing order_id extra falls back to 0, so the request then asks for order 0. The id
        // goes into the map as a string, for example 42 becomes "42".
        params.put("orderid",getIntent().getIntExtra("order_id",0)+"");
        String gsoncall = GsonTools.createGsonString(params);
        // The same JSON string goes both to builderAddHeader and into the request body.
        OrderApi orderApi = RetrofitClient.builderAddHeader(OrderApi.class,gsoncall);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
        Call<JsonObject> count = orderApi.order(body);
        count.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Branches are checked in order. A non-zero code toasts the server's msg, a null
                // body toasts the network message, and only a body with code 0 reaches the HTTP
                // status check below.
                if(response.body()!=null&&response.body().get("code").getAsInt()!=0){
                    ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                }else if(response.body()==null){
                    ToastUtils.showShortToast(getApplicationContext(),"网络异常，请稍后再试");
                }else if (response.code() == HttpURLConnection.HTTP_OK) {
                    // A body code of 0 runs setData only when the status is exactly 200; any other
                    // success status does nothing.
                    if(response.body()!=null&&Integer.parseInt(response.body().get("code").toString())==0){
                        setData();
                    }else {
                        ToastUtils.showShortToast(CertificateActivity.this, response.body().get("msg").getAsString());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures land here, and the toast shows the throwable's
                // message.
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                Log.i("zyz","failed");
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // iv_back is the only view registered for this handler, so its one case closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
