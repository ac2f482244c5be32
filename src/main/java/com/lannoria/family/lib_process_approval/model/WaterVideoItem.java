/*
 * One channel record read only through getters; status is raw text, so an offline check must
 * compare strings, and snapUrl stays a path as given.
 */
package com.lannoria.family.lib_process_approval.model;

/**
 * 水厂视频设备的一个通道：通道id、名称、在线状态（"OFF" 为离线）与截图路径。
 */
public class WaterVideoItem {
    private String id;
    private String name;
    private String status;
    private String snapUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getSnapUrl() {
        return snapUrl;
    }
}
