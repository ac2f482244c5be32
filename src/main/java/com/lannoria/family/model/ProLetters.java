package com.lannoria.family.model;

import java.util.List;

/**
 * A group of the production report: its name, total and rows.
 */
public class ProLetters {
    private String name;
    private String value;
    private List<ProLetterItem> items;

    public ProLetters(String name, String value, List<ProLetterItem> items) {
        this.name = name;
        this.value = value;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<ProLetterItem> getItems() {
        return items;
    }
}
