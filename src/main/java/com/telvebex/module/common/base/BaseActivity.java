/*
 * Base class for activities: each instance registers itself in ViewManager's stack in onCreate and
 * removes itself in onDestroy. It also offers helpers for starting activities and managing
 * fragments in container views. onCreate calls finishOtherActivity before registering, so a
 * subclass that overrides it can end other pages without finishing itself. Every fragment helper
 * except popFragment rejects a null fragment through CommonUtils.checkNotNull. They all commit
 * with commitAllowingStateLoss, which does not throw after state is saved, but the change may not
 * survive a restore.
 */
package com.telvebex.module.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.telvebex.module.common.utils.CommonUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate, so it is null before that.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 先结束其他页面(子类需要时重写)，再把自己加入栈中
        finishOtherActivity();
        ViewManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewManager.getInstance().removeActivity(this);
    }

    /**
     * 简单页面：不要标题栏，在 setContentView 之前调用
     */
    public void initSimple() {
        // Android throws if a window feature is requested after content has been added, which is
        // why this must come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 创建时调用，默认不结束其他页面
     */
    public void finishOtherActivity() {
    }

    /**
     * 页面之间快速跳转
     */
    public void pageJumpResultActivity(Context context, Class<?> cls, Bundle data) {
        // Starts cls with data's extras, or with no extras when data is null. It uses
        // startActivity, so no result comes back to this activity.
        Intent intent = new Intent(context, cls);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    public void addFragment(BaseFragment fragment, int resId) {
        CommonUtils.checkNotNull(fragment);
        // The fragment's simple class name is used as both the tag and the back-stack name, so two
        // fragments of the same class share a tag. A back press undoes the add.
        getSupportFragmentManager().beginTransaction().add(resId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void replaceFragment(BaseFragment fragment, int resId) {
        CommonUtils.checkNotNull(fragment);
        // Replace removes fragments already in the resId container. The back-stack entry lets a
        // back press restore them.
        getSupportFragmentManager().beginTransaction().replace(resId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void hideFragment(BaseFragment fragment) {
        CommonUtils.checkNotNull(fragment);
        // Hide and show keep the fragment added and are not put on the back stack, so back presses
        // do not undo them.
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public void showFragment(BaseFragment fragment) {
        CommonUtils.checkNotNull(fragment);
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public void removeFragment(BaseFragment fragment) {
        CommonUtils.checkNotNull(fragment);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void popFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Pops only when the back stack has entries, so calling this with an empty back stack does
        // nothing. popBackStack runs asynchronously.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 布局中返回按钮的 onClick
     */
    public void back(View view) {
        finish();
    }
}
