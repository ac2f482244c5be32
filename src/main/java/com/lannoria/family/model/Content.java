package com.lannoria.family.model;

import java.io.Serializable;

/**
 * One article of the news portal: its title, cover image path, source, time and the ids of its
 * categories, separated by ";".
 */
public class Content implements Serializable {

    private String id;
    private String title;
    private String imageUrl;
    private String contentFrom;
    private String createTime;
    private String categoryIds;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCategoryIds() {
        return categoryIds;
    }
}
