/*
 * Supplies a list widget with one card per VGInRecordBean, built on the three-row card layout. The
 * widget asks getCount how many rows there are, then calls getView for each row on screen. getView
 * inflates a row only when none is offered for reuse, keeps the row's child views in a ViewHolder
 * stored as the view tag, and rewrites their text on every call. Taps on a row's detail view go to
 * the ClickOneListener supplied at construction.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGInRecordBean;

import java.util.List;

public class VGInRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as is, with no copy, so edits to it show up after
     * notifyDataSetChanged; a null list throws on the first getCount.
     */
    private List<VGInRecordBean> vGInRecordBeans;
    private ClickOneListener clickOneListener;

    public VGInRecordAdapter(Context context, List<VGInRecordBean> vGInRecordBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.vGInRecordBeans = vGInRecordBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return vGInRecordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return vGInRecordBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it stays with the slot rather than the item when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGInRecordBean bean = vGInRecordBeans.get(position);
        final ViewHolder holder;
        // A null convertView means no old row is available; otherwise its tag, set just below,
        // already holds the matching ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_three_card_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(bean.getCarsNo());
        holder.tv_title1.setText("入厂门岗");
        holder.tv_des1.setText(bean.getPastName());
        holder.tv_title2.setText("入厂时间");
        holder.tv_des2.setText(bean.getOutInTime());

        // The listener is set again on every bind so that a recycled row reports its current
        // position, not the position it was first built for.
        holder.tv_todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOneListener.ClickOne(v, position);
            }
        });

        return convertView;
    }

    public interface ClickOneListener {
        void ClickOne(View view, int position);
    }

    /**
     * Every id looked up here must exist in the inflated layout, or the field stays null and the
     * setText calls in getView throw.
     */
    public class ViewHolder {
        TextView tv_title;
        TextView tv_title1;
        TextView tv_des1;
        TextView tv_title2;
        TextView tv_des2;
        TextView tv_todetail;
        public ViewHolder(View convertView) {
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_todetail = convertView.findViewById(R.id.tv_todetail);
            tv_title1 = convertView.findViewById(R.id.tv_title1);
            tv_des1 = convertView.findViewById(R.id.tv_des1);
            tv_title2 = convertView.findViewById(R.id.tv_title2);
            tv_des2 = convertView.findViewById(R.id.tv_des2);
        }
    }
}
