/*
 * Lets the user supply three identity photos (front, back and held) and passes their server paths
 * on to EvidencePayActivity. init reads the stored user info and preloads any photos already on
 * the server into the three image views, which also sets mPicpositive, mPicreverse and mPicholder.
 * Tapping a photo opens a picker; the chosen file is shown, then sent by uploadImage, whose reply
 * overwrites the path field that matches its type. The next button reads those fields and the
 * uploadsRunning counter, and a PaySuccessBean event on EventBus closes the screen; the bus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.UploadApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.Bean;
import com.selmetix.cloudmethodthrough.bean.PaySuccessBean;
import com.selmetix.cloudmethodthrough.bean.UploadPhotoBean;
import com.selmetix.cloudmethodthrough.choose_pic.ChoosePicDialog;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.Base64BitmapUtil;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.ParseFilePathUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalPhotoUplodingActivity extends BaseActivity {

    @BindView(R.id.apply_iv_back)
    ImageView mApplyIvBack;
    @BindView(R.id.apply_iv_pic)
    ImageView mApplyIvPic;
    @BindView(R.id.person_positive_photo)
    ImageView mPersonPositivePhoto;
    @BindView(R.id.person_reverse_photo)
    ImageView mPersonReversePhoto;
    @BindView(R.id.person_hold_photo)
    ImageView mPersonHoldPhoto;
    @BindView(R.id.person_photo_next)
    TextView mPersonPhotoNext;
    @BindView(R.id.apply_uploding_pic_one)
    TextView mApplyUplodingPicOne;
    @BindView(R.id.apply_uploding_pic_two)
    TextView mApplyUplodingPicTwo;
    @BindView(R.id.apply_uploding_pic_three)
    TextView mApplyUplodingPicThree;
    /**
     * Reassigned on each photo tap; each dialog carries its own listener, tied to one of the three
     * image views and one upload type.
     */
    private ChoosePicDialog choosePicDia;
    /**
     * Parsed in init from the stored user JSON; its three photo URLs set the starting values of
     * the path fields below.
     */
    private Bean.UserInfoBean bean;
    /**
     * Server-side paths of the front, back and held photos, where empty means not yet provided;
     * they are kept non-null because the next button calls isEmpty on them.
     */
    private String mPicpositive = "";
    private String mPicreverse = "";
    private String mPicholder = "";
    /**
     * Shown only while the held photo preloads; both outcomes of the Glide listener close it.
     */
    private LoadingDialog dialog;
    private int uploadsRunning; // photo uploads still waiting for their reply

    @Override
    protected int getLayoutId() {
        return R.layout.apply_personphoto_uploading;
    }

    /**
     * Views are bound before init because init loads images into the bound ImageViews; registering
     * on EventBus lets PaySuccess finish this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_personphoto_uploading);
        ButterKnife.bind(this);
        init();
        EventBus.getDefault().register(this);
    }

    private void init() {
        // Stored user info must parse to a bean here, because its getters are called right away.
        // Each non-null photo URL is kept as the current path and loaded into its view, so a user
        // who uploaded earlier need not upload again.
        bean = GsonTools.changeGsonToBean(SharedPreferenceUtils.getUserInfo().toString(),
                Bean.UserInfoBean.class);
        dialog = new LoadingDialog(this);
        dialog.setLoadingText("正在加载图片...").setInterceptBack(false);
        if (bean.getIdcardurl() != null) {
            mPicpositive = bean.getIdcardurl();
            Glide.with(this).load("http://test.example" + mPicpositive).into(mPersonPositivePhoto);
        }
        if (bean.getIdcardurl2() != null) {
            mPicreverse = bean.getIdcardurl2();
            Glide.with(this).load("http://test.example" + mPicreverse).into(mPersonReversePhoto);
        }
        if (bean.getIdcardfreeurl() != null) {
            mPicholder = bean.getIdcardfreeurl();
            // The loading dialog covers only the held photo; the front and back loads run without
            // it.
            dialog.show();
            Glide.with(this).load("http://test.example" + mPicholder).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    dialog.close();
                    // Returning false leaves Glide's default handling in place, so the listener
                    // only closes the dialog.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    dialog.close();
                    return false;
                }
            }).into(mPersonHoldPhoto);
        }
    }

    /**
     * One handler for all five clickable views, chosen by view id.
     */
    @OnClick({R.id.apply_iv_back, R.id.person_positive_photo, R.id.person_reverse_photo, R.id.person_hold_photo, R.id.person_photo_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_iv_back:
                finish();
                break;
            case R.id.person_positive_photo:

                // The picker is limited to one cropped image, so picList holds a single path at
                // index 0; it is decoded, shown at once, then uploaded as type 0.
                choosePicDia = new ChoosePicDialog().setMultiple(false).setCrop(true).setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
                    //一张图片,参数list中只有一张图片路径
                    @Override
                    public void onChoose(List<String> picList) {
                        String picPath = picList.get(0);
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                        mPersonPositivePhoto.setImageBitmap(bitmap);

                        if (mPersonPositivePhoto != null) {
                            uploadImage(bitmap, picPath, 0);
                        }
                    }
                });
                // All three pickers are shown under the same fragment tag.
                choosePicDia.show(getSupportFragmentManager(), "1");
                break;
            case R.id.person_reverse_photo:
                // Same flow as the front photo, but shown in the reverse view and uploaded as type
                // 1.
                choosePicDia = new ChoosePicDialog().setMultiple(false).setCrop(true).setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
                    //一张图片,参数list中只有一张图片路径
                    @Override
                    public void onChoose(List<String> picList) {
                        String picPath = picList.get(0);
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                        mPersonReversePhoto.setImageBitmap(bitmap);

                        if (mPersonReversePhoto != null) {
                            uploadImage(bitmap, picPath, 1);
                        }
                    }
                });
                choosePicDia.show(getSupportFragmentManager(), "1");
                break;
            case R.id.person_hold_photo:
                // Same flow again for the held photo, uploaded as type 2.
                choosePicDia = new ChoosePicDialog().setMultiple(false).setCrop(true).setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
                    @Override
                    public void onChoose(List<String> picList) {
                        String picPath = picList.get(0);
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                        mPersonHoldPhoto.setImageBitmap(bitmap);

                        if (mPersonHoldPhoto != null) {
                            uploadImage(bitmap, picPath, 2);
                        }
                    }
                });
                choosePicDia.show(getSupportFragmentManager(), "1");
                break;
            case R.id.person_photo_next:
                // Blocks leaving while any reply is pending, since a late reply would change a
                // path after it had already been copied into the intent.
                if (uploadsRunning > 0) {
                    ToastUtils.showLongToast(this, "正在上传图片,请稍后");
                    return;
                }
                // All three paths must be non-empty; for example, with front and back uploaded but
                // the held path still empty, only the toast appears.
                if (!mPicholder.isEmpty() && !mPicpositive.isEmpty() && !mPicreverse.isEmpty()) {
                    Intent intent = new Intent(PersonalPhotoUplodingActivity.this, EvidencePayActivity.class);
                    intent.putExtra("pic_positive", mPicpositive);
                    intent.putExtra("pic_reverse", mPicreverse);
                    intent.putExtra("pic_holder", mPicholder);
                    // Form data received from the previous screen is passed on unchanged, together
                    // with the three photo paths.
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("idcard", getIntent().getStringExtra("idcard"));
                    intent.putExtra("address", getIntent().getStringExtra("address"));
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("message_code", getIntent().getStringExtra("message_code"));
                    intent.putExtra("imageurl", getIntent().getStringExtra("imageurl"));
                    intent.putExtra("use", getIntent().getStringExtra("use"));
                    intent.putExtra("recordid", getIntent().getStringExtra("recordid"));
                    startActivity(intent);
                } else {
                    ToastUtils.showLongToast(this, "请上传三张正确照片");
                }
                break;
        }
    }


    /**
     * 将图片上传至服务器
     * type: 图片类型：
     * 0 正面照
     * 1 反面照
     * 2 手持照片
     */
    private void uploadImage(Bitmap path, String url, final int type) {
        // Counted before the request is built; each call is matched by exactly one decrement, in
        // either onResponse or onFailure, which releases the block on the next button.
        uploadsRunning++;
        final UploadPhotoBean uploadBean = new UploadPhotoBean();

        // The file extension of the local path is sent as the image type, with the bitmap as
        // Base64 in the same JSON object.
        String type_photo = ParseFilePathUtil.getFileExtensionFromUrl(url);
        String photo_64 = Base64BitmapUtil.imageToBase64(path);
        uploadBean.setPhoto(photo_64);
        uploadBean.setType(type_photo);
        // The same JSON string is given both to builderAddHeader and, as the request body, to the
        // upload call.
        UploadApi upload = RetrofitClient.builderAddHeader(UploadApi.class, GsonTools.createGsonString(uploadBean));
        RequestBody body_photo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonTools.createGsonString(uploadBean));
        Call<JsonObject> count = upload.upload(body_photo);
        count.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Decremented first, so every reply, including one with a null body or an error
                // code, releases the block on the next button.
                uploadsRunning--;
                if (response.body() != null) {
                    if (response.body() != null
                            && response.body().get("code") != null) {
                        // Code 0 means success: data.imgurl becomes the server path for the slot
                        // chosen by type, so type 1 replaces mPicreverse. Any other code shows the
                        // server's msg and leaves the earlier path, old or empty, for the next
                        // button to see.
                        if (response.body().get("code").getAsInt() == 0) {
                            String headimgurl = response.body().get("data")
                                    .getAsJsonObject().get("imgurl").getAsString();
                            switch (type) {
                                case 0:
                                    mPicpositive = headimgurl;
                                    break;
                                case 1:
                                    mPicreverse = headimgurl;
                                    break;
                                case 2:
                                    mPicholder = headimgurl;
                                    break;
                            }

                        } else {
                            ToastUtils.showShortToast(getApplicationContext(),
                                    response.body().get("msg").getAsString());
                        }
                    } else {
                        ToastUtils.showShortToast(getApplicationContext(),
                                response.body().get("msg").getAsString());
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure also releases the counter; the path field keeps its earlier
                // value.
                uploadsRunning--;
                // String.valueOf keeps the log call working when the throwable has no message.
                Log.d("tag", String.valueOf(t.getMessage()));
                ToastUtils.showLongToast(PersonalPhotoUplodingActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Delivered on the main thread; closes this screen once payment has succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccessBean paySuccessBean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the bus stops holding this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
