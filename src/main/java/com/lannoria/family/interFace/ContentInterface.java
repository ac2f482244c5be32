/*
 * Single-method callback that hands its implementer a Context, a MyListView, a content string and
 * an int.
 */
package com.lannoria.family.interFace;

import android.content.Context;

import com.lannoria.family.view.MyListView;

public interface ContentInterface {
    void getNewContent(Context context, MyListView listView, String content, int i);
}
