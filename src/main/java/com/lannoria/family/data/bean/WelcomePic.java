/*
 * Serializable pair of Android cover image URL and click-through URL for a welcome picture.
 */
package com.lannoria.family.data.bean;

import java.io.Serializable;

public class WelcomePic implements Serializable {
    /**
     * Both arguments are Strings in the order cover then click; swapping them still compiles but
     * shows the wrong image.
     */
    public WelcomePic(String androidCoverUrl, String androidClickUrl) {
        this.androidCoverUrl = androidCoverUrl;
        this.androidClickUrl = androidClickUrl;
    }

    private String androidCoverUrl;
    private String androidClickUrl;

    public String getAndroidCoverUrl() {
        return androidCoverUrl;
    }

    public void setAndroidCoverUrl(String androidCoverUrl) {
        this.androidCoverUrl = androidCoverUrl;
    }

    public String getAndroidClickUrl() {
        return androidClickUrl;
    }

    public void setAndroidClickUrl(String androidClickUrl) {
        this.androidClickUrl = androidClickUrl;
    }
}
