/*
 * Lists question entries as rows with the asker's name, the time, a title and a content block that
 * collapses to two lines and can be expanded. The int flag picks which action buttons appear: with
 * flag 0 the audit and back buttons show, with flag 1 the apply button shows. Each action button
 * carries its row position as a tag, and the shared MyClickListener reads that tag and passes it
 * to myOnClick. Expansion state lives in each ViewHolder and is reset on every bind, because rows
 * are recycled.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class UnAuditQuestionsAdapter extends BaseAdapter {
    private Context context;
    private List<POnline> pOnlines;
    private LayoutInflater inflater;
    /**
     * One listener instance serves every action button in every row; the row is told apart only by
     * the Integer tag set in update.
     */
    private MyClickListener mListener;
    private DisplayImageOptions options;
    /**
     * 0 and 1 are the only values update acts on; updateView changes it together with the data so
     * the whole list redraws in the new mode.
     */
    private int flag;
    /**
     * These heights live on the adapter, not on a holder, so they are shared by all rows and hold
     * whichever row last measured them.
     */
    private int mShortHeight, mLongHeight;

    public UnAuditQuestionsAdapter(Context context, List<POnline> pOnlines, MyClickListener mListener, int flag) {
        this.context = context;
        this.pOnlines = pOnlines;
        this.mListener = mListener;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Subclasses get the clicked view's position from its tag, so any view given this listener
     * must first have an Integer tag, or the cast fails.
     */
    public abstract static class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    /**
     * Replaces both the data and the mode in one step, then calls notifyDataSetChanged so every
     * visible row rebinds.
     */
    public void updateView(List<POnline> pOnlines, int flag) {
        this.pOnlines = pOnlines;
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // pOnlines must be non-null; an empty list simply gives zero rows.
        return pOnlines.size();
    }

    @Override
    public Object getItem(int position) {
        return pOnlines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audit_question_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All binding is delegated to the holder, which also resets its expand state for the
        // reused view.
        viewHolder.update(pOnlines.get(position), position);
        return convertView;
    }


    public class ViewHolder {
        RoundImageView headerImg;
        TextView mAuditUserName, mAuditTime, mAuditTitle, mAuditContent;
        LinearLayout mAuditLayout, mBackLayout, mApplyLayout, mAuditContentLayout, mUnAuditLayout, mMoreLayout;
        TextView mMoreTxt;
        ImageView mMoreImg;
        /**
         * Tracks whether this holder's content is expanded; update sets it back to false on every
         * bind.
         */
        private boolean isExpand;

        private ViewHolder(View convertView) {
            headerImg = (RoundImageView) convertView.findViewById(R.id.head_img);
            mAuditUserName = (TextView) convertView.findViewById(R.id.audit_user_name);
            mAuditTime = (TextView) convertView.findViewById(R.id.audit_time);
            mAuditTitle = (TextView) convertView.findViewById(R.id.audit_title);
            mAuditContentLayout = (LinearLayout) convertView.findViewById(R.id.audit_content_Layout);
            mUnAuditLayout = (LinearLayout) convertView.findViewById(R.id.unaudit_layout);
            mAuditContent = (TextView) convertView.findViewById(R.id.audit_content);
            mAuditLayout = (LinearLayout) convertView.findViewById(R.id.audit_layout);
            mBackLayout = (LinearLayout) convertView.findViewById(R.id.back_layout);
            mApplyLayout = (LinearLayout) convertView.findViewById(R.id.apply_layout);
            mMoreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);
            mMoreTxt = (TextView) convertView.findViewById(R.id.more_txt);
            mMoreImg = (ImageView) convertView.findViewById(R.id.more_img);
            // Measured once per inflated row, when the holder is created, and written into the
            // shared adapter field.
            mShortHeight = TextUtil.getShortHeight(context, mAuditContent);
        }

        /**
         * Runs on every bind, so it must undo any expansion or animation left from the row this
         * view showed before.
         */
        private void update(POnline pOnline, int position) {
            Glide.with(context).load("http://avatar.example:81/userAvator/Default.png").placeholder(R.drawable.default_img).into(headerImg);
            mAuditUserName.setText(pOnline.getAskUserName());
            mAuditTime.setText(DateUtils.getDate(pOnline.getAskTime()));
            mAuditTitle.setText(pOnline.getAskTitle());
            mAuditContent.setText(pOnline.getAskContent());
            // Forces a two-line height at once, for example 80 px when the line height is 40 px,
            // whatever height a past expand left behind.
            mAuditContent.setHeight(mAuditContent.getLineHeight() * 2); //设置初始高度为只显示2行
            mAuditContent.clearAnimation();
            isExpand = false;
            mMoreTxt.setText("展开全文");
            mMoreImg.setImageResource(R.drawable.more_download_icon);

            //判断当前问题的审核情况
            if (flag == 0) { //待审核
                // Pending-audit mode. Audit and back get the shared listener and this row's
                // position as tag, and the apply button is hidden.
                mUnAuditLayout.setVisibility(View.VISIBLE);
                mAuditLayout.setOnClickListener(mListener);
                mAuditLayout.setTag(position);
                mBackLayout.setOnClickListener(mListener);
                mBackLayout.setTag(position);
                mApplyLayout.setVisibility(View.GONE);
            } else if (flag == 1) { //待回复
                // Pending-reply mode. Only the apply button is shown and tagged.
                mUnAuditLayout.setVisibility(View.GONE);
                mApplyLayout.setVisibility(View.VISIBLE);
                mApplyLayout.setOnClickListener(mListener);
                mApplyLayout.setTag(position);
            }
            //当控件加载完成后调用post方法
            mAuditContent.post(new Runnable() {
                @Override
                public void run() {
                    // getLineCount is only valid after layout, which is why this runs inside post
                    // rather than straight after setText.
                    int maxLine = mAuditContent.getLineCount();//获取动态设置的TextView的实际行数
                    // Treats half of mShortHeight as one line. For example, with mShortHeight 80
                    // and 5 lines, 40 × 5 = 200 > 80, so the "more" bar shows. With 2 lines, 80 is
                    // not greater than 80, so it stays hidden.
                    mLongHeight = (mShortHeight / 2) * maxLine;//得到编辑文字内容后的实际高度
                    if (mLongHeight > mShortHeight) {
                        mMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        mMoreLayout.setVisibility(View.GONE);
                    }
                }
            });
            // The whole content block is the tap target for toggle, so the "more" bar is not the
            // only way to expand.
            mAuditContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(); //切换功能逻辑
                }
            });
        }

        //切换展开和收起状态
        private void toggle() {
            // The labels are chosen before isExpand flips, so they show the action for the new
            // state. Going from collapsed to expanded, the button reads "collapse full text".
            mMoreTxt.setText(isExpand ? "展开全文" : "收起全文");
            mMoreImg.setImageResource(isExpand ? R.drawable.more_download_icon : R.drawable.more_up_icon);
            isExpand = !isExpand;
            mAuditContent.clearAnimation();  //清除动画
            final int startValue = mAuditContent.getHeight();
            // Height runs from the current height to either every line or two lines. With line
            // height 40, 5 lines and a start of 80, expanding gives delta 200 − 80 = 120.
            final int delta = isExpand ? (mAuditContent.getLineHeight() * mAuditContent.getLineCount() - startValue)
                    : (mAuditContent.getLineHeight() * 2 - startValue);  //用LineCount和LineHeight相乘得到编辑文字内容后的实际高度
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Sets the height on each frame; in the example above, halfway through (0.5)
                    // the height is 80 + 60 = 140.
                    mAuditContent.setHeight((int) (startValue + delta * interpolatedTime));
                }
            };
            // The 300 ms animation runs on the content view; clearAnimation above cancels any
            // toggle still running before the next one starts.
            animation.setDuration(300);
            mAuditContent.startAnimation(animation);
        }
    }
}
