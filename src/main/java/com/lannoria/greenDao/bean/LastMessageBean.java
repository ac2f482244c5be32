/*
 * A greenDAO entity for one cached latest message. It has text columns for title, summary, cover,
 * author, publish time and body.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的一条最新消息。
 */
@Entity
public class LastMessageBean {

    /**
     * Null until the row is inserted. Because of autoincrement, greenDAO assigns the key on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String summary;
    private String coverUrl;
    private String author;
    /**
     * Kept as text. Nothing here parses it or checks its format.
     */
    private String publishTime;
    private String content;

    /**
     * Takes every column in declaration order, key first. All arguments after the key are strings,
     * so the compiler does not check their order.
     */
    public LastMessageBean(Long id, String title, String summary, String coverUrl, String author, String publishTime, String content) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.coverUrl = coverUrl;
        this.author = author;
        this.publishTime = publishTime;
        this.content = content;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public LastMessageBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
