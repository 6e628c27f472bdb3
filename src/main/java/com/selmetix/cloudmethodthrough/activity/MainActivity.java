/*
 * Hosts three tab fragments in one container and, on each creation, asks the server for the newest
 * app version, offering to download and install it when the server's version is higher. onCreate
 * registers with EventBus, binds views, takes back restored fragments, then calls initFragment and
 * checkUp. checkUp stores the server's url, version and description in fields. The dialog's
 * confirm button leads to getDownloadUrl, which reads that stored url, downloads the package and
 * passes it to installApk, whose signature check must pass before the installer opens. Tabs change
 * through setIndexSelected, from radio clicks or from EventBus messages with tags 1 to 3, while
 * tag 4 closes the activity.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.UpdateAppApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.bean.RecordEvidenceBean;
import com.selmetix.cloudmethodthrough.bean.UploadBean;
import com.selmetix.cloudmethodthrough.eventMessage.EventMessage;
import com.selmetix.cloudmethodthrough.fragment.EvidenceManagementFragment;
import com.selmetix.cloudmethodthrough.fragment.HomeFragment;
import com.selmetix.cloudmethodthrough.fragment.MeFragment;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.DownloadUtil;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.io.File;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_evidence_management)
    RadioButton rbEvidenceManagement;
    @BindView(R.id.rb_me)
    RadioButton rbMe;
    @BindView(R.id.rgTools)
    RadioGroup rgTools;
    private HomeFragment homeFragment;
    private EvidenceManagementFragment evidenceManagement;
    private MeFragment me;
    /**
     * The order is fixed: index 0 is home, 1 is evidence management and 2 is me, matching the
     * click handler and the event tags 1, 2 and 3.
     */
    private Fragment[] mFragments;
    /**
     * Index into mFragments of the tab now shown; setIndexSelected hides this one before showing
     * another.
     */
    private int mIndex = 0;

    private String mVersionName;
    public static boolean isForeground = false;

    public static final String MESSAGE_RECEIVED_ACTION = "com.selmetix.cloudmethodthrough.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Set in checkUp's response from data.url through JsonElement.toString, so it still carries
     * the JSON quotes, which getDownloadUrl strips.
     */
    private String mUrl;
    private String mVersion;
    private String mContent;
    /**
     * Comparable form of the server version from versionNumber; it stays 0 until a response with
     * data arrives.
     */
    private double mServerVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration lets setGoIndex and finishMain receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this); //订阅

        ButterKnife.bind(this);
        // On recreation the fragment manager has already put back the tabs that were added; they
        // are taken up again, and initFragment builds only the ones still missing.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                } else if (fragment instanceof EvidenceManagementFragment) {
                    evidenceManagement = (EvidenceManagementFragment) fragment;
                } else if (fragment instanceof MeFragment) {
                    me = (MeFragment) fragment;
                }
            }
        }
        // Runs after the restore loop, so only the tabs the fragment manager did not put back are
        // created.
        initFragment();
        // A fresh version check is made on every creation, recreation included.
        checkUp();
    }

    /**
     * 检查更新
     */
    private void checkUp() {
        UploadBean uploadBean = new UploadBean();
        // If the package lookup throws, the trace is printed and mVersionName keeps its earlier
        // value.
        try {
            mVersionName = getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadBean.setVersion(mVersionName);
        // The bean's JSON goes both to builderAddHeader and, on the next line, into the request
        // body.
        UpdateAppApi updateApp = RetrofitClient.builderAddHeader(UpdateAppApi.class, GsonTools.createGsonString(uploadBean));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonTools.createGsonString(uploadBean));
        Call<JsonObject> update = updateApp.update(body);
        // Both the local and the server version go through versionNumber to be compared.
        // Final so the anonymous callback can read it.
        final double mver = versionNumber(uploadBean.getVersion());
        // The call is asynchronous, and Retrofit on Android calls back on the main thread, so the
        // dialog can be built inside the callback.
        update.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // With no body, only the toast appears and no version comparison is made.
                if (response.body() == null) {
                    ToastUtils.showShortToast(getApplicationContext(), "网络异常，请稍后再试");
                } else {
                    // Without data the fields keep their earlier values, so the comparison below
                    // uses the last server version seen, or 0.
                    if (response.body() != null && response.body().get("data") != null) {
                        mUrl = response.body().get("data").getAsJsonObject().get("url").toString();
                        Log.d("tag", response.body().get("data").toString());
                        Log.d("tag--->", mUrl);
                        // The url is also saved in shared preferences under the key url.
                        SharedPreferenceUtils.setStringData("url", mUrl);
                        mVersion = response.body().get("data").getAsJsonObject().get("version").getAsString();
                        Log.d("tag", mVersion);
                        mServerVersion = versionNumber(mVersion);
                        mContent = response.body().get("data").getAsJsonObject().get("content").getAsString();
                    }
                    // Example: installed 1.2.10 gives 1002010000 and server 1.3 gives 1003000000,
                    // so the dialog opens; equal versions open nothing.
                    if (mver < mServerVersion) {
                        new AlertDialog.Builder(MainActivity.this).setTitle("发现新版本").setMessage(mContent).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getDownloadUrl();
                            }
                        }).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures show the throwable's message in a toast.
                ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                Log.e("zs", "请求失败");
            }
        });
    }

    /**
     * Gives each of the first four dot-separated parts three digits, so "1.3" (1003000000) is above
     * "1.2.10" (1002010000). A part that is not a number makes parseInt throw.
     */
    private static double versionNumber(String version) {
        String[] parts = version.split("\\.");
        double number = 0;
        // Only the first four parts count and missing parts are 0, so 1.2 and 1.2.0 both give
        // 1002000000. The order holds while each part stays below 1000: 1.1000 and 2.0 both give
        // 2000000000.
        for (int i = 0; i < 4; i++) {
            number = number * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return number;
    }

    private void getDownloadUrl() {
        // Posts an empty body to the same update endpoint; the download address comes from mUrl,
        // saved by checkUp, not from this response.
        UpdateAppApi updateApi = RetrofitClient.builderAddHeader(UpdateAppApi.class, "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        Call<JsonObject> count = updateApi.update(body);
        count.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.i("zyz", "data:" + GsonUtil.object2Json(response));
                // Removes the quotes left by toString and puts a fixed host in front.
                String url = "http://test.example" + mUrl.replace("\"", "");
                Log.d("MainActivity", url);
                // The download starts before the body is checked, so any response that arrives,
                // whatever its code, begins it; only onFailure skips it.
                DownloadUtil.downFile(MainActivity.this, url, "app.apk",
                        Environment.getExternalStorageDirectory().getPath(), new DownloadUtil.OnDownSuccess() {
                            @Override
                            public void onDown() {
                                // Rebuilds the path the file was saved to, which is the external
                                // storage root plus /app.apk.
                                installApk(new File(Environment.getExternalStorageDirectory().getPath() + "/" + "app.apk"));
                            }

                        });
                if (response.body() != null) {
                    Log.i("zyz", "data:" + response.body().toString());
                    RecordEvidenceBean recordEvidence = GsonTools.changeGsonToBean(response.body().toString(), RecordEvidenceBean.class);
                    // A code other than 0 shows the server's msg in a long toast, while code 0
                    // only logs.
                    if (!recordEvidence.getCode().equals("0")) {
                        ToastUtils.showLongToast(MainActivity.this, response.body().get("msg").getAsString());
                    } else {
                        Log.d("UplodingProxyActivity", url);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call only logs, and no download starts.
                Log.i("zyz", "failed");
            }
        });
    }

    /**
     * 安装apk
     *
     * @param file
     */
    private void installApk(File file) {
        // The installer opens only for a package that passes isSignedLikeThisApp; otherwise a
        // toast shows and nothing is installed.
        if (!isSignedLikeThisApp(file)) {
            ToastUtils.showShortToast(getApplicationContext(), "安装包校验失败");
            return;
        }
        Uri uri = Uri.fromFile(file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(install);
    }

    /**
     * Returns true only when the archive parses, declares this app's package name and carries
     * signatures, and its signature array equals the installed one element by element in order. A
     * missing installed package also gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Creates whichever tabs are null and fills mFragments. On first launch it adds only home to
     * the container, leaving the other two to be added the first time setIndexSelected shows them.
     */
    private void initFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (evidenceManagement == null) {
            evidenceManagement = new EvidenceManagementFragment();
        }
        if (me == null) {
            me = new MeFragment();
        }
        mFragments = new Fragment[]{homeFragment, evidenceManagement, me};
        // Home is the tab added on first launch, so its being added marks a recreated activity
        // whose tabs need no new transaction.
        if (homeFragment.isAdded()) {
            // Recreated: the tab that is not hidden stays the current one.
            for (int i = 0; i < mFragments.length; i++) {
                // Example: if evidence management is added and not hidden, mIndex becomes 1; when
                // several match, the last match wins.
                if (mFragments[i].isAdded() && !mFragments[i].isHidden()) {
                    mIndex = i;
                }
            }
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_main, homeFragment).commit();
        setIndexSelected(0);
    }

    /**
     * Hides the current tab and shows the chosen one, adding it to the container on first use;
     * choosing the tab already shown does nothing. Example: going from 0 to 2 the first time hides
     * home, adds and shows me, and sets mIndex to 2. Hidden tabs stay added, so their views and
     * state are kept.
     */
    private void setIndexSelected(int index) {
        if (mIndex != index) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (ft != null) {
                ft.hide(mFragments[mIndex]);
            }
            if (!mFragments[index].isAdded()) {
                ft.add(R.id.fl_main, mFragments[index]).show(mFragments[index]);
            } else {
                ft.show(mFragments[index]);
            }
            ft.commit();
            mIndex = index;
        }
    }


    @OnClick({R.id.rb_home, R.id.rb_evidence_management, R.id.rb_me})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                setIndexSelected(0);
                break;
            case R.id.rb_evidence_management:
                setIndexSelected(1);
                break;
            case R.id.rb_me:
                me.setUserVisibleHint(true);
                setIndexSelected(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }


    /**
     * Both subscribers get every EventMessage; this one maps tags 1, 2 and 3 to tabs 0, 1 and 2
     * and ignores other tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGoIndex(EventMessage eventMessage) {
        Log.d("TAG", "setGoIndex: "+eventMessage.getTag());
        if (eventMessage != null) {
            int tag = eventMessage.getTag();
            if (tag == 1) {
                // performClick checks the radio button and runs onViewClicked, which already
                // selects the tab, so the call that follows finds mIndex equal and does nothing.
                rbHome.performClick();
                setIndexSelected(0);
            } else if (tag == 2) {
                rbEvidenceManagement.performClick();
                setIndexSelected(1);
            } else if (tag == 3) {

                rbMe.performClick();
                setIndexSelected(2);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMain(EventMessage message) {
        // Only tag 4 closes the activity, and setGoIndex ignores that tag.
        if (message.getTag() == 4) {
            finish();
        }

    }


    /**
     * Returns the installed package's versionName and throws if the package lookup fails, which
     * checkUp catches.
     */
    public String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，tag是可以选择返回的版本信息内容,一般传个0就行
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

}
