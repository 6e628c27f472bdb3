/*
 * Handles two push broadcasts: it stores the registration id under "regId" and turns any custom
 * message into an alert screen. Other actions are ignored.
 */
package com.selmetix.cloudmethodthrough.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.selmetix.cloudmethodthrough.activity.AlertDialogActivity;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

/**
 * 推送广播：保存注册 id；收到账号在其他设备登录的消息时弹出提示
 */
public class JPushTokenReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // A later registration broadcast overwrites the stored id.
            SharedPreferenceUtils.setStringData("regId", intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The server's only custom message says that the account logged in on another device.
            Intent alert = new Intent(context, AlertDialogActivity.class);
            // A receiver's context is not an activity, so starting an activity from here needs the
            // new-task flag.
            alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alert);
        }
    }
}
