/*
 * Tree row that points both ways: parentNo names its parent, and children holds rows of the same
 * type. Only getters exist, so a new instance returns null throughout.
 */
package com.lannoria.family.model;

import java.util.ArrayList;

public class EquipmentTreeRow {

    private String regionNo;
    private String parentNo;
    private String regionName;
    private String level;
    private ArrayList<EquipmentTreeRow> children;

    public String getLevel() {
        return level;
    }

    public String getRegionName() {

        return regionName;
    }

    public String getRegionNo() {
        return regionNo;
    }

    public String getParentNo() {
        return parentNo;
    }

    public ArrayList<EquipmentTreeRow> getChildren() {
        return children;
    }
}
