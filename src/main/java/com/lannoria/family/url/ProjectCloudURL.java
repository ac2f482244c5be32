/*
 * Holds three query endpoints appended to one base; they have no placeholders, so the parameters
 * listed in their comments are sent separately.
 */
package com.lannoria.family.url;

public class ProjectCloudURL {

    /**
     * Holds the same value as LannoriaURL.IP2, but changing one does not change the other.
     */
    public final static String URL = "http://gateway.example:8083";

    /**
     * 主页面信息，参数 itemCode、currentPage、status
     */
    public final static String PROJECT_CLOUD_MAIN_QUERY_URL = URL + "/erp/ke/do/kejjaSelect/kejjaSelect1List";

    /**
     * 子页面信息，参数 itemCode
     */
    public final static String PROJECT_CLOUD_DETAIL_QUERY_URL = URL + "/erp/ke/do/kejjaSelect/kejjaSelect2List";

    /**
     * 建设单位信息
     */
    public final static String PROJECT_CLOUD_OWNER_UNIT_URL = URL + "/erp/ke/do/kejjaSelect/kejjaSelect3List";
}
