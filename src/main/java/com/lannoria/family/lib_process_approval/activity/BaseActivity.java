package com.lannoria.family.lib_process_approval.activity;

/**
 * 审批模块的界面基类：与应用的界面基类是同一个东西，这里只沿用它。
 */
public abstract class BaseActivity extends com.lannoria.family.activity.base.BaseActivity {
}
