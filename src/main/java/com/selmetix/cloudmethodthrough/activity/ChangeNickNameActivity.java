/*
 * Lets the user edit their username. The field starts with the stored username, and the save view
 * sends the edited text as JSON to UpdateUserApi.getUpdateUser. When the reply's body code is 0,
 * the new name is written to shared preferences and the screen closes. The delete icon clears the
 * field, and the back icon closes the screen without saving.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.UpdateUserApi;
import com.selmetix.cloudmethodthrough.base.BaseActivity;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeNickNameActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_conserve)
    TextView mTv;
    @BindView(R.id.iv_del)
    ImageView mIvDel;
    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    private String mName;
    long time= System.currentTimeMillis();
    String mTime = Long.toString(time);
    @Override
    protected int getLayoutId() {
        return R.layout.change_nick_name;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_nick_name);
        ButterKnife.bind(this);
        // Prefills from the username kept in shared preferences, the same key the success path
        // updates.
        mEtName.setText(SharedPreferenceUtils.getUserInfoByKey("username"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.et_name, R.id.iv_del, R.id.tv_conserve})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_conserve:
                // mName is a field rather than a local so the asynchronous callback can store the
                // text that was sent; a second save before the reply arrives replaces it.
                mName = mEtName.getText().toString();
                mEtName.setText(mName);
                // The body is a JSON object with a single username entry; an empty field still
                // sends an empty name.
                Map<String,String> params = new HashMap<>();
                params.put("username",mName);
                String gsoncall = GsonTools.createGsonString(params);
                // The same JSON string goes both to builderAddHeader and into the request body.
                UpdateUserApi update = RetrofitClient.builderAddHeader(UpdateUserApi.class,gsoncall);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsoncall);
                Call<JsonObject> count = update.getUpdateUser(body);
                count.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-zero code shows the server's msg and leaves the screen open so the
                        // user can try again.
                        if(response.body()!=null&&response.body().get("code").getAsInt()!=0){
                            ToastUtils.showShortToast(getApplicationContext(), response.body().get("msg").getAsString());
                        }else if(response.body()==null){
                            ToastUtils.showShortToast(getApplicationContext(),"网络异常，请稍后再试");
                        }else {
                            Log.d("tag", response.body().toString());
                            SharedPreferenceUtils.editUserInfo("username",mName);
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a transport failure nothing is saved and the screen stays open.
                        ToastUtils.showShortToast(getApplicationContext(), t.getMessage());
                        Log.d("tag",String.valueOf(t.getMessage()));
                    }
                });
                break;
            case R.id.iv_del:
                // Clears only the text field; nothing is sent until save is tapped.
                mEtName.setText("");
                break;

        }
    }

    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
