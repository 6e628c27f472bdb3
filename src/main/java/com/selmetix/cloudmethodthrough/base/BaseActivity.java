/*
 * Every subclass only supplies a layout id; onCreate sets it as the content view, so subclasses
 * must call super.onCreate before binding views.
 */
package com.selmetix.cloudmethodthrough.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类：onCreate 中设置 getLayoutId() 给出的布局
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
