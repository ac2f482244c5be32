/*
 * Carries one string flag after a temporary-car detail is deleted; the constructor sets it once
 * and it is only read afterwards.
 */
package com.lannoria.family.model;

/**
 * 临时车明细删除后通知主界面（"0"：明细已清空，"1"：仍有明细）
 */
public class tempCarEventBusBean {
    private String tempCarDelete;

    public tempCarEventBusBean(String tempCarDelete) {
        this.tempCarDelete = tempCarDelete;
    }

    public String getTempCarDelete() {
        return tempCarDelete;
    }
}
