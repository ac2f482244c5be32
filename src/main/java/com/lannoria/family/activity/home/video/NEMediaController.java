package com.lannoria.family.activity.home.video;

import android.content.Context;
import android.widget.MediaController;

/**
 * The play controls of the detail page: the platform's MediaController (the netease player is not had).
 */
public class NEMediaController extends MediaController {

    public NEMediaController(Context context) {
        super(context);
    }
}
