/*
 * Shows the details of one video taken from intent extras: its name, creation time, description
 * and a snapshot image, preferring the "newVideoImg" URL over "videoImg". A play handler forwards
 * the path and the name to VideoPlayActivity. The NEMediaPlayer field is created together with the
 * activity and released in onDestroy.
 */
package com.lannoria.family.activity.home.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.neliveplayer.NEMediaPlayer;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.VideoPlayActivity;

public class VideoDetailActivity extends BaseActivity{
    private static final String TAG = VideoDetailActivity.class
            .getSimpleName();
    public static final int VIDEO_SCALING_MODE_NONE = 0;
    public static final int VIDEO_SCALING_MODE_FIT = 1;
    public static final int VIDEO_SCALING_MODE_FILL = 2;
    public static final int VIDEO_SCALING_MODE_FULL = 3;
    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;
    public static final int NELP_LOG_VERBOSE = 2;
    public static final int NELP_LOG_DEBUG = 3;
    public static final int NELP_LOG_INFO = 4;
    public static final int NELP_LOG_WARN = 5;
    public static final int NELP_LOG_ERROR = 6;
    public static final int NELP_LOG_FATAL = 7;
    public static final int NELP_LOG_SILENT = 8;
    private boolean mHardware = true;
    public NEVideoView mVideoView;
    private ImageButton mPlayBack;
    private TextView mFileName;
    private View mLoadingView;
    private String mMediaType;
    private NEMediaController mMediaController;
    private boolean pauseInBackgroud = false;
    private LinearLayout mVideoLayout;
    private ImageView mVideoImg;
    private ImageView mVideoFlag;
    private TextView mVideoDescription;
    private TextView mTitle;
    private TextView mTime;
    private RelativeLayout mPlayToolbar;
    private String mDecodeType;
    /**
     * Created with the activity instance; onDestroy releases it and clears the field.
     */
    NEMediaPlayer mMediaPlayer = new NEMediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        iniView();
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null after release means the player is released once, and later
        // calls skip the block.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void iniView() {
        mVideoLayout = (LinearLayout) findViewById(R.id.video_layout);
        mVideoView = (NEVideoView) findViewById(R.id.video_view);
        mLoadingView = findViewById(R.id.buffering_prompt);
        mVideoImg = (ImageView) findViewById(R.id.video_img);
        mVideoFlag = (ImageView) findViewById(R.id.video_flag);
        mVideoDescription = (TextView) findViewById(R.id.video_description);
        mTitle = (TextView) findViewById(R.id.title);
        // A missing extra sets null text, which leaves the TextView empty.
        mTitle.setText(getIntent().getStringExtra("videoName"));
        mTime = (TextView) findViewById(R.id.time);
        mTime.setText(getIntent().getStringExtra("createTime"));
        String videoDescription = getIntent().getStringExtra("description");
        String newImageUrl = getIntent().getStringExtra("newVideoImg");
        String imageUrl = getIntent().getStringExtra("videoImg");
        // An absent or empty newVideoImg falls back to videoImg, and default_img shows while Glide
        // loads.
        if(newImageUrl == null || newImageUrl.equalsIgnoreCase("")){
            Glide.with(this).load(imageUrl).placeholder(R.drawable.default_img).into(mVideoImg);
        }else{
            Glide.with(this).load(newImageUrl).placeholder(R.drawable.default_img).into(mVideoImg);
        }
        // An absent or empty description shows the fixed placeholder text instead.
        if(videoDescription == null || videoDescription.equalsIgnoreCase("")){
            mVideoDescription.setText("暂无描述");
        }else{
            mVideoDescription.setText(videoDescription);
        }
    }

    /**
     * Forwards only "videoPath" and "videoName" to the player, the same extras LannoriaImageActivity
     * and MoreVideoActivity send.
     */
    public void videoPlay(View view){
        String videoPath = getIntent().getStringExtra("videoPath");
        String videoName = getIntent().getStringExtra("videoName");
        String videoImg = getIntent().getStringExtra("videoImg");
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoName", videoName);
        intent.setClass(this, VideoPlayActivity.class);
        startActivity(intent);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
