/*
 * Stand-in for lzy imagepicker (com.lzy.imagepicker), which no registry serves: one picked image,
 * its file path and name.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }
}
