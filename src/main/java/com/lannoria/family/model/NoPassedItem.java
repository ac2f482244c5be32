/*
 * Groups one check item's id, title and description with two JSON arrays, a list of picked images,
 * the ImagePickerAdapter that shows them and an agree flag, so each item carries its own images,
 * adapter and flag together.
 */
package com.lannoria.family.model;

import com.lzy.imagepicker.bean.ImageItem;
import com.lannoria.family.adapter.ImagePickerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class NoPassedItem {

    private String checkItemId;
    private String itemDesc;
    private JSONArray noPassedImageList;
    private JSONArray imageItemList;
    private String itemTitle;
    private ImagePickerAdapter imagePickerAdapter;
    private ArrayList<ImageItem>imageItems;
    /**
     * isAgree is a primitive boolean, so it starts false; getAgree boxes it into a Boolean and
     * setAgree unboxes its argument, so passing null to setAgree throws NullPointerException.
     */
    private boolean isAgree;

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getImageItems and through any adapter that shares it.
     */
    public void setImageItems(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public JSONArray getImageItemList() {
        return imageItemList;
    }

    public void setImageItemList(JSONArray imageItemList) {
        this.imageItemList = imageItemList;
    }

    public JSONArray getNoPassedImageList() {
        return noPassedImageList;
    }

    public void setNoPassedImageList(JSONArray noPassedImageList) {
        this.noPassedImageList = noPassedImageList;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public ImagePickerAdapter getImagePickerAdapter() {
        return imagePickerAdapter;
    }

    public void setImagePickerAdapter(ImagePickerAdapter imagePickerAdapter) {
        this.imagePickerAdapter = imagePickerAdapter;
    }

    public Boolean getAgree() {
        return isAgree;
    }

    public void setAgree(Boolean agree) {
        isAgree = agree;
    }
}
