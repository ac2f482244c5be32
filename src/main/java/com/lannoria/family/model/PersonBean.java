package com.lannoria.family.model;

/**
 * One employee from the person search: number, name and department.
 */
public class PersonBean {

    private String userNo;
    private String userName;
    private String deptName;

    public PersonBean(String userNo, String userName) {
        this.userNo = userNo;
        this.userName = userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeptName() {
        return deptName;
    }
}
