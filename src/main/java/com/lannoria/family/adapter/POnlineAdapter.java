/*
 * Lists online questions with an avatar, asker name, ask time, question text, type name, and a
 * read count followed by a status label. getView inflates or reuses a row, and ViewHolder.update
 * binds one POnline to it. The status code string picks the label, and only codes 0 and 1 change
 * the read-count color. getItemViewType puts status 0 in one recycling group and every other
 * status in a second group.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class POnlineAdapter extends BaseAdapter {
    private Context context;
    private List<POnline> pOnlines;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;

    public POnlineAdapter(Context context, List<POnline> pOnlines) {
        this.context = context;
        this.pOnlines = pOnlines;
        inflater = LayoutInflater.from(context);
    }

    public void updateView(List<POnline> pOnlines) {
        this.pOnlines = pOnlines;
        notifyDataSetChanged();
    }

    /**
     * ListView requires each value from getItemViewType to lie between 0 and this count minus one,
     * and 2 covers TYPE_1 (0) and TYPE_2 (1).
     */
    @Override
    public int getViewTypeCount() {
        // 两种类型：TYPE_1 与 TYPE_2
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getStatus must not return null here, or equals throws. A convertView passed to getView
        // always comes from a row in the same group, either status 0 or another status.
        return pOnlines.get(position).getStatus().equals("0") ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ponline_content_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.update(pOnlines.get(position));
        return convertView;
    }

    private class ViewHolder {
        RoundImageView headerImg;
        TextView mTitle;
        TextView mAskUserName;
        TextView mAskTime;
        TextView mAskTitle;
        TextView mReadAmount;
        /**
         * Captures the read-count color from the freshly inflated layout so that update can
         * restore it on a recycled row.
         */
        ColorStateList defaultReadColors;

        public ViewHolder(View view) {
            headerImg = (RoundImageView) view.findViewById(R.id.head_img);
            mAskUserName = (TextView) view.findViewById(R.id.publisher);
            mAskTime = (TextView) view.findViewById(R.id.publish_time);
            mAskTitle = (TextView) view.findViewById(R.id.publish_content);
            mTitle = (TextView) view.findViewById(R.id.title);
            mReadAmount = (TextView) view.findViewById(R.id.read_amount);
            defaultReadColors = mReadAmount.getTextColors();
        }

        public void update(POnline pOnline) {
            // Every row loads the same fixed avatar image through Glide, and
            // R.drawable.default_img is shown while it loads.
            Glide.with(context).load("http://images.example:81/userAvator/Default.png").placeholder(R.drawable.default_img).into(headerImg);

            mAskUserName.setText(pOnline.getAskUserName());
            mAskTime.setText(DateUtils.getDate(pOnline.getAskTime()));
            mAskTitle.setText(pOnline.getAskTitle());
            mTitle.setText(pOnline.getTypeName());

            String status = pOnline.getStatus();
            // Restores the default color first, because a recycled row may still carry
            // header_color from a status 0 or 1 row it showed before.
            mReadAmount.setTextColor(defaultReadColors);
            // The codes are digit strings, so equalsIgnoreCase behaves like equals. A code other
            // than 0 to 4, 8 or 9 sets no text, so the view keeps whatever text it last held.
            if ("0".equalsIgnoreCase(status)) {
                mReadAmount.setText(pOnline.getReadAmount() + "阅读 - 待处理");
                mReadAmount.setTextColor(context.getResources().getColor(R.color.header_color));
            } else if ("1".equalsIgnoreCase(status)) {
                mReadAmount.setText(pOnline.getReadAmount() + "阅读 - 处理中");
                mReadAmount.setTextColor(context.getResources().getColor(R.color.header_color));
            } else if ("2".equalsIgnoreCase(status)) {
                mReadAmount.setText(pOnline.getReadAmount() + "阅读 - 已回复");
            } else if ("3".equalsIgnoreCase(status)) {
                mReadAmount.setText(pOnline.getReadAmount() + "阅读 - 已评价");
            } else if ("4".equalsIgnoreCase(status)) {
                mReadAmount.setText(pOnline.getReadAmount() + "阅读 - 回复超时");
            } else if ("8".equalsIgnoreCase(status)) {
                mReadAmount.setText(pOnline.getReadAmount() + "阅读 - 退回");
            } else if ("9".equalsIgnoreCase(status)) {
                mReadAmount.setText(pOnline.getReadAmount() + "阅读 - 已作废");
            }
        }
    }
}
