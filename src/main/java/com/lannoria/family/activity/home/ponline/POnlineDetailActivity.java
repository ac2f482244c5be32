/*
 * Shows one question with its answer, built only from the POnline object passed in the
 * "talkDetail" extra. onCreate looks up the views first and then fills them from that object. Both
 * avatars load the same default picture from a fixed URL.
 */
package com.lannoria.family.activity.home.ponline;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class POnlineDetailActivity extends BaseActivity{

    private static final String TAG = POnlineDetailActivity.class.getSimpleName();
    private DisplayImageOptions options;

    //提问人头像及提问内容
    private RoundImageView mAskerImg;
    private TextView mUserName;
    private TextView mTime;
    private TextView mContent;

    //回答人头像及回复内容
    private RoundImageView mApplyerImg;
    private TextView mApplyUserName;
    private TextView mApplyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ponline_detail);
        initView();
        initData();
    }

    private void initView() {
        mAskerImg = (RoundImageView)findViewById(R.id.asker_img);
        mUserName = (TextView)findViewById(R.id.asker);
        mTime = (TextView)findViewById(R.id.time);
        mContent = (TextView)findViewById(R.id.content);

        mApplyerImg = (RoundImageView)findViewById(R.id.applyer_img);
        mApplyUserName = (TextView)findViewById(R.id.applyer);
        mApplyContent = (TextView)findViewById(R.id.reply_content);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {

        Intent intent = getIntent();
        // The row from the list screen is passed as a Serializable extra, so nothing is fetched
        // from the network for the text shown here.
        POnline pOnline = (POnline) intent.getSerializableExtra("talkDetail");

        //提问人信息
        Glide.with(this).load("http://avatar-host.example:81/userAvator/Default.png").placeholder(R.drawable.default_img).into(mAskerImg);
        // The asker and replier avatars both load the same fixed default image, with
        // R.drawable.default_img shown as a placeholder.
        String userName = pOnline.getAskUserName();
        mUserName.setText(userName);
        String time = pOnline.getAskTime();
        // The stored time has hyphens already turned into slashes by the list screen, and
        // DateUtils.getDate formats it for display.
        mTime.setText(DateUtils.getDate(time));
        String content = pOnline.getAskContent();
        mContent.setText(content);

        //回答人信息
        Glide.with(this).load("http://avatar-host.example:81/userAvator/Default.png").placeholder(R.drawable.default_img).into(mApplyerImg);
        String applyUserName = pOnline.getApplyUserName();
        String applyDept = pOnline.getApplyDept();
        // Shown as department, then "--", then the replier's name. Empty fields give just the
        // separator.
        mApplyUserName.setText(applyDept+"--"+applyUserName);
        String applyContent;
        // Status "8" shows the audit text in place of the reply text. Any other status shows the
        // reply.
        if(pOnline.getStatus().equals("8")){
            applyContent = pOnline.getAuditContent();
        }else{
            applyContent = pOnline.getApplyContent();
        }
        mApplyContent.setText(applyContent);
    }

    @Override
    public void back(View v) {
        // Closing the screen returns to the list, which keeps its loaded rows.
        finish();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
