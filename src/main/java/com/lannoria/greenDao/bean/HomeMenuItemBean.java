/*
 * A greenDAO entity for one menu item. It is also the element type that HomeMenuBean serializes to
 * JSON.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的一个菜单项（首页宫格与全部菜单）。
 */
@Entity
public class HomeMenuItemBean {

    /**
     * Null until the row is inserted into this entity's own table. Inside HomeMenuBean's JSON it
     * keeps whatever value it had.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The item's own id as text, kept separate from the local key.
     */
    private String menuId;
    private String name;
    private String url;
    private String coverUrl;
    private String coverUrl1;
    /**
     * Stored as text. Nothing here converts it to a number.
     */
    private String priority;
    /**
     * A primitive, so it is false after the no-argument constructor.
     */
    private boolean isEditable;
    /**
     * A primitive, so it is 0 after the no-argument constructor.
     */
    private int watermark;

    /**
     * Takes every column in declaration order, key first.
     */
    public HomeMenuItemBean(Long id, String menuId, String name, String url, String coverUrl, String coverUrl1, String priority, boolean isEditable, int watermark) {
        this.id = id;
        this.menuId = menuId;
        this.name = name;
        this.url = url;
        this.coverUrl = coverUrl;
        this.coverUrl1 = coverUrl1;
        this.priority = priority;
        this.isEditable = isEditable;
        this.watermark = watermark;
    }

    public HomeMenuItemBean() {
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }
}
