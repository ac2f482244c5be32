/*
 * Plain mutable holder for one news hit in the home search. Every field is unparsed text, and
 * there is no logic beyond getters and setters.
 */
package com.lannoria.family.data.bean;

/**
 * 首页搜索结果中的一条消息（新闻）。
 */
public class HomeSearchMessage {

    private String title;
    private String summary;
    /**
     * Only an address string; no image is loaded or checked here.
     */
    private String coverUrl;
    private String author;
    /**
     * Stored as text, so sorting or formatting by time needs parsing first.
     */
    private String publishTime;
    private String content;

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
