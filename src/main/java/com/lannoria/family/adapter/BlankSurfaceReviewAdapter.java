/*
 * Binds UnqualfiedReviewMainInfo rows into a six-column form through the BaseFormAdapter hooks,
 * with one layout for every position. Column 4 is hidden for types "2" and "4", and the text
 * columns alternate between HEAT_NO and JUDGE_NO.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.UnqualfiedReviewMainInfo;

/**
 * Title: BlankSurfaceReviewAdapter
 */

public class BlankSurfaceReviewAdapter extends BaseFormAdapter<UnqualfiedReviewMainInfo> {
    private int layoutId;
    private Context context;
    /**
     * Compared by value against "2" and "4" on each bind; it is fixed at construction.
     */
    private String type;

    public BlankSurfaceReviewAdapter(Context mContext, int layoutId, String type) {
        super(mContext);
        this.layoutId = layoutId;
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
        // Any other type, null included, shows column 4 with JUDGE_NO; a recycled holder keeps its
        // old visibility, so both branches set it on every bind.
        if ("2".equals(type) || "4".equals(type)) {
            testHolder.mFormContent4Ll.setVisibility(View.GONE);
        } else {
            testHolder.mFormContent4Ll.setVisibility(View.VISIBLE);
            testHolder.mFormContent4Tv.setText(item.getJUDGE_NO());
        }
        // Columns 1, 3 and 6 take HEAT_NO and columns 2 and 5 take JUDGE_NO, whatever the type.
        testHolder.mFormContent1Tv.setText(item.getHEAT_NO());
        testHolder.mFormContent2Tv.setText(item.getJUDGE_NO());
        testHolder.mFormContent3Tv.setText(item.getHEAT_NO());
        testHolder.mFormContent5Tv.setText(item.getJUDGE_NO());
        testHolder.mFormContent6Tv.setText(item.getHEAT_NO());

    }

    class TestHolder {
        TextView mFormContent1Tv;
        TextView mFormContent2Tv;
        TextView mFormContent3Tv;
        LinearLayout mFormContent4Ll;
        TextView mFormContent4Tv;
        TextView mFormContent5Tv;
        TextView mFormContent6Tv;

        /**
         * Looks up the seven form views once per inflated row, so binding only sets text and
         * visibility.
         */
        public TestHolder(View view) {
            mFormContent1Tv = view.findViewById(R.id.form_content1_tv);
            mFormContent2Tv = view.findViewById(R.id.form_content2_tv);
            mFormContent3Tv = view.findViewById(R.id.form_content3_tv);
            mFormContent4Ll = view.findViewById(R.id.form_content4_ll);
            mFormContent4Tv = view.findViewById(R.id.form_content4_tv);
            mFormContent5Tv = view.findViewById(R.id.form_content5_tv);
            mFormContent6Tv = view.findViewById(R.id.form_content6_tv);
        }
    }

}
