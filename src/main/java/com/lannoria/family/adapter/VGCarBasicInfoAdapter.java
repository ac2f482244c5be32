/*
 * Shows vehicle basic-info records in a three-row card. Each card has the vehicle value as its
 * title, plus two label/value rows for the owner name and employee number. A tap on the detail
 * view goes to the supplied listener with the row position. The adapter reads the caller's list
 * directly, so any change to that list needs a following notifyDataSetChanged call.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGCarBasicInfoBean;

import java.util.List;

public class VGCarBasicInfoAdapter extends BaseAdapter {
    private Context context;
    private ClickOneListener clickOneListener;
    private List<VGCarBasicInfoBean> VGCarBasicInfoBeans;

    public VGCarBasicInfoAdapter(Context context, List<VGCarBasicInfoBean> VGCarBasicInfoBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGCarBasicInfoBeans = VGCarBasicInfoBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGCarBasicInfoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGCarBasicInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the item id, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VGCarBasicInfoAdapter.ViewHolder viewHolder = null;
        final VGCarBasicInfoBean item = VGCarBasicInfoBeans.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_three_card_cell, null);
            viewHolder = new VGCarBasicInfoAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VGCarBasicInfoAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.tv_title.setText(item.getC_CarsCarNo());

        // The labels are fixed as name and employee number.
        viewHolder.tv_title1.setText("姓名");
        viewHolder.tv_des1.setText(item.getC_CarsOwner());

        viewHolder.tv_title2.setText("工号");
        viewHolder.tv_des2.setText(item.getC_PersonNo());

        // Setting the listener on every bind overwrites the one left by the cell's previous row,
        // so the callback receives the current position.
        viewHolder.tv_todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOneListener.ClickOne(v, position);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tv_title, tv_todetail;
        TextView tv_title1, tv_des1;
        TextView tv_title2, tv_des2;
        TextView tv_title3, tv_des3;

        /**
         * This layout is bound with two label/value rows, so only the views for the title, detail,
         * and rows 1 and 2 are looked up.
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

    public interface ClickOneListener {
        void ClickOne(View v, int position);
    }
}
