/*
 * Lets the user pick one square-cropped picture, shows it, uploads it as Base64 JSON, and then
 * stores the returned image url as the user's avatar. Two requests run in sequence: the upload's
 * success handler starts the profile update with the url from data.imgurl, and only that second
 * success writes preferences, sets the RESULT_OK intent and shows a toast. Both requests share
 * ServerCallback, which turns a missing body, a non-zero code or a transport failure into a toast
 * and ends the chain there.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.UpdateUserApi;
import com.selmetix.cloudmethodthrough.api.UploadApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.UploadPhotoBean;
import com.selmetix.cloudmethodthrough.choose_pic.ChoosePicDialog;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.Base64BitmapUtil;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.ParseFilePathUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改头像：选择图片，上传后保存为用户的 headimgurl
 */
public class AddAvatarActivity extends BaseActivity {

    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.iv_head_sculpture)
    ImageView mIvHeadSculpture;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.rl_di)
    RelativeLayout mRlDi;
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;

    @Override
    protected int getLayoutId() {
        return R.layout.add_avatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets add_avatar as the content view; the @BindView
        // fields stay null until this runs.
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        // Single selection with crop gives one centred square picture, saved to a file whose path
        // comes back in the list.
        new ChoosePicDialog().setMultiple(false).setCrop(true).setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
            @Override
            public void onChoose(List<String> picList) {
                // The dialog only calls back with a non-empty list, so index 0 exists; the saved
                // file is decoded again here for both display and upload.
                Bitmap bitmap = BitmapFactory.decodeFile(picList.get(0));
                mIvHeadSculpture.setImageBitmap(bitmap);
                upload(bitmap, picList.get(0));
            }
        }).show(getSupportFragmentManager(), "avatar");
    }

    private void upload(Bitmap bitmap, String path) {
        UploadPhotoBean uploadBean = new UploadPhotoBean();
        uploadBean.setPhoto(Base64BitmapUtil.imageToBase64(bitmap));
        // The type is taken from the saved file's path, which ChoosePicDialog always names with a
        // .jpg ending.
        uploadBean.setType(ParseFilePathUtil.getFileExtensionFromUrl(path));
        String gsoncall = GsonTools.createGsonString(uploadBean);
        // The client builder receives the same JSON string that forms the request body.
        UploadApi upload = RetrofitClient.builderAddHeader(UploadApi.class, gsoncall);
        upload.upload(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall)).enqueue(new ServerCallback() {
            @Override
            void onSuccess(JsonObject body) {
                // Reads data.imgurl from the answer; saveHead is only reached after the upload
                // succeeded.
                saveHead(body.get("data").getAsJsonObject().get("imgurl").getAsString());
            }
        });
    }

    private void saveHead(final String headimgurl) {
        Map<String, String> params = new HashMap<>();
        params.put("headimgurl", headimgurl);
        String gsoncall = GsonTools.createGsonString(params);
        UpdateUserApi update = RetrofitClient.builderAddHeader(UpdateUserApi.class, gsoncall);
        update.getUpdateUser(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall)).enqueue(new ServerCallback() {
            @Override
            void onSuccess(JsonObject body) {
                // The preference copy changes only after the server accepted the new url, so the
                // local and server values agree.
                SharedPreferenceUtils.editUserInfo("headimgurl", headimgurl);
                // The caller can read the new url from the headimgurl extra of the result intent.
                setResult(RESULT_OK, new Intent().putExtra("headimgurl", headimgurl));
                ToastUtils.showShortToast(getApplicationContext(), "头像已更新");
            }
        });
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * Shows the server's msg or the network error; onSuccess gets an answer with code 0.
     */
    private abstract class ServerCallback implements Callback<JsonObject> {
        abstract void onSuccess(JsonObject body);

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            // Retrofit leaves body() null for non-2xx responses, so those show the generic network
            // message.
            if (response.body() == null) {
                ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");
            } else if (response.body().get("code").getAsInt() != 0) {
                ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
            } else {
                onSuccess(response.body());
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
        }
    }
}
