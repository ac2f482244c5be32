/*
 * Holds one video of the video cloud list: a name, a description, two snapshot addresses and an SD
 * MP4 address, each a String with a getter and setter. Since every field is a String, Java
 * serialization can write out the whole entry.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * One video of the video cloud's list (createTime already formatted as a date string).
 */
public class Video implements Serializable {
    private String createTime;
    private String snapshotUrl;
    private String newSnapshotUrl;
    private String description;
    private String sdMp4Url;
    private String videoName;

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Takes the date text as it is to be shown; no parsing or formatting happens here.
     */
    public void setCreateTime(String value) {
        this.createTime = value;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String value) {
        this.snapshotUrl = value;
    }

    public String getNewSnapshotUrl() {
        return newSnapshotUrl;
    }

    public void setNewSnapshotUrl(String value) {
        this.newSnapshotUrl = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getSdMp4Url() {
        return sdMp4Url;
    }

    public void setSdMp4Url(String value) {
        this.sdMp4Url = value;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String value) {
        this.videoName = value;
    }
}
