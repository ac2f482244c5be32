/*
 * Read-only holder of seven payment strings. No setters or constructor are declared, and nothing
 * shown assigns the fields, so they stay null unless filled from outside.
 */
package com.lannoria.family.data.bean;

/**
 * 微信支付参数
 */
public class Paybean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a reserved word in Java, so a field cannot take that name.
     */
    private String packageStr;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
