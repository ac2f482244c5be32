/*
 * Fragment base that keeps its host activity from onAttach and forwards fragment add, replace,
 * hide, show, remove and pop requests to that host. Every request except pop first passes its
 * fragment through CommonUtils.checkNotNull. mActivity stays null until onAttach runs.
 */
package com.telvebex.module.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvebex.module.common.utils.CommonUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not extend BaseActivity.
        mActivity = (BaseActivity) context;
    }

    protected BaseActivity getHoldingActivity(){
        return mActivity;
    }

    /**
     * 页面之间快速跳转
     */
    public void pageJumpResultActivity(Context context, Class<?> cls, Bundle data){
        // Extras are copied onto the intent only when data is non-null, and the context argument
        // is used only to build the intent.
        Intent intent = new Intent(context,cls);
        if(data != null){
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    protected void addFragment(BaseFragment fragment,int resId){
        CommonUtils.checkNotNull(fragment);
        getHoldingActivity().addFragment(fragment,resId);
    }

    protected void replaceFragment(BaseFragment fragment,int resId){
        CommonUtils.checkNotNull(fragment);
        getHoldingActivity().replaceFragment(fragment,resId);
    }

    protected void hideFragment(BaseFragment fragment){
        CommonUtils.checkNotNull(fragment);
        getHoldingActivity().hideFragment(fragment);
    }

    protected void showFragment(BaseFragment fragment){
        CommonUtils.checkNotNull(fragment);
        getHoldingActivity().showFragment(fragment);
    }

    protected void removeFragment(BaseFragment fragment){
        CommonUtils.checkNotNull(fragment);
        getHoldingActivity().removeFragment(fragment);
    }

    protected void popFragment(){
        getHoldingActivity().popFragment();
    }

    @Override
    public void onClick(View v) {

    }
}
