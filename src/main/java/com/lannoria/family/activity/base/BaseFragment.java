package com.lannoria.family.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** 页面名称 */
    public abstract String getFragmentName();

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
}
