/*
 * Collects a typed suggestion from the user and either returns it to the calling screen or posts
 * it to the server. onCreate binds the views and registers this activity as the click handler for
 * six type buttons, the submit button and a link row. initActivty then creates the data source and
 * loading dialog, which submitInfo needs, so both must run before any click is handled. selectType
 * writes the chosen code into typeStr and restyles the buttons. submitInfo reads typeStr and the
 * edit text, and the extras the activity was started with decide whether a request is sent at all.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.json.JSONObject;

/**
 * 意见建议
 */
public class FeedBackActivity extends BaseActivity {

    private ImageView mFeedbackIv;
    /**
     * The six type buttons from here down act as a single-choice group, and selectType keeps their
     * look in step with typeStr.
     */
    private TextView mGongnengTv;
    private TextView mContentTv;
    private TextView mBugTv;
    private TextView mJiemianTv;
    private TextView mJiaohuTv;
    private TextView mOthersTv;
    private EditText mContentEt;
    private TextView mSubmitTv;
    private LinearLayout mFeedbackLl;

    /**
     * Suggestion type code sent to the server. It starts as "0", the same code the others button
     * sets, so a submit with no button tapped files the text under others.
     */
    private String typeStr = "0";
    private RemoteLoginDataSource mDataSource;
    private LoadingDailog dailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initViews();
        initActivty();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mFeedbackIv = findViewById(R.id.feedback_iv);
        mGongnengTv = (TextView) findViewById(R.id.gongneng_tv);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mBugTv = (TextView) findViewById(R.id.bug_tv);
        mJiemianTv = (TextView) findViewById(R.id.jiemian_tv);
        mJiaohuTv = (TextView) findViewById(R.id.jiaohu_tv);
        mOthersTv = (TextView) findViewById(R.id.others_tv);
        mContentEt = findViewById(R.id.content_et);
        mSubmitTv = (TextView) findViewById(R.id.submit_tv);
        mFeedbackLl = (LinearLayout) findViewById(R.id.feedback_ll);
        // Prefills the text box from the "description" extra, so a caller can open this screen on
        // an earlier text. On the flag 1 path, submitInfo hands the edited text back under the
        // same key.
        mContentEt.setText(getIntent().getStringExtra("description"));

        // Each listener is the activity itself, so all eight taps go through onClick below.
        mGongnengTv.setOnClickListener(this);
        mContentTv.setOnClickListener(this);
        mBugTv.setOnClickListener(this);
        mJiemianTv.setOnClickListener(this);
        mJiaohuTv.setOnClickListener(this);
        mOthersTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mFeedbackLl.setOnClickListener(this);
    }

    /**
     * 初始化activity
     */
    private void initActivty() {
        //数据接口
        mDataSource = new RemoteLoginDataSource();

        // Created once here and shown only when a request is sent; both request callbacks dismiss
        // it.
        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class sees every click first. Each type button then maps to a number from 1 to
        // 6 for selectType; ids not listed here have no further effect.
        switch (v.getId()) {
            case R.id.gongneng_tv:
                selectType(1);
                break;
            case R.id.content_tv:
                selectType(2);
                break;
            case R.id.bug_tv:
                selectType(3);
                break;
            case R.id.jiemian_tv:
                selectType(4);
                break;
            case R.id.jiaohu_tv:
                selectType(5);
                break;
            case R.id.others_tv:
                selectType(6);
                break;
            case R.id.submit_tv:
                submitInfo();
                break;
            case R.id.feedback_ll:
                // Opens the list of earlier submissions and leaves this screen and its text
                // unchanged.
                pageJumpResultActivity(mContext, FeedBackListActivity.class, null);
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // The text is trimmed first, so text of only spaces counts as empty and is rejected before
        // any extra is read or any request is sent.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入建议内容！");
            return;
        }

        // 安全检查项的描述（flag 为 1）直接带回调用方
        if (getIntent().getIntExtra("flag", 0) == 1) {
            // With flag 1 no request is made. The text and the caller's "position" extra (0 if
            // absent) go back as RESULT_OK, and typeStr is ignored. For example, when started with
            // flag 1 and position 4, the caller gets the description and position 4.
            setResult(RESULT_OK, new Intent().putExtra("description", content)
                    .putExtra("position", getIntent().getIntExtra("position", 0)));
            finish();
            return;
        }
        // Shown only on the network path; the early returns above never show it.
        dailog.show();

        // Sends the type code and the text. The callback then decides what to do from the "code"
        // field of the JSON reply.
        mDataSource.postSuggestSubmit(typeStr, content, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Dismissed before parsing, so the dialog closes whatever the reply holds.
                dailog.dismiss();
                LogUtils.d("111", "建议提交：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Code "200" shows the server's msg and closes the screen. Code "501" sends
                    // the user to login while this screen stays open with its text. Any other code
                    // shows msg and keeps the screen open.
                    if ("200".equals(code)) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        finish();
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        // The login screen is opened with no bundle, on top of this one, which is
                        // not finished.
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Reached when the reply is not JSON or lacks "code" or "msg", since getString
                    // throws for a missing key.
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On a failed request the screen stays open with the text intact, so the user can
                // submit again.
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });

    }

    /**
     * 选择类型
     */
    private void selectType(int type) {//1功能建议  2内容建议  3BUG建议 4界面建议  5：交互建议  6：其他
        // Each branch sets typeStr and gives exactly one of the six buttons the bg_618bff_8dp
        // background with white text, and resets the other five to bg_f7f7f8_8dp with black text.
        // For example, selectType(3) sets typeStr to "3" and highlights only the bug button. A
        // type outside 1 to 6 changes nothing.
        if (1 == type) {
            typeStr = "1";
            mGongnengTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_618bff_8dp));
            mContentTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mBugTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiemianTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiaohuTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mOthersTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));

            mGongnengTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mBugTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiemianTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiaohuTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mOthersTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else if (2 == type) {
            typeStr = "2";
            mGongnengTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mContentTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_618bff_8dp));
            mBugTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiemianTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiaohuTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mOthersTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));

            mGongnengTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mBugTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiemianTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiaohuTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mOthersTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else if (3 == type) {
            typeStr = "3";
            mGongnengTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mContentTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mBugTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_618bff_8dp));
            mJiemianTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiaohuTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mOthersTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));

            mGongnengTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mBugTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mJiemianTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiaohuTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mOthersTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else if (4 == type) {
            typeStr = "4";
            mGongnengTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mContentTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mBugTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiemianTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_618bff_8dp));
            mJiaohuTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mOthersTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));

            mGongnengTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mBugTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiemianTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mJiaohuTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mOthersTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else if (5 == type) {
            typeStr = "5";
            mGongnengTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mContentTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mBugTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiemianTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiaohuTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_618bff_8dp));
            mOthersTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));

            mGongnengTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mBugTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiemianTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiaohuTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mOthersTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else if (6 == type) {
            // The others button (6) maps to code "0", not "6". This matches the default value and
            // the "0" label used in the detail and list screens.
            typeStr = "0";
            mGongnengTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mContentTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mBugTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiemianTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mJiaohuTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f8_8dp));
            mOthersTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_618bff_8dp));

            mGongnengTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mBugTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiemianTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mJiaohuTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mOthersTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
