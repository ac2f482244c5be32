/*
 * Builds each cell from grid_view_item according to the runtime type of the item. UserApp and
 * ReportMenuModel items supply a drawable resource and a title, a Video supplies a cover URL that
 * Glide loads, and any other item shows its String.valueOf text.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.model.ReportMenuModel;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.model.Video;

import java.util.List;

/**
 * 九宫格：每格一个图标和名称（UserApp 的功能、ReportMenuModel 的报表、Video 的封面和片名）。
 * flag 为调用方的页面标记（0 全部功能、2 报表、3 智安保），各页的格子相同。
 */
public class GridViewAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mDatas;
    private int flag;

    /**
     * Two-argument form for callers with no page mark; it passes 0.
     */
    public GridViewAdapter(Context context, List<T> datas) {
        this(context, datas, 0);
    }

    public GridViewAdapter(Context context, List<T> datas, int flag) {
        mContext = context;
        mDatas = datas;
        this.flag = flag;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_view_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.item_icon);
        TextView name = convertView.findViewById(R.id.item_name);
        T item = mDatas.get(position);
        if (item instanceof UserApp) {
            icon.setImageResource(((UserApp) item).getAppIcon());
            name.setText(((UserApp) item).getAppName());
        } else if (item instanceof ReportMenuModel) {
            ReportMenuModel report = (ReportMenuModel) item;
            // The null check shows getImage returns an object, and unboxing a null would throw, so
            // the icon is set only when an image is present.
            if (report.getImage() != null) {
                icon.setImageResource(report.getImage());
            }
            name.setText(report.getStrTitle());
        } else if (item instanceof Video) {
            Video video = (Video) item;
            // The newer snapshot wins when it is non-null and non-empty. For example,
            // newSnapshotUrl "" with snapshotUrl "a.jpg" loads a.jpg, and the placeholder shows
            // while Glide loads.
            String cover = video.getNewSnapshotUrl() == null || video.getNewSnapshotUrl().isEmpty()
                    ? video.getSnapshotUrl() : video.getNewSnapshotUrl();
            Glide.with(mContext).load(cover).placeholder(R.drawable.default_img).into(icon);
            name.setText(video.getVideoName());
        } else {
            // Unknown item types fall back to String.valueOf, so a null item shows the text null
            // and its icon is left untouched.
            name.setText(String.valueOf(item));
        }
        return convertView;
    }
}
