/*
 * One menu entry fixed at construction, a label and an int icon id, read back only through getters
 * since no setter exists.
 */
package com.lannoria.family.lib_process_approval.model;

/**
 * 水厂菜单的一项：名称与图标（drawable 资源id）。
 */
public class WaterPlantsMenu {
    private String appName;
    private int appIcon;

    public WaterPlantsMenu(String appName, int appIcon) {
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppIcon() {
        return appIcon;
    }
}
