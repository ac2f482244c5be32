package com.lannoria.family.model;

/**
 * One button that the workflow offers for a record (getBtnList): its id and the text it shows.
 */
public class BtnBean {

    private String id;
    private String btnName;

    public String getId() {
        return id;
    }

    public String getBtnName() {
        return btnName;
    }
}
