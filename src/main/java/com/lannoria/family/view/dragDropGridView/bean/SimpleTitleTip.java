/*
 * A Tip that carries text, which is shown as the card title instead of the id.
 */
package com.lannoria.family.view.dragDropGridView.bean;

/**
 * 只显示一行文字的卡片
 */
public class SimpleTitleTip extends Tip {
    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
