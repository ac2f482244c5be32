/*
 * Lists attendance applications with a checkbox on each row; the user ticks entries and every
 * toggle is reported to a callback. The tick state is stored on each Approve object rather than in
 * the view, so update restores it whenever a recycled row is rebound. The flag given at
 * construction picks which Approve field fills the type label.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.Approve;
import com.lannoria.family.utils.DateUtils;

import java.util.ArrayList;

/*
 * 考勤申请适配器
 */

public class AttendanceAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<Approve> approves;

    private LayoutInflater inflater;
    private MyClickListener listener;
    /**
     * A value of 0 shows the leave name and 1 shows field2 in the type label; other values leave
     * that label as it was.
     */
    private int flag;

    public AttendanceAdapter(Context context, ArrayList<Approve> approves, MyClickListener listener, int flag) {

        this.mContext = context;
        this.approves = approves;
        this.listener = listener;
        this.flag = flag;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return null == approves ? 0 : approves.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns an empty string rather than null.
        return null == approves ? "" : approves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.update(approves.get(position), position);

        return convertView;
    }

    public class ViewHolder {

        private TextView mName;
        private TextView mDateTime;
        private TextView mType, mType1;

        private LinearLayout mIsCheckLayout;
        private ImageView mIsCheck;

        public ViewHolder(View convertView) {
            mName = (TextView) convertView.findViewById(R.id.name);
            mDateTime = (TextView) convertView.findViewById(R.id.dateTime);
            mType = (TextView) convertView.findViewById(R.id.type);
            mType1 = (TextView) convertView.findViewById(R.id.type1);

            mIsCheckLayout = (LinearLayout) convertView.findViewById(R.id.is_check_layout);
            mIsCheck = (ImageView) convertView.findViewById(R.id.is_check);
        }

        private void update(final Approve approve, final int position) {

            // The icon is drawn from the model first, so a recycled row never shows the previous
            // row's tick.
            mIsCheck.setImageResource(approve.isCheck() ?
                    R.drawable.examine_checked : R.drawable.examine_uncheck);

            mName.setText(approve.getEmpNo() + " " + approve.getChiName());
            final String fromDate = approve.getFromDate();
            final String fromTime = approve.getFromTime();
            final String toDate = approve.getToDate();
            final String toTime = approve.getToTime();

            mDateTime.setText(DateUtils.toStringBuffer(fromDate, fromTime, toDate, toTime));

            mIsCheckLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = approve.isCheck();
                    // Negates the stored flag: false becomes true and true becomes false.
                    isCheck = !isCheck ? true : false;

                    mIsCheck.setImageResource(isCheck ?
                            R.drawable.examine_checked : R.drawable.examine_uncheck);
                    // Written back to the Approve so the tick survives scrolling and the callback
                    // can read the new state from the list.
                    approve.setCheck(isCheck);

                    // Calls myOnClick directly with the captured position, so the Integer view tag
                    // that MyClickListener.onClick relies on is not needed on this path.
                    listener.myOnClick(position, v);

                }
            });

            String fromId = approve.getFormId();
            // formId "+" shows 请 and "-" shows 销. Any other value clears the text.
            if (fromId.equals("+")) {
                mType1.setText("请");
            } else if (fromId.equals("-")) {
                mType1.setText("销");
            } else {
                mType1.setText("");
            }
            // flag is fixed for the adapter, so every row takes the same branch.
            if (flag == 0) {
                mType.setText(approve.getLvName());
            } else if (flag == 1) {
                mType.setText(approve.getField2());
            }
        }


    }

    /**
     * Its onClick expects the clicked view's tag to hold the row position as an Integer. The
     * adapter's own checkbox path skips that by calling myOnClick directly.
     */
    public abstract static class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
}
