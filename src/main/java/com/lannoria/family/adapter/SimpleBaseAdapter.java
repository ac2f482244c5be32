/*
 * Gives list adapters a shared row flow. getView inflates getItemResource() once per row, stores a
 * ViewHolder as the row's tag, and hands the position, row and holder to the subclass's
 * getItemView. The ViewHolder looks up each child view by id once and caches it, so later binds of
 * a reused row skip findViewById.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局并填充条目，条目中的控件由 ViewHolder 缓存
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty one, so a null passed here shows as no rows instead of
        // failing in getCount.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Relies on every reused row having been made by the branch above; a row without this
            // tag would give a null holder.
            holder = (ViewHolder) convertView.getTag();
        }
        // The subclass returns the view to display, normally the same convertView after filling it
        // through holder.
        return getItemView(position, convertView, holder);
    }

    /** 条目布局 */
    public abstract int getItemResource();

    /** 填充条目 */
    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    public class ViewHolder {
        /**
         * Keyed by view id. A missing id stores null, which reads back as absent, so that id is
         * searched again on each call.
         */
        private SparseArray<View> views = new SparseArray<View>();
        private View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int resId) {
            View v = views.get(resId);
            if (v == null) {
                v = convertView.findViewById(resId);
                views.put(resId, v);
            }
            return v;
        }
    }
}
