/*
 * A greenDAO entity for one cached form entry. It has the same fields as HomeMenuItemBean except
 * coverUrl and isEditable.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的一个首页常用表单入口。
 */
@Entity
public class PublicFormBean {

    /**
     * Null until the row is inserted. Because of autoincrement, greenDAO assigns the key on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String menuId;
    private String name;
    private String url;
    private String coverUrl1;
    /**
     * Stored as text. Nothing here converts it to a number.
     */
    private String priority;
    /**
     * A primitive, so it is 0 after the no-argument constructor.
     */
    private int watermark;

    /**
     * Takes every column in declaration order, key first.
     */
    public PublicFormBean(Long id, String menuId, String name, String url, String coverUrl1, String priority, int watermark) {
        this.id = id;
        this.menuId = menuId;
        this.name = name;
        this.url = url;
        this.coverUrl1 = coverUrl1;
        this.priority = priority;
        this.watermark = watermark;
    }

    public PublicFormBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl1() {
        return coverUrl1;
    }

    public void setCoverUrl1(String coverUrl1) {
        this.coverUrl1 = coverUrl1;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }
}
