/*
 * Gates app entry behind a chain of runtime permission requests, then sends the user to the right
 * screen. MPermissions delivers each result through the proxy to an annotated grant or denied
 * handler. The camera grant asks for the call log, that grant asks for phone state, that one asks
 * for read storage under code 4, and that one asks for contacts. The contacts grant starts a 500
 * ms timer that opens the guide on first run, logs in with stored credentials, or opens the login
 * screen. A denied request goes through askAgain, and a stored login posts phone, password, device
 * ID and push registration ID, whose reply picks the main or login screen.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.LoginApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.LoginBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.http.response.HttpResponse;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Target screen chosen inside the delayed runnable. It is set only on the first-run and
     * no-credentials paths, because the login path returns before it is used.
     */
    private Intent intent;
    /**
     * Read once in onCreate before any permission is asked, so the first-run choice uses the flag
     * as stored at launch even though the runnable clears it later.
     */
    private boolean isFirst;
    private Handler handler;
    /**
     * Request codes. Each must match the case numbers in the permission proxy and the values in
     * the PermissionGrant and PermissionDenied annotations, or results reach the wrong handler.
     */
    private static final int CAMERA = 1;
    private static final int READ_CALL_LOG = 2;
    private static final int READ_PHONE_STATE = 3;
    private static final int EXTERNAL = 4;
    private static final int READ_CONTACTS = 5;
    private static final int READ_EXTERNAL_STORAGE = 6;
    private static final int WRITE_EXTERNAL_STORAGE = 7;
    private static final int READ_SMS = 8;
    private static final int ACCESS_FINE_LOCATION = 9;
    private static final int SYSTEM_ALERT_WINDOW = 10;
    /**
     * Holds the id element taken from userInfo in the last successful login reply.
     */
    private JsonElement mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are set before super.onCreate and
        // setContentView, because a window feature cannot be requested once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        isFirst = SharedPreferenceUtils.getBooleanData("isFirst", true);
        // Starts the chain. Everything after this first request runs from permission callbacks,
        // not from onCreate.
        requestPermission();
    }

    private void requestPermission() {
        MPermissions.requestPermissions(SplashActivity.this, CAMERA, Manifest.permission.CAMERA);
    }

    @PermissionGrant(CAMERA)
    public void requestCameraSuccess() {
        // Each grant handler in the chain asks for the next permission, so only one system dialog
        // is open at a time: camera first, then call log here.
        MPermissions.requestPermissions(SplashActivity.this, READ_CALL_LOG, Manifest.permission.READ_CALL_LOG);
    }

    @PermissionGrant(ACCESS_FINE_LOCATION)
    public void requestAflSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionGrant(SYSTEM_ALERT_WINDOW)
    public void requestAlertSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, SYSTEM_ALERT_WINDOW, Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    @PermissionGrant(READ_CALL_LOG)
    public void requestReadCallLogSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Runs after phone state is granted, despite its name, and asks for read storage under code 4,
     * not code 6.
     */
    @PermissionGrant(READ_PHONE_STATE)
    public void requestLocationSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, EXTERNAL, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Read storage granted under code 4 leads to the contacts request, the last step before
     * routing.
     */
    @PermissionGrant(EXTERNAL)
    public void requestExternalSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, READ_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    @PermissionGrant(READ_SMS)
    public void requestReadSMSSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, READ_SMS, Manifest.permission.READ_SMS);
    }

    @PermissionGrant(WRITE_EXTERNAL_STORAGE)
    public void requestWriteExternalSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(READ_EXTERNAL_STORAGE)
    public void requestReadExternalSuccess() {
        MPermissions.requestPermissions(SplashActivity.this, READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @PermissionGrant(READ_CONTACTS)
    public void requestReadContactsSuccess() {
        // The Handler is created on the main thread, so the runnable runs there 500 ms later and
        // can start activities directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断程序是否第一次运行
                if (isFirst) {
                    // The flag is cleared before leaving, so the next launch skips the guide.
                    SharedPreferenceUtils.setBooleanData("isFirst", false);
                    intent = new Intent(SplashActivity.this, GuideActivity.class);
                } else {
                    String phone = SharedPreferenceUtils.getUserInfoByKey("phone");
                    String password = SharedPreferenceUtils.getStringData("password", "");
                    // Both values must be non-empty; if either is missing, the user goes to the
                    // login screen. phone comes from the stored user info and password from its
                    // own key.
                    if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(password)) {
                        login(phone, password);
                        // login finishes this activity from its own callbacks, so returning here
                        // avoids starting a screen with an unset intent.
                        return;
                    } else {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                    }
                }
                // finish removes the splash, so pressing back on the next screen does not return
                // here.
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    private void login(final String phoneNum, String pwd) {
        LoginBean loginBean = new LoginBean();
        loginBean.setPhone(phoneNum);
        loginBean.setPassword(pwd);
        // getDeviceId needs the phone-state permission, which the chain has granted before this
        // method can run.
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = TelephonyMgr.getDeviceId();
        loginBean.setDeviceToken(deviceId);
        String regId = JPushInterface.getRegistrationID(this);
        loginBean.setRigisterid(regId);

        // The bean is serialized to JSON and sent as the raw request body with a JSON content
        // type.
        String gsonLogin = GsonTools.createGsonString(loginBean);
        LoginApi loginApi = RetrofitClient.builder(LoginApi.class);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), gsonLogin);
        Call<JsonObject> login = loginApi.login(body);
        // Retrofit runs the call in the background and delivers onResponse or onFailure on the
        // main thread on Android, which is why both callbacks start activities directly.
        login.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any non-zero code is a server rejection. For example, a reply with code 2 shows
                // its msg text and sends the user to manual login.
                if (response.body() != null && (response.body().get("code").getAsInt() != 0)) {
                    ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Retrofit gives a null body for a non-success HTTP status, and this case is
                    // shown as a network error.
                    if (response.body() == null) {
                        ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // Reached only when code is 0. The id, type and whole userInfo object are
                        // stored for other screens, each as the JSON text that toString produces.
                        if (response.body() != null && response.body().get("data") != null) {
                            mData = response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("id");
                            SharedPreferenceUtils.setStringData("userId", mData.toString());
                            SharedPreferenceUtils.setStringData("type", response.body().get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("type").toString());
                            SharedPreferenceUtils.setUserInfoData(response.body().get("data").getAsJsonObject().get("userInfo").toString());
                        }
                        if (response.body() != null && response.body().get("code") != null) {
                            // code is compared through its JSON text, so a numeric 0 matches "0".
                            if ("0".equals(response.body().get("code").toString())) {
                                SharedPreferenceUtils.setStringData("phoneNum", phoneNum);
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }, 500);
                            } else if ("-1".equals(response.body().get("code").toString())) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Any transport failure, such as no connection or a timeout, shows the exception
                // message and falls back to the login screen.
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        });

        HttpResponse<JsonObject> jsonObjectHttpResponse = new HttpResponse<>();
        jsonObjectHttpResponse.getErr_code();
    }

    /**
     * Each denied handler passes its own code and permission to askAgain. A denied step re-asks
     * the same permission and does not move the chain forward; code 4 re-asks read storage.
     */
    @PermissionDenied(CAMERA)
    public void requestCameraFail() {
        askAgain(CAMERA, Manifest.permission.CAMERA);
    }

    @PermissionDenied(READ_CALL_LOG)
    public void requestReadCallLogFail() {
        askAgain(READ_CALL_LOG, Manifest.permission.READ_CALL_LOG);
    }

    @PermissionDenied(READ_PHONE_STATE)
    public void requestReadPhoneStateFail() {
        askAgain(READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
    }

    @PermissionDenied(READ_SMS)
    public void requestReadSMSFail() {
        askAgain(READ_SMS, Manifest.permission.READ_SMS);
    }

    @PermissionDenied(EXTERNAL)
    public void requestExternalFail() {
        askAgain(EXTERNAL, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @PermissionDenied(READ_CONTACTS)
    public void requestReadContactsFail() {
        askAgain(READ_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    @PermissionDenied(SYSTEM_ALERT_WINDOW)
    public void requestAlertFail() {
        askAgain(SYSTEM_ALERT_WINDOW, Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    @PermissionDenied(READ_EXTERNAL_STORAGE)
    public void requestReadExternalFail() {
        askAgain(READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @PermissionDenied(WRITE_EXTERNAL_STORAGE)
    public void requestWriteExternalFail() {
        askAgain(WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionDenied(ACCESS_FINE_LOCATION)
    public void requestAflExternalFail() {
        askAgain(ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Asks again after a plain denial. When the system no longer shows the question, because the
     * user chose not to be asked again, the splash closes instead of asking in a loop.
     */
    private void askAgain(int requestCode, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            MPermissions.requestPermissions(SplashActivity.this, requestCode, permission);
        } else {
            ToastUtils.showShortToast(getApplicationContext(), "请在设置中允许所需权限");
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermissions turns the system result into a call on the proxy and then on
        // the annotated handlers. Without it, the chain stops after the first dialog.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
