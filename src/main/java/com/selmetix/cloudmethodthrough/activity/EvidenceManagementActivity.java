/*
 * Lists evidence orders page by page for the record id given in the launching Intent, sending ""
 * when none is given. getEvidences posts the page request, and its callback appends results, or
 * replaces them for page 1, and toggles the empty-state text. The field page holds the last page
 * that loaded with items, and isLoadMore gates the load-more listener so that only one further
 * page is requested at a time. A page with 10 or more items is taken to mean more may follow,
 * which shows a footer and arms load-more. Pull-to-refresh starts again from page 1, and tapping
 * an item opens CertificateActivity with that order's fields.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.BaseAdapter;
import com.selmetix.cloudmethodthrough.adapter.EvidenceManagementAdapter;
import com.selmetix.cloudmethodthrough.api.CertificateApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.Certificate;
import com.selmetix.cloudmethodthrough.bean.EvidenceManagerBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.widget.EmptyRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvidenceManagementActivity extends BaseActivity {

    @BindView(R.id.rv_certificate)
    EmptyRecyclerView mRvCertificate;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.tv_no_evidence)
    TextView mTvNoEvidence;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * The adapter wraps the record list itself, so changes to the list followed by
     * notifyDataSetChanged update the rows.
     */
    private EvidenceManagementAdapter adapter;
    private ArrayList<EvidenceManagerBean.DataBean.OrderBean> record;
    /**
     * Starts at 1 and is updated only when a request returns items. A refresh resets it to 1
     * before fetching.
     */
    private int page = 1;
    /**
     * True only after a full page loads, or after a further page fails, and while no load-more
     * request is pending.
     */
    private boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.certificate_manger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_manger);
        ButterKnife.bind(this);
        initList();
    }

    private void initList() {
        record = new ArrayList<>();
        adapter = new EvidenceManagementAdapter(this, record, R.layout.item_manager_evidence);
        mRvCertificate.setAdapter(adapter);
        mRvCertificate.setLayoutManager(new LinearLayoutManager(this));
        mRvCertificate.setOnLoadMoreListener(new EmptyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoadMore) {
                    // The flag is cleared before fetching so repeated scroll callbacks cannot
                    // request the same next page twice.
                    isLoadMore = false;
                    getEvidences(page + 1);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(new Intent(EvidenceManagementActivity.this, CertificateActivity.class));
                // The cast requires OrderBean to be Serializable. The row position indexes record
                // directly, so it must match the list order.
                intent.putExtra("detail", (Serializable) record.get(position)).putExtra("recordid",record.get(position).getRecordid());
                intent.putExtra("order_id", record.get(position).getId());
                intent.putExtra("order_code", record.get(position).getRecordcode());
                startActivity(intent);
            }
        });
        // The first fetch is only enqueued here. Its callback runs after onCreate returns, which
        // is after setRvRefreshEvent has turned the spinner on, so the callback's
        // setRefreshing(false) hides it.
        getEvidences(page);
        setRvRefreshEvent();
    }

    private void setRvRefreshEvent() {
        mSwipe.setRefreshing(true);
        mSwipe.setColorSchemeResources(R.color.app_blue);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the callback clear the list before adding results, so a
                // refresh replaces rather than appends.
                page = 1;
                getEvidences(page);
            }
        });
    }

    private void getEvidences(final int page) {
        Certificate params = new Certificate();
        params.setPage(page);
        // A missing "recordid" extra is sent as "".
        params.setRecordid(getIntent().getStringExtra("recordid") == null ? "" : getIntent().getStringExtra("recordid"));
        Log.d("----->", "getEvidences: "+getIntent().getStringExtra("recordid"));

        String gsoncall = GsonTools.createGsonString(params);
        LogUtils.d("gsoncall:" + gsoncall);

        // The same JSON string is given to the client builder and used as the request body.
        CertificateApi recordCount = RetrofitClient.builderAddHeader(CertificateApi.class, gsoncall);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
        Call<JsonObject> count = recordCount.getCertificate(body);
        count.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mSwipe.setRefreshing(false);
                // Any response disarms load-more. Only a full page re-arms it below.
                isLoadMore = false;
                LogUtils.d("response:" + GsonUtil.object2Json(response));
                if (response.body() != null) {
                    EvidenceManagerBean bean = GsonTools.changeGsonToBean(response.body().toString(), EvidenceManagerBean.class);
                    LogUtils.d("bean---->" + GsonUtil.object2Json(bean));
                    // A non-zero code changes nothing beyond stopping the spinner.
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null && bean.getData().getOrder().size() > 0) {
                            if (page==1)record.clear();
                            // 记录已成功加载的页码
                            EvidenceManagementActivity.this.page = page;
                            // Page size 10 decides whether more may follow. For example, 10 items
                            // on page 2 add the footer and arm page 3, while 7 items remove the
                            // footer. If the last page has exactly 10 items, one extra request
                            // returns none and takes the branch below.
                            if (bean.getData().getOrder().size() >= 10) {
                                adapter.addBottomViewId(R.layout.item_bottom);
                                isLoadMore = true;
                            } else {
                                adapter.removeBottomView();
                            }
                            record.addAll(bean.getData().getOrder());
                            adapter.notifyDataSetChanged();
                            mTvNoEvidence.setVisibility(View.GONE);
                            mRvCertificate.setVisibility(View.VISIBLE);
                        } else if (page > 1) {
                            adapter.removeBottomView();
                        } else {
                            // An empty first page shows the no-evidence text but leaves record
                            // uncleared.
                            mTvNoEvidence.setVisibility(View.VISIBLE);
                            mRvCertificate.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mSwipe.setRefreshing(false);
                // Only a failed further page re-arms load-more. A failed first page needs a
                // pull-to-refresh to retry.
                if (page > 1) {
                    // A further page that failed can be asked for again.
                    isLoadMore = true;
                }
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                Log.i("zyz", "failed");
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
