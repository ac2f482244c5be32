/*
 * Serializable holder for one selected image's path, so instances can go into a Bundle or Intent
 * extra.
 */
package com.telvebex.module.common.model;

import java.io.Serializable;

/**
 * 选择的图片
 */
public class ImageItemBean implements Serializable {
    public String path;    //图片的路径
}
