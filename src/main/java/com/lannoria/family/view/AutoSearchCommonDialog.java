/*
 * Dialog listing SelectItems with a search box that filters them. The list starts with all items.
 * The SearchWay hooks let the SearchView read the full list, test items and hand back the items to
 * show. Those items replace the adapter's data, and item clicks report positions within the list
 * currently on screen.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.SelectItem;

import java.util.List;

public class AutoSearchCommonDialog extends Dialog {

    private ListView listView;
    private TextView titleTv;
    private String titleStr;
    private Context mContext;
    private List<SelectItem> mDatas;
    private ListAdapter adapter;
    private LinearLayout containLl;
    private OnItemclickListener onItemclickListener;
    private SearchView mSearchView;
    /**
     * The list the adapter shows now. It starts as the same reference as mDatas, so listeners
     * always index the visible list.
     */
    private List<SelectItem> newDatas;

    public void setOnItemclickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    public AutoSearchCommonDialog(Context context, List<SelectItem> mDatas, String title) {
        super(context, R.style.custom_dialog_style);
        titleStr = title;
        this.mDatas = mDatas;
        mContext = context;
        newDatas = mDatas;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_search_common_dialog_layout);
        setCanceledOnTouchOutside(true);
        // initView must run first because it finds titleTv, which initData sets, and listView,
        // which initEvent wires.
        initView();
        initData();

        initEvent();

    }

    private void initEvent() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemclickListener != null) {
                    // The shown list is passed along with the position, since after a search the
                    // position no longer matches the unfiltered mDatas.
                    onItemclickListener.onItemClick(view, position, newDatas);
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

        containLl = (LinearLayout) findViewById(R.id.container_ll);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        titleTv = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.dialog_list);
        adapter = new ListAdapter(mContext, R.layout.towhere_dialog_list);
        adapter.setmDatas(mDatas);
        listView.setAdapter(adapter);


        mSearchView.setSearchWay(new SearchView.SearchWay<SelectItem>() {
            @Override
            public List<SelectItem> getData() {
                // Always hands back the unfiltered mDatas, never the filtered newDatas.
                return mDatas;
            }

            @Override
            public boolean matchItem(SelectItem selectItem, String type) {
                // Case-sensitive substring test on either name or type. An empty query matches
                // every item, because any string contains "".
                if (selectItem.getName().contains(type) || selectItem.getType().contains(type)) {
                    return true;
                }
                return false;
            }

            @Override
            public void update(List<SelectItem> datas) {

                // Saved before refreshing the adapter so a click right after a search reads the
                // same list the adapter shows.
                newDatas = datas;
                adapter.setmDatas(datas);
                adapter.notifyDataSetChanged();

            }
        });

    }

    public interface OnItemclickListener {
        void onItemClick(View view, int postion, List<SelectItem> mDatas);
    }

    public class ListAdapter extends CommonAdapter<SelectItem> {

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
            holder.setText(R.id.towhere_number_tv, selectItem.getType());
            holder.setText(R.id.towhere_name_tv, selectItem.getName());
        }
    }

}
