/*
 * Shows the user's transactions in a paged list with pull-to-refresh and load-more.
 * getTransactionDetails posts a page number. On reply it replaces the list for page 1 or appends
 * to it for later pages. The field page and the flag isLoadMore track where the next load-more
 * starts and whether one is allowed. The list is shared with the adapter, so changes appear after
 * notifyDataSetChanged.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.TransDetailAdapter;
import com.selmetix.cloudmethodthrough.api.TransDetailApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.NewTrans;
import com.selmetix.cloudmethodthrough.bean.TransDetailsBean;
import com.selmetix.cloudmethodthrough.bean.TransactionDetailBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.widget.EmptyRecyclerView;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionDetailsActivity extends BaseActivity {
    @BindView(R.id.apply_iv_back)
    ImageView mApplyIvBack;
    @BindView(R.id.rv_trans_detail)
    EmptyRecyclerView mRvTransDetail;
    @BindView(R.id.trac_swipe)
    SwipeRefreshLayout mTracSwipe;
    /**
     * Handed to the adapter once in init, then cleared and refilled in place and never replaced,
     * so the adapter always sees the same object.
     */
    private ArrayList<TransDetailsBean.TransactionBean> list;
    private TransDetailAdapter adapter;
    /**
     * Last page that brought data. Load-more asks for page + 1, and refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Set true only after a full page arrives. It is cleared before each load-more request and on
     * every reply, so at most one further page is in flight and scrolling past the end cannot fire
     * duplicates.
     */
    private boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.transaction_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_details);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        list = new ArrayList<>();
        mRvTransDetail.setLayoutManager(new LinearLayoutManager(TransactionDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        adapter = new TransDetailAdapter(this, list, R.layout.item_transdetails);
        mRvTransDetail.setAdapter(adapter);
        mRvTransDetail.setOnLoadMoreListener(new EmptyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: page 1 returns 10 items, so isLoadMore becomes true. Reaching the end
                // clears it and requests page 2. If page 2 returns 4 items, the bottom view is
                // removed and the flag stays false until a refresh.
                if (isLoadMore) {
                    isLoadMore = false;
                    getTransactionDetails(page + 1);
                }
            }
        });
        getTransactionDetails(page);
        setRvRefreshEvent();
    }

    private void setRvRefreshEvent() {
        // Shows the spinner for the first load enqueued above. The reply arrives later on the main
        // thread, so it cannot clear the spinner before this line runs.
        mTracSwipe.setRefreshing(true);
        mTracSwipe.setColorSchemeResources(R.color.app_blue);
        mTracSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the reply clears the list instead of appending.
                page = 1;
                getTransactionDetails(page);
            }
        });
    }

    @OnClick(R.id.apply_iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_iv_back:
                finish();
                break;
        }
    }

    /**
     * The parameter hides the field, so the callbacks below test the requested page. The field
     * changes only when that page brings data.
     */
    private void getTransactionDetails(final int page) {
        TransactionDetailBean transactionDetailBean = new TransactionDetailBean();
        transactionDetailBean.setPage(page);
        String gsoncall = GsonTools.createGsonString(transactionDetailBean);
        TransDetailApi recordCount = RetrofitClient.builderAddHeader(TransDetailApi.class, gsoncall);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), gsoncall);
        Call<JsonObject> count = recordCount.transaction(body);

        count.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mTracSwipe.setRefreshing(false);
                isLoadMore = false;//上拉加载完成置为false
                LogUtils.d("response:" + GsonUtil.object2Json(response));
                if (response.body() != null) {
                    // Only code 0 is handled. Other codes leave the list as it was, with
                    // isLoadMore already false.
                    NewTrans newTrans = GsonTools.changeGsonToBean(response.body().toString(), NewTrans.class);
                    if (newTrans.getCode() == 0) {
                        if (newTrans.getData() != null && newTrans.getData().getTransaction().size() > 0) {
                            if (page == 1) {
                                list.clear();
                            }
                            // remember the last loaded page so the next load-more requests the following one
                            TransactionDetailsActivity.this.page = page;
                            //如果不够一页就不显示加载更多
                            if (newTrans.getData().getTransaction().size() >= 10) {
                                adapter.addBottomViewId(R.layout.item_bottom);
                                isLoadMore = true;
                            } else {
                                adapter.removeBottomView();
                            }
                            list.addAll(newTrans.getData().getTransaction());
                            adapter.notifyDataSetChanged();
                            mRvTransDetail.setVisibility(View.VISIBLE);
                        } else if (page > 1) {
                            adapter.removeBottomView();
                        } else {
                            // An empty first page hides the list view, and items from an earlier
                            // load stay in list but are not shown.
                            mRvTransDetail.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mTracSwipe.setRefreshing(false);
                if (page > 1) {
                    // A further page that failed can be asked for again.
                    isLoadMore = true;
                }
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                Log.i("zyz", "failed");

            }
        });

    }
}
