/*
 * Shows one question-and-reply record passed in as a JSON string under the intent extra
 * "talkDetail". onCreate must run initView before initData, because initData writes into the views
 * and image options that initView sets up. Each text field is read with a missing-or-null check
 * that falls back to an empty string. Both avatar slots load the same fixed default image. The
 * record's status decides what the reply area shows.
 */
package com.lannoria.family.activity.home.talk;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：问政交流详情
 *
 */
public class TalkDetailActivity extends BaseActivity {

    private static final String TAG = TalkDetailActivity.class.getSimpleName();

    private DisplayImageOptions options;
    private RoundImageView mAskerImg;
    private TextView mUserName;
    private TextView mTime;
    private TextView mContent;
    private RoundImageView mApplyerImg;
    private TextView mApplyUserName;
    private TextView mApplyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_detail);

        initView();
        initData();
    }

    private void initView() {

        options = CommonUtil.initImgLoaderOptions();

        mAskerImg = (RoundImageView) findViewById(R.id.asker_img);
        mUserName = (TextView) findViewById(R.id.asker);
        mTime = (TextView) findViewById(R.id.time);
        mContent = (TextView) findViewById(R.id.content);

        mApplyerImg = (RoundImageView) findViewById(R.id.applyer_img);
        mApplyUserName = (TextView) findViewById(R.id.applyer);
        mApplyContent = (TextView) findViewById(R.id.reply_content);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {

        String mTalkDetail = getIntent().getStringExtra("talkDetail");

        ImageLoadingListener animateFirstListener = new CommonUtil.AnimateFirstDisplayListener();

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(mTalkDetail);

            ImageLoader.getInstance().displayImage("http://avatar.example:81/userAvator/Default.png", mAskerImg, options, animateFirstListener);

            // isNull is true both for an absent key and for a JSON null, so either case shows an
            // empty name.
            String userName = jsonObject.isNull("userName") ? "" : jsonObject.getString("userName");
            mUserName.setText(userName);

            String time = jsonObject.isNull("time") ? "" : jsonObject.getString("time");
            // The raw time string, which may be empty, is passed through DateUtils.getDate before
            // display.
            mTime.setText(DateUtils.getDate(time));

            mContent.setText(jsonObject.isNull("content") ? "" : jsonObject.getString("content"));

            ImageLoader.getInstance().displayImage("http://avatar.example:81/userAvator/Default.png", mApplyerImg, options, animateFirstListener);

            String applyUserName = jsonObject.isNull("applyUserName") ? "" : jsonObject.getString("applyUserName");

            String applyDept = jsonObject.isNull("applyDept") ? "" : jsonObject.getString("applyDept");
            // Department and name are joined with "--", so a record lacking both still shows "--".
            mApplyUserName.setText(applyDept + "--" + applyUserName);

            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");

            // Status "1" shows a fixed not-yet-replied notice and "2" shows applyContent. Any
            // other value, including an empty one, leaves the reply view with its layout text.
            if ("1".equalsIgnoreCase(status)) {
                mApplyContent.setText("还未回复");
            } else if ("2".equalsIgnoreCase(status)) {
                mApplyContent.setText(jsonObject.isNull("applyContent") ? "" : jsonObject.getString("applyContent"));
            }

        } catch (JSONException e) {
            // A malformed extra fails at parsing, before any view is written, so the whole screen
            // keeps its layout text and the error is only printed.
            e.printStackTrace();
        }

    }

    @Override
    public String getActivityName() {
        // Returns the simple class name held in TAG.
        return TAG;
    }

    @Override
    public void back(View v) {
        // Closes this screen without setting a result.
        finish();
    }
}
