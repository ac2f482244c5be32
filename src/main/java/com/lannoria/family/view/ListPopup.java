/*
 * Shows a popup listing attendance records parsed from a JSON array string, where each row can be
 * swiped open to reveal two actions. Construction wires the close area, then sets up the list view
 * and its swipe menu, then attaches the adapter. The parsed array is kept in a field so that swipe
 * clicks can look up the row's JSON object by position. Choosing an action starts one of two
 * attendance activities with that row's JSON and a flag, then dismisses the popup. The close area
 * instead dismisses and raises an app-wide dismiss flag.
 */
package com.lannoria.family.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.home.attendance.RequestFormActivity;
import com.lannoria.family.activity.home.attendance.ToAttendanceCertificateActivity;
import com.lannoria.family.adapter.AttendanceRecordAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.view.swipeview.ISwipeMenuCreator;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenu;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuItem;
import com.lannoria.family.view.swipeview.SwipeMenuListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class ListPopup extends BasePopupWindow implements View.OnClickListener {
    private View contentView;
    private SwipeMenuListView mListView;
    private JSONArray jsonArray;


    /**
     * onItemList must be the text of a JSON array. bindEvent reads contentView, which is only
     * assigned in onCreatePopupView, so it has to run after super(context) has built the popup
     * view.
     */
    public ListPopup(Activity context, String onItemList) {
        super(context);
        bindEvent(context, onItemList);

    }

    /**
     * initView must come before setAdapter, because setAdapter uses the mListView that initView
     * looks up.
     */
    private void bindEvent(Activity context, String onItemList) {
        RelativeLayout finishLayout = contentView.findViewById(R.id.finish_layout);
        finishLayout.setOnClickListener(this);
        initView(context);
        setAdapter(context, onItemList);
    }

    private void setAdapter(Activity context, String onItemList) {
        try {
            // If the string is not a valid JSON array, the exception is only printed and the list
            // is left without an adapter.
            jsonArray = new JSONArray(onItemList);
            AttendanceRecordAdapter mAdapter = new AttendanceRecordAdapter(context, jsonArray, 1);
            mListView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(final Activity context) {
        mListView = contentView.findViewById(R.id.list_popup);
        // Every row gets the same two-item menu, each item 90 dp wide (converted to pixels for
        // this context) with a title size of 15. Menu index 0 is the first item added and index 1
        // is the second, which the click listener below relies on.
        ISwipeMenuCreator creator = new ISwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem agreeItem = new SwipeMenuItem(context.getApplicationContext());
                agreeItem.setBackground(R.color.examine_divider);
                agreeItem.setWidth(DipHelper.dp2px(90, context));
                agreeItem.setTitle("转请假");
                agreeItem.setTitleSize(15);
                agreeItem.setTitleColor(context.getResources().getColor(R.color.title_color));
                menu.addMenuItem(agreeItem);

                SwipeMenuItem disAgreeItem = new SwipeMenuItem(context.getApplicationContext());
                disAgreeItem.setBackground(R.color.party_color);
                disAgreeItem.setWidth(DipHelper.dp2px(90, context));
                disAgreeItem.setTitle("转出勤");
                disAgreeItem.setTitleColor(Color.WHITE);
                disAgreeItem.setTitleSize(15);
                menu.addMenuItem(disAgreeItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                Intent intent = new Intent();
                try {
                    // position is the row index in the adapter and is used directly as the index
                    // into jsonArray, so the adapter must show the array's entries in the same
                    // order.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    // Index 0 opens RequestFormActivity with flag 2, and index 1 opens
                    // ToAttendanceCertificateActivity with flag 0. Both pass the whole row object
                    // as JSON text under "data" and close the popup after starting the activity.
                    // Any other index does nothing.
                    switch (index) {
                        case 0:
                            intent.putExtra("data", jsonObject.toString());
                            intent.putExtra("flag", 2);
                            intent.setClass(context, RequestFormActivity.class);
                            context.startActivity(intent);
                            dismiss();
                            break;
                        case 1:
                            intent.putExtra("data", jsonObject.toString());
                            intent.putExtra("flag", 0);
                            intent.setClass(context, ToAttendanceCertificateActivity.class);
                            context.startActivity(intent);
                            dismiss();

                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Shows the popup with the base class's default scale animation; the exit animation below uses
     * the same helper called with false.
     */
    @Override
    protected Animation initShowAnimation() {
        return getDefaultScaleAnimation();
    }

    /**
     * Gives the base class the popup's root view as the view for its click-to-dismiss handling.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    /**
     * Inflates the popup layout and keeps it in contentView, which every findViewById in this
     * class reads.
     */
    @Override
    public View onCreatePopupView() {
        contentView = createPopupById(R.layout.abnormal_attendance_popup);
        return contentView;
    }

    /**
     * The inner view that the base class's show and exit animations are applied to.
     */
    @Override
    public View initAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initExitAnimation() {
        return getDefaultScaleAnimation(false);
    }


    /**
     * Only the finish layout is registered with this listener. Besides dismissing, it sets the
     * application singleton's dismiss flag to true, which is shared state other code can read; the
     * swipe actions dismiss without setting it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_layout:
                dismiss();
                LannoriaFamilyApplication.getInstance().setDismiss(true);
                break;
        }
    }
}
