/*
 * Keeps the application Context in a static field and starts the push SDK when the process starts.
 */
package com.selmetix.cloudmethodthrough.base;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局 Context，启动推送
 */
public class BaseApplication extends Application {

    private static Context sContext;

    /**
     * Returns null until Application.onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        JPushInterface.init(this);
    }
}
