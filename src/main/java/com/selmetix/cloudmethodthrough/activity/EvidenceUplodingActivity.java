/*
 * Lets the user pick one cropped photo, shows it, and uploads it as Base64 JSON. A successful
 * upload stores the server's image URL in mPic. The next button only moves on once mPic is
 * non-empty, passing that URL and three extras from the launching intent to
 * PersonalInfoUplodingActivity. The activity is registered on EventBus from onCreate until
 * onDestroy, so a PaySuccessBean posted while it is alive closes it.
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
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.UploadApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.PaySuccessBean;
import com.selmetix.cloudmethodthrough.bean.UploadPhotoBean;
import com.selmetix.cloudmethodthrough.choose_pic.ChoosePicDialog;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.Base64BitmapUtil;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.ParseFilePathUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class EvidenceUplodingActivity extends BaseActivity{

    @BindView(R.id.apply_iv_back)
    ImageView mApplyIvBack;
    @BindView(R.id.uploding_rl_next)
    RelativeLayout mUplodingRlNext;
    @BindView(R.id.uploading_what)
    TextView mUploadingWhat;
    @BindView(R.id.apply_iv_pic)
    ImageView mApplyIvPic;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.rl_pic)
    RelativeLayout mRlPic;
    @BindView(R.id.apply_uploding_pic)
    TextView mApplyUplodingPic;
    /**
     * Set true when an upload starts and set false in onFailure or in onResponse when a body is
     * present.
     */
    private boolean is_uploadIng;
    /**
     * Starts empty, and the next button treats empty as "no photo yet". It is only replaced after
     * the server answers with code 0, so a failed upload leaves the previous URL (or empty) in
     * place.
     */
    private String mPic="";

    /**
     * A new LoadingDialog is built for every picked photo; both upload callbacks close whichever
     * instance is current when they run.
     */
    private LoadingDialog dialog;
    private ChoosePicDialog choosePicDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_evidence_uploading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any click handler touches the @BindView fields.
        setContentView(R.layout.apply_evidence_uploading);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it PaySuccess would never be delivered.
        EventBus. getDefault().register(this);
    }

    @OnClick({R.id.apply_iv_back,R.id.uploading_what,R.id.uploding_rl_next,R.id.rl_pic,R.id.iv_pic})
public void onClick(View view) {
    switch (view.getId()) {
        case R.id.apply_iv_back:
            finish();
            break;
        case R.id.uploading_what:
            startActivity(new Intent(this,UplodingProxyActivity.class));
            break;
        case R.id.uploding_rl_next:
            // Example: the user taps next before any upload succeeds, so mPic is "" and only a
            // toast appears.
            if(mPic.isEmpty()){
                ToastUtils.showShortToast(this,"请添加照片");
            }else{
                Intent intent=new Intent(EvidenceUplodingActivity.this,PersonalInfoUplodingActivity.class);
                intent.putExtra("imageurl",mPic);
                // Copies three extras unchanged from the intent that started this screen;
                // getStringExtra gives null for a missing key, and that null is forwarded as-is.
                intent.putExtra("use",getIntent().getStringExtra("use"));
                intent.putExtra("recordid",getIntent().getStringExtra("recordid"));
                intent.putExtra("recordIid",getIntent().getStringExtra("recordIid"));
                startActivity(intent);
            }
            break;
        case R.id.rl_pic://添加照片
            // A new dialog is built on each tap, configured for one picture with cropping on.
            choosePicDialog =new ChoosePicDialog()
                    .setMultiple(false)//设置是否多选
                    .setCrop(true)//设置是否裁剪，多选模式下无效
                    .setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
                        @Override
                        public void onChoose(List<String> picList) {
                            dialog = null;
                            dialog = new LoadingDialog(EvidenceUplodingActivity.this);
                            dialog.setLoadingText("正在上传图片,请稍后...")
                                    .setInterceptBack(false);//设置是否拦截返回键退出
                            dialog.show();
                            // Single-select mode is set above, so only the first path in the list
                            // is used.
                            String axPath = picList.get(0);
                            // decodeFile loads the whole image at full size; it returns null if
                            // the file cannot be decoded.
                            Bitmap bitmap = BitmapFactory.decodeFile(axPath);
                            mIvPic.setImageBitmap(bitmap);
                            if (mIvPic != null) {
                                // The bitmap is shown on screen before the upload starts, so the
                                // preview appears even if the upload later fails.
                                uploadImage(bitmap, axPath);
                            }
                        }
                    });
            choosePicDialog.show(getSupportFragmentManager(), "1");
            break;

    }
}

    /**
     * Encodes the bitmap as Base64 and takes the file extension from the path, wraps both in an
     * UploadPhotoBean, and serialises it to one JSON string. That same string is handed to
     * builderAddHeader and used as the request body, and the call is enqueued asynchronously.
     */
    private void uploadImage(Bitmap bitmap,String path) {
        is_uploadIng = true;
        UploadPhotoBean uploadBean = new UploadPhotoBean();
        final String type = ParseFilePathUtil.getFileExtensionFromUrl(path);
        String photo_64 = Base64BitmapUtil.imageToBase64(bitmap);//转换Base64
        uploadBean.setPhoto(photo_64);
        uploadBean.setType(type);
        String gsoncall = GsonTools.createGsonString(uploadBean);
        UploadApi upload = RetrofitClient.
                builderAddHeader(UploadApi.class,gsoncall);
        RequestBody body_photo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gsoncall );
        Call<JsonObject> count = upload.upload(body_photo);
        count.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is closed first, so it goes away on every response path, including
                // error bodies.
                dialog.close();
                if (response.body() != null) {
                    is_uploadIng = false;
                    // Only code 0 counts as success; then data.imgurl becomes mPic, and any other
                    // code shows the server's msg field.
                    if (response.body() != null && response.body().get("code") != null) {
                        if (response.body().get("code").getAsInt() == 0) {
                            String headimgurl=response.body().get("data").getAsJsonObject().get("imgurl").getAsString();
                            mPic=headimgurl;

                        } else {
                            ToastUtils.showShortToast(getApplicationContext(),response.body().get("msg").getAsString());
                        }
                    } else {
                        ToastUtils.showShortToast(getApplicationContext(),"网络异常，请稍后再试");
                    }
                } else {
                    ToastUtils.showShortToast(getApplicationContext(),"网络异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parse failures also close the dialog and show the throwable's message
                // as a long toast.
                dialog.close();
                is_uploadIng = false;
                ToastUtils.showLongToast(EvidenceUplodingActivity.this,t.getMessage());

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() is called safely from the UI thread when a
     * payment-success event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccessBean paySuccessBean){

        finish();

    }
}
