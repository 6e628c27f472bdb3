/*
 * Lists the user's call-evidence records page by page from a signed JSON request, and either
 * downloads a record's audio or plays it in a small player dialog. getEvidences posts the stored
 * phone number and page number through RecordApi, with headers holding a millisecond time, the
 * user id and an MD5 sign. Each record in the reply is marked as downloaded when a file named
 * "<iid>.wav" exists in the public Downloads directory. The reply then replaces (page 1) or
 * extends the records list that the adapter shows. Swipe refresh and onResume reload page 1, and
 * the list's load-more callback asks for the next page only while isLoadMore is set. Playback uses
 * one shared MediaPlayer and a one-second polling subscription that drives the seek bar and time
 * labels.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.BaseAdapter;
import com.selmetix.cloudmethodthrough.adapter.CallEvidenceAdapter;
import com.selmetix.cloudmethodthrough.api.RecordApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.Record;
import com.selmetix.cloudmethodthrough.bean.RecordEvidenceBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.selmetix.cloudmethodthrough.uitls.TimeUtil;
import com.selmetix.cloudmethodthrough.widget.EmptyRecyclerView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadStatus;

public class GetRecordActivity extends BaseActivity {

    @BindView(R.id.rl_evidence)
    EmptyRecyclerView rlEvidence;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.tv_manager)
    TextView mTvManager;
    @BindView(R.id.tv_reminder)
    TextView tvReminder;
    /**
     * Backing list handed to the adapter in initList; it is cleared and filled in place and the
     * adapter notified, so replacing the reference would detach it from the adapter.
     */
    private ArrayList<RecordEvidenceBean.DataBean.RecordBean> records;
    private CallEvidenceAdapter adapter;
    /**
     * 1-based number of the last requested page; refresh and onResume set it to 1, and load-more
     * pre-increments it.
     */
    private int page;
    /**
     * Load-more gate: it is set only when a page brings ten or more records, and cleared on every
     * response and before each next-page request, so one scroll cannot fire two requests.
     */
    private boolean isLoadMore;
    private LoadingDialog dialog;
    /**
     * Single player reused for every recording: dopPlay resets it before each new file, onStop
     * stops it and onDestroy releases it.
     */
    private MediaPlayer player;
    /**
     * Ticker that refreshes the player views each second; unsubscribed when the dialog is
     * dismissed, when position equals duration, and in onDestroy.
     */
    private Subscription subscribe;
    /**
     * Views of the player dialog, found again each time a dialog is inflated, so they always point
     * at the most recently opened dialog.
     */
    SeekBar mSeekbar;
    TextView mTvPlayTime;
    TextView mTvAllTime;
    ImageView mIvPlay;
    /**
     * Position and length in milliseconds as reported by MediaPlayer; the ticker stops once they
     * are equal.
     */
    private int time_current;
    private int time_duration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_record;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_record);
        ButterKnife.bind(this);
        // A stored type of "1" hides the management entry.
        if (SharedPreferenceUtils.getStringData("type", "").equals("1")) {
            mTvManager.setVisibility(View.GONE);
        }
        // The player must exist before initList, because the item handlers and dopPlay use it.
        player = new MediaPlayer();
        page = 1;
        initList();
    }

    private void initList() {
        records = new ArrayList<>();
        adapter = new CallEvidenceAdapter(this, records, R.layout.item_call_evidence);
        rlEvidence.setAdapter(adapter);
        rlEvidence.setLayoutManager(new LinearLayoutManager(this));
        rlEvidence.setOnLoadMoreListener(new EmptyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing the flag before requesting means further scroll callbacks are ignored
                // until a full page arrives and sets it again.
                if (isLoadMore) {
                    isLoadMore = false;
                    getEvidences(++page);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The record is passed as a Serializable extra; the cast fails at runtime if
                // RecordBean does not implement Serializable.
                startActivity(new Intent(GetRecordActivity.this, EvidenceDetailActivity.class).putExtra("detail", (Serializable) records.get(position)));
            }
        });
        adapter.setOnItemOperateClickListener(new CallEvidenceAdapter.OnItemOperateClickListener() {
            @Override
            public void onOperateClick(int position) {
                // isDownload comes from the file-existence check in getEvidences, or from a
                // finished download in downloadRecord.
                if (records.get(position).isDownload()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(GetRecordActivity.this).create();
                    // A ColorDrawable with no color is transparent, so only the inflated layout is
                    // visible.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                    // The dialog is shown before its content is set, because AlertDialog installs
                    // its own layout when first shown, which would overwrite a view set earlier.
                    alertDialog.show();
                    View view = LayoutInflater.from(GetRecordActivity.this).inflate(R.layout.player, null, false);
                    mSeekbar = view.findViewById(R.id.seekbar);
                    mTvPlayTime = view.findViewById(R.id.tv_play_time);
                    mTvAllTime = view.findViewById(R.id.tv_all_time);
                    mIvPlay = view.findViewById(R.id.iv_play);
                    alertDialog.setContentView(view);
                    alertDialog.setCanceledOnTouchOutside(true);
                    // Dismissing stops playback and the ticker, so neither keeps running after the
                    // dialog is gone.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            player.stop();
                            if (subscribe != null) {
                                subscribe.unsubscribe();
                            }
                        }
                    });
                    // This path must match the one checked in getEvidences: the public Downloads
                    // directory, then the record's iid plus ".wav".
                    dopPlay(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + records.get(position).getIid() + ".wav");

                } else {
                    downloadRecord(position);
                }
            }
        });
        setRvRefreshEvent();
    }

    private void setRvRefreshEvent() {
        // The spinner shows at once and stays until the first response clears it.
        swipe.setRefreshing(true);
        swipe.setColorSchemeResources(R.color.app_blue);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and the page-1 response clears the list before
                // adding to it.
                page = 1;
                getEvidences(page);
            }
        });
    }

    /**
     * 播放音频
     */
    private void dopPlay(String path) {
        // reset returns the player to its idle state, so setDataSource is allowed even after an
        // earlier file or a stop.
        player.reset();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    // The seek bar range is the duration in milliseconds, so its progress can be
                    // passed straight to seekTo.
                    mSeekbar.setMax(mp.getDuration());
                    time_duration = mp.getDuration();
                    // The duration is formatted by TimeUtil as a timestamp with the "mm:ss"
                    // pattern.
                    String time3 = TimeUtil.getFormatTimeFromTimestamp(Long.valueOf(time_duration), "mm:ss");
                    mTvAllTime.setText(time3);
                    mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The player seeks only when the thumb is released, not on every
                            // progress change while dragging.
                            player.seekTo(seekBar.getProgress());
                        }
                    });
                    // interval(0, 1, SECONDS) fires at once and then every second; results are
                    // observed on the main thread because each tick updates views.
                    subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Reads the position from the prepared player passed into
                                    // onPrepared, which is the same object as the player field.
                                    time_current = mp.getCurrentPosition();
                                    mSeekbar.setProgress(time_current);

                                    String time2 = TimeUtil.getFormatTimeFromTimestamp(Long.valueOf(time_current), "mm:ss");
                                    mTvPlayTime.setText(time2);
                                    // Polling stops only when the reported position equals the
                                    // duration exactly.
                                    if (time_current == time_duration) {
                                        subscribe.unsubscribe();
                                    }
                                    // On completion the icon goes back to the play image and the
                                    // player rewinds to 0, so the next tap on the play button
                                    // starts from the beginning.
                                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            ToastUtils.showShortToast(GetRecordActivity.this, "语音已播放完毕");
                                            mIvPlay.setImageResource(R.mipmap.yyzj_bf);
                                            player.seekTo(0);
                                        }
                                    });
                                    mIvPlay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Toggle: pause with the play icon shown while
                                            // playing, otherwise start with the pause icon.
                                            if (player.isPlaying()) {
                                                mIvPlay.setImageResource(R.mipmap.yyzj_bf);
                                                player.pause();

                                            } else {
                                                mIvPlay.setImageResource(R.mipmap.yyzj_zt);
                                                player.start();
                                            }
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                // Ticker errors are swallowed.
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
                }
            });


            // prepare() runs synchronously on the main thread, and start() then begins playback as
            // soon as the dialog opens.
            player.prepare();
            player.start();

        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file only shows a toast, and the dialog opened by the caller
            // stays up.
            ToastUtils.showShortToast(this, "语音文件读取失败");
        }
    }

    // 取证记录请求参数
    private void getEvidences(final int page) {
        // Request body holds the stored phone number, a fixed date value of "1" and the page
        // number.
        Record params = new Record();
        params.setPhone(SharedPreferenceUtils.getStringData("phoneNum", ""));
        params.setDate("1");
        params.setPage(page);
        String gsoncall = GsonTools.createGsonString(params);
        String mTime = Long.toString(System.currentTimeMillis());
        // The sign is the MD5 of the time string followed by the exact JSON text. For time T and
        // body B it is MD5(T + B), so the same gsoncall string must be sent as the body.
        String sign = MD5Util.getMD5String(mTime + gsoncall);
        Map<String, String> header = new HashMap<>();
        header.put("time", mTime);
        header.put("userId", SharedPreferenceUtils.getStringData("userId", ""));
        header.put("sign", sign);
        // A client is built for each request so that the fresh time and sign headers go with it.
        RecordApi recordCount = RetrofitClient.builder(RecordApi.class, header);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
        Call<JsonObject> count = recordCount.getRecord(body);
        count.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Every response, even an error, hides the refresh spinner and closes the
                // load-more gate.
                swipe.setRefreshing(false);
                isLoadMore = false;
                Log.i("zyz", "data:" + response.code() + response.message());
                // A non-zero code shows the server's msg, a null body shows a network toast, and
                // only code 0 with a body is parsed.
                if (response.body() != null && response.body().get("code").getAsInt() != 0) {
                    ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                } else if (response.body() == null) {
                    ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");
                } else {
                    if (response.body() != null) {
                        Log.i("zyz", "data:" + response.body().toString());
                        RecordEvidenceBean recordEvidence = GsonTools.changeGsonToBean(response.body().toString(), RecordEvidenceBean.class);
                        // The bean's code is compared as the string "0", after the JSON check
                        // above.
                        if (recordEvidence.getCode().equals("0")) {
                            // A count of zero or missing data shows the reminder text in place of
                            // the list, and the list itself is left as it is.
                            if (recordEvidence.getData() != null && recordEvidence.getData().getCount() > 0) {
                                String cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
                                Log.i("zyz", "data:" + cachePath);

                                for (RecordEvidenceBean.DataBean.RecordBean record : recordEvidence.getData().getRecord()) {
                                    // Whether the row plays or downloads on tap depends on whether
                                    // "<iid>.wav" already exists in Downloads.
                                    if (FileUtils.isFileExists(cachePath + record.getIid() + ".wav")) {
                                        record.setDownload(true);
                                    } else {
                                        record.setDownload(false);
                                    }
                                }
                                // Page 1 replaces the list and later pages append to it.
                                if (page == 1) {
                                    records.clear();
                                }
                                Log.i("zyz", "data:" + recordEvidence.getData().getCount());
                                // A page of ten or more is taken to mean more may follow: a footer
                                // is added and load-more re-enabled. For example, 10 records lets
                                // the next scroll ask for page+1, while 7 removes the footer and
                                // stops paging.
                                if (recordEvidence.getData().getRecord().size() >= 10) {
                                    adapter.addBottomViewId(R.layout.item_bottom);
                                    isLoadMore = true;
                                } else {
                                    adapter.removeBottomView();
                                }
                                records.addAll(recordEvidence.getData().getRecord()); //上拉加载更多
                                adapter.notifyDataSetChanged();
                                tvReminder.setVisibility(View.GONE);
                                rlEvidence.setVisibility(View.VISIBLE);
                            } else {
                                tvReminder.setVisibility(View.VISIBLE);
                                rlEvidence.setVisibility(View.GONE);
                            }
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the exception message is shown as a toast.
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                Log.i("zyz", "failed");
            }
        });
    }

    private void downloadRecord(final int position) {
        // A new loading dialog for each download; back is intercepted so it cannot be dismissed
        // while the download runs.
        dialog = new LoadingDialog(this);
        dialog.setLoadingText("正在下载，请稍后...")
                .setSuccessText("下载成功")
                .setFailedText("下载失败，请重新下载").setInterceptBack(true)
                .show();
        // The record's url is appended to a fixed base address, and the saved name "<iid>.wav" is
        // the one getEvidences and the play path look for.
        RxDownload.getInstance().download("https://test.records.example" + records.get(position).getUrl(), records.get(position).getIid() + ".wav", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadStatus>() {
                    // On completion the row is marked downloaded and only that row is redrawn, so
                    // the next tap plays the file.
                    @Override
                    public void onCompleted() {
                        dialog.loadSuccess();
                        records.get(position).setDownload(true);
                        adapter.notifyItemChanged(position);
                        Log.i("zyz", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.loadFailed();
                        Log.i("zyz", "onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(DownloadStatus downloadStatus) {
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground empties the list and refetches page 1, so records and
        // their download flags are rebuilt.
        records.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getEvidences(page);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // A stopped player can still be reused, since dopPlay calls reset before loading the
            // next file.
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker is stopped before the player is released, because each tick calls
        // getCurrentPosition on it.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        player.release();
    }

    @OnClick(R.id.tv_manager)
    public void onClick(View view) {
        startActivity(new Intent(this, EvidenceManagementActivity.class));
    }
}
