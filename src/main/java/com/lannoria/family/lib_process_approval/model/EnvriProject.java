/*
 * Holds one monitoring point's time axis, its list of monitored media and a media map, with
 * getters only.
 */
package com.lannoria.family.lib_process_approval.model;

import java.util.List;

/**
 * 环境监测点的详细数据：时间轴、监测介质列表（identify 为 dataMap 中该介质数值的键）与介质表。
 */
public class EnvriProject {
    private List<String> dateList;
    private List<MediumMapBean> mediumMap;
    private List<DrainMonitorMediumListBean> drainMonitorMediumList;

    public List<String> getDateList() {
        return dateList;
    }

    public List<MediumMapBean> getMediumMap() {
        return mediumMap;
    }

    public List<DrainMonitorMediumListBean> getDrainMonitorMediumList() {
        return drainMonitorMediumList;
    }

    public static class MediumMapBean {
    }

    /**
     * Pairs a medium's name with the identify key used to look up its values.
     */
    public static class DrainMonitorMediumListBean {
        private String medium;
        private String identify;

        public String getMedium() {
            return medium;
        }

        public String getIdentify() {
            return identify;
        }
    }
}
