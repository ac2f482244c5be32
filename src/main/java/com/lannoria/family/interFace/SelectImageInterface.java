/*
 * Single-method callback that passes a View, the ints y and selectedposition, and the current list
 * of NoPassedItem selections to whoever implements it.
 */
package com.lannoria.family.interFace;

import android.view.View;

import com.lannoria.family.model.NoPassedItem;

import java.util.ArrayList;

public interface SelectImageInterface {
    void selectImage(View x, int y, int selectedposition, ArrayList<NoPassedItem> select);
}
