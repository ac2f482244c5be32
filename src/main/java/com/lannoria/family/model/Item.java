/*
 * One child row of an expandable list; name and phone are set once in the constructor and only
 * read afterwards, and a null phone is stored as given.
 */
package com.lannoria.family.model;

/**
 * 可展开列表的一项：名称和电话（没有时为空）
 */
public class Item {
    private String iName;
    private String iPhone;

    public Item(String iName, String iPhone) {
        this.iName = iName;
        this.iPhone = iPhone;
    }

    public String getiName() {
        return iName;
    }

    public String getiPhone() {
        return iPhone;
    }
}
