/*
 * Shows CustomDetail.BackMsgBean rows of contract detail fields in a table whose columns scroll
 * sideways together with a separate header row. Each newly inflated row registers a listener on
 * the header's CustomHScrollView, and that listener moves the row's own CustomHScrollView to the
 * header's offsets. The first scroll event the adapter sees also passes its old offsets to
 * CustomDetailFragment. The list starts empty and is replaced, appended to or cleared through the
 * data methods, none of which refresh the view, so callers must call notifyDataSetChanged
 * themselves.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment.CustomDetailFragment;
import com.lannoria.family.model.CustomDetail;
import com.lannoria.family.view.CustomHScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: CustomDetailAdapter
 */

public class CustomDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CustomDetail.BackMsgBean> mList;
    private int layoutId;
    /**
     * Header row holding the CustomHScrollView that every row follows; it must contain an
     * h_scrollView of that type.
     */
    private LinearLayout mHead;

    public CustomDetailAdapter(Context context, int layout, LinearLayout head) {
        mContext = context;
        mHead = head;
        layoutId = layout;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public List<CustomDetail.BackMsgBean> getmDatas() {
        return mList;
    }

    /**
     * Stores the caller's list itself, so later addlist and clear calls also change that list.
     */
    public void setmDatas(List<CustomDetail.BackMsgBean> mDatas) {
        mList = mDatas;
    }

    /**
     * Appends after the current items, e.g. 20 items plus a page of 10 gives positions 0 to 29.
     */
    public void addlist(List<CustomDetail.BackMsgBean> mDatas) {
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
            // Passing the parent with attachToRoot false gives the row its layout params from the
            // list, while the list still adds the view itself.
            view = mInflater.inflate(layoutId, group, false);
            holder = new MyViewHolder();

            //自定义的CustomHScrollView  实现ScrollView之间的联动
            CustomHScrollView scrollView = (CustomHScrollView) view.findViewById(R.id.h_scrollView);
            holder.scrollView = scrollView;

            holder.mCommentNo_tv = view.findViewById(R.id.commentNo_tv);
            holder.mItemNo_tv = view.findViewById(R.id.itemNo_tv);
            holder.mProdSpecNo_tv = view.findViewById(R.id.prodSpecNo_tv);
            holder.mOrderThick_tv = view.findViewById(R.id.orderThick_tv);
            holder.mOrderWidth_tv = view.findViewById(R.id.orderWidth_tv);
            holder.mOrderLength_tv = view.findViewById(R.id.orderLength_tv);
            holder.mWgt_tv = view.findViewById(R.id.wgt_tv);
            holder.mDeliDate_tv = view.findViewById(R.id.deliDate_tv);
            holder.mElcManu_tv = view.findViewById(R.id.elcManu_tv);
            holder.mSpecReqA_tv = view.findViewById(R.id.specReqA_tv);
            holder.mSpecReqB_tv = view.findViewById(R.id.specReqB_tv);
            holder.mSpecReqC_tv = view.findViewById(R.id.specReqC_tv);
            holder.mSpecReqD_tv = view.findViewById(R.id.specReqD_tv);
            holder.mSpecReqE_tv = view.findViewById(R.id.specReqE_tv);
            holder.mSpecReqF_tv = view.findViewById(R.id.specReqF_tv);

            //添加滑动监听
            CustomHScrollView headSrcrollView = (CustomHScrollView) mHead.findViewById(R.id.h_scrollView);
            // Registered only for a freshly inflated row, so a recycled view keeps the single
            // listener it got when it was created.
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView));
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Every field is set on each bind because a recycled view still shows the text of its
        // previous item.
        CustomDetail.BackMsgBean item = mList.get(i);
        holder.mCommentNo_tv.setText(item.getCOMMENTNO());
        holder.mItemNo_tv.setText(item.getITEMNO());
        holder.mProdSpecNo_tv.setText(item.getPRODSPECNO());
        holder.mOrderThick_tv.setText(item.getORDERTHICK());
        holder.mOrderWidth_tv.setText(item.getORDERWIDTH());
        holder.mOrderLength_tv.setText(item.getORDERLENGTH());
        holder.mWgt_tv.setText(item.getWGT());
        //时间相关
        holder.mDeliDate_tv.setText(item.getDELIDATE());
        holder.mElcManu_tv.setText(item.getELCMANU());
        holder.mSpecReqA_tv.setText(item.getSPECREQA());
        holder.mSpecReqB_tv.setText(item.getSPECREQB());
        holder.mSpecReqC_tv.setText(item.getSPECREQC());
        holder.mSpecReqD_tv.setText(item.getSPECREQD());
        holder.mSpecReqE_tv.setText(item.getSPECREQE());
        holder.mSpecReqF_tv.setText(item.getSPECREQF());

        return view;
    }

    /**
     * Counter shared by all of this adapter's scroll listeners; it only gates the first event.
     */
    private int n = 1;

    //滚动监听
    class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener {
        CustomHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(CustomHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        /**
         * Keeps the row in line with the header's offsets l and t. On the very first call across
         * all rows n is 1, so the header's offsets from before that scroll go to setPosData; after
         * that n only grows.
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
            if (n == 1) {
                CustomDetailFragment.newInstance("").setPosData(oldl, oldt);
            }
            n++;
        }
    }

    class MyViewHolder {
        private HorizontalScrollView scrollView;
        private TextView mCommentNo_tv;
        private TextView mItemNo_tv;
        private TextView mProdSpecNo_tv;
        private TextView mOrderThick_tv;
        private TextView mOrderWidth_tv;
        private TextView mOrderLength_tv;
        private TextView mWgt_tv;
        private TextView mDeliDate_tv;
        private TextView mElcManu_tv;
        private TextView mSpecReqA_tv;
        private TextView mSpecReqB_tv;
        private TextView mSpecReqC_tv;
        private TextView mSpecReqD_tv;
        private TextView mSpecReqE_tv;
        private TextView mSpecReqF_tv;
    }
}
