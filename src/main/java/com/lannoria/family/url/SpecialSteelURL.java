/*
 * Holds the fixed endpoint strings that the special-steel plant screens call. Each string appends
 * a service path to one of two private bases: the MES app service or the ERP gateway. Every
 * constant is a compile-time constant, so the Java compiler copies its value into each class that
 * reads it, and callers must be recompiled after a base or path changes. Nothing here sends
 * requests or keeps state. Some constants end in a question mark, so callers append parameters
 * straight after it; others stop at the path and leave the query-string start to the caller.
 */
package com.lannoria.family.url;

/**
 * @描述: 特钢厂URL
 */

public class SpecialSteelURL {


    /**
     * Base for the MES app service. The run-status, steel output, feeding, joint in/out,
     * receiving-area, yard and furnace constants below are built on it.
     */
    private static final String URL = "http://mes-app.example:81";
    /**
     * Base for the ERP gateway. The billet and coil outbound, storage, transfer, receiving, stock
     * adjustment and pile-move constants use it, including the house-management service paths
     * further down.
     */
    private static final String URL_ERP = "http://erp-gateway.example:8083";

    //app运行状态
    public static final String QUERY_STATUS_URL = URL + "/TgmesAppdi/service/restService/queryStatus";

    /** 钢坯出库 **/
    public static final String GARAGELOAD_ORDERNO_LIST = URL_ERP+"/il/do/iljcNJGetLoadNoApi/getLoadNoListZ";  //查装车单

    public static final String GARAGELOAD_MASTER_INFO = URL_ERP+"/il/do/iljcNJGetLoadNoApi/getLoadDetailZ";  //查看订单详情


    public static final String GARAGELOAD_LIST_ITEM = URL_ERP+"/il/do/iljcNJGetLoadNoApi/getLabelNoZ";  //查看钢板库信息


    public static final String GARAGELOAD_SURE_INFO = URL_ERP+"/il/do/iljcNJGetLoadNoApi/updateOutStatusZ";  //确认出库


    /** 连铸卷号查询 查询URL地址**/
    //出库标签查询
    public static final String CAROUTBOUND_STORINGLIST = URL_ERP+"/il/do/iljcNJGetLoadNoApi/getWarehouseList"; //入楼循宇

    /**
     * Uses the same method names as the GARAGELOAD constants above, minus their trailing Z, so the
     * two groups are distinct endpoints that must not be swapped.
     */
    public static final String CAROUTBOUND_ORDERNO_LIST = URL_ERP+"/il/do/iljcNJGetLoadNoApi/getLoadNoList";  //查装车单

    public static final String CAROUTBOUND_MASTER_INFO = URL_ERP+"/il/do/iljcNJGetLoadNoApi/getLoadDetail";  //查看订单详情


    public static final String CAROUTBOUND_OURBOUND_LIST = URL_ERP+"/il/do/iljcNJGetLoadNoApi/getLabelNo";  //查看钢板库信息


    public static final String CAROUTBOUND_OURBOUND_SURE = URL_ERP+"/il/do/iljcNJGetLoadNoApi/updateOutStatus";  //确认出库




    /**钢板出库**/

    //出库标签查询
    public static final String OUTPUT_QUERY_URL = URL+"/TgmesAppdi/service/restService/queryOutlotnoid?"; //出钢标签查询

    //手动输入接口
    public static final String OUTPUT_URL = URL+"/TgmesAppdi/service/restService/output?";

    //出钢来源选择接口
    public static final String OUTPUT_DETAIL_URL = URL+"/TgmesAppdi/service/restService/outputdetail?";

    //出钢删除接口
    public static final String OUTPUT_DELETE_URL = URL+"/TgmesAppdi/service/restService/delete?";

    //查询生产线编号
    public static final String QUERY_STATION_URL = URL+"/TgmesAppdi/service/restService/queryStationNo?";

    /**
     * Ends with a question mark like the other steel-output and feeding constants. The exception
     * is FEEDING_DETAIL_URL just below, which stops at the path.
     */
    public static final String FEEDING_QUERY_URL = URL+"/TgmesAppdi/service/restService/load?";  //上料标签查询

    /**
     * Holds the same string as JOINT_FEED_DETAIL_URL and JOINT_FEEDING_DETAIL_URL, but they are
     * separate constants, so editing one leaves the others unchanged.
     */
    public static final String FEEDING_DETAIL_URL = URL+"/TgmesAppdi/service/restService/queryload";  //上料来源选择确定

    public static final String FEEDING_SURE_URL = URL+"/TgmesAppdi/service/restService/confirm?";   //上料确认接口

    public static final String FEEDING_DELETE_URL = URL+"/TgmesAppdi/service/restService/deleteX?"; //上料删除接口


    /**联合进出料出钢****/

    //出库标签查询
    public static final String JOINT_OUTPUT_QUERY_URL = URL+"/TgmesAppdi/service/restService/queryOutlotnoid"; //出钢标签查询

    //手动输入接口
    public static final String JOINT_OUTPUT_URL = URL+"/TgmesAppdi/service/restService/Lhoutput";

    //出钢来源选择接口
    public static final String JOINT_OUTPUT_DETAIL_URL = URL+"/TgmesAppdi/service/restService/LHoutputdetail";

    //出钢删除接口
    public static final String JOINT_OUTPUT_DELETE_URL = URL+"/TgmesAppdi/service/restService/LhDelete";

    /**联合进出料上料****/

    public static final String JOINT_FEED_DETAIL_URL = URL+"/TgmesAppdi/service/restService/queryload";  //联合进出料上料来源确定

    /**
     * Identical to JOINT_FEED_DETAIL_URL on the line above and to FEEDING_DETAIL_URL, so any of
     * the three names yields the same endpoint.
     */
    public static final String JOINT_FEEDING_DETAIL_URL = URL+"/TgmesAppdi/service/restService/queryload";  //上料来源选择确定

    /**
     * The joint constants carry no trailing question mark, unlike the plain output and feeding
     * ones. Callers that append parameters must supply the query-string start themselves.
     */
    public static final String JOINT_FEEDING_QUERY_URL = URL+"/TgmesAppdi/service/restService/LHTSLoad";  //上料标签查询

    public static final String JOINT_FEEDING_SURE_URL = URL+"/TgmesAppdi/service/restService/Feeding";   //上料确认接口

    public static final String JOINT_FEEDING_DELETE_URL = URL+"/TgmesAppdi/service/restService/deleteFeeding"; //上料删除接口


    /**-----------钢板入楼循宇接口----------------*/
    //入库料查询
    public static final String STOCKPENGING_QUERY_URL = URL_ERP+"/id/idReceive/dquery";

    //入库料查询生产线
    public static final String STOCKPENGING_PRODUCT_LINE_URL = URL_ERP+"/id/idReceive/qryProdline";

    //入库查询入库推荐库位
    public static final String STOCKPENGING_STORING_LOCATION_URL = URL_ERP+"/id/idReceive/qryStoreId";

    //板坯查询入库历史
    public static final String STOCKPENGING_INSTORING_URL = URL_ERP+"/id/idReceive/yquery";

    //板坯入库查询
    public static final String STOCKPENGING_QUERY_STORING_URL = URL_ERP+"/id/idReceive/query";

     //板坯查询装车单号
    public static final String STOCKPENGING_NO_URL = URL_ERP+"/id/idMoveReceive/queryLoadno";

    //整车入库(C)
    public static final String STOCKPENGING_ACCEPT_STORING_URL = URL_ERP+"/id/idReceive/confirmEnter/C";

    //C_多捆
    public static final String STOCKPENGING_ACCEPTMORE_STORING_URL = URL_ERP+"/id/idReceive/confirmEnterCode/C";


    /**-----------调拨入料---------------------*/
    //调拨板坯入库查询
    public static final String TURN_STOCKPENGING_QUERY_URL = URL_ERP+"/id/idMoveReceive/dquery";

    //调拨板坯查询装车单号
    public static final String TURN_STOCKPENGING_QUERY_STORING_URL = URL_ERP+"/id/idMoveReceive/query";

    //调拨板坯查询入办接口
    public static final String TURN_STOCKPENGING_INSTORING_URL = URL_ERP+"/id/idMoveReceive/yquery";

    //调拨整车入库
    public static final String TURN_STOCKPENGING_ACCEPT_STORING_URL = URL_ERP+"/id/idMoveReceive/confirm";



    /****钢坯接收入库   *****/
    public static final String STORE_ACCEPT_QUERY_URL = URL_ERP+"/TgmesHouseManagementdi/service/restService/WarehousingServiceDocnoCheck";   //接收前检测钢坯知否用过

    /**
     * Goes through the ERP gateway base, not URL, although its path names the house-management
     * service, as does the receive-check constant above.
     */
    public static final String STORE_ACCEPT_INSTORE_URL = URL_ERP+"/TgmesHouseManagementdi/service/restService/WarehousingService";  //接收入库完成


    /*****库存调整*****/

    public static final String STORE_QUERY_URL = URL_ERP+"/TgmesHouseManagementdi/service/restService/LocAdjustServiceRefer";  //库存调整查询

    /**
     * Same value as TRANSFER_TRUCK_LIBRARY_URL, so the stock-adjustment and pile-move screens
     * reach one warehouse-area list service through two names.
     */
    public static final String STORE_QUERY_LIB_URL = URL_ERP+"/TgmesHouseManagementdi/service/restService/HouseListService";  //库存调整库区查询

    public static final String STORE_QUERY_ADJUST_URL =URL_ERP+ "/TgmesHouseManagementdi/service/restService/LocAdjustServiceModify";  //库存调整确认接口


    /********* 倒垛移库 ********/
    public static final String TRANSFER_TRUCK_QUERY_URL = URL_ERP+"/TgmesHouseManagementdi/service/restService/TransferHouseServiceRefer";  //倒垛移库钢坯查询接口

    /**
     * Duplicate of STORE_QUERY_LIB_URL, kept as its own constant, so changing one does not change
     * the other.
     */
    public static final String TRANSFER_TRUCK_LIBRARY_URL = URL_ERP+"/TgmesHouseManagementdi/service/restService/HouseListService";  //目标库区查询接口

    public static final String TRANSFER_TRUCK_UPDATE_URL = URL_ERP+"/TgmesHouseManagementdi/service/restService/TransferHouseServiceModify"; //移库接口提交


    /*******接收区域**********/
    public static final String TURNLIBRARY_QUERY_URL = URL+"/TgmesAppdi/service/restService/queryrecive";

    public static final String TURNLIBRARY_DETAIL_URL = URL+"/TgmesAppdi/service/restService/queryrecivearea";

    public static final String TURNLIBRARY_ACCEPT_URL = URL+"/TgmesAppdi/service/restService/recivearea";

    public static final String TURNLIBRARY_CANCEL_URL = URL+"/TgmesAppdi/service/restService/inrecivearea";


    /**堆场区域***/
    /**堆场查询**/

    public static final String CODEHEAP_QUERY_URL = URL+"/TgmesAppdi/service/restService/Storeidlist";   //堆场查询
    public static final String CODEHEAP_QUERY_DETAIL_URL = URL+"/TgmesAppdi/service/restService/queryarea";  //堆场区域查询

    public static final String CODEHEAP_MODIFY_DETAIL_URL = URL+"/TgmesAppdi/service/restService/area";

    /**热轧下线库***/
    public static final String HEATING_OUTPUT_DETAIL_URL = URL+"/TgmesAppdi/service/restService/outfurnacelist?";
    /**
     * Unlike HEATING_OUTPUT_DETAIL_URL just above, this one ends at the path with no question
     * mark.
     */
    public static final String HEATING_FEEDING_DETAIL_URL = URL+"/TgmesAppdi/service/restService/queryinstovelist";



    public static final String CUSTOM_FURNACE_LIST = URL+"/TgmesAppdi/service/restService/infurnace";   //热工数据

    /***客户炉号调整**/
    public static final String CUSTOM_FURNACE_INTQUERY_URL = URL+"/TgmesAppdi/service/restService/queryinstove";
    public static final String CUSTOM_FURNACE_INT_URL = URL+"/TgmesAppdi/service/restService/instove";

    public static final String CUSTOM_FURNACE_INTDELETE_URL =URL+ "/TgmesAppdi/service/restService/deletein";


    /**
     * The out-furnace query, submit and delete constants mirror the in-furnace trio above, with
     * paths that differ only in their in/out wording.
     */
    public static final String CUSTOM_FURNACE_OUTQUERY_URL =URL+"/TgmesAppdi/service/restService/queryOutfurnace";

    public static final String CUSTOM_FURNACE_OUT_URL = URL+"/TgmesAppdi/service/restService/outfurnace";

    public static final String CUSTOM_FURNACE_OUTDELETE_URL = URL+"/TgmesAppdi/service/restService/deleteout";









}
