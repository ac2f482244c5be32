/*
 * Endpoints for water-environment monitoring. Lists, details and data lists for flow points,
 * signal points and environmental monitoring points, plus device channel lookup and history
 * playback, all go through ESB_URL. The real-time stream and authorization calls go to URL
 * instead. IMAGE_URL is combined with nothing in this class, and only ISAUTHRIZED_URL needs
 * formatting.
 */
package com.lannoria.family.lib_process_approval.url;

/**
 * <p>
 * 水环境的接口类
 */
public class WaterPlantsUrl {

    /**
     * Prefix for the list, detail, data-list, device-channel and playback endpoints.
     */
    public static final String ESB_URL = "https://esb.example";
    /**
     * Prefix only for REAL_TIME_VIDEO and ISAUTHRIZED_URL.
     */
    public static final String URL = "http://video.example:8083";
    //获取图片的所需，网络请求拼接难
    public static final String IMAGE_URL = "http://203.0.113.10:10000";
    //水环境流量点列表信息
    public static final String FLOW_POINT_LIST = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListQuery/mobile/areaFlow/list";
    //信号点列表
    public static final String SIGNAL_POINTS_SELECT_POINT = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/SignalPointListQuery/mobile/signalPoint/list";
    //信号点列表详情
    public static final String SIGNAL_POINTS_POINT_DETAIL = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/SignalPointListDataQuery/mobile/signalPoint/listData";
    //信号点数据列表
    public static final String SIGNAL_POINTS_REPORT_URL= ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/SignalPointListDatasQuery/mobile/signalPoint/listDatas";
    //环境监测点列表
    public static final String ENVIR_PROJECT_POINT_LIST = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/DrainSignalListQuery/mobile/drainSignal/list";
    //环境监测点的详细信息
    public static final String ENVIR_PROJECT_POINT_DETAIL = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/DrainSignalListDataQuery/mobile/drainSignal/listData";
    //流量监测点的详细信息
    public static final String FLOW_POINT_DETAIL = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListDataQuery/mobile/areaFlow/listData";
    //流量监测点数据列表
    public static final String FLOW_POINT_REPORT_LIST = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListDatasQuery/mobile/areaFlow/listDatas";
    //根据设备id（流量点）或通道id（重点企业）查询设备出厂编号
    public static final String VIDEO_INFO_LIST = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/DeviceChannelListQuery/mobile/device/channelList";
    //实时视频
    public static final String REAL_TIME_VIDEO = URL + "/mobile/stream/start";
    //历史视频
    public static final String HISTORY_TIME_VIDEO = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/PlaybackStartQuery/mobile/playback/start";
    /**
     * The %s becomes the last path segment: String.format(ISAUTHRIZED_URL, value) gives URL +
     * "/mobile/confirm/" + value, while using the constant unformatted leaves a literal %s in the
     * path.
     */
    public static final String ISAUTHRIZED_URL = URL + "/mobile/confirm/%s";

}
