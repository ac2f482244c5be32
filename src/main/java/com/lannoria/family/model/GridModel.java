/*
 * Grid item with a public title and an Integer image that may be null.
 */
package com.lannoria.family.model;

public class GridModel {
    public String title;
    private Integer image;

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
