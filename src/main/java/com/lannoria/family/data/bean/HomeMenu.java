/*
 * Serializable home-menu group that pairs a field label with its list of HomeMenuItem entries.
 */
package com.lannoria.family.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页主菜单
 */
public class HomeMenu implements Serializable {
    /**
     * Stores the given list reference as is, so later changes to that list show through getMenus.
     */
    public HomeMenu(String field, List<HomeMenuItem> menus) {
        this.field = field;
        this.menus = menus;
    }

    private String field;
    private List<HomeMenuItem> menus;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public List<HomeMenuItem> getMenus() {
        return menus;
    }

    public void setMenus(List<HomeMenuItem> menus) {
        this.menus = menus;
    }
}
