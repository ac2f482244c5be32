/*
 * Holds a curve as two parallel lists, times and values, with getters only; nothing here checks
 * that both lists have the same length.
 */
package com.lannoria.family.lib_process_approval.model;

import java.util.List;

/**
 * 水环境点位的曲线数据：时间轴（dateList）与对应的数值（dataList）。
 */
public class WaterItem {
    private List<String> dateList;
    private List<Float> dataList;

    public List<String> getDateList() {
        return dateList;
    }

    public List<Float> getDataList() {
        return dataList;
    }
}
