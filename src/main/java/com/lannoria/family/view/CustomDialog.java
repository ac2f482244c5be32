/*
 * Dialog showing SelectItems as a single-column list with a title. Clicks are reported to an
 * optional listener by position only. Three constructors add two header switches and a flag that
 * chooses which name getter fills each row. The switches and flag are read once in onCreate's
 * setup, so they must be set before the dialog is first shown.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.SelectItem;

import java.util.List;

public class CustomDialog extends Dialog {

    private ListView listView;
    private TextView titleTv;
    private String titleStr;
    private Context mContext;
    private List<SelectItem> mDatas;
    private ListAdapter adapter;
    private OnItemclickListener onItemclickListener;
    private String titleFontColor = "";
    private String headerBg = "";
    /**
     * 1 makes rows show getNAME(); any other value, including the default 0, shows getName().
     */
    private int flag = 0;


    public CustomDialog(Context context, List<SelectItem> mDatas, String title) {
        super(context, R.style.custom_dialog_style);
        titleStr = title;
        mContext = context;
        this.mDatas = mDatas;
    }

    /**
     * titleFontColor and headerBg must not be null, because initView calls equals on them.
     */
    public CustomDialog(Context context, List<SelectItem> mDatas, String title, String titleFontColor, String headerBg) {
        super(context, R.style.custom_dialog_style);
        titleStr = title;
        mContext = context;
        this.mDatas = mDatas;
        this.titleFontColor = titleFontColor;
        this.headerBg = headerBg;
    }

    public CustomDialog(Context context, List<SelectItem> mDatas, String title, String titleFontColor, String headerBg, int flag) {
        super(context, R.style.custom_dialog_style);
        titleStr = title;
        mContext = context;
        this.mDatas = mDatas;
        this.titleFontColor = titleFontColor;
        this.headerBg = headerBg;
        this.flag = flag;
    }

    public void setOnItemclickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        setCanceledOnTouchOutside(true);
        initView();
        // Runs after initView because titleTv is only found there.
        initData();

        initEvent();

    }

    private void initEvent() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemclickListener != null) {
                    // Only the position is passed, so callers index their own copy of the list
                    // they gave the constructor.
                    onItemclickListener.onItemClick(view, position);
                }
            }
        });


    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        // Only whether the string is non-empty matters; the title is always set to white, whatever
        // value was passed.
        if (!titleFontColor.equals("")) {
            titleTv.setTextColor(Color.parseColor("#ffffff"));
        }
        // Likewise any non-empty headerBg gives the header the same fixed rounded drawable.
        if (!headerBg.equals("")) {
            findViewById(R.id.ll_header).setBackground(mContext.getResources().getDrawable(R.drawable.radius_4_color_00a6f7_bg));
        }
        listView = (ListView) findViewById(R.id.dialog_list);
        adapter = new ListAdapter(mContext, R.layout.select_item);
        adapter.setmDatas(mDatas);
        listView.setAdapter(adapter);

    }

    class ListAdapter extends CommonAdapter<SelectItem> {

        /**
         * 构造方法，完成相关初始化
         *  @param context
         * @param layoutId
         */
        public ListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SelectItem selectItem) {

            // Checked on every row bind, but flag is only set by the constructor.
            if (flag == 1) {
                holder.setText(R.id.select_name, selectItem.getNAME());
            } else {
                holder.setText(R.id.select_name, selectItem.getName());
            }

        }
    }

    public interface OnItemclickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public void show() {
        super.show();
    }

}
