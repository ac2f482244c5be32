/*
 * Shows a list of customer orders. Each has a header (customer, due date, ship number, completion
 * rate) and a collapsible block of quantities across production and delivery stages. The header
 * texts turn red when the due date is seven days or fewer from today and the order is not 100
 * percent complete. initData and updData build an expansion map and install it through
 * OrdProcessAdapter's static setter. getView and the click handler read it back through
 * OrdProcessAdapter's getter, so both adapters work on one position-keyed map.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.OrdProductModal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OrdProductAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrdProductModal> ordProductModals;
    private int clickPosition = -1;
    private OrdProcessAdapter adapter;
    public OrdProductAdapter(Context context, ArrayList<OrdProductModal> ordProductModals) {
        this.context = context;
        this.ordProductModals = ordProductModals;
        initData();
    }
    /**
     * Replaces the list and redraws before updData extends the map. Rows whose positions have no
     * entry yet are drawn collapsed.
     */
    public void updateView(ArrayList<OrdProductModal> ordProductModals){
        this.ordProductModals = ordProductModals;
        notifyDataSetChanged();
        updData();
    }
    /**
     * 用于控制item展开隐藏，item可单独展开隐藏
     */
    public static HashMap<Integer,Boolean> isCheck;

    /**
     * Builds a map with false for every position and installs it in OrdProcessAdapter. Building
     * this adapter therefore resets expansion for both adapters and discards any flags an
     * OrdProcessAdapter had set.
     */
    private void initData() {
        isCheck = new HashMap<>();
        int count = ordProductModals.size();
        for (int i = 0; i < count; i++) {
            isCheck.put(i, false);
            OrdProcessAdapter.setIsCheck(isCheck);
        }
    }
    private void updData(){


        // Measures the map held by OrdProcessAdapter but inserts into this class's own field; they
        // are the same map only while neither adapter has installed a new one since. With 4
        // entries and 6 orders it adds positions 4 and 5 as collapsed. A shrinking list adds
        // nothing.
        int ischeckSize = OrdProcessAdapter.getIsCheck().size();//原有的isCheck的位数
        int fAdd = ordProductModals.size()-ischeckSize;
        for (int i = 0; i < fAdd; i++) {
            isCheck.put(ischeckSize+i, false);
            OrdProcessAdapter.setIsCheck(isCheck);
        }
    }

    @Override
    public int getCount() {
        return ordProductModals.size();
    }

    @Override
    public Object getItem(int i) {
        return ordProductModals.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        OrdProductModal modal = ordProductModals.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ord_product_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cusname.setText(modal.getCusname());
        holder.cusdeldate.setText("交货期：" + modal.getCusdeldate());
        holder.jit_stringa.setText("船号：" + modal.getJit_stringa());
        holder.finishpercent.setText("完成率：" + modal.getFinishpercent() + "%");

        holder.ordertotal.setText("订单总量：" + modal.getOrdertotal());
        holder.orderown.setText("订单欠量：" + modal.getOrderown());
        holder.steelmaking.setText("炼钢/连铸：" + modal.getSteelmaking());
        holder.steelrolling.setText("轧钢：" + modal.getSteelrolling());
        holder.finishing.setText("精整：" + modal.getFinishing());
        holder.lastdec.setText("综判：" + modal.getLastdec());
        holder.unstorage.setText("未入库：" + modal.getUnstorage());
        holder.instorage.setText("已入库：" + modal.getInstorage());
        holder.onway.setText("在途：" + modal.getOnway());
        holder.waitdeliver.setText("待发：" + modal.getWaitdeliver());
        holder.finishdeliver.setText("已完成：" + modal.getFinishdeliver());
        holder.finishpercent1.setText("完成率：" + modal.getFinishpercent() + "%");

        // Formatting now as yyyy-MM-dd and parsing it back removes the time of day, so both dates
        // sit at midnight in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        java.util.Date now = new Date(System.currentTimeMillis());
        // Expects the due date as at least eight characters in yyyyMMdd order and rewrites it as
        // yyyy-MM-dd. A shorter string makes substring throw StringIndexOutOfBoundsException.
        String endDate = modal.getCusdeldate().substring(0, 4) + "-" + modal.getCusdeldate().substring(4, 6) + "-" + modal.getCusdeldate().substring(6, 8);

        Date endTime = null;
        Date nowDate = null;
        try {
            nowDate = sdf.parse(sdf.format(now));

            endTime = sdf.parse(endDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Colours are reset to grey on every bind because a reused row may still be red from the
        // position it showed before.
        holder.cusname.setTextColor(Color.parseColor("#676767"));
        holder.cusdeldate.setTextColor(Color.parseColor("#676767"));
        holder.jit_stringa.setTextColor(Color.parseColor("#676767"));
        holder.finishpercent.setTextColor(Color.parseColor("#676767"));
        // 交货期在7天内且未完成时标红
        if (getGapCount(nowDate, endTime) <= 7 && modal.getFinishpercent() != 100.0) {
            holder.cusname.setTextColor(Color.parseColor("#E4312D"));
            holder.cusdeldate.setTextColor(Color.parseColor("#E4312D"));
            holder.jit_stringa.setTextColor(Color.parseColor("#E4312D"));
            holder.finishpercent.setTextColor(Color.parseColor("#E4312D"));
        }

        // Expansion state is read from OrdProcessAdapter's map by position. A position with no
        // entry is shown collapsed.
        if (Boolean.TRUE.equals(OrdProcessAdapter.getIsCheck().get(position))) {
            holder.iv_more.setSelected(true);
            holder.ll_expand.setVisibility(View.VISIBLE);
        } else {
            holder.iv_more.setSelected(false);
            holder.ll_expand.setVisibility(View.GONE);
        }
        //展开item按钮点击事件
        holder.iv_more.setClickable(true);
        // The listener is attached again on every bind so the captured position matches the row
        // being shown.
        holder.iv_more.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the flag from OrdProcessAdapter's map but writes into this class's
                        // field, then installs that map in OrdProcessAdapter again. The new flag
                        // therefore lands in the map this class holds.
                        if (Boolean.TRUE.equals(OrdProcessAdapter.getIsCheck().get(position))) {
                            isCheck.put(position, false);
                            OrdProcessAdapter.setIsCheck(isCheck);

                        } else {
                            isCheck.put(position, true);
                            OrdProcessAdapter.setIsCheck(isCheck);
                        }
                        notifyDataSetChanged();
                    }
                }
        );
        return convertView;
    }


    /**
     * Counts whole calendar days from startDate to endDate. Both are cut to midnight, then the
     * millisecond difference is divided by 86,400,000 and truncated toward zero. Midnight to
     * midnight two days later gives 172,800,000 / 86,400,000 = 2; an end before the start gives a
     * negative count. A daylight-saving change between the two dates makes the difference an hour
     * short or long, and truncation can then drop a day.
     */
    public int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }
    public class ViewHolder {

        TextView cusdeldate;//交货期
        TextView jit_stringa;//船号
        TextView cusname;//客户名称
        TextView orderown;//订单欠量
        TextView lastdec;//综判
        TextView instorage;//已入库
        TextView waitdeliver;//待发
        TextView finishdeliver;//已完成
        TextView onway;//在途
        TextView unstorage;//未入库
        TextView ordertotal;//订单总量
        TextView steelmaking;//炼钢/连铸
        TextView steelrolling;//轧钢
        TextView finishing;//精整
        TextView finishpercent;//完成率
        TextView finishpercent1;//完成率1
        View itemView;

        /**
         * Looks up each header and expandable-block view once, so getView only has to set values.
         */
        public ViewHolder(View view) {
            this.itemView = itemView;

                    cusdeldate =(TextView)view.findViewById(R.id.tv_cusdeldate);
                    jit_stringa =(TextView)view.findViewById(R.id.tv_jit_stringa);
                    cusname =(TextView)view.findViewById(R.id.tv_cusname);
                    finishdeliver =(TextView)view.findViewById(R.id.tv_finishdeliver);
                    finishpercent1 =(TextView)view.findViewById(R.id.tv_finishpercent1);
                    finishpercent =(TextView)view.findViewById(R.id.tv_finishpercent);
                    finishing =(TextView)view.findViewById(R.id.tv_finishing);
                    instorage =(TextView)view.findViewById(R.id.tv_instorage);
                    lastdec =(TextView)view.findViewById(R.id.tv_lastdec);
                    onway =(TextView)view.findViewById(R.id.tv_onway);
                    orderown =(TextView)view.findViewById(R.id.tv_jit_orderown);
                    ordertotal =(TextView)view.findViewById(R.id.tv_ordertotal);
                    steelmaking =(TextView)view.findViewById(R.id.tv_steelmaking);
                    steelrolling =(TextView)view.findViewById(R.id.tv_steelrolling);
                    unstorage =(TextView)view.findViewById(R.id.tv_unstorage);
                    waitdeliver =(TextView)view.findViewById(R.id.tv_waitdeliver);

            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            ll_expand = (LinearLayout) view.findViewById(R.id.ll_expand);

        }

        /**
         * Arrow whose selected state follows the expansion flag, and the block that switches
         * between VISIBLE and GONE.
         */
        ImageView iv_more ;//展开图标
        LinearLayout ll_expand ;//展开布局
    }
}
