/*
 * Dialog that lists SelectItem names above an optional query box. Its views and adapter are
 * created only in onCreate, which runs on the first show. For that reason setQueryGone stores a
 * flag that onCreate applies when it is called too early to hide the view. Item taps and the query
 * button both go to one OnItemclickListener. onQuery receives the trimmed keyword and the live
 * ListAdapter, so the caller can change what the list shows.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.SelectItem;

import java.util.List;

/**
 * 带查询框的选择对话框：点击条目回调 onItemClick，点击查询把关键字和列表适配器交给 onQuery，
 * 调用方刷新同一个列表后 notifyDataSetChanged。setQueryGone 隐藏查询框。
 */
public class MyCommonDialog extends Dialog {

    private ListView listView;
    private TextView titleTv;
    private EditText queryEt;
    private View queryLl;
    private String titleStr;
    private Context mContext;
    /**
     * Handed to the adapter in onCreate; this class never modifies it itself.
     */
    private List<SelectItem> mDatas;
    private ListAdapter adapter;
    private OnItemclickListener onItemclickListener;
    private boolean queryGone = false;

    public MyCommonDialog(Context context, List<SelectItem> mDatas, String title) {
        super(context, R.style.custom_dialog_style);
        titleStr = title;
        mContext = context;
        this.mDatas = mDatas;
    }

    public void setOnItemclickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    public void setQueryGone() {
        queryGone = true;
        // Before onCreate this view is still null, so only the flag takes effect, and onCreate
        // applies it later.
        if (queryLl != null) {
            queryLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_common_dialog_layout);
        setCanceledOnTouchOutside(true);
        titleTv = (TextView) findViewById(R.id.title);
        queryLl = findViewById(R.id.query_ll);
        queryEt = (EditText) findViewById(R.id.query_et);
        listView = (ListView) findViewById(R.id.dialog_list);
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (queryGone) {
            queryLl.setVisibility(View.GONE);
        }
        adapter = new ListAdapter(mContext, R.layout.select_item);
        adapter.setmDatas(mDatas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes straight from the ListView, which has no header added here,
                // so it indexes the adapter's rows.
                if (onItemclickListener != null) {
                    onItemclickListener.onItemClick(view, position);
                }
            }
        });
        findViewById(R.id.query_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, both item taps and the query button do nothing.
                if (onItemclickListener != null) {
                    onItemclickListener.onQuery(queryEt.getText().toString().trim(), adapter);
                }
            }
        });
    }

    /**
     * Adapter over SelectItem that fills each row's select_name text with the item's name. It is
     * also the type handed to onQuery.
     */
    public class ListAdapter extends CommonAdapter<SelectItem> {

        public ListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SelectItem selectItem) {
            holder.setText(R.id.select_name, selectItem.getName());
        }
    }

    public interface OnItemclickListener {
        void onItemClick(View view, int postion);

        void onQuery(String keyWord, ListAdapter dialogAdapter);
    }
}
