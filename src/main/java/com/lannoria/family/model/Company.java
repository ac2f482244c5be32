/*
 * Code and name of one company, read only through getters; nothing in this class sets them.
 */
package com.lannoria.family.model;

/**
 * 公司
 */
public class Company {
    private String companyCode;
    private String companyName;

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }
}
