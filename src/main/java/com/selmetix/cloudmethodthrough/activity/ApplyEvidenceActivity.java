/*
 * Starts an evidence application: the user picks a dispute type from a fixed list and must keep
 * the consent toggle on. The next button forwards the chosen type, plus recordid and detail
 * received from the caller, to EvidenceUplodingActivity. The activity listens on EventBus for a
 * payment-success event and closes when one arrives. Registration in onCreate is undone in
 * onDestroy.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.ApplyEvidenceAdapter;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.ApplyEvidenceBean;
import com.selmetix.cloudmethodthrough.bean.PaySuccessBean;
import com.selmetix.cloudmethodthrough.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyEvidenceActivity extends BaseActivity {
    @BindView(R.id.apply_iv_back)
    ImageView mApplyIvBack;
    @BindView(R.id.apply_iv_pic)
    ImageView mApplyIvPic;
    @BindView(R.id.apply_evidence_read)
    ImageView mApplyEvidenceRead;
    @BindView(R.id.apply_evidence_contract)
    EmptyRecyclerView mApplyRecylerView;
    @BindView(R.id.apply_rl_next)
    RelativeLayout mApplyRlNext;
    @BindView(R.id.tv_user_agreement)
    TextView mTvUserAgreement;

    /**
     * True means the user has agreed; it starts true and each tap on the read icon flips it and
     * swaps the icon.
     */
    private boolean x = true;
    private ApplyEvidenceAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_evidence;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_evidence);
        ButterKnife.bind(this);
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this);
        List<ApplyEvidenceBean> list = new ArrayList<>();
        // The first type is preselected, so "use" below is non-empty unless the adapter clears
        // every flag.
        list.add(new ApplyEvidenceBean("商务合同纠纷", true));
        list.add(new ApplyEvidenceBean("劳务合同纠纷", false));
        list.add(new ApplyEvidenceBean("法务纠纷", false));
        list.add(new ApplyEvidenceBean("其他", false));
        mApplyRecylerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ApplyEvidenceAdapter(this, list, R.layout.item_apply_evidence);
        mApplyRecylerView.setAdapter(adapter);
        mApplyEvidenceRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (x) {
                    mApplyEvidenceRead.setImageDrawable(getResources().getDrawable(R.mipmap.ytxz_gxdjs));
                    x = false;
                } else {
                    mApplyEvidenceRead.setImageDrawable(getResources().getDrawable(R.mipmap.ytxz_gxwdj));
                    x = true;
                }
            }
        });
    }

    /**
     * A payment success posted anywhere on the bus closes this screen too, so it is not left in
     * the back stack behind the flow it started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccessBean paySuccessBean) {
        finish();
    }

    @OnClick({R.id.apply_iv_back, R.id.tv_user_agreement, R.id.apply_rl_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_iv_back:
                finish();
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.apply_rl_next:
                // With consent off, the toast shows and nothing is forwarded.
                if (!x) {
                    ToastUtils.showShortToast(this, "您还没同意我们的服务协议");
                    break;
                } else {
                    // Stays empty if no item is flagged; if several are flagged, the last one in
                    // list order wins.
                    String use = "";
                    for (int i = 0; i < adapter.getListData().size(); i++) {
                        boolean b = adapter.getListData().get(i).isMboolean();
                        if (b) {
                            use = adapter.getListData().get(i).getMcontract();
                        }
                    }
                    Intent intent = new Intent(this, EvidenceUplodingActivity.class);
                    intent.putExtra("use", use);
                    // recordid and detail are passed through unchanged from the intent that opened
                    // this screen; either may be null.
                    intent.putExtra("recordid", getIntent().getStringExtra("recordid"));
                    intent.putExtra("detail", getIntent().getSerializableExtra("detail"));
                    startActivity(intent);
                }


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; PaySuccess can no longer be called once this returns.
        EventBus.getDefault().unregister(this);
    }
}
