/*
 * Lays out the full menu as a list of groups. Each row holds a MyGridView whose own
 * HomeMenuGridViewAdapter shows that group's HomeMenuItemBean entries. updateView swaps the group
 * list and the edit flag together, and the flag reaches every nested grid when the rows are
 * redrawn. Taps on any nested cell reach MyGridViewListener with the index inside its group and
 * the item itself.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lannoria.family.R;
import com.lannoria.family.view.MyGridView;
import com.lannoria.greenDao.bean.HomeMenuBean;
import com.lannoria.greenDao.bean.HomeMenuItemBean;

import java.util.List;

/**
 * 全部菜单：每组一行，组内菜单以九宫格显示；flag 0 只看，1 编辑中（可添加的显示加号）。
 */
public class HomeMenuAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<HomeMenuBean> mDatas;
    /**
     * Starts at 0, view only, until updateView changes it.
     */
    private int flag = 0;
    private MyGridViewListener myGridViewListener;

    public interface MyGridViewListener {
        void gridViewItemClick(int position, HomeMenuItemBean item);
    }

    public HomeMenuAdapter(Context context, List<HomeMenuBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setMyGridViewListener(MyGridViewListener listener) {
        myGridViewListener = listener;
    }

    /**
     * Sets both fields before notifyDataSetChanged, so every row redrawn afterwards sees the new
     * groups and the new flag together.
     */
    public void updateView(List<HomeMenuBean> datas, int flag) {
        mDatas = datas;
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_menu_list_item, parent, false);
        }
        MyGridView gridView = convertView.findViewById(R.id.menu_grid);
        final List<HomeMenuItemBean> menus = mDatas.get(position).getMenus();
        // A new inner adapter is made on each bind so a recycled row picks up this group's menus
        // and the current flag.
        gridView.setAdapter(new HomeMenuGridViewAdapter<HomeMenuItemBean>(mContext, menus, flag, false));
        // The click listener is also replaced on each bind so it captures this row's menus. Its
        // index i counts cells within this group, not rows of the outer list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (myGridViewListener != null) {
                    myGridViewListener.gridViewItemClick(i, menus.get(i));
                }
            }
        });
        return convertView;
    }
}
