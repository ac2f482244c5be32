/*
 * Department tree node whose children are nodes of the same type. Nothing assigns the fields, so a
 * new instance returns null everywhere, and a tree walker must treat null children as a leaf.
 */
package com.lannoria.family.model;

import java.util.ArrayList;

public class DepartmentInfo {

    private String deptNo;
    private String deptName;
    private String leaderName;
    private ArrayList<DepartmentInfo> children;
    private String leaderNo;

    public String getDeptNo() {
        return deptNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public ArrayList<DepartmentInfo> getChildren() {
        return children;
    }

    public String getLeaderNo() {
        return leaderNo;
    }
}
