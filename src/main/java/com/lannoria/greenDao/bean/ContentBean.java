/*
 * A greenDAO entity for one cached content item. Every column apart from the generated key is a
 * string.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 一条缓存的图文内容（新闻列表与首页轮播图）。
 */
@Entity
public class ContentBean {

    /**
     * Null until the row is inserted. Because of autoincrement, greenDAO assigns the key on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The item's own id as text, kept separate from the local key.
     */
    private String contentId;
    private String title;
    private String showContent;
    private String imageUrl;
    /**
     * Kept as text. Nothing here parses it or checks its format.
     */
    private String createTime;

    /**
     * Takes every column in declaration order, key first. All arguments after the key are strings,
     * so the compiler does not catch swapped arguments.
     */
    public ContentBean(Long id, String contentId, String title, String showContent, String imageUrl, String createTime) {
        this.id = id;
        this.contentId = contentId;
        this.title = title;
        this.showContent = showContent;
        this.imageUrl = imageUrl;
        this.createTime = createTime;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public ContentBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
