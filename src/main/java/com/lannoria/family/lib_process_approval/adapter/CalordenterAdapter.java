/*
 * Lists CalordenterModal entries in a BaseAdapter, showing each entry's company id, company name
 * and enter number in three TextViews. updateView replaces the list and asks the view to redraw.
 * Row views are reused through a holder stored in the view tag.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.CalordenterModal;

import java.util.ArrayList;

/**
 * 单位列表适配器
 */
public class CalordenterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CalordenterModal> calordenterModals;

    public CalordenterAdapter(Context context, ArrayList<CalordenterModal> calordenterModals) {
        this.context = context;
        this.calordenterModals = calordenterModals;
    }
    public void updateView(ArrayList<CalordenterModal> calordenterModals) {
        // The new list replaces the old one by reference instead of being merged with it.
        this.calordenterModals = calordenterModals;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return calordenterModals.size();
    }

    @Override
    public Object getItem(int i) {
        return calordenterModals.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        CalordenterModal calordenterModal = calordenterModals.get(i);
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout parameters on the root of calordenter_list_item
            // are not applied from a parent.
            view = LayoutInflater.from(context).inflate(R.layout.calordenter_list_item, null);
            holder.mCompanyid = view.findViewById(R.id.tv_companyid);
            holder.mCompanyname = view.findViewById(R.id.tv_companyname);
            holder.mEnterno = view.findViewById(R.id.tv_enterno);
            view.setTag(holder);
        } else {
            // A reused row keeps its holder, so only the three setText calls below change between
            // positions.
            holder = (ViewHolder) view.getTag();
        }

        holder.mCompanyid.setText(calordenterModal.getConpanyid());
        holder.mCompanyname.setText(calordenterModal.getConpanyname());
        holder.mEnterno.setText(calordenterModal.getEnterno());
        return view;
    }

    public static class ViewHolder {
        TextView mCompanyid;
        TextView mCompanyname;
        TextView mEnterno;

    }
}
