/*
 * A greenDAO entity holding one search key under a generated local id.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 一条搜索历史。
 */
@Entity
public class SearchHistoryBean {

    /**
     * Null until the row is inserted, when greenDAO assigns it. Nothing here stops the same search
     * key from being stored in two rows.
     */
    @Id(autoincrement = true)
    private Long id;
    private String searchKey;

    public SearchHistoryBean(Long id, String searchKey) {
        this.id = id;
        this.searchKey = searchKey;
    }

    public SearchHistoryBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
