/*
 * A greenDAO entity holding a whole menu list in a single text column.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * 缓存的一组菜单，菜单项以 JSON 存在一列里。
 */
@Entity
public class HomeMenuBean {

    @Id(autoincrement = true)
    private Long id;
    /**
     * The converter turns the list into JSON text and back. Items stored here are not written to
     * their own table, and they keep whatever ids they had when stored.
     */
    @Convert(converter = HomeMenuItemsConverter.class, columnType = String.class)
    private List<HomeMenuItemBean> menus;

    public HomeMenuBean(Long id, List<HomeMenuItemBean> menus) {
        this.id = id;
        this.menus = menus;
    }

    public HomeMenuBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<HomeMenuItemBean> getMenus() {
        return menus;
    }

    public void setMenus(List<HomeMenuItemBean> menus) {
        this.menus = menus;
    }
}
