/*
 * Lists CustomContarct rows showing contract number, formatted contract month, PONAME and status,
 * with a detail link on each row. Tapping the link reports the row position to the OnclickListener
 * set through setOnclickListener. The data methods swap, append to or clear the backing list
 * without refreshing the view.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.CustomContarct;
import com.lannoria.family.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerContractAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private OnclickListener onclickListener;
    private List<CustomContarct> mList;
    private LinearLayout mHead;
    private int layoutId;

    /**
     * Must be set before a user taps a detail link, since the click handler calls it with no null
     * check.
     */
    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public CustomerContractAdapter(Context context, int layout) {
        mContext = context;
        layoutId = layout;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public List<CustomContarct> getmDatas() {
        return mList;
    }

    /**
     * Keeps the caller's list as the backing list, so addlist and clear change that list too.
     */
    public void setmDatas(List<CustomContarct> mDatas) {
        mList = mDatas;
    }

    public void addlist(List<CustomContarct> mDatas) {
        mList.addAll(mDatas);
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup group) {
        MyViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(layoutId, group, false);
            holder = new MyViewHolder();
            holder.mContnoTv = view.findViewById(R.id.contno_tv);
            holder.mContractDetailTv = view.findViewById(R.id.contract_detail_tv);
            holder.mContmonthTv = view.findViewById(R.id.contmonth_tv);
            holder.mPonameTv = view.findViewById(R.id.poname_tv);
            holder.mStatusTv = view.findViewById(R.id.status_tv);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Texts are reset on every bind because a recycled row still holds the last item's values;
        // the month goes through DateUtils.changeDateType before display.
        CustomContarct item = mList.get(i);
        //设置合同号
        holder.mContnoTv.setText(item.getCONTNO());
        //时间相关
        holder.mContmonthTv.setText(DateUtils.changeDateType(item.getCONTMONTH()));
        holder.mPonameTv.setText(item.getPONAME());
        holder.mStatusTv.setText(item.getEcstatus());
        //设置点击事件
        holder.mContractDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh listener per bind captures this call's i, so a recycled row reports the
                // position it now shows, not the one it was inflated for.
                onclickListener.jumpDetail(i);
            }
        });
        return view;
    }

    /**
     * Callback for the detail link; position is the adapter index, usable with
     * getmDatas().get(position) while the list is unchanged.
     */
    public interface OnclickListener {
        void jumpDetail(int position);
    }

    class MyViewHolder {
        private TextView mContnoTv;
        private TextView mContractDetailTv;
        private TextView mPonameTv;
        private TextView mContmonthTv;
        private TextView mStatusTv;

    }
}
