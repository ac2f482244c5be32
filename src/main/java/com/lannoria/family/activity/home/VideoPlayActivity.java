/*
 * Shows the title from the "videoName" extra and plays the "videoPath" stream in a VideoView with
 * tap-to-show playback controls. When the path is null or empty, only the title is shown and no
 * playback starts.
 */
package com.lannoria.family.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

/**
 * Plays one video: the stand-in for the netease player, on the platform's VideoView. Extras:
 * "videoPath" (the stream) and "videoName" (the title).
 */
public class VideoPlayActivity extends BaseActivity {
    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("videoName"));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The controller anchors itself to the VideoView, so a touch on the video shows play,
        // pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        String videoPath = getIntent().getStringExtra("videoPath");
        // Playback starts only for a non-empty path. Without this check, Uri.parse(null) would
        // throw.
        if (videoPath != null && !videoPath.equals("")) {
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
