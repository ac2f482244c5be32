/*
 * Plain holder for one document result, filled through its setters and read through its getters.
 * Every field, including createDateTime and url, stays the text it was given.
 */
package com.lannoria.family.data.bean;

/**
 * 首页搜索结果中的一份文档资料。
 */
public class HomeSearchFile {

    private String name;
    private String strDesc;
    private String createDateTime;
    /**
     * A plain string tag; nothing here maps it to a viewer or icon, so callers compare its text.
     */
    private String docType;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
