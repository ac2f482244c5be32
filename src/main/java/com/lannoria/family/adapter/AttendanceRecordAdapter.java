/*
 * Lists attendance records from a JSON array in one of three layouts chosen by the constructor's
 * flag: 0 for card punches, 1 for applications with two status lines, and any other value for
 * applications labelled by form type. Each record is read field by field, and null or missing
 * fields show as empty strings. Views are recycled through a holder kept in the tag. Because flag
 * never changes, every row follows the same branch, so the branches can hide views without ever
 * making them visible again.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 考勤记录适配器
 */

public class AttendanceRecordAdapter extends BaseAdapter {

    private Context mContext;

    private JSONArray jsonArray;

    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's life; update uses it to choose among the three layouts.
     */
    private int flag;

    public AttendanceRecordAdapter(Context context, JSONArray jsonArray, int flag) {

        this.mContext = context;
        this.jsonArray = jsonArray;

        this.flag = flag;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // There is no null check, so the array passed to the constructor must not be null.
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_record_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // If an entry is not a JSON object, the error is only logged and the row keeps any
        // recycled content.
        try {
            viewHolder.update(jsonArray.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {

        private TextView mName;
        private TextView mDateTime;
        private TextView mMachineNo;
        private TextView mRemark;
        private TextView mType;

        public ViewHolder(View convertView) {

            mName = (TextView) convertView.findViewById(R.id.name);
            mDateTime = (TextView) convertView.findViewById(R.id.dateTime);
            mMachineNo = (TextView) convertView.findViewById(R.id.machine_no);
            mRemark = (TextView) convertView.findViewById(R.id.remark);
            mType = (TextView) convertView.findViewById(R.id.type);
        }

        private void update(JSONObject jsonObject) {

            try {
                // 考勤打卡
                if (flag == 0) {
                    // isNull is true for both a JSON null and an absent key, so each field falls
                    // back to "" without getString throwing.
                    String cName = jsonObject.isNull("cname") ? "" : jsonObject.getString("cname");
                    String empNo = jsonObject.isNull("empNo") ? "" : jsonObject.getString("empNo");
                    String cardDate = jsonObject.isNull("cardDate") ? "" : jsonObject.getString("cardDate");
                    String cardTime = jsonObject.isNull("cardTime") ? "" : jsonObject.getString("cardTime");
                    String machineNo = jsonObject.isNull("machineNo") ? "" : jsonObject.getString("machineNo");
                    String remark = jsonObject.isNull("remark") ? "" : jsonObject.getString("remark");

                    // The name line is the employee number and the name separated by one space.
                    mName.setText(empNo + " " + cName);
                    // Punches use the overload that takes one date, one time and the argument 1;
                    // the other layouts use the four-part from/to overload.
                    mDateTime.setText(DateUtils.toStringBuffer(cardDate, cardTime, 1));
                    mMachineNo.setText(machineNo);
                    mRemark.setText(remark);
                } else {
                    // Machine numbers apply only to flag 0. The view stays gone for later rows,
                    // which holds because flag never changes.
                    mMachineNo.setVisibility(View.GONE);
                    String chiName = jsonObject.isNull("chiName") ? "" : jsonObject.getString("chiName");
                    String empNo = jsonObject.isNull("empNo") ? "" : jsonObject.getString("empNo");

                    String fromDate = jsonObject.isNull("fromDate") ? "" : jsonObject.getString("fromDate");
                    String fromTime = jsonObject.isNull("fromTime") ? "" : jsonObject.getString("fromTime");
                    String toDate = jsonObject.isNull("toDate") ? "" : jsonObject.getString("toDate");
                    String toTime = jsonObject.isNull("toTime") ? "" : jsonObject.getString("toTime");
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");

                    mDateTime.setText(DateUtils.toStringBuffer(fromDate, fromTime, toDate, toTime));

                    if (flag == 1) {
                        String status1 = jsonObject.isNull("status1") ? "" : jsonObject.getString("status1");

                        mName.setText(empNo + " " + chiName);
                        // The two statuses go on separate lines, e.g. "A" and "B" show as A above
                        // B.
                        mRemark.setText(status + '\n' + status1);
                    } else {
                        // This layout replaces the name with the form-type label.
                        mName.setVisibility(View.GONE);
                        mType.setVisibility(View.VISIBLE);
                        String formId = jsonObject.isNull("formId") ? "" : jsonObject.getString("formId");
                        // "+" shows 请 and "-" shows 销. An empty or other formId clears the label.
                        if (formId.equals("+")) {
                            mType.setText("请");
                        } else if (formId.equals("-")) {
                            mType.setText("销");
                        } else {
                            mType.setText("");
                        }
                        // This layout has no status1, so only the main status is shown.
                        mRemark.setText(status);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
