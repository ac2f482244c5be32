package com.lannoria.family.activity.home.doExercises;

import android.view.View;

import com.lannoria.family.activity.base.BaseActivity;

/**
 * 做题界面的基类：上一题、下一题
 */
public abstract class ExcercisesBaseActivity extends BaseActivity {

    /** 下一题 */
    public abstract void next(View view);

    /** 上一题 */
    public abstract void pre(View view);
}
