package com.lannoria.family.activity.home.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the detail page: the platform's VideoView (the netease player is not had).
 */
public class NEVideoView extends VideoView {

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
