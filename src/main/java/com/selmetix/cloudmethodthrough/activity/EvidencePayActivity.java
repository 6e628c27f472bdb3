/*
 * Collects an order for paper certificates: the number of copies, where to ship them and how to
 * pay. It shows the price as copies times the paper price plus a base price. onCreate binds the
 * views, builds the pay-method list and the quantity watcher in init, then fills the recipient
 * fields from stored user info. The confirm click runs surePay, which validates the recipient
 * fields, merges them with the applicant data from the launching Intent into a PayBean and passes
 * it to uploadData. uploadData posts the order as JSON and, on code 0, hands the returned data to
 * the payment chosen by type.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.PayMethodAdapter;
import com.selmetix.cloudmethodthrough.api.PayApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.Bean;
import com.selmetix.cloudmethodthrough.bean.PayBean;
import com.selmetix.cloudmethodthrough.bean.PayMethodBean;
import com.selmetix.cloudmethodthrough.bean.PaySuccessBean;
import com.selmetix.cloudmethodthrough.bean.RequestPayBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.pay.IPay;
import com.selmetix.cloudmethodthrough.pay.PayFactory;
import com.selmetix.cloudmethodthrough.uitls.Constants;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class EvidencePayActivity extends BaseActivity {
    private static final int WX_PAY = 0;
    private static final int ALI_PAY = 1;
    private static final int BALANCE_PAY = 2;

    @BindView(R.id.apply_iv_back)
    ImageView mApplyIvBack;
    @BindView(R.id.apply_tv_paperbook)
    TextView mApplyTvPaperbook;
    @BindView(R.id.apply_tv_pay)
    TextView mApplyTvPay;
    @BindView(R.id.apply_tv_money)
    TextView mApplyTvMoney;
    @BindView(R.id.paymethod_rv)
    RecyclerView mPaymethodRv;
    @BindView(R.id.apply_rl_confirmpay)
    RelativeLayout mApplyRlConfirmpay;
    @BindView(R.id.apply_iv_paperbook)
    ImageView mApplyIvPaperbook;
    @BindView(R.id.apply_iv_add)
    ImageView mApplyIvAdd;
    @BindView(R.id.apply_tv_num)
    EditText mApplyTvNum;
    @BindView(R.id.apply_iv_reduce)
    ImageView mApplyIvReduce;
    @BindView(R.id.apply_tv_papernum)
    RelativeLayout mApplyTvPapernum;
    @BindView(R.id.tv_pay_person)
    TextView mTvPayPerson;
    @BindView(R.id.apply_et_name)
    EditText mApplyEtName;
    @BindView(R.id.tv_pay_phone)
    TextView mTvPayPhone;
    @BindView(R.id.tv_pay_address)
    TextView mTvPayAddress;
    @BindView(R.id.rl_pay_person)
    RelativeLayout mRlPayPerson;
    @BindView(R.id.rl_pay_phone)
    RelativeLayout mRlPayPhone;
    @BindView(R.id.rl_pay_address)
    RelativeLayout mRlPayAddress;
    @BindView(R.id.et_receive_phone)
    EditText mEtReceivePhone;
    @BindView(R.id.et_receive_name)
    EditText mEtReceiveAddress;
    @BindView(R.id.layout_papery)
    LinearLayout layoutPapery;

    /**
     * Only 1 is ever assigned on this screen, and surePay sets the money only when it is 1.
     */
    private int certificatetype = 1;
    private int paymethod = 1;
    private PayMethodAdapter adapter;
    private Bean.UserInfoBean bean;
    /**
     * Pay-method code sent with the order and later passed to PayFactory. It starts at 1, and
     * surePay overwrites it from the checked adapter row, so with no row checked it keeps its last
     * value.
     */
    private int type = 1;
    private Double price=0.0;
    /**
     * Last order built by surePay. The local of the same name inside the response callback is a
     * separate RequestPayBean.
     */
    private PayBean payBean;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_evidence_pay;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, since it looks up views in the window's
        // view tree and throws if a required one is missing. init and initGetAddress then use the
        // bound fields.
        setContentView(R.layout.apply_evidence_pay);
        ButterKnife.bind(this);
        init();
        initGetAddress();
    }

    private void initGetAddress() {
        // Stored user info is turned into a string and parsed into Bean.UserInfoBean, so the
        // recipient name, phone and address start with the saved values and stay editable before
        // confirming.
        bean = GsonTools.changeGsonToBean(SharedPreferenceUtils.getUserInfo().toString(), Bean.UserInfoBean.class);
        mApplyEtName.setText(bean.getRecipient());
        mEtReceivePhone.setText(bean.getTelephone());
        mEtReceiveAddress.setText(bean.getAddress());
    }


    private void init() {
        List<PayMethodBean> list = new ArrayList<>();
        // The last argument is the pay-method code that surePay copies into type: 1 for this row,
        // 2 for the next.
        list.add(new PayMethodBean("支付宝付款    ", R.mipmap.zfgzfy_zfb, 1));
        list.add(new PayMethodBean("余额付款", R.mipmap.zfgzfy_zhye, 2));
        mPaymethodRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PayMethodAdapter(this, list, R.layout.item_paymethod);
        mPaymethodRv.setAdapter(adapter);
        mApplyTvNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is not 1 to 9 digits (empty, negative, or too long for an int) becomes
                // "0", so the parses below always succeed.
                if (!mApplyTvNum.getText().toString().matches("\\d{1,9}")) {
                    mApplyTvNum.setText("0");
                    mApplyTvNum.setSelection(mApplyTvNum.getText().length());
                }
                // Strips one leading zero, so "05" becomes "5". setText re-enters this watcher, so
                // "007" becomes "07" and then "7" before this call goes on. A lone "0" is kept
                // because its length is 1.
                if (mApplyTvNum.getText().toString().length()>1&& "0".equals(String.valueOf(mApplyTvNum.getText().toString().charAt(0)))){
                    mApplyTvNum.setText(mApplyTvNum.getText().toString().substring(1, mApplyTvNum.getText().toString().length()));
                }
                mApplyTvNum.setSelection(mApplyTvNum.getText().length());
                // The price is the count times the paper price plus the base price, so a count of
                // 0 still shows the base price.
                mApplyTvMoney.setText(String.valueOf(Integer.parseInt(mApplyTvNum.getText().toString())* Constants.CertificatePrice.PAPER.doubleValue()+Constants.CertificatePrice.BASEPRICE.doubleValue()));
            }
        });
    }

    @OnClick({R.id.apply_iv_back, R.id.apply_rl_confirmpay, R.id.apply_tv_paperbook, R.id.apply_iv_reduce, R.id.apply_iv_add, R.id.apply_tv_pay, R.id.apply_tv_money, R.id.apply_tv_num, R.id.apply_iv_paperbook, R.id.paymethod_rv})
    public void onClick(View view) {
        // Parsed on every click, even back, relying on the watcher to keep the field at 1 to 9
        // digits.
        Integer number = Integer.parseInt(mApplyTvNum.getText().toString());
        switch (view.getId()) {
            case R.id.apply_iv_back:
                finish();
                break;
            case R.id.apply_tv_pay:
                break;
            case R.id.paymethod_rv:
                break;
            case R.id.apply_rl_confirmpay://确认支付
                surePay();
                break;
            case R.id.apply_tv_paperbook:
                certificatetype = 1;
                // Recomputes the shown price with the current count. The type set just above is
                // the only one this screen uses.
                mApplyTvMoney.setText(String.valueOf(number * Constants.CertificatePrice.PAPER.doubleValue()+Constants.CertificatePrice.BASEPRICE.doubleValue()));
                break;
            case R.id.apply_iv_reduce:
                // The count stops at 0, where the shown price is the base price alone.
                if (number > 0) {
                    mApplyTvNum.setText(String.valueOf(number - 1));
                    mApplyTvNum.setSelection(mApplyTvNum.getText().length());
                }
                mApplyTvMoney.setText(String.valueOf(Integer.parseInt(mApplyTvNum.getText().toString())* Constants.CertificatePrice.PAPER.doubleValue()+Constants.CertificatePrice.BASEPRICE.doubleValue()));
                break;
            case R.id.apply_iv_add:
                // There is no upper limit here. Past nine digits the watcher resets the field to
                // "0".
                mApplyTvNum.setText(String.valueOf(number + 1));
                mApplyTvNum.setSelection(mApplyTvNum.getText().length());
                mApplyTvMoney.setText(String.valueOf(Integer.parseInt(mApplyTvNum.getText().toString())* Constants.CertificatePrice.PAPER.doubleValue()+Constants.CertificatePrice.BASEPRICE.doubleValue()));
                break;
        }
    }

    private void surePay() {
        List<PayMethodBean> payMethodBeanList = adapter.getListData();
        // If more than one row reports checked, the last one in list order wins.
        for (PayMethodBean payBean : payMethodBeanList) {
            if (payBean.is_check()) {//判断获取到被选中的是哪条数据
                type = payBean.getPaymethod();
            }
        }
        String name = mApplyEtName.getText().toString().trim();
        String phone2 = mEtReceivePhone.getText().toString().trim();
        String idcard = mEtReceiveAddress.getText().toString().trim();
        // The empty checks run before the format check, so a blank phone gets the incomplete-info
        // message. idcard here holds the text of mEtReceiveAddress.
        if (name.isEmpty()||phone2.isEmpty()||idcard.isEmpty()){
            ToastUtils.showLongToast(this, "请填写完整信息");
        }else if (!isMobileNO(phone2)){
            ToastUtils.showLongToast(this, "手机号码格式不正确");
        }else{
            payBean = new PayBean();
            // Applicant data comes only from the launching Intent's extras, and a missing extra
            // leaves that field null.
            payBean.setName(getIntent().getStringExtra("name"));
            payBean.setIdcard(getIntent().getStringExtra("idcard"));
            payBean.setPhone2(getIntent().getStringExtra("phone"));
            payBean.setUse(getIntent().getStringExtra("use"));
            payBean.setMandateurl(getIntent().getStringExtra("imageurl"));
            payBean.setIdcardurl(getIntent().getStringExtra("pic_positive"));
            payBean.setIdcardurl2(getIntent().getStringExtra("pic_reverse"));
            payBean.setIdcardfreeurl(getIntent().getStringExtra("pic_holder"));
            payBean.setRecordid(getIntent().getStringExtra("recordid"));
            payBean.setCertificatetype(certificatetype);
            payBean.setPaymethod(type);
            payBean.setType(0);
            payBean.setCompanyurl("");
            payBean.setCompany("");
            payBean.setRigisterno("");
            //收件人信息
            payBean.setRecipient(mApplyEtName.getText().toString().trim());
            payBean.setTelephone(mEtReceivePhone.getText().toString().trim());
            payBean.setAddress(mEtReceiveAddress.getText().toString().trim());
            payBean.setNum(Integer.parseInt(mApplyTvNum.getText().toString()));
            if (certificatetype == 1) {
                // For example, 2 copies give 2 × PAPER + BASEPRICE, the same sum the screen shows.
                payBean.setMoney(Integer.parseInt(mApplyTvNum.getText().toString()) * Constants.CertificatePrice.PAPER + Constants.CertificatePrice.BASEPRICE);
            }
            payBean.setLegalmandateurl("");
            // An empty string is used when no user id is stored.
            payBean.setId(SharedPreferenceUtils.getStringData("userId",""));
            uploadData(payBean);
        }
    }
    private void uploadData(PayBean payBean) {
        // Both callbacks close this dialog, so every finished request removes it.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setLoadingText("加载中...")
                .setInterceptBack(false).show();
        // The same JSON string goes to builderAddHeader and becomes the request body.
        String gsonLogin  = GsonTools.createGsonString(payBean);
        Log.d("EvidencePayActivity", gsonLogin);
        PayApi PersonInfoApi = RetrofitClient.builderAddHeader(PayApi.class, gsonLogin);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonLogin);
        Call<JsonObject> login = PersonInfoApi.pay(body);
        login.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dialog.close();
                Log.d("return", "response.body():"+GsonUtil.object2Json(response));//打印
                JsonObject body = response.body();
                // A null body, or a body without code, only closes the dialog, with no message or
                // screen change.
                if (body!= null &&body.get("code") != null) {
                    // Code 0 accepts the order. data, or "" when absent, goes to the payment
                    // picked by type, and type is read when the response arrives, not when surePay
                    // ran.
                    if (body.get("code").getAsInt() == 0){
                        RequestPayBean payBean = new RequestPayBean();
                        payBean.setData(body.get("data")==null?"":body.get("data").getAsString());
                        PayFactory.getPay(type, EvidencePayActivity.this, payBean, new IPay.onPaySuccessListener() {
                            @Override
                            public void onPaySuccess() {
                                Intent intent = new Intent(EvidencePayActivity.this,PaySuccessActivity.class);
                                intent.putExtra("recordid",getIntent().getStringExtra("recordid"));
                                startActivity(intent);
                                EventBus.getDefault().post(new PaySuccessBean());
                                finish();
                            }
                        });
                    }else {
                        // For a non-zero code, msg is shown and the failure screen opens while
                        // this activity stays open.
                        ToastUtils.showShortToast(getApplicationContext(), body.get("msg").getAsString());
                        Intent intent = new Intent(EvidencePayActivity.this,PayFailedActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dialog.close();
                // A network or conversion failure leads to the same failure screen, with the
                // exception message as the toast.
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                Intent intent = new Intent(EvidencePayActivity.this,PayFailedActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Whole-string match of 11 digits starting with 13 to 19, the same rule as
     * PhoneNumUtil.isMobileNO. "13812345678" and "14712345678" match.
     */
    public static boolean isMobileNO(String mobiles) {
        // The pattern is compiled on each call, and mobiles must not be null because
        // Pattern.matcher throws on null.
        Pattern p = Pattern
                .compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
