/*
 * One card transaction kept as seven text fields with plain accessors and no checks.
 */
package com.lannoria.family.model;

/**
 * 一卡通的一笔交易：消费、充值或补助。
 */
public class Deal {

    /**
     * Free text, not an enum, so it is not limited to the three kinds the class comment names.
     */
    private String dealType;
    private String dealTime;
    /**
     * Amount, before and after are all text, and this class does not relate them; any sum must be
     * parsed by the caller.
     */
    private String dealAmount;
    private String before;
    private String after;
    private String dealAddress;
    private String username;

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
    }

    public String getBefore() {
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public String getDealAddress() {
        return dealAddress;
    }

    public void setDealAddress(String dealAddress) {
        this.dealAddress = dealAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
