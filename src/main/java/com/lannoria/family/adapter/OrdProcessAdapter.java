/*
 * Lists production orders in a ListView. Each row shows customer, order number, product and weight
 * above an expandable block with one line per process step. Expansion state lives in the static
 * isCheck map keyed by row position, so it is shared by every instance and is reset whenever a new
 * adapter is constructed. Tapping the arrow flips that row's entry and redraws the list.
 * updateView swaps the data and adds collapsed entries for any positions beyond the map's current
 * size.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.OrdProcessModal;

import java.util.HashMap;
import java.util.List;

/**
 * 生产订单adapter
 */
public class OrdProcessAdapter extends BaseAdapter {

    private List<OrdProcessModal> ordProcessModals;

    /**
     * Maps each position to its expanded flag; entries are only added or flipped, never removed,
     * so after a list shrinks the higher keys stay unused.
     */
    public static HashMap<Integer, Boolean> isCheck;
    private int clickPosition = -1;
    private Context context;

    public OrdProcessAdapter(Context context, List<OrdProcessModal> ordProcessModals) {
        this.context = context;
        this.ordProcessModals = ordProcessModals;
        initData();
    }

    /**
     * Seeds one false entry per current order, so every row starts collapsed.
     */
    private void initData() {
        isCheck = new HashMap<Integer, Boolean>();
        for (int i = 0, n = ordProcessModals.size(); i < n; i++) {
            isCheck.put(i, false);
            setIsCheck(isCheck);
        }
    }

    /**
     * Extends the map to the new list size; for example, with 5 entries and 8 orders add_num is 3,
     * and keys 5, 6 and 7 are set to false. When the list is the same size or smaller, add_num is
     * zero or negative and the loop does nothing, so existing flags carry over by position.
     */
    private void updData() {
        int check_num = getIsCheck().size();
        int position_num = ordProcessModals.size();
        int add_num = position_num - check_num;

        for (int i = 0, n = add_num; i < n; i++) {
            isCheck.put(check_num + i, false);
            setIsCheck(isCheck);
        }
    }

    public static HashMap<Integer, Boolean> getIsCheck() {
        return isCheck;
    }

    public static void setIsCheck(HashMap<Integer, Boolean> isCheck) {
        OrdProcessAdapter.isCheck = isCheck;
    }

    @Override
    public int getCount() {
        return ordProcessModals.size();
    }

    @Override
    public Object getItem(int position) {
        return ordProcessModals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrdProcessModal ordProcessModal = ordProcessModals.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ord_process_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.cust_no.setText(ordProcessModal.getCust_no());
        holder.ord_no.setText("(订单号" + ordProcessModal.getOrd_no() + ")");
        holder.product.setText("产品：" + ordProcessModal.getStdspec() + "   " + ordProcessModal.getOrd_size());
        holder.ord_wgt.setText(ordProcessModal.getOrd_wgt());
        int itemArrLen = ordProcessModal.getItemVals().size();
        // The row may be recycled from another order, so its old step views are removed before
        // this order's steps are inflated and added.
        holder.ll_expand.removeAllViews();
        // One child layout is inflated for each step every time the row is bound, so a row with 4
        // steps adds 4 children to ll_expand.
        for (int i = 0; i < itemArrLen; i++) {
            final OrdProcessModal.ItemVal itemVal = ordProcessModal.getItemVals().get(i);
            LinearLayout ll_expand_item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ord_process_list_item_item, null);
            TextView tv_pro_name = (TextView) ll_expand_item.findViewById(R.id.tv_pro_name);
            TextView tv_end_date = (TextView) ll_expand_item.findViewById(R.id.tv_end_date);
            TextView tv_fin_weight = (TextView) ll_expand_item.findViewById(R.id.tv_fin_weight);
            TextView tv_bef_weight = (TextView) ll_expand_item.findViewById(R.id.tv_bef_weight);
            TextView tv_aft_weight = (TextView) ll_expand_item.findViewById(R.id.tv_aft_weight);
            tv_pro_name.setText(itemVal.getPro_name());
            tv_end_date.setText("结束时间：" + itemVal.getEnd_date());
            tv_fin_weight.setText("已完成量：" + itemVal.getFin_weight());
            tv_bef_weight.setText("截止之前完成量：" + itemVal.getBef_weight());
            tv_aft_weight.setText("截止之后完成量：" + itemVal.getAft_weight());
            holder.ll_expand.addView(ll_expand_item);
        }

        // A position with no entry in the map is shown collapsed.
        if (Boolean.TRUE.equals(getIsCheck().get(position))) {
            holder.iv_more.setSelected(true);
            holder.ll_expand.setVisibility(View.VISIBLE);
        } else {
            holder.iv_more.setSelected(false);
            holder.ll_expand.setVisibility(View.GONE);
        }
        holder.iv_more.setClickable(true);
        // The listener captures this bind's position, and it is replaced on every bind so that a
        // recycled arrow stays tied to the row now shown.
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(getIsCheck().get(position))) {
                    isCheck.put(position, false);
                    setIsCheck(isCheck);
                } else {
                    isCheck.put(position, true);
                    setIsCheck(isCheck);
                }
                // Redrawing rebinds every visible row, which is how the toggled flag reaches the
                // arrow's selected state and the block's visibility.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * The new list is held by reference and the map then grows to cover it; keys already present
     * keep their flags.
     */
    public void updateView(List<OrdProcessModal> ordProcessModals) {
        this.ordProcessModals = ordProcessModals;
        notifyDataSetChanged();
        updData();
    }

    public class ViewHolder {
        TextView ord_no;
        TextView cust_no;
        TextView product;
        TextView ord_wgt;
        ImageView iv_more;
        LinearLayout ll_expand;

        public ViewHolder(View convertView) {
            ord_no = (TextView) convertView.findViewById(R.id.tv_ord_no);
            cust_no = (TextView) convertView.findViewById(R.id.tv_cust_no);
            product = (TextView) convertView.findViewById(R.id.tv_product);
            ord_wgt = (TextView) convertView.findViewById(R.id.tv_ord_wgt);
            iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            ll_expand = (LinearLayout) convertView.findViewById(R.id.ll_expand);
        }
    }

}
