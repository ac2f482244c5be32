/*
 * A map point set once in the constructor and read only through getters; with no setters,
 * latitude, longitude and name cannot change after it is built.
 */
package com.lannoria.family.lib_process_approval.model;

/**
 * 地图上的一个点（如厂区门岗）：纬度、经度与名称。
 */
public class NaviMapPoint {
    private double lat;
    private double lng;
    private String name;

    public NaviMapPoint(double lat, double lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }
}
