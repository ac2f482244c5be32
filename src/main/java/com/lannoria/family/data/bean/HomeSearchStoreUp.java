/*
 * One favourite entry as seven plain strings, with getters and setters and no logic of its own.
 */
package com.lannoria.family.data.bean;

/**
 * 首页搜索结果或我的收藏中的一条收藏：type 1 为新闻，2 为视频。
 */
public class HomeSearchStoreUp {

    /**
     * id and createDateTime come back exactly as set; nothing here parses or checks them.
     */
    private String id;
    /**
     * Held as a String, so the type codes must be compared as text, e.g. "1".equals(type), not as
     * numbers. A null or unknown type matches neither code.
     */
    private String type;
    private String title;
    private String summary;
    private String imageUrl;
    private String url;
    private String createDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }
}
