/*
 * Tells the user the account was logged in on another device, then signs them out. It wipes stored
 * preferences except the push registration id and the first-run flag, and opens the login screen
 * with the last phone number filled in. The dialog cannot be dismissed except through its single
 * button.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

public class AlertDialogActivity extends Activity{
    private String mGregId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        // Stretches the window to full screen so the activity behind is covered while the dialog
        // shows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        new AlertDialog.Builder(this)
                .setTitle("云法通")
                .setMessage("您的账号已在另一台设备登陆，若不是您的操作，请及时修改密码")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Phone and regId are read before the clear below, which would otherwise
                        // erase them.
                        String phoneNum = SharedPreferenceUtils.getStringData("phoneNum", "");
                        mGregId = SharedPreferenceUtils.getStringData("regId", "");
                        // commit writes synchronously, so the clear is done before the two values
                        // are written back.
                        SharedPreferenceUtils.getSharedPreferences().edit().clear().commit();
                        SharedPreferenceUtils.setStringData("regId", mGregId);
                        // Setting isFirst to false after the clear keeps a first-run check from
                        // treating this as a fresh install.
                        SharedPreferenceUtils.setBooleanData("isFirst", false);
                        Intent intent = new Intent(AlertDialogActivity.this, LoginActivity.class);
                        intent.putExtra("phone", phoneNum);
                        startActivity(intent);
                        finish();
                    }
                })
                .create()
                .show();
    }
}
