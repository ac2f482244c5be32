/*
 * Shows each VGStaffBasicInfoBean as a three-row card with the person's name as the title and the
 * staff number and phone number below it. getCount and getView are called by the list widget.
 * getView inflates a row only when no recycled row is given, keeps the row's views in a ViewHolder
 * held in the tag, and fills them from the bean at that position each time. A tap on the detail
 * view is forwarded to the ClickOneListener with the position.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGStaffBasicInfoBean;

import java.util.List;

public class VGStaffBasicInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference; its size is read afresh in getCount, so changes show after
     * notifyDataSetChanged.
     */
    private List<VGStaffBasicInfoBean> VGStaffBasicInfoBeans;
    private ClickOneListener clickOneListener;

    public VGStaffBasicInfoAdapter(Context context, List<VGStaffBasicInfoBean> VGStaffBasicInfoBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGStaffBasicInfoBeans = VGStaffBasicInfoBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGStaffBasicInfoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGStaffBasicInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an item across reordering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGStaffBasicInfoBean bean = VGStaffBasicInfoBeans.get(position);
        final ViewHolder holder;
        // When convertView is not null, its tag is the ViewHolder set here on an earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_three_card_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(bean.getC_PersonName());
        // The fixed labels are written on every bind because the same card layout is filled with
        // different labels by the other adapters.
        holder.tv_title1.setText("工号");
        holder.tv_des1.setText(bean.getC_PersonNo());
        holder.tv_title2.setText("联系方式");
        holder.tv_des2.setText(bean.getC_PhoneNo());

        // A new listener on each bind keeps the reported position correct for recycled rows.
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
         * Each lookup depends on the id existing in the inflated layout; a missing one leaves a
         * null field and binding throws.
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
