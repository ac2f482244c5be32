/*
 * Popup menu built in code: one centered TextView per SelectItem, stacked in a white vertical
 * LinearLayout that wraps its content. Tapping an entry dismisses the popup first and then reports
 * that entry's index in items to the listener.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.DipHelper;

import java.util.List;

/**
 * A drop-down menu of the given items' names; a tap reports the item's position and closes the menu.
 */
public class MyPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MyPopupWindow(Context context, List<SelectItem> items, final OnItemClickListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Copies the loop index into a final local, because the anonymous listener can only
            // capture an effectively final value.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i).getName());
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            // pad comes from DipHelper.dip2px(context, 12). The horizontal padding is twice pad
            // and the vertical padding is pad once.
            int pad = DipHelper.dip2px(context, 12);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is called without a null check, so the constructor needs a
                    // non-null one.
                    listener.onItemClick(position);
                }
            });
            content.addView(item);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
