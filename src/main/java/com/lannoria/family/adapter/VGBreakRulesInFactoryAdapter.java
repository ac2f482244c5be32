/*
 * Shows rule-break records in a list, one card cell per record. Each card gets a title and three
 * label/value rows taken from its bean. A tap on the card's detail view is passed to the listener
 * given at construction, along with that row's position. The adapter keeps the caller's list
 * object, so if the caller changes that list it must then call notifyDataSetChanged here to keep
 * the count and rows in step.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGBreakRulesInFactoryBean;

import java.util.List;

public class VGBreakRulesInFactoryAdapter extends BaseAdapter {
    private Context context;
    private ClickOneListener clickOneListener;
    private List<VGBreakRulesInFactoryBean> VGBreakRulesInFactoryBeans;

    public VGBreakRulesInFactoryAdapter(Context context, List<VGBreakRulesInFactoryBean> VGBreakRulesInFactoryBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGBreakRulesInFactoryBeans = VGBreakRulesInFactoryBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGBreakRulesInFactoryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGBreakRulesInFactoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed ahead
        // of a record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VGBreakRulesInFactoryAdapter.ViewHolder viewHolder = null;
        VGBreakRulesInFactoryBean item = VGBreakRulesInFactoryBeans.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_four_card_cell, null);
            viewHolder = new VGBreakRulesInFactoryAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VGBreakRulesInFactoryAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.tv_title.setText(item.getC_CarNo());
        // The labels are fixed text: name, record status and handling result. The values under
        // them come straight from the bean.
        viewHolder.tv_title1.setText("姓名");
        viewHolder.tv_des1.setText(item.getC_DriverName());
        viewHolder.tv_title2.setText("记录状态");
        viewHolder.tv_des2.setText(item.getI_ViolateStatus());
        viewHolder.tv_title3.setText("处理结果");
        viewHolder.tv_des3.setText(item.getI_ViolateResult());

        // A new listener is attached on every bind. This replaces the one a recycled cell carried,
        // so the click reports the position the cell shows now.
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

        public ViewHolder(View convertView) {
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_todetail = convertView.findViewById(R.id.tv_todetail);
            tv_title1 = convertView.findViewById(R.id.tv_title1);
            tv_des1 = convertView.findViewById(R.id.tv_des1);
            tv_title2 = convertView.findViewById(R.id.tv_title2);
            tv_des2 = convertView.findViewById(R.id.tv_des2);
            tv_title3 = convertView.findViewById(R.id.tv_title3);
            tv_des3 = convertView.findViewById(R.id.tv_des3);
        }
    }

    /**
     * Implemented by the screen that owns the list. Its position argument indexes the same list
     * this adapter reads.
     */
    public interface ClickOneListener {
        void ClickOne(View v, int position);
    }
}
