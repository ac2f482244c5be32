package com.lannoria.family.lib_process_approval.fragment;

/**
 * 审批模块的 Fragment 基类：与应用的 Fragment 基类是同一个东西，这里只沿用它。
 */
public abstract class BaseFragment extends com.lannoria.family.activity.base.BaseFragment {
}
