/*
 * Sets up the support action bar in onCreate with a back-arrow up indicator and the title from
 * setTitleId(), keeping it in mActionBar for later setTitle calls.
 */
package com.telvebex.module.common.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.telvebex.module.common.R;

public abstract class BaseActionBarActivity extends BaseActivity {

    protected ActionBar mActionBar;

    protected abstract int setTitleId();

    /**
     * Does nothing until onCreate has run, or if the activity has no support action bar.
     */
    protected void setTitle(String title){
        if(mActionBar != null){
            mActionBar.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar = getSupportActionBar();
        if(mActionBar != null) {
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setTitle(setTitleId());
        }
    }
}
