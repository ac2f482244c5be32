/*
 * A list adapter base that inflates a layout per row, stores the subclass's holder object in the
 * view tag and rebinds it on reuse. Subclasses supply the layout, the holder and the binding. Data
 * changes show only after notifyDataSetChanged.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格列表的基类：子类给出条目布局、创建并绑定 ViewHolder。
 */
public abstract class BaseFormAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Starts as an empty list. setmDatas swaps in the caller's list itself, and addlist and clear
     * then change that list.
     */
    private List<T> mDatas = new ArrayList<T>();

    public BaseFormAdapter(Context context) {
        mContext = context;
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> datas) {
        mDatas = datas;
    }

    public void addlist(List<T> datas) {
        mDatas.addAll(datas);
    }

    public void clear() {
        mDatas.clear();
    }

    public abstract int getItemLayoutId(int position);

    public abstract Object createViewHolder(View convertView, int position);

    protected abstract void bindViewHolder(T item, Object holder, int position);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            // parent is passed for layout params, but with attach set to false, as ListView
            // requires.
            convertView = LayoutInflater.from(mContext).inflate(getItemLayoutId(position), parent, false);
            holder = createViewHolder(convertView, position);
            // The holder travels with the view in its tag, so a recycled view skips
            // createViewHolder and goes straight to bindViewHolder.
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        bindViewHolder(mDatas.get(position), holder, position);
        return convertView;
    }
}
