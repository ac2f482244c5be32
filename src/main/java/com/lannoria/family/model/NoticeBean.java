/*
 * Wraps one string resource id set at construction; the text itself is looked up by whoever shows
 * it.
 */
package com.lannoria.family.model;

/**
 * 须知弹窗中的一条提示（字符串资源id）
 */
public class NoticeBean {
    private int stringId;

    public NoticeBean(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId;
    }
}
