/*
 * Shows each VGStaffEnterAndExitRecordBean as a three-row card with the name as the title and the
 * number and phone number below it. The list widget gets the size from getCount and asks getView
 * for each visible row. getView inflates the three-row layout only when it has no row to reuse,
 * stores a ViewHolder in the tag so later calls skip the view lookups, and rewrites every text
 * field from the bean. Taps on the detail view go to the ClickOneListener with the row's position.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGStaffEnterAndExitRecordBean;

import java.util.List;

public class VGStaffEnterAndExitRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept without a copy; notifyDataSetChanged must follow any change so
     * that getCount and getView agree.
     */
    private List<VGStaffEnterAndExitRecordBean> VGStaffEnterAndExitRecordBeans;
    private ClickOneListener clickOneListener;

    public VGStaffEnterAndExitRecordAdapter(Context context, List<VGStaffEnterAndExitRecordBean> VGStaffEnterAndExitRecordBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGStaffEnterAndExitRecordBeans = VGStaffEnterAndExitRecordBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGStaffEnterAndExitRecordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGStaffEnterAndExitRecordBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they mark slots and not records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGStaffEnterAndExitRecordBean bean = VGStaffEnterAndExitRecordBeans.get(position);
        final ViewHolder holder;
        // Only new rows are inflated; recycled ones bring their ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_three_card_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on every bind, so no text from a recycled row's earlier record is
        // left behind.
        holder.tv_title.setText(bean.getName());
        holder.tv_title1.setText("工号");
        holder.tv_des1.setText(bean.getNO());
        holder.tv_title2.setText("电话");
        holder.tv_des2.setText(bean.getMobile());

        // The listener is rebound each time so it carries this call's position; a null listener
        // throws only when the view is tapped.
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

    public class ViewHolder {
        TextView tv_title;
        TextView tv_title1;
        TextView tv_des1;
        TextView tv_title2;
        TextView tv_des2;
        TextView tv_todetail;
        /**
         * These ids must all be present in vertical_three_card_cell, or a field stays null and the
         * setText calls throw.
         */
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
