/*
 * Holds one cached video as a database row: a key that the database assigns, plus six text fields
 * for name, description, two snapshot addresses, an MP4 address and a creation time. greenDAO's
 * entity processing reads the @Entity and @Id annotations to map it to a table. The full
 * constructor sets every column at once. The empty constructor and the setters let the bean be
 * filled field by field. The bean holds no logic, so every value is stored and returned exactly as
 * given.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的一条视频。
 */
@Entity
public class VideoBean {

    /**
     * With autoincrement set, a null id on insert lets SQLite pick the next row number. greenDAO
     * then writes that number back here. A non-null id is used as given.
     */
    @Id(autoincrement = true)
    private Long id;
    private String videoName;
    private String description;
    private String snapshotUrl;
    private String newSnapshotUrl;
    private String sdMp4Url;
    /**
     * Kept as text and never parsed, so any format the caller supplies is stored unchanged.
     */
    private String createTime;

    /**
     * Argument order follows the column order, id first, which is how a cursor row is turned back
     * into a bean.
     */
    public VideoBean(Long id, String videoName, String description, String snapshotUrl, String newSnapshotUrl, String sdMp4Url, String createTime) {
        this.id = id;
        this.videoName = videoName;
        this.description = description;
        this.snapshotUrl = snapshotUrl;
        this.newSnapshotUrl = newSnapshotUrl;
        this.sdMp4Url = sdMp4Url;
        this.createTime = createTime;
    }

    public VideoBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getNewSnapshotUrl() {
        return newSnapshotUrl;
    }

    public void setNewSnapshotUrl(String newSnapshotUrl) {
        this.newSnapshotUrl = newSnapshotUrl;
    }

    public String getSdMp4Url() {
        return sdMp4Url;
    }

    public void setSdMp4Url(String sdMp4Url) {
        this.sdMp4Url = sdMp4Url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
