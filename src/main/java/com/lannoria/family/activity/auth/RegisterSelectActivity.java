/*
 * Lets the user choose one of three registration modes by tapping a row, which highlights that row
 * and records the mode in source. Tapping next passes the choice to RegisterActivity as the
 * "source" extra. Because source starts at "0", pressing next without choosing uses the first
 * mode.
 */
package com.lannoria.family.activity.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvebex.module.common.base.BaseActivity;
import com.lannoria.family.R;

public class RegisterSelectActivity extends BaseActivity {
    private LinearLayout mC2mLl;
    private LinearLayout mEdtLl;
    private LinearLayout mNoLl;
    private TextView mNextTv;
    /**
     * "0", "1" and "2" match the c2m, edt and no rows; "2" makes RegisterActivity hide the account
     * and password rows.
     */
    private String source = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select);
        initViews();
        initActivity();
    }

    private void initViews() {
        mC2mLl = (LinearLayout) findViewById(R.id.c2m_ll);
        mEdtLl = (LinearLayout) findViewById(R.id.edt_ll);
        mNoLl = (LinearLayout) findViewById(R.id.no_ll);
        mNextTv = (TextView) findViewById(R.id.next_tv);
        mC2mLl.setOnClickListener(this);
        mEdtLl.setOnClickListener(this);
        mNoLl.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
    }

    private void initActivity() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.c2m_ll:
                source = "0";
                // Each selection case sets all three backgrounds, so exactly one row shows the
                // selected drawable.
                mC2mLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_select_bg));
                mEdtLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_noselect_bg));
                mNoLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_noselect_bg));
                break;
            case R.id.edt_ll:
                source = "1";
                mC2mLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_noselect_bg));
                mEdtLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_select_bg));
                mNoLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_noselect_bg));
                break;
            case R.id.next_tv:
                // The bundle carries only the chosen source string under the key RegisterActivity
                // reads.
                Bundle bundle = new Bundle();
                bundle.putString("source", source);
                pageJumpResultActivity(mContext, RegisterActivity.class, bundle);
                break;
            case R.id.no_ll:
                source = "2";
                mC2mLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_noselect_bg));
                mEdtLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_noselect_bg));
                mNoLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.register_select_bg));
                break;
        }
    }
}
