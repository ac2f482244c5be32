package com.lannoria.family.model;

import java.io.Serializable;

/**
 * One work type of the plate suggestions: the type, the department responsible and its contact's
 * employee number.
 */
public class PlateType implements Serializable {

    private String type;
    private String resDept;
    private String contactEmpNo;

    public String getType() {
        return type;
    }

    public String getResDept() {
        return resDept;
    }

    public String getContactEmpNo() {
        return contactEmpNo;
    }
}
