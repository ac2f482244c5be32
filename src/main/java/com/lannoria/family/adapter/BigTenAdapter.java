/*
 * Lists numbered titles from BigTen items and slides each row in as it is bound. The direction
 * depends on whether the list is moving down or up, judged by comparing each new position with the
 * last one, kept in positonPre.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.BigTen;

import java.util.List;

public class BigTenAdapter extends BaseAdapter {
    private Context context;
    private List<BigTen> bigTens;
    /**
     * Position of the last row bound; every getView call reads it and then overwrites it.
     */
    private int positonPre = 0;

    private Animation animation;

    public BigTenAdapter(Context context, List<BigTen> bigTens) {
        this.context = context;
        this.bigTens = bigTens;
    }

    @Override
    public int getCount() {
        return bigTens.size();
    }

    @Override
    public Object getItem(int position) {
        return bigTens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        BigTen bigTen = bigTens.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.big_ten_list_item,null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_bigtenitem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 向下滚动从右侧滑入，否则从左侧滑入
        if (position > positonPre) {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
            convertView.startAnimation(animation);
            positonPre = position;
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
            convertView.startAnimation(animation);
            positonPre = position;
        }
        // The index and title are joined with a dot, e.g. index 3 and title "Rules" give
        // "3.Rules".
        holder.mTitle.setText(bigTen.getIndexNum()+"."+bigTen.getTitle());

        return convertView;
    }

    public static class ViewHolder {
        TextView mTitle;
    }
}
