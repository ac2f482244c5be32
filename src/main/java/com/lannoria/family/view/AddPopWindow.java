/*
 * Popup with two choices that each dismiss it and open a hazard-check activity. Both choices pass
 * the id and deptNo given to the constructor, and the second also passes checkItemList.
 * showPopupWindow toggles the popup below an anchor view.
 */
package com.lannoria.family.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lannoria.family.R;
import com.lannoria.family.activity.home.safetymanagement.DangerCheckItemActivity;
import com.lannoria.family.activity.home.safetymanagement.DangerPicCheckActivity;
import com.lannoria.family.utils.DipHelper;

import org.json.JSONArray;

/**
 * 有两个按钮popWindow的封装类
 */

public class AddPopWindow extends PopupWindow implements View.OnClickListener {
    private View conentView;
    private Activity context;

    private String checkItemList;
    private String id;

    private String deptNo;
    private JSONArray jsonArray;

    public AddPopWindow(Activity context, String checkItemList , String id, String deptNo) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup's size comes from the explicit width and
        // height set below.
        conentView = inflater.inflate(R.layout.add_popup_dialog, null);
        this.context = context;
        this.checkItemList = checkItemList;
        this.id = id;
        this.deptNo = deptNo;

        setContentView(conentView);
        // Sized at 125 by 90 dp, converted to pixels through DipHelper.dip2px.
        setWidth(DipHelper.dip2px(context, 125));
        setHeight(DipHelper.dip2px(context, 90));
        initPop();


        LinearLayout patLayout = (LinearLayout) conentView.findViewById(R.id.pat_layout);
        LinearLayout routCheckLayout = (LinearLayout) conentView.findViewById(R.id.rout_check_layout);

        patLayout.setOnClickListener(this);
        routCheckLayout.setOnClickListener(this);
    }

    private void initPop() {
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The literal is zero, a fully transparent colour. A background drawable is set so that
        // outside touches can dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0000000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Shifted right by half the anchor's layout width and down 18 px. If the width is
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2), integer division gives 0 or -1.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the picture check with only id and deptNo.
            case R.id.pat_layout:
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("deptNo", deptNo);
                intent.setClass(context, DangerPicCheckActivity.class);
                context.startActivity(intent);
                break;

            // Opens the item check and also forwards the raw checkItemList string.
            case R.id.rout_check_layout:
                dismiss();
                Intent intent1 = new Intent();
                intent1.putExtra("checkItemList", checkItemList);
                intent1.putExtra("id", id);
                intent1.putExtra("deptNo", deptNo);
                intent1.setClass(context, DangerCheckItemActivity.class);
                context.startActivity(intent1);


                break;
        }
    }
}
