/*
 * Shows daily gate records for temporary vehicles as two-row cards. The title is a bean value, and
 * the rows show the truck count and the passenger-car count. A tap on the detail view calls the
 * supplied listener with the row position. The holder's views are looked up inline when a cell is
 * first inflated and cached in its tag. The adapter reads the caller's list directly, so changes
 * to it need notifyDataSetChanged.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGGateTempCarDailyRecordBean;

import java.util.List;

public class VGGateTempCardDailyRecordAdapter extends BaseAdapter {
    private Context context;
    private ClickOneListener clickOneListener;
    private List<VGGateTempCarDailyRecordBean> VGGateTempCarDailyRecordBeans;

    public VGGateTempCardDailyRecordAdapter(Context context, List<VGGateTempCarDailyRecordBean> VGGateTempCarDailyRecordBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGGateTempCarDailyRecordBeans = VGGateTempCarDailyRecordBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGGateTempCarDailyRecordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGGateTempCarDailyRecordBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they are not stable when rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        VGGateTempCarDailyRecordBean item = VGGateTempCarDailyRecordBeans.get(position);

        // Only a newly inflated cell has its views looked up. A recycled cell reuses the holder
        // stored in its tag, and both paths then rebind all text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vg_gate_temp_card_daily_record_card, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_todetail = convertView.findViewById(R.id.tv_todetail);
            viewHolder.tv_title1 = convertView.findViewById(R.id.tv_title1);
            viewHolder.tv_des1 = convertView.findViewById(R.id.tv_des1);
            viewHolder.tv_title2 = convertView.findViewById(R.id.tv_title2);
            viewHolder.tv_des2 = convertView.findViewById(R.id.tv_des2);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv_title.setText(item.getCtine());
        // The labels are fixed as truck and passenger car. Each count is turned to text by
        // concatenating with "", e.g. 3 becomes "3".
        viewHolder.tv_title1.setText("货车");
        viewHolder.tv_des1.setText(item.getBigCar() + "");
        viewHolder.tv_title2.setText("客车");
        viewHolder.tv_des2.setText(item.getSmallCar() + "");

        // Setting a new listener on each bind replaces the old one on a reused cell, so the
        // position passed matches the displayed row.
        viewHolder.tv_todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOneListener.ClickOne(v,position);
            }
        });

        return convertView;
    }

    /**
     * This holder is a plain field container, filled by getView rather than by a constructor.
     */
    class ViewHolder {
        TextView tv_title,tv_todetail;
        TextView tv_title1,tv_des1;
        TextView tv_title2,tv_des2;
    }

    public interface ClickOneListener {
        void ClickOne(View v, int position);
    }
}
