package com.lannoria.family.model;

/**
 * A row of the production report: gson fills WEIGHT from the server's rows; the screen builds named rows (name, value).
 */
public class ProLetterItem {
    private String name;
    private String value;
    private String WEIGHT;

    public ProLetterItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }
}
