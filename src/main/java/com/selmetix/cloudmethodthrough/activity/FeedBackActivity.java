/*
 * Collects free-text feedback and posts it as a JSON object with a single "feedback" key. The
 * server reply sets the outcome: code 0 shows a success toast and closes the screen, another code
 * shows the server's msg, and a null body shows a generic network-error toast. The tv_feedback and
 * iv_get_back views both just finish the activity.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.UserFeedBackApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.et_write)
    EditText mEtWrite;
    @BindView(R.id.bt_submit)
    Button mBtSubmit;
    /**
     * Re-read from the EditText each time the field or the submit button is tapped, so it always
     * reflects the latest text at that moment.
     */
    private String mWrite;

    @Override
    protected int getLayoutId() {
        return R.layout.feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_feedback, R.id.et_write, R.id.bt_submit})
    //反馈点击事件
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback://返回

                finish();
                break;
            case R.id.et_write://用户版反馈
                mWrite = mEtWrite.getText().toString();
                // Only warns: a 401-character text shows the limit toast but is neither trimmed
                // nor blocked from submission.
                if (mWrite.length() > 400) {
                    ToastUtils.showShortToast(this.getApplicationContext(), "问题描述超过字符限制");
                }
                break;
            case R.id.bt_submit://点击提交按钮
                mWrite = mEtWrite.getText().toString();
                // An empty field only swaps the button background; no request is sent.
                if (TextUtils.isEmpty(mWrite)) {
                    mBtSubmit.setBackgroundResource(R.mipmap.zjxq3_sqcz);

                } else {
                    mBtSubmit.setClickable(true);
                    // Serialised by GsonTools into a single-key JSON object, e.g.
                    // {"feedback":"text"}.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("feedback", mWrite);
                    String gsoncall = GsonTools.createGsonString(params);
                    // The same JSON string feeds both the header-building client and the request
                    // body.
                    UserFeedBackApi userFeed = RetrofitClient
                            .builderAddHeader(UserFeedBackApi.class,gsoncall);
                    RequestBody body = RequestBody
                            .create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
                    Call<JsonObject> count = userFeed.feedback(body);
                    count.enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("tag", String.valueOf(response.body()));
                            // The branches run in order: a body with a non-zero code shows its
                            // msg, a null body shows the network toast, and anything left (a body
                            // with code 0) is treated as success.
                            if (response.body() != null && response.body().get("code").getAsInt() != 0) {
                                ToastUtils.showShortToast(FeedBackActivity.this.getApplicationContext(),
                                        response.body().get("msg").getAsString());
                            } else if (response.body() == null) {
                                ToastUtils
                                        .showShortToast(FeedBackActivity.this.getApplicationContext(), "网络异常，请稍后再试");
                            } else {
                                if (response.body() != null) {
                                    ToastUtils
                                            .showShortToast(FeedBackActivity.this.getApplicationContext(), "提交成功");
                                    // The screen closes only on success, so the typed text stays
                                    // for a retry after an error.
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Transport failures show the throwable's message; the activity stays
                            // open.
                            ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                            Log.d("tag", String.valueOf(t.getMessage()));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * The back arrow closes the screen without sending anything.
     */
    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
