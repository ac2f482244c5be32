/*
 * Shows engineering-machinery records as four-row cards. The title is the machine value, and the
 * rows show the construction unit, the audit time and the validity. The two time values are
 * shortened by a helper on the machinery detail screen, so list and detail format dates the same
 * way. A tap on the detail view reaches the supplied listener with the row position. The bean list
 * is the caller's object, and changes to it must be followed by notifyDataSetChanged.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.home.vanguard.VGEngineerMachineDetailActivity;
import com.lannoria.family.model.VGEngineerMachineBean;

import java.util.List;

public class VGEngineerMachineAdapter extends BaseAdapter {
    private Context context;
    private ClickOneListener clickOneListener;
    private List<VGEngineerMachineBean> VGEngineerMachineBeans;

    public VGEngineerMachineAdapter(Context context, List<VGEngineerMachineBean> VGEngineerMachineBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGEngineerMachineBeans = VGEngineerMachineBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGEngineerMachineBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGEngineerMachineBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and so are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VGEngineerMachineAdapter.ViewHolder viewHolder = null;
        VGEngineerMachineBean item = VGEngineerMachineBeans.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_four_card_cell, null);
            viewHolder = new VGEngineerMachineAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VGEngineerMachineAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.tv_title.setText(item.getC_MachineryName());
        viewHolder.tv_title1.setText("施工单位名称");
        // Concatenating with "" means a null unit name shows as the text "null" rather than an
        // empty cell.
        viewHolder.tv_des1.setText(item.getC_ConstructionName() + "");
        viewHolder.tv_title2.setText("审批时间");
        // Only the part before the first " 0" is shown, e.g. "ab 09:15" shows "ab". A null value
        // shows empty. A non-null value without " 0" is shown whole.
        viewHolder.tv_des2.setText(item.getD_AuditTime() != null ? VGEngineerMachineDetailActivity.datePart(item.getD_AuditTime()) : "");
        viewHolder.tv_title3.setText("有效期");
        // The validity value follows the same null and shortening rule as the audit time above.
        viewHolder.tv_des3.setText(item.getD_Validity() != null ? VGEngineerMachineDetailActivity.datePart(item.getD_Validity()) : "");

        // A fresh listener per bind replaces the one on a reused cell, keeping the reported
        // position in step with the shown row.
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

    public interface ClickOneListener {
        void ClickOne(View v, int position);
    }
}
