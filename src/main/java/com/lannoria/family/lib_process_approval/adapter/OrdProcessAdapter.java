/*
 * Shows a list of orders. Each row has a header with customer, order number, product and weight,
 * plus a collapsible block with one inflated sub-row per process item of that order. Whether a row
 * is expanded is held in the static isCheck map, keyed by list position: the constructor seeds it,
 * updateView extends it, and the click handler in getView flips an entry and redraws. The map and
 * its accessors are static, so there is one state shared process-wide, and OrdProductAdapter also
 * reads and replaces it through getIsCheck and setIsCheck.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.OrdProcessModal;

import java.util.HashMap;
import java.util.List;

public class OrdProcessAdapter extends BaseAdapter {
    private Context context;
    private List<OrdProcessModal> ordProcessModals;
    private int clickPosition = -1;

    /**
     * 用于控制item展开隐藏，item可单独展开隐藏
     */
    public static HashMap<Integer,Boolean> isCheck;

    /**
     * Replaces the shared map with a new one holding false for positions 0 to size-1. Building an
     * adapter therefore collapses every row and drops flags left by any earlier adapter.
     */
    private void initData() {
        isCheck = new HashMap<>();
        int count = ordProcessModals.size();
        for (int i = 0; i < count; i++) {
            isCheck.put(i, false);
            // Hands the same map back to the static setter; the field already refers to it, so
            // this only re-publishes it.
            setIsCheck(isCheck);
        }
    }
    /**
     * Adds collapsed entries only for positions past the current map size. With 5 entries and 8
     * orders it puts 5, 6 and 7. If the list shrinks, the difference is negative, the loop does
     * not run, and the extra entries stay.
     */
    private void updData(){


        int ischeckSize = getIsCheck().size();//原有的isCheck的位数
        int fAdd = ordProcessModals.size()-ischeckSize;
        for (int i = 0; i < fAdd; i++) {
            isCheck.put(ischeckSize+i, false);
            setIsCheck(isCheck);
        }
    }

    public OrdProcessAdapter(Context context, List<OrdProcessModal> ordProcessModals) {
        this.context = context;
        this.ordProcessModals = ordProcessModals;

        initData();
    }



    @Override
    public int getCount() {
        return ordProcessModals.size();
    }

    @Override
    public Object getItem(int i) {
        return ordProcessModals.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        OrdProcessModal modal =  ordProcessModals.get(position);
        ViewHolder holder;


        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ord_process_list_item, null);

            holder =new ViewHolder(convertView);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.cust_no.setText(modal.getCust_no());

        holder.ord_no.setText("(订单号"+modal.getOrd_no()+")");

        holder.product.setText("产品："+modal.getStdspec()+"   "+modal.getOrd_size());
        holder.ord_wgt.setText(modal.getOrd_wgt());

        final int size = modal.getItemVals().size();
        // A reused row still holds the detail sub-rows of the position it showed before, so they
        // are cleared before this order's sub-rows are added.
        holder.ll_expand.removeAllViews();
        for (int i = 0; i < size; i++) {

            OrdProcessModal.ItemVal itemVal = modal.getItemVals().get(i);
            LinearLayout mDetailLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ord_process_list_item_item, null);
            TextView tv_pro_name = (TextView) mDetailLayout.findViewById(R.id.tv_pro_name);
            TextView tv_end_date = (TextView) mDetailLayout.findViewById(R.id.tv_end_date);
            TextView tv_fin_weight = (TextView) mDetailLayout.findViewById(R.id.tv_fin_weight);
            TextView tv_bef_weight = (TextView) mDetailLayout.findViewById(R.id.tv_bef_weight);
            TextView tv_aft_weight = (TextView) mDetailLayout.findViewById(R.id.tv_aft_weight);

            tv_pro_name.setText(itemVal.getPro_name());
            tv_end_date.setText("结束时间："+itemVal.getEnd_date());
            tv_fin_weight.setText("已完成量："+itemVal.getFin_weight());
            tv_bef_weight.setText("截止之前完成量："+itemVal.getBef_weight());
            tv_aft_weight.setText("截止之后完成量："+itemVal.getAft_weight());
            holder.ll_expand.addView(mDetailLayout);
        }

        // A position with no entry in the map is shown collapsed.
        if (Boolean.TRUE.equals(getIsCheck().get(position))) {
            holder.iv_more.setSelected(true);
            holder.ll_expand.setVisibility(View.VISIBLE);
        } else {
            holder.iv_more.setSelected(false);
            holder.ll_expand.setVisibility(View.GONE);
        }
        //展开item按钮点击事件
        holder.iv_more.setClickable(true);
        holder.iv_more.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag for this position. A missing entry counts as collapsed,
                        // so the first click expands the row.
                        if (Boolean.TRUE.equals(getIsCheck().get(position))) {
                            isCheck.put(position, false);
                            setIsCheck(isCheck);

                        } else {
                            isCheck.put(position, true);
                            setIsCheck(isCheck);
                        }
                        // The redraw runs getView again, which applies the new flag to the arrow
                        // and the block.
                        notifyDataSetChanged();
                    }
                }
        );


        return convertView;
    }

    /**
     * Swaps in the new list, asks for a redraw, then extends the map for new positions. getView
     * draws positions that are not yet in the map as collapsed, which matches what updData stores.
     */
    public void updateView( List<OrdProcessModal> ordProcessModalList){
        this.ordProcessModals = ordProcessModalList;
        notifyDataSetChanged();
        updData();
    }

    public class ViewHolder{

        TextView ord_no;//订单号
        TextView cust_no ;
        TextView product ;//产品信息
        TextView ord_wgt ;//订单量
        ImageView iv_more ;//展开图标
        LinearLayout ll_expand ;//展开布局

        public ViewHolder(View view) {

            ord_no = (TextView) view.findViewById(R.id.tv_ord_no);
            cust_no = (TextView) view.findViewById(R.id.tv_cust_no);
            product = (TextView) view.findViewById(R.id.tv_product);
            ord_wgt = (TextView) view.findViewById(R.id.tv_ord_wgt);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            ll_expand = (LinearLayout) view.findViewById(R.id.ll_expand);

        }
    }

    /**
     * Other classes can read and replace the shared expansion map through these static accessors;
     * OrdProductAdapter does both.
     */
    public static HashMap<Integer, Boolean> getIsCheck() {
        return isCheck;
    }

    public static void setIsCheck(HashMap<Integer, Boolean> isCheck) {
        OrdProcessAdapter.isCheck = isCheck;
    }
}
