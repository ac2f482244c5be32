/*
 * Shows POnline questions in a ListView, each row giving the asker, the formatted ask time, the
 * title, the read count and an image chosen from the status code. Rows are reported as two view
 * types, split on whether the status is "0". Both types inflate the same layout and bind through
 * the same ViewHolder. updateView swaps in a new list by reference and asks the list to redraw.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * POnline列表adapter
 */
public class NewPOnlineAdapter extends BaseAdapter {

    /**
     * View type ids must lie in the range 0 to getViewTypeCount() - 1, which these two values do.
     */
    private final static int TYPE_1 = 0;
    private final static int TYPE_2 = 1;
    private Context context;
    private List<POnline> pOnlines;
    private LayoutInflater inflater;

    private DisplayImageOptions options;

    public NewPOnlineAdapter(Context context, List<POnline> pOnlines) {
        this.context = context;
        this.pOnlines = pOnlines;
        inflater = LayoutInflater.from(context);
    }

    public void updateView(List<POnline> pOnlines) {
        this.pOnlines = pOnlines;
        notifyDataSetChanged();
    }

    /**
     * Must stay equal to the number of distinct values getItemViewType can return, since the
     * ListView keeps one recycle pool per type.
     */
    @Override
    public int getViewTypeCount() {
        // TYPE_1 和 TYPE_2 两种类型
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, status "0" goes to TYPE_1 and "3" to TYPE_2, so a recycled convertView
        // always comes from a row in the same group.
        if (pOnlines.get(position).getStatus().equals("0")) {
            return TYPE_1;
        } else {
            return TYPE_2;

        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the ListView has no view of this type to recycle; the
        // ViewHolder stored in the tag avoids repeating the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_ponline_content_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.update(pOnlines.get(position));
        return convertView;
    }

    private class ViewHolder {

        TextView mAskUserName;
        TextView mAskTime;
        TextView mAskTitle;
        TextView mReadAmount;
        ImageView mImg;

        public ViewHolder(View view) {
            mImg = (ImageView) view.findViewById(R.id.image);
            mAskUserName = (TextView) view.findViewById(R.id.user_name);
            mAskTime = (TextView) view.findViewById(R.id.date_time);
            mAskTitle = (TextView) view.findViewById(R.id.content);
            mReadAmount = (TextView) view.findViewById(R.id.read_amount);
        }

        public void update(POnline pOnline) {
            mAskUserName.setText(pOnline.getAskUserName());
            mAskTime.setText(DateUtils.getDate(pOnline.getAskTime()));
            mAskTitle.setText(pOnline.getAskTitle());
            mReadAmount.setText(pOnline.getReadAmount());
            String status = pOnline.getStatus();
            // Status codes 0, 1, 2, 3, 4, 8 and 9 each select a background drawable. Any other
            // value sets none, so the image keeps the background the recycled view last had.
            if ("0".equalsIgnoreCase(status)) {
                mImg.setBackgroundResource(R.drawable.wait_deal);
            } else if ("1".equalsIgnoreCase(status)) {
                mImg.setBackgroundResource(R.drawable.dealing_icon);
            } else if ("2".equalsIgnoreCase(status)) {
                mImg.setBackgroundResource(R.drawable.apply);
            } else if ("3".equalsIgnoreCase(status)) {
                mImg.setBackgroundResource(R.drawable.evaluate);
            } else if ("4".equalsIgnoreCase(status)) {
                mImg.setBackgroundResource(R.drawable.apply_overtime);
            } else if ("8".equalsIgnoreCase(status)) {
                mImg.setBackgroundResource(R.drawable.reback_icon);
            } else if ("9".equalsIgnoreCase(status)) {
                mImg.setBackgroundResource(R.drawable.cancel);
            }
        }
    }
}
