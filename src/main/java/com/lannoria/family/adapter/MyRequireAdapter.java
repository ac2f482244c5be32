/*
 * Fills a ListView with requirement rows showing title, apply date and status. It colours overdue
 * titles and decides how the assess label looks and whether it can be tapped. The satisfactions
 * list is a key/value lookup that turns a requirement's satisfaction key into display text. flag
 * picks the mode: the constructor that takes a MyClickListener starts in clickable mode 0, the
 * other in display-only mode 1, and updateView can switch both the data and the mode before
 * redrawing. Taps on the assess label carry the row position as the view tag, which
 * MyClickListener unpacks.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.Requirement;
import com.lannoria.family.model.Satisfaction;
import com.lannoria.family.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 需求列表adapter
 */
public class MyRequireAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Requirement> requirements;
    private ArrayList<Satisfaction> satisfactions;
    private MyClickListener listener;
    private int flag;
    private LayoutInflater inflater;

    /**
     * flag：0表示评价可点击的列表，1表示只展示评价的列表
     */
    public MyRequireAdapter(Context context, ArrayList<Requirement> requirements, ArrayList<Satisfaction> satisfactions,
                            MyClickListener listener) {
        this.context = context;
        this.requirements = requirements;
        this.satisfactions = satisfactions;
        this.listener = listener;
        flag = 0;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves listener null; the mode 1 branches in update never attach a click listener, so none
     * is needed here.
     */
    public MyRequireAdapter(Context context, ArrayList<Requirement> requirements, ArrayList<Satisfaction> satisfactions) {
        this.context = context;
        this.requirements = requirements;
        this.satisfactions = satisfactions;
        flag = 1;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying it, and notifyDataSetChanged makes the
     * ListView rebind every visible row under the new flag.
     */
    public void updateView(ArrayList<Requirement> requirements, int flag) {
        this.requirements = requirements;
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return requirements.size();
    }

    @Override
    public Object getItem(int position) {
        return requirements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Each row view is inflated once and its ViewHolder kept in the tag, so later binds
            // reuse the same TextViews. For that reason update sets colour, visibility and
            // listener on the label to overwrite whatever the previous row left there.
            convertView = inflater.inflate(R.layout.require_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.update(requirements.get(position), position);
        return convertView;
    }

    public class ViewHolder {
        private TextView mTitle;
        private TextView mApplyDate;
        private TextView mState;
        private TextView mAssess;

        public ViewHolder(View itemView) {
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mApplyDate = (TextView) itemView.findViewById(R.id.apply_date);
            mState = (TextView) itemView.findViewById(R.id.state);
            mAssess = (TextView) itemView.findViewById(R.id.assess);
        }

        private void update(Requirement requirement, int position) {
            String title = requirement.getStrTitle();
            String date = requirement.getStrApplyDate();
            String state = requirement.getStrStatusZH();
            String satisfaction = requirement.getSatisfaction();
            mTitle.setText(title);
            mApplyDate.setText(date);
            mState.setText(state);
            String appraiseNumber;
            // A missing appraise count is treated as "1" in the rated branches, where "1" shows
            // the label as read-only. The unrated branches test the raw value for null separately,
            // so there a missing count still allows assessment.
            if (requirement.getAppraiseNumber() == null) {
                appraiseNumber = "1";
            } else {
                appraiseNumber = requirement.getAppraiseNumber();
            }
            String strStatus = requirement.getStrStatus();
            // Today's date as a yyyy-MM-dd string, passed with the estimated finish date to
            // DateUtils.isDate2Bigger. When that call returns true for a row whose status is not
            // PO_CAWFY, the title turns red; otherwise it stays dark grey.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String nowDate = sdf.format(new Date());
            String getStrEstimatedFinishDate = requirement.getStrEstimatedFinishDate();

            // 未完成且已超过预计完成日期的标题标红
            if (strStatus.equalsIgnoreCase("PO_CAWFY") || getStrEstimatedFinishDate == null) {
                mTitle.setTextColor(Color.parseColor("#333333"));
            } else {
                if (DateUtils.isDate2Bigger(nowDate, getStrEstimatedFinishDate)) {
                    mTitle.setTextColor(Color.parseColor("#E83B04"));
                } else {
                    mTitle.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Mode 0: a rated row shows its satisfaction text and is tappable only when the
            // appraise count is not "1". An unrated row whose status text is 处理成功 and whose count
            // is null or "0" shows a tappable assess prompt, and other rows hide the label.
            if (0 == flag) {
                if (satisfaction != null) {
                    mAssess.setVisibility(View.VISIBLE);
                    // Linear search for the matching key. For example, satisfaction "2" with an
                    // entry whose key is "2" shows that entry's value, and the loop stops at the
                    // first match.
                    for (Satisfaction sfn : satisfactions) {
                        if (sfn.getKey().equals(satisfaction)) {
                            mAssess.setText(sfn.getValue());
                            if (appraiseNumber.equals("1")) {
                                mAssess.setBackgroundResource(R.color.white);
                                mAssess.setTextColor(Color.parseColor("#8c7300"));
                                mAssess.setOnClickListener(null);
                            } else {
                                mAssess.setBackgroundResource(R.color.require_bg);
                                mAssess.setTextColor(Color.parseColor("#FFFFFF"));
                                // The position is boxed into an Integer tag, which MyClickListener
                                // casts back before calling myOnClick.
                                mAssess.setTag(position);
                                mAssess.setOnClickListener(listener);
                            }
                            break;
                        }
                    }
                } else {
                    if (state.equals("处理成功")) {
                        if (requirement.getAppraiseNumber() == null || appraiseNumber.equals("0")) {
                            mAssess.setVisibility(View.VISIBLE);
                            mAssess.setText(R.string.assess);
                            mAssess.setBackgroundResource(R.color.require_bg);
                            mAssess.setTextColor(Color.parseColor("#FFFFFF"));
                            mAssess.setTag(position);
                            mAssess.setOnClickListener(listener);
                        } else {
                            mAssess.setVisibility(View.GONE);
                        }
                    } else {
                        mAssess.setVisibility(View.GONE);
                    }
                }
            } else {
                // Mode 1: the same cases decide visibility and text, but the label is always white
                // with gold text and is never given a click listener.
                if (satisfaction != null) {
                    mAssess.setVisibility(View.VISIBLE);
                    mAssess.setBackgroundResource(R.color.white);
                    mAssess.setTextColor(Color.parseColor("#8c7300"));
                    mAssess.setOnClickListener(null);
                    for (Satisfaction sfn : satisfactions) {
                        if (sfn.getKey().equals(satisfaction)) {
                            mAssess.setText(sfn.getValue());
                            break;
                        }
                    }
                } else {
                    if (state.equals("处理成功")) {
                        if (requirement.getAppraiseNumber() == null || appraiseNumber.equals("0")) {
                            mAssess.setVisibility(View.VISIBLE);
                            mAssess.setText(R.string.assess);
                            mAssess.setBackgroundResource(R.color.white);
                            mAssess.setTextColor(Color.parseColor("#8c7300"));
                            mAssess.setTag(position);
                            mAssess.setOnClickListener(null);
                        } else {
                            mAssess.setVisibility(View.GONE);
                        }
                    } else {
                        mAssess.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Turns a plain click into a position-aware callback; any view it is attached to must carry an
     * Integer tag, or the cast in onClick fails.
     */
    public abstract static class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
}
