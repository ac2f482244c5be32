/*
 * A greenDAO entity for one cached notice or to-do item. Every column apart from the generated key
 * is text, stored exactly as given.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的一条通知待办。
 */
@Entity
public class InformAgentBean {

    /**
     * Null until the row is inserted. Because of autoincrement, greenDAO assigns the key on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A text id kept separate from the local numeric key.
     */
    private String idStr;
    private String content;
    /**
     * Kept as text. Nothing here parses it or checks its format.
     */
    private String createDateTime;
    private String source;
    /**
     * status and topStatus are free text. No allowed values are defined or checked here.
     */
    private String status;
    private String topStatus;
    private String ticker;
    private String url;
    private String activity;
    /**
     * Also free text, with no values checked here.
     */
    private String flag;

    /**
     * Takes all eleven columns in declaration order, key first. Ten of them are strings, so
     * swapping two arguments still compiles but stores the values in the wrong columns.
     */
    public InformAgentBean(Long id, String idStr, String content, String createDateTime, String source, String status, String topStatus, String ticker, String url, String activity, String flag) {
        this.id = id;
        this.idStr = idStr;
        this.content = content;
        this.createDateTime = createDateTime;
        this.source = source;
        this.status = status;
        this.topStatus = topStatus;
        this.ticker = ticker;
        this.url = url;
        this.activity = activity;
        this.flag = flag;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public InformAgentBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(String topStatus) {
        this.topStatus = topStatus;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
