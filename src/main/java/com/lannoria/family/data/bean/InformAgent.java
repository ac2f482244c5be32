/*
 * One notice or to-do entry: nine text fields with plain get/set pairs, plus two flags for list
 * editing. The class is Serializable, so an entry can be passed whole in an Intent or Bundle.
 */
package com.lannoria.family.data.bean;

import java.io.Serializable;

/**
 * 消息/待办条目（edit、select为列表编辑状态，不来自服务器）
 */
public class InformAgent implements Serializable {
    private String id;
    private String content;
    private String createDateTime;
    private String source;
    /**
     * status and topStatus are strings, so read or pinned states must be compared as text; nothing
     * here defines their values.
     */
    private String status;
    private String topStatus;
    private String ticker;
    private String url;
    private String activity;
    /**
     * Neither flag is transient, so a serialized copy carries the list's edit and selection state
     * with it. Both flags start false on a new instance.
     */
    private boolean edit;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
