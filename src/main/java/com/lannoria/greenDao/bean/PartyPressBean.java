/*
 * A greenDAO entity for one cached news item, keyed locally by a generated id.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的一条党建新闻。
 */
@Entity
public class PartyPressBean {

    /**
     * Null until the row is inserted. Because of autoincrement, greenDAO assigns the key on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The fields use snake case, and their getters and setters keep the same spelling, such as
     * getItem_id.
     */
    private String item_id;
    private String title;
    private String content;
    /**
     * Kept as text. Nothing here parses it or checks its format.
     */
    private String create_date;

    /**
     * Takes every column in declaration order, key first.
     */
    public PartyPressBean(Long id, String item_id, String title, String content, String create_date) {
        this.id = id;
        this.item_id = item_id;
        this.title = title;
        this.content = content;
        this.create_date = create_date;
    }

    public PartyPressBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
