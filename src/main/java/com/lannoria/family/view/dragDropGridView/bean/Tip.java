/*
 * Card data holding only an int id, which the adapter also uses as the item id.
 */
package com.lannoria.family.view.dragDropGridView.bean;

/**
 * 拖拽卡片的数据，以 id 区分
 */
public class Tip {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
