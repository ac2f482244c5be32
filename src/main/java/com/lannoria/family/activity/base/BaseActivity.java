package com.lannoria.family.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 界面基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** 界面名称 */
    public abstract String getActivityName();

    /**
     * 页面之间快速跳转
     */
    public void pageJumpResultActivity(Context context, Class<?> cls, Bundle data) {
        Intent intent = new Intent(context, cls);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    /** 标题栏返回 */
    public void back(View view) {
        finish();
    }
}
