/*
 * Holds contract-related endpoints under one service path; none contain placeholders, so callers
 * send their parameters separately.
 */
package com.lannoria.family.url;

public class SalesUrl {

    /**
     * Every endpoint below repeats this prefix in full instead of concatenating URL, so editing
     * URL alone moves none of them.
     */
    public final static String URL = "http://gateway.example:8083/ec";

    public final static  String CONTRACT_QUERY_URL = "http://gateway.example:8083/ec/interMobile/customerContractList";

    public final static String ISSEND_TOCUSTOMER_URL = "http://gateway.example:8083/ec/interMobile/whetherSentToCus";

    public final static String SEND_TOCUSTOMER_URL = "http://gateway.example:8083/ec/interMobile/sendSealContractToCus";

    public final static String SEND_TOSIGN_URL = "http://gateway.example:8083/ec/interMobile/sendSignerContract";

    public final static String ISSEND_SIGN_URL = "http://gateway.example:8083/ec/interMobile/whetherSent";

    public final static String CONTRACT_STAMPED_QUERY_URL = "http://gateway.example:8083/ec/interMobile/getSealContract";

    public final static String CONTRACT_SELECT_PERSON_URL = "http://gateway.example:8083/ec/interMobile/getCusUserLis";

    public final static String CONTRACT_SEND_CUSTOM_URL = "http://gateway.example:8083/ec/interMobile/sendContractToCus";



}
