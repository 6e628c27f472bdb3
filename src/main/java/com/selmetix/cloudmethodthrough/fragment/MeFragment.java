/*
 * Profile screen that shows the stored user name, phone and avatar, and opens the account, info,
 * address, feedback, help and about activities. getData posts the stored phone number and, on
 * success, writes the user's id, type and whole userInfo object into shared preferences. It runs
 * when the fragment becomes visible and whenever an UpdateUserSuccess event arrives over EventBus.
 * The stored type decides at view creation whether the account and info rows are shown. onResume
 * repaints name, phone and avatar from stored values.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.AboutActivity;
import com.selmetix.cloudmethodthrough.activity.AccountManagerActivity;
import com.selmetix.cloudmethodthrough.activity.FeedBackActivity;
import com.selmetix.cloudmethodthrough.activity.HelpDocumentationActivity;
import com.selmetix.cloudmethodthrough.activity.PersonInfoActivity;
import com.selmetix.cloudmethodthrough.activity.AddressInfoActivity;
import com.selmetix.cloudmethodthrough.activity.LoginActivity;
import com.selmetix.cloudmethodthrough.activity.PersonalDetailsActivity;
import com.selmetix.cloudmethodthrough.api.GetUserInfoApi;
import com.selmetix.cloudmethodthrough.base.BaseFragment;
import com.selmetix.cloudmethodthrough.bean.UpdateUserSuccess;
import com.selmetix.cloudmethodthrough.bean.UserBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeFragment extends BaseFragment {

    @BindView(R.id.iv_head_portrait)
    ImageView mIvHeadPortrait;
    @BindView(R.id.tv_help)
    TextView mTvHelp;
    @BindView(R.id.rl_name)
    TextView mRlName;
    @BindView(R.id.rl_phone)
    TextView mRlPhone;
    @BindView(R.id.ll_message)
    LinearLayout mLlMessage;
    @BindView(R.id.rl_mefragment_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.rl_mefragment_info)
    RelativeLayout mRlInfo;
    @BindView(R.id.rl_problem_feedback)
    RelativeLayout mRlProblemFeedback;
    @BindView(R.id.rl_help)
    RelativeLayout mRlHelp;
    @BindView(R.id.rl_about)
    RelativeLayout mRlAbout;
    Unbinder unbinder;
    private String mPhone;
    /**
     * Holds the id element from the last user-info reply, whose JSON text becomes userId.
     */
    private JsonElement mData;


    @Override
    protected int getLayoutId() {
        return R.layout.me_frgement;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        mRlName.setText(SharedPreferenceUtils.getUserInfoByKey("username"));
        mRlPhone.setText(SharedPreferenceUtils.getUserInfoByKey("phone"));
    }

    @Override
    protected void onEvent() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // 注册 (once: the view can be made again while the fragment lives on)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The rows are hidden only for the exact string "1". getData stores type as JSON text, so
        // a numeric 1 is saved as "1" and matches, while a JSON string type keeps its quotes and
        // does not match.
        if (SharedPreferenceUtils.getStringData("type", "").equals("1")) {
            mRlAccount.setVisibility(View.GONE);
            mRlInfo.setVisibility(View.GONE);

        } else {
            mRlAccount.setVisibility(View.VISIBLE);
            mRlInfo.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are released here. The EventBus registration lasts until
        // onDestroy, so events still reach the fragment while it has no view.
        unbinder.unbind();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除订阅
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyFetchData() {

    }


    /**
     * rl_mefragment_address has a click case but no bound field, and tv_help and rl_help open the
     * same help activity.
     */
    @OnClick({R.id.ll_message, R.id.rl_mefragment_account, R.id.rl_mefragment_info, R.id.rl_mefragment_address, R.id.rl_problem_feedback, R.id.rl_help, R.id.rl_about, R.id.tv_help})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message:
                Intent intent = new Intent(getActivity(), PersonalDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mefragment_account:
                startActivity(new Intent(getActivity(), AccountManagerActivity.class));
                break;
            case R.id.rl_mefragment_info:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.rl_mefragment_address:
                startActivity(new Intent(getActivity(), AddressInfoActivity.class));
                break;
            case R.id.rl_problem_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.rl_help:
                startActivity(new Intent(getActivity(), HelpDocumentationActivity.class));
                break;
            case R.id.tv_help:
                startActivity(new Intent(getActivity(), HelpDocumentationActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound views are null after onDestroyView, hence the checks. Reading preferences here
        // picks up values written while paused, for example by getData.
        if (mRlName != null)
            mRlName.setText(SharedPreferenceUtils.getUserInfoByKey("username"));
        if (mRlPhone != null)
            mRlPhone.setText(SharedPreferenceUtils.getUserInfoByKey("phone"));
        if (mIvHeadPortrait != null) {
            String headimgurl = SharedPreferenceUtils.getUserInfoByKey("headimgurl");
            // A null avatar path leaves the current image in place. Otherwise the stored path is
            // appended to the server base address and Glide loads it.
            if (headimgurl != null) {
                headimgurl = "http://test.evidence-server.example" + headimgurl;
                Glide.with(this).load(headimgurl).into(mIvHeadPortrait);
            }
        }
    }

    /**
     * Delivered on the main thread, this refetches from the server instead of reading anything
     * from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(UpdateUserSuccess event) {
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.d("isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            getData();
        }
    }


    private void getData() {
        UserBean userBean = new UserBean();
        // The request uses the stored phoneNum key, which is not the phone key shown in mRlPhone.
        mPhone = SharedPreferenceUtils.getStringData("phoneNum", "");
        userBean.setPhone(mPhone);
        // The same JSON text of userBean goes to the client builder and into the body, so both
        // describe one request.
        GetUserInfoApi userApi = RetrofitClient.builderAddHeader(GetUserInfoApi.class, GsonTools.createGsonString(userBean));
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonTools.createGsonString(userBean));
        final Call<JsonObject> userInfo = userApi.user(body);
        userInfo.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    ToastUtils.showShortToast(getContext(), "网络异常，请稍后再试");
                } else if (response.body() != null && response.body().get("code") != null && response.body().get("code").getAsInt() != 0) {
                    ToastUtils.showShortToast(getContext(), response.body().get("msg").getAsString());
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                } else {
                    if (response.body() != null && response.body().get("data") != null) {
                        // Needs data.userInfo.id to exist, because getAsJsonObject on a missing
                        // level throws a NullPointerException.
                        mData = response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("id");
                        // toString stores JSON text, so an id of 42 is saved as "42", which
                        // getCount later sends in its userId header.
                        SharedPreferenceUtils.setStringData("userId", mData.toString());
                        SharedPreferenceUtils.setStringData("type", response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("type").toString());
                        // The whole userInfo JSON is stored alongside the separate userId and type
                        // entries.
                        SharedPreferenceUtils.setUserInfoData(response.body().get("data").getAsJsonObject().get("userInfo").toString());
                    }
                    // Logs the whole response converted to JSON for every reply that reaches this
                    // branch.
                    Log.i("Login", GsonUtil.object2Json(response));
                    if (response.body() == null || response.body().get("code") == null || !"0".equals(response.body().get("code").toString())) {
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the exception message is shown, and nothing is stored or
                // retried.
                ToastUtils.showShortToast(getContext(), t.getMessage());

            }
        });
    }
}
