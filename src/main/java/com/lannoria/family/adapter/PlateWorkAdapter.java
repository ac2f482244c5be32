/*
 * Shows one list_plate_work_item row for each PlateWork with its suggestion number, theme and a
 * status text that CommonUtil.suggestStatus derives from the status value. The list is read at
 * draw time, so the caller's changes appear once the list is redrawn.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.PlateWork;
import com.lannoria.family.utils.CommonUtil;

import java.util.List;

/**
 * The plate work list: one row a suggestion, with its number, theme and status.
 */
public class PlateWorkAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed at construction, and there is no method to replace it.
     */
    private List<PlateWork> plateWorks;

    public PlateWorkAdapter(Context context, List<PlateWork> plateWorks) {
        this.context = context;
        this.plateWorks = plateWorks;
    }

    @Override
    public int getCount() {
        return plateWorks.size();
    }

    @Override
    public Object getItem(int position) {
        return plateWorks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlateWork plateWork = plateWorks.get(position);
        // Rows are inflated only when there is none to reuse. Every field is then set on each
        // bind, so no text from an earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_plate_work_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.suggestNo)).setText(plateWork.getSuggestNo());
        ((TextView) convertView.findViewById(R.id.theme)).setText(plateWork.getTheme());
        ((TextView) convertView.findViewById(R.id.status)).setText(CommonUtil.suggestStatus(plateWork.getStatus()));
        return convertView;
    }
}
