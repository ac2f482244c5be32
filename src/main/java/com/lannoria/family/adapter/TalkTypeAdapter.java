/*
 * Feeds a list of Talk records into list rows, reusing row views through a ViewHolder kept in each
 * row's tag. getView inflates a row only when no recycled view is given. It then calls update,
 * which rewrites every shown field from the talk at that position. Every row loads the same
 * default avatar. The talk's status picks the suffix and colour of the read-count text.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.Talk;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class TalkTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference as given, with no copy. getCount and getItem read it directly, so it must
     * not be null.
     */
    private List<Talk> talks;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public TalkTypeAdapter(Context context, List<Talk> talks) {
        this.context = context;
        this.talks = talks;
        this.inflater = LayoutInflater.from(context);
        this.options = CommonUtil.initImgLoaderOptions();
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public Object getItem(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not tied to the talk itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout attributes on the row's root element in the
            // XML are not applied.
            convertView = inflater.inflate(R.layout.talk_content_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so update must set every field it may have changed
        // before.
        viewHolder.update(talks.get(position));
        return convertView;
    }

    private class ViewHolder {
        RoundImageView headerImg;
        TextView mAskUserName;
        TextView mAskTime;
        TextView mAskTitle;
        TextView mTitle;
        TextView mReadAmount;
        // original text colour of mReadAmount, restored when the view is recycled
        ColorStateList defaultReadColor;
        View divider;
        /**
         * Each holder creates its own listener instance for its avatar loads.
         */
        ImageLoadingListener animateFirstListener = new CommonUtil.AnimateFirstDisplayListener();

        public ViewHolder(View view) {
            headerImg = (RoundImageView) view.findViewById(R.id.head_img);
            mAskUserName = (TextView) view.findViewById(R.id.publisher);
            mAskTime = (TextView) view.findViewById(R.id.publish_time);
            mAskTitle = (TextView) view.findViewById(R.id.publish_content);
            mTitle = (TextView) view.findViewById(R.id.title);
            mReadAmount = (TextView) view.findViewById(R.id.read_amount);
            // Captured right after inflation, before any update can recolour the text.
            defaultReadColor = mReadAmount.getTextColors();
        }

        public void update(Talk talk) {

            ImageLoader.getInstance().displayImage("http://avatar.example:81/userAvator/Default.png", headerImg, options, animateFirstListener);

            mAskUserName.setText(talk.getAskUserName());
            mAskTime.setText(DateUtils.getDate(talk.getAskTime()));
            mAskTitle.setText(talk.getAskTitle());
            mTitle.setText(talk.getTypeName());
            // Reset first, because a recycled row last bound to a status-"2" talk would still
            // carry header_color.
            mReadAmount.setTextColor(defaultReadColor);
            // Example: a read amount of 12 with status "1" shows "12阅读 - 处理中". Status "2" shows
            // "12阅读 - 已处理" in header_color. Any other status shows "12阅读".
            if ("1".equalsIgnoreCase(talk.getStatus())) {
                mReadAmount.setText(talk.getReadAmount() + "阅读" + " - " + "处理中");
            } else if ("2".equalsIgnoreCase(talk.getStatus())) {
                mReadAmount.setText(talk.getReadAmount() + "阅读" + " - " + "已处理");
                mReadAmount.setTextColor(context.getResources().getColor(R.color.header_color));
            } else {
                mReadAmount.setText(talk.getReadAmount() + "阅读");
            }
        }
    }

}
