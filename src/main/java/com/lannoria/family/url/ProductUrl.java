/*
 * Holds two web-service endpoints on one base host; the strings have no placeholders, so callers
 * supply the parameters separately.
 */
package com.lannoria.family.url;

public class ProductUrl {

    public final static String URL = "http://quality.example";

    /**
     * 最新标准，参数 ftype、userno
     */
    public final static String PRODUCT_LETTERS_URL = URL + "/DBServer.asmx/getCL";

    /**
     * 准时率监控，参数 ftype
     */
    public final static String ENTEROGRADE_MONITORING_URL = URL + "/DBServer.asmx/getGLINSQL";

}
