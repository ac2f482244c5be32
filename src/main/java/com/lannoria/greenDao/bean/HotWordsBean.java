/*
 * A plain value holding a system id and name. It has no setters, so it is fixed at construction,
 * and it is not a greenDAO entity.
 */
package com.lannoria.greenDao.bean;

/**
 * 通知待办的一个来源系统（热词筛选项）。
 */
public class HotWordsBean {

    private String systemId;
    private String systemName;
    private Long id;

    public HotWordsBean(String systemId, String systemName, Long id) {
        this.systemId = systemId;
        this.systemName = systemName;
        this.id = id;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getSystemName() {
        return systemName;
    }
}
