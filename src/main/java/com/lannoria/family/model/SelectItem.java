package com.lannoria.family.model;

import java.io.Serializable;

/**
 * One choice of a pick list: the name shown, its position and its code (type). NAME and DATACODE
 * hold the same from lists that the server sends.
 */
public class SelectItem implements Serializable {

    private String name;
    private int position;
    private String type;
    private String NAME;
    private String DATACODE;

    public SelectItem() {
    }

    public SelectItem(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public SelectItem(String name, int position, String type) {
        this.name = name;
        this.position = position;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNAME() {
        return NAME;
    }

    public String getDATACODE() {
        return DATACODE;
    }
}
