/*
 * Stand-in for the media player of the netease live player SDK (com.netease.neliveplayer), which no
 * registry serves. The app only creates and releases one; playing is the platform's VideoView's work (see
 * activity.home.VideoPlayActivity).
 */
package com.netease.neliveplayer;

public class NEMediaPlayer {

    /** Holds nothing here: the platform's VideoView does the playing. */
    public void release() {
    }
}
