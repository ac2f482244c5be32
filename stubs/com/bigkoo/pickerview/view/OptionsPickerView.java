/*
 * Shows the two levels as two plain list dialogs in turn, not as the library's wheel picker, and
 * reports both positions only once an item of the second list is tapped.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for bigkoo Android-PickerView (not served by any registry): a two-level options picker
 * as two plain list dialogs, the first level, then the second level of the chosen first item. An
 * item shows its getPickerViewText() where it has one, else its text.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(labels(options1Items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, final int options1) {
                        new AlertDialog.Builder(context).setTitle(title)
                                .setItems(labels(options2Items.get(options1)), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int options2) {
                                        listener.onOptionsSelect(options1, options2, 0, null);
                                    }
                                }).show();
                    }
                }).show();
    }

    private static String[] labels(List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            try {
                labels[i] = String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
            } catch (ReflectiveOperationException e) {
                labels[i] = String.valueOf(item);
            }
        }
        return labels;
    }
}
