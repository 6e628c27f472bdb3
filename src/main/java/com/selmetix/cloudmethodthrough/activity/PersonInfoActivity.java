/*
 * Lets the user edit their profile. It fills four text fields and three identity-card photo slots
 * from the user info stored in shared preferences, and saves everything back to the server as
 * JSON. Picking a photo decodes it, shows it, base64-encodes it and uploads it at once; the path
 * the server returns replaces that slot's value. Slot index 0, 1 and 2 ties each picker to
 * mPicpositive, mPicreverse and mPicholder. Save waits until no upload is pending, then checks the
 * fields and posts the profile. On reply code 0 it posts an UpdateUserSuccess event and closes.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.selmetix.cloudmethodthrough.api.CallApi;
import com.selmetix.cloudmethodthrough.api.UploadApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.Bean;
import com.selmetix.cloudmethodthrough.bean.PersonInfoBean;
import com.selmetix.cloudmethodthrough.bean.UpdateUserSuccess;
import com.selmetix.cloudmethodthrough.bean.UploadPhotoBean;
import com.selmetix.cloudmethodthrough.choose_pic.ChoosePicDialog;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.Base64BitmapUtil;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.IsIdcard;
import com.selmetix.cloudmethodthrough.uitls.ParseFilePathUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_info_save)
    TextView mTvInfoSave;
    @BindView (R.id.et_info_name)
    EditText mEtInfoName;
    @BindView (R.id.et_info_phone)
    EditText mEtInfoPhone;
    @BindView (R.id.et_info_idcard)
    EditText mEtInfoIdcard;
    @BindView (R.id.et_address_detail)
    EditText mEtAddressDetail;
    @BindView(R.id.person_positive_photo)
    ImageView mPersonPositivePhoto;
    @BindView(R.id.apply_uploding_pic_one)
    TextView mApplyUplodingPicOne;
    @BindView (R.id.person_reverse_photo)
    ImageView mPersonReversePhoto;
    @BindView(R.id.apply_uploding_pic_two)
    TextView mApplyUplodingPicTwo;
    @BindView (R.id.person_hold_photo)
    ImageView mPersonHoldPhoto;
    @BindView(R.id.apply_uploding_pic_three)
    TextView mApplyUplodingPicThree;


    /**
     * Server paths of the front, back and holder photos. Each stays empty until init finds a
     * stored path or an upload returns one, and uploadData refuses to save while any of them is
     * empty.
     */
    private String mPicpositive ="";
    private String mPicreverse ="";
    private String mPicholder ="";
    /**
     * Counts the photo uploads still waiting for their reply, so Save waits for every path to come
     * back.
     */
    private int uploadsRunning;
    /**
     * Parsed from shared preferences in init and used only to prefill the form and the photo
     * slots.
     */
    private Bean.UserInfoBean bean;
    private ChoosePicDialog choosePic;
    /**
     * Accepts exactly 11 digits starting with 13 to 19. For example, "13812345678" and
     * "14812345678" match, while a 12-digit number does not. The pattern is compiled again on
     * every call.
     */
    public  static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    private LoadingDialog dialog;

    @Override
    protected int getLayoutId () {
        return R.layout.person_info;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.person_info);
        // Binding must come before init, because init writes straight into the bound EditText and
        // ImageView fields.
        ButterKnife.bind (this);
        init ();
    }

    private void init () {
        // The stored user info is turned into a string and parsed by Gson into Bean.UserInfoBean.
        String userinfo = SharedPreferenceUtils.getUserInfo().toString();
        bean = GsonTools.changeGsonToBean(userinfo, Bean.UserInfoBean.class);
        mEtInfoName.setText(bean.getName());
        mEtInfoPhone.setText(bean.getPhone2());
        mEtInfoIdcard.setText(bean.getIdcard());
        mEtAddressDetail.setText(bean.getLocation());
        // The loading dialog is shown only while the holder photo loads, and its listener below
        // closes it.
        dialog = new LoadingDialog(this);
        dialog.setLoadingText("正在加载图片...").setInterceptBack(false);

        // Each stored path is kept as the slot's value, so saving without picking a new photo
        // sends the old path again. The image itself is loaded from the server base address with
        // the path appended.
        if(bean.getIdcardurl() != null){
            mPicpositive = bean.getIdcardurl();
            Glide.with(this).load("https://test.server.example"+mPicpositive).into(mPersonPositivePhoto);
        }
        if(bean.getIdcardurl2() != null){
            mPicreverse = bean.getIdcardurl2();
            Glide.with(this).load("https://test.server.example"+mPicreverse).into(mPersonReversePhoto);
        }
        if(bean.getIdcardfreeurl() != null){
            mPicholder = bean.getIdcardfreeurl();
            dialog.show();
            // The dialog is closed on both failure and success. Returning false leaves Glide to
            // put the image or the error drawable into the view as usual.
            Glide.with(this).load("https://test.server.example"+mPicholder).listener(new RequestListener<Drawable>(){
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    dialog.close();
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

    @OnClick({R.id.iv_back, R.id.tv_info_save, R.id.person_positive_photo, R.id.person_reverse_photo, R.id.person_hold_photo})
    public void onClick (View view) {
        switch (view.getId ()) {
            case R.id.iv_back:
                finish ();
                break;
            case R.id.tv_info_save:

                uploadData ();

                break;
            case R.id.person_positive_photo:

            // Single pick with cropping. The first returned path is decoded and shown at once,
            // then uploaded as slot 0. The slot keeps its old path until the upload replies.
            choosePic = new ChoosePicDialog().setMultiple(false).setCrop(true).setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
                @Override
                public void onChoose(List<String> picList) {
                    String filePath = picList.get(0);
                    Bitmap bm= BitmapFactory.decodeFile(filePath);
                    mPersonPositivePhoto.setImageBitmap(bm);
                    if (mPersonPositivePhoto!=null){
                        uploadImage(bm, filePath,0);}
                }
            });
                    // All three pickers use the same fragment tag.
                    choosePic.show(getSupportFragmentManager(), "1");
                    break;
                case R.id.person_reverse_photo:
                // Same flow as the front photo, but shown in the reverse view and uploaded as slot
                // 1.
                choosePic = new ChoosePicDialog().setMultiple(false).setCrop(true).setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
                    @Override
                    public void onChoose(List<String> picList) {
                        String filePath2 = picList.get(0);
                        Bitmap bm2= BitmapFactory.decodeFile(filePath2);

                        mPersonReversePhoto.setImageBitmap(bm2);
                        if (mPersonReversePhoto!=null){
                            uploadImage(bm2, filePath2,1);}
                    }
                });
                choosePic.show(getSupportFragmentManager(),"1");
                break;
            case R.id.person_hold_photo:
                // Same flow again for the holder photo, uploaded as slot 2.
                choosePic = new ChoosePicDialog().setMultiple(false).setCrop(true).setOnChoosePicListener(new ChoosePicDialog.OnChoosePicListener() {
                    @Override
                    public void onChoose(List<String> picList) {
                        String filePath3 = picList.get(0);
                        Bitmap bm3= BitmapFactory.decodeFile(filePath3);
                        mPersonHoldPhoto.setImageBitmap(bm3);
                        if (mPersonHoldPhoto!=null){
                            uploadImage(bm3, filePath3,2);}
                    }
                });
                choosePic.show(getSupportFragmentManager(),"1");
                break;

        }
    }

    /**
     * The checks run in a fixed order: pending uploads, then empty values, then the phone pattern,
     * then the ID card. Only the first failing check shows its message. For example, a 10-digit
     * phone "1381234567" passes the empty check but is rejected by isMobileNO.
     */
    private void uploadData () {
        String name = mEtInfoName.getText().toString().trim();
        String phone = mEtInfoPhone.getText().toString().trim();
        String idcard = mEtInfoIdcard.getText().toString().trim();
        String address = mEtAddressDetail.getText().toString().trim();

        if (uploadsRunning > 0){
            ToastUtils.showLongToast (this,"正在上传图片,请稍后");
        }else if( name.isEmpty()
                ||phone.isEmpty()
                ||idcard.isEmpty()
                ||address.isEmpty()
                ||mPicholder.isEmpty()
                ||mPicpositive.isEmpty()
                ||mPicreverse.isEmpty()) {
            ToastUtils.showLongToast (this,"请填写完整信息");
        }else if (!isMobileNO(phone)){
            ToastUtils.showLongToast (this,"手机号码格式不正确");
        }else {

            // A non-empty message from IDCardValidate is treated as rejection and shown as the
            // toast; an empty one lets the save go ahead.
            String errmsg = IsIdcard.IDCardValidate (idcard);
            boolean isNotCard =false;
            if (!(TextUtils.isEmpty (errmsg))) {
                isNotCard = true;

            }

                if (isNotCard) {
                    ToastUtils.showShortToast (this, errmsg);
                } else {
                    PersonInfoBean infoBean = new PersonInfoBean ();
                    infoBean.setPhone (phone);
                    infoBean.setName (name);
                    infoBean.setIdcard (idcard);
                    infoBean.setAddress (address);
                    infoBean.setIdcardfreeurl(mPicholder);
                    infoBean.setIdcardurl(mPicpositive);
                    infoBean.setIdcardurl2(mPicreverse);
                    // The same JSON string is passed to builderAddHeader and sent as the request
                    // body.
                    String gsonLogin = GsonTools.createGsonString(infoBean); //转换为gson字符串
                    CallApi PersonInfoApi = RetrofitClient.builderAddHeader(CallApi.class,gsonLogin);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonLogin);
                    Call<JsonObject> login = PersonInfoApi.call(requestBody);
                    login.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // A reply with no body or no code is ignored without a message. Code 0
                            // notifies EventBus subscribers, then closes the screen; any other
                            // code shows the server's msg.
                            if(response.body() != null && response.body().get("code") != null){
                                if(response.body().get("code").getAsInt()== 0){
                                    EventBus.getDefault().post (new UpdateUserSuccess ());
                                    ToastUtils.showShortToast(PersonInfoActivity.this,"用户信息保存成功");
                                    finish ();
                                }else{
                                    ToastUtils.showShortToast(getApplicationContext(),response.body().get("msg").getAsString());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            // A network failure shows the throwable's message, and the screen
                            // stays open so the user can retry.
                            ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                        }
                    });
            }
        }
    }

    /**
     * The counter is raised before the request is queued, so Save is blocked from this moment. The
     * file extension taken from the path is sent as type, and the base64 bitmap as photo.
     */
    private void uploadImage(final Bitmap bitmap, final String filePath, final int position){

        uploadsRunning++;
        UploadPhotoBean uploadBean =new UploadPhotoBean();
        String extensionFromUrl = ParseFilePathUtil.getFileExtensionFromUrl(filePath);
        String photo64 = Base64BitmapUtil.imageToBase64(bitmap);
        //type(图片类型)
        //photo（base64的字节流字符串）
        uploadBean.setPhoto(photo64);
        uploadBean.setType(extensionFromUrl);
        String gsoncall = GsonTools.createGsonString(uploadBean);
        UploadApi upload = RetrofitClient.builderAddHeader(UploadApi.class, gsoncall);//创建retrofit
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);//将文本信息转换成requestbody
        Call<JsonObject> count= upload.upload(requestBody);//调用成员方法进行提交
        count.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Counted down before the body is parsed, so a bad reply still lets the user save
                // again.
                uploadsRunning--;
                // When the body is null, nothing is shown and the slot keeps its previous path.
                if (response.body()!=null) {
                    if( response.body() != null &&response.body().get("code")!=null){
                        if(response.body().get("code").getAsInt()== 0){

                            // The new path is read from data.imgurl, and position picks the field
                            // it goes into. For example, position 2 replaces mPicholder, so the
                            // next save sends the holder photo's new path.
                            String asString = response.body().get("data").getAsJsonObject().get("imgurl").getAsString();
                            switch (position){
                                case 0:
                                    mPicpositive = asString;

                                    break;

                                case 1:
                                    mPicreverse = asString;
                                    break;
                                case 2:
                                    mPicholder = asString;
                                    break;
                            }

                        }else{

                            ToastUtils.showShortToast(getApplicationContext(),response.body().get("msg").getAsString());
                        }
                    }else{

                        ToastUtils.showShortToast(getApplicationContext(),response.body().get("msg").getAsString());
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failure also lowers the counter, so Save is not blocked forever. The slot keeps
                // its previous path even though the preview already shows the new picture.
                uploadsRunning--;
                Log.d("tag",String.valueOf(t.getMessage()));
                ToastUtils.showLongToast(PersonInfoActivity.this, t.getMessage());

            }
        });

    }

}
