/*
 * Binds UnqualfiedReviewMainInfo rows into a six-column form through the BaseFormAdapter hooks,
 * using the one layout given to the constructor for every position. The type string decides which
 * fields fill columns 3 and 5 and whether column 4 is shown, and the status code is expanded with
 * a label. Each holder it creates registers a listener on the head row's CustomHScrollView, so the
 * row's own horizontal scroll view follows the header's scrolling.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.UnqualfiedReviewMainInfo;
import com.lannoria.family.view.CustomHScrollView;

public class BlankSurfaceReview2Adapter extends BaseFormAdapter<UnqualfiedReviewMainInfo> {
    private int layoutId;
    private Context context;
    private LinearLayout mHead;
    private String type;

    public BlankSurfaceReview2Adapter(Context mContext, int layoutId, String type, LinearLayout head) {
        super(mContext);
        this.layoutId = layoutId;
        mHead = head;
        this.type = type;
    }

    @Override
    public int getItemLayoutId(int position) {
        return layoutId;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new TestHolder(convertView);
    }

    @Override
    protected void bindViewHolder(UnqualfiedReviewMainInfo item, Object holder, int position) {
        TestHolder testHolder = (TestHolder) holder;
        // Types "2" and "4" hide column 4; any other type, null included, shows it with PSPSC.
        if ("2".equals(type) || "4".equals(type)) {
            testHolder.mFormContent4Ll.setVisibility(View.GONE);
        } else {
            testHolder.mFormContent4Ll.setVisibility(View.VISIBLE);
            testHolder.mFormContent4Tv.setText(item.getPSPSC());
        }
        testHolder.mFormContent1Tv.setText(item.getJUDGE_NO());
        // Codes A, B and C get a label after a dash, e.g. "B" becomes "B-评审中"; any other code is
        // shown as it is.
        if ("A".equals(item.getTEST_STS())) {
            testHolder.mFormContent2Tv.setText(item.getTEST_STS() + "-待评审");
        } else if ("B".equals(item.getTEST_STS())) {
            testHolder.mFormContent2Tv.setText(item.getTEST_STS() + "-评审中");
        } else if ("C".equals(item.getTEST_STS())) {
            testHolder.mFormContent2Tv.setText(item.getTEST_STS() + "-评审结束");
        } else {
            testHolder.mFormContent2Tv.setText(item.getTEST_STS());
        }
        // Type "4" uses LOT_NO and STDSPEC, type "2" uses HEAT_NO and SPEC, and every other type
        // uses HEAT_NO and STDSPEC.
        if ("4".equals(type)) {
            testHolder.mFormContent3Tv.setText(item.getLOT_NO());
            testHolder.mFormContent5Tv.setText(item.getSTDSPEC());
        } else if ("2".equals(type)) {
            testHolder.mFormContent3Tv.setText(item.getHEAT_NO());
            testHolder.mFormContent5Tv.setText(item.getSPEC());
        } else {
            testHolder.mFormContent3Tv.setText(item.getHEAT_NO());
            testHolder.mFormContent5Tv.setText(item.getSTDSPEC());
        }
        testHolder.mFormContent6Tv.setText(item.getSEND_DATE());

    }

    class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener {
        CustomHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(CustomHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        /**
         * Moves the row's scroll view to the header's new offsets so both stay aligned; n counts
         * the calls across all listeners of this adapter.
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
            if (n == 1) {
            }
            n++;
        }
    }

    /**
     * Call counter shared by every OnScrollChangedListenerImp of this adapter, starting at 1.
     */
    private int n = 1;

    class TestHolder {
        TextView mFormContent1Tv;
        TextView mFormContent2Tv;
        TextView mFormContent3Tv;
        LinearLayout mFormContent4Ll;
        TextView mFormContent4Tv;
        TextView mFormContent5Tv;
        TextView mFormContent6Tv;
        private HorizontalScrollView mHScrollView;

        public TestHolder(View view) {
            mFormContent1Tv = view.findViewById(R.id.form_content1_tv);
            mFormContent2Tv = view.findViewById(R.id.form_content2_tv);
            mFormContent3Tv = view.findViewById(R.id.form_content3_tv);
            mFormContent4Ll = view.findViewById(R.id.form_content4_ll);
            mFormContent4Tv = view.findViewById(R.id.form_content4_tv);
            mFormContent5Tv = view.findViewById(R.id.form_content5_tv);
            mFormContent6Tv = view.findViewById(R.id.form_content6_tv);

            //自定义的CustomHScrollView  实现ScrollView之间的联动
            mHScrollView = view.findViewById(R.id.h_scrollView);
            CustomHScrollView headSrcrollView = mHead.findViewById(R.id.h_scrollView);
            // Runs once per created holder, so every inflated row gets its own listener; the row
            // layout's h_scrollView must be a CustomHScrollView or the cast fails.
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp((CustomHScrollView) mHScrollView));

        }
    }

}
