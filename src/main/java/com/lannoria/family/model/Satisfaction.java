package com.lannoria.family.model;

/**
 * A satisfaction rating: its key (the value stored on a requirement) and the label shown.
 */
public class Satisfaction {
    private String key;
    private String value;

    public Satisfaction(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
