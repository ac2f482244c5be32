/*
 * Shows one feedback record passed in by the list screen, alongside the signed-in user's name and
 * avatar. initActivity reads the record from the "item" extra and the user from shared
 * preferences. filleDate then writes the record's type, text, reply and time into the views bound
 * by initViews.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.CircleImageView;
import com.lannoria.family.R;
import com.lannoria.family.data.bean.FeedBack;

/**
 * 意见反馈详情页
 */
public class FeedBackDetailActivity extends BaseActivity {

    private CircleImageView mHeaderIv;
    private TextView mNameTv;
    private TextView mTimeTv;
    private TextView mTypeTv;
    private TextView mContentTv;
    private TextView mBackcontentTv;

    private FeedBack feedBack;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detail);
        initViews();
        initActivity();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mHeaderIv = findViewById(R.id.header_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mTypeTv = (TextView) findViewById(R.id.type_tv);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mBackcontentTv = (TextView) findViewById(R.id.backcontent_tv);
    }

    /**
     * 初始化activity
     */
    private void initActivity() {
        Intent intent = getIntent();
        // The record must be present, because filleDate reads it without a null check.
        feedBack = intent.getParcelableExtra("item");

        //用户信息
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        if (user != null) {
            //填充用户信息
            mNameTv.setText(user.getNickName());

            // Glide shows the default header icon while loading and when the cover URL fails.
            Glide.with(this).load((user).getCoverUrl()).error(R.mipmap.header_icon_male)
                    .placeholder(R.mipmap.header_icon_male).into(mHeaderIv);
        }


        filleDate();
    }

    private void filleDate() {
        // Codes "0" to "5" get labels, with "0" as others, matching the codes the submit screen
        // sends. Any other code is shown as its raw text.
        if ("0".equals(feedBack.getSuggestionType())) {
            mTypeTv.setText("其他");
        } else if ("1".equals(feedBack.getSuggestionType())) {
            mTypeTv.setText("功能建议");
        } else if ("2".equals(feedBack.getSuggestionType())) {
            mTypeTv.setText("内容建议");
        } else if ("3".equals(feedBack.getSuggestionType())) {
            mTypeTv.setText("BUG建议");
        } else if ("4".equals(feedBack.getSuggestionType())) {
            mTypeTv.setText("界面建议");
        } else if ("5".equals(feedBack.getSuggestionType())) {
            mTypeTv.setText("交互建议");
        } else {
            mTypeTv.setText(feedBack.getSuggestionType());
        }

        mContentTv.setText(feedBack.getContent());
        mBackcontentTv.setText(feedBack.getReplyContent());
        mTimeTv.setText(feedBack.getCreateDateTime());
    }

}
