/*
 * Lists production orders, each row showing customer, delivery date, ship number and completion
 * rate, with a collapsible panel of quantities for each production and delivery stage. The
 * expanded state of each position is kept in the static map isCheck and passed to
 * OrdProcessAdapter.setIsCheck, and getView reads it back through OrdProcessAdapter.getIsCheck.
 * initData fills the map with collapsed entries at construction, and updData adds collapsed
 * entries for positions that updateView brings in. Rows that are due within seven days (or
 * overdue) and are below 100% complete show their header text in red.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.OrdProductModal;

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
    /**
     * Maps row position to whether its expanded panel is shown. The field is static, so every
     * instance uses one map, and each construction replaces it through initData.
     */
    public static HashMap<Integer, Boolean> isCheck;

    public OrdProductAdapter(Context context, ArrayList<OrdProductModal> ordProductModals) {
        this.context = context;
        this.ordProductModals = ordProductModals;
        // Must run before any getView. getView reads the map entry for each position, and a
        // missing key shows the row collapsed.
        initData();
    }

    /**
     * Entries for positions that already exist keep their expanded state even when the data at
     * that position has changed. Only positions past the old map size are added.
     */
    public void updateView(ArrayList<OrdProductModal> ordProductModals) {
        this.ordProductModals = ordProductModals;
        notifyDataSetChanged();
        updData();
    }

    // 初始化isCheck
    private void initData() {
        isCheck = new HashMap<>();
        int ordProductModalsLen = ordProductModals.size();
        for (int i = 0; i < ordProductModalsLen; i++) {
            isCheck.put(i, false);
            OrdProcessAdapter.setIsCheck(isCheck);
        }
        OrdProcessAdapter.setIsCheck(isCheck);
    }

    // 为新增的数据项补充未展开状态
    private void updData() {
        // The map size acts as the count of known positions. For example, 5 entries and a new list
        // of 8 give diffLen 3, so keys 5, 6 and 7 are set to false. If the list shrinks, diffLen
        // is negative, the loop does not run, and the extra keys stay in the map.
        int isCheckLen = OrdProcessAdapter.getIsCheck().size();
        int ordProductModalsLen = ordProductModals.size();// 获取改变后的数据项
        int diffLen = ordProductModalsLen - isCheckLen;
        for (int i = 0; i < diffLen; i++) {
            isCheck.put(isCheckLen + i, false);
            OrdProcessAdapter.setIsCheck(isCheck);
        }
    }


    @Override
    public int getCount() {
        return this.ordProductModals.size();
    }

    @Override
    public Object getItem(int position) {
        return this.ordProductModals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrdProductModal ordProductModal = this.ordProductModals.get(position);
        ViewHolder holder;
        // Reuses a recycled row when one is given, so findViewById runs only once per inflated row
        // through ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ord_product_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cusname.setText(ordProductModal.getCusname());
        holder.cusdeldate.setText("交货期：" + ordProductModal.getCusdeldate());
        holder.jit_stringa.setText("船号：" + ordProductModal.getJit_stringa());

        holder.finishpercent.setText("完成率：" + ordProductModal.getFinishpercent() + "%");

        holder.ordertotal.setText("订单总量：" + ordProductModal.getOrdertotal());
        holder.orderown.setText("订单欠量：" + ordProductModal.getOrderown());

        holder.steelmaking.setText("炼钢/连铸：" + ordProductModal.getSteelmaking());
        holder.steelrolling.setText("轧钢：" + ordProductModal.getSteelrolling());
        holder.finishing.setText("精整：" + ordProductModal.getFinishing());
        holder.lastdec.setText("综判：" + ordProductModal.getLastdec());
        holder.unstorage.setText("未入库：" + ordProductModal.getUnstorage());
        holder.instorage.setText("已入库：" + ordProductModal.getInstorage());

        holder.onway.setText("在途：" + ordProductModal.getOnway());
        holder.waitdeliver.setText("待发：" + ordProductModal.getWaitdeliver());
        holder.finishdeliver.setText("已完成：" + ordProductModal.getFinishdeliver());
        // The completion rate appears a second time inside the expandable panel, so it is still
        // visible when the panel is open.
        holder.finishpercent1.setText("完成率：" + ordProductModal.getFinishpercent() + "%");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis()); // 当前时间
        // cusdeldate must hold at least eight characters in yyyyMMdd form, which are rebuilt as
        // yyyy-MM-dd for sdf. A shorter string throws StringIndexOutOfBoundsException from
        // substring.
        String endDate = ordProductModal.getCusdeldate().substring(0,4)+"-"+ordProductModal.getCusdeldate().substring(4,6)+"-"+ordProductModal.getCusdeldate().substring(6,8);// 获得结束日期
        Date date_start = null;
        Date date_end = null;
        try {
            // Formatting the current time and parsing it back drops the time of day, so date_start
            // is midnight today in the default time zone.
            date_start = sdf.parse(sdf.format(date));
            date_end = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Resets to grey before the red check because a recycled row may still have red text from
        // the order it showed before.
        holder.cusname.setTextColor(Color.parseColor("#676767"));
        holder.cusdeldate.setTextColor(Color.parseColor("#676767"));
        holder.jit_stringa.setTextColor(Color.parseColor("#676767"));
        holder.finishpercent.setTextColor(Color.parseColor("#676767"));

        // The gap is in whole days and is negative for past-due dates, so overdue orders also turn
        // red. For example, a delivery 3 days ahead gives 3 and is red, while 10 days ahead stays
        // grey. An order at exactly 100 stays grey at any date.
        if (getGapCount(date_start, date_end) <= 7 && ordProductModal.getFinishpercent() != 100) {// 交货日前7天时改变部分字体颜色
            holder.cusname.setTextColor(Color.parseColor("#E4312D"));
            holder.cusdeldate.setTextColor(Color.parseColor("#E4312D"));
            holder.jit_stringa.setTextColor(Color.parseColor("#E4312D"));
            holder.finishpercent.setTextColor(Color.parseColor("#E4312D"));
        }

        //如果为true则显示展开部分
        if (Boolean.TRUE.equals(OrdProcessAdapter.getIsCheck().get(position))) {
            holder.iv_more.setSelected(true);
            holder.ll_expand.setVisibility(View.VISIBLE);
        } else {
            holder.iv_more.setSelected(false);
            holder.ll_expand.setVisibility(View.GONE);
        }

        holder.iv_more.setClickable(true);
        // A new listener is attached on every bind so that it captures this row's position and not
        // the one a recycled view last showed. The click flips the entry and redraws the list
        // through notifyDataSetChanged.
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(OrdProcessAdapter.getIsCheck().get(position))) {
                    isCheck.put(position, false);
                    OrdProcessAdapter.setIsCheck(isCheck);
                } else {
                    isCheck.put(position, true);
                    OrdProcessAdapter.setIsCheck(isCheck);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * Holds the views of one inflated row. getView stores it in the row's tag and reads it back on
     * reuse.
     */
    public class ViewHolder {
        View itemView;
        TextView cusdeldate;
        TextView jit_stringa;
        TextView cusname;
        TextView finishdeliver;
        TextView finishpercent1;

        TextView finishpercent;
        TextView finishing;
        TextView instorage;
        TextView lastdec;
        TextView onway;
        TextView orderown;
        TextView ordertotal;
        TextView steelmaking;
        TextView steelrolling;
        TextView unstorage;
        TextView waitdeliver;

        ImageView iv_more;
        LinearLayout ll_expand;

        public ViewHolder(View convertView) {
            this.itemView = itemView;
            cusdeldate = (TextView) convertView.findViewById(R.id.tv_cusdeldate);
            jit_stringa = (TextView) convertView.findViewById(R.id.tv_jit_stringa);
            cusname = (TextView) convertView.findViewById(R.id.tv_cusname);
            finishdeliver = (TextView) convertView.findViewById(R.id.tv_finishdeliver);
            finishpercent1 = (TextView) convertView.findViewById(R.id.tv_finishpercent1);

            finishpercent = (TextView) convertView.findViewById(R.id.tv_finishpercent);
            finishing = (TextView) convertView.findViewById(R.id.tv_finishing);
            instorage = (TextView) convertView.findViewById(R.id.tv_instorage);
            lastdec = (TextView) convertView.findViewById(R.id.tv_lastdec);
            onway = (TextView) convertView.findViewById(R.id.tv_onway);
            orderown = (TextView) convertView.findViewById(R.id.tv_jit_orderown);
            ordertotal = (TextView) convertView.findViewById(R.id.tv_ordertotal);
            steelmaking = (TextView) convertView.findViewById(R.id.tv_steelmaking);
            steelrolling = (TextView) convertView.findViewById(R.id.tv_steelrolling);
            unstorage = (TextView) convertView.findViewById(R.id.tv_unstorage);
            waitdeliver = (TextView) convertView.findViewById(R.id.tv_waitdeliver);

            iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            ll_expand = (LinearLayout) convertView.findViewById(R.id.ll_expand);
        }
    }

    /**
     * @param startDate
     * @param endDate
     * @Description 交货日与当前相差的天数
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
}
