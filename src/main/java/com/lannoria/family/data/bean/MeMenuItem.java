/*
 * Holds a menu entry's name and icon, both fixed by the constructor, with getters only.
 */
package com.lannoria.family.data.bean;

/**
 * “我的”页面菜单项：名称和图标
 */
public class MeMenuItem {
    private String name;
    private int icon;

    public MeMenuItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
