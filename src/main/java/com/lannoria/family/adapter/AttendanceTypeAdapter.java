/*
 * Lists attendance types from a JSON array for the user to pick from, with the flag choosing how
 * each entry is read. For flags 0 and 1, entries are JSON objects and their "name" or "field2" is
 * shown. For flag 2, entries are comma-separated strings, and the selected one is drawn in a
 * highlight colour. The selection is only a stored index, set by selectedItemPosition and read in
 * getView.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 考勤类型适配器
 */

public class AttendanceTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts at 0, so with flag 2 the first row is highlighted until another position is chosen.
     * selectedItemPosition only stores the value, and the list shows the change on its next
     * getView pass.
     */
    private int selectedPosition;

    private JSONArray jsonArray;

    private LayoutInflater inflater;
    private int flag;

    public AttendanceTypeAdapter(Context context, JSONArray jsonArray, int flag) {

        this.context = context;
        this.jsonArray = jsonArray;

        this.flag = flag;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        try {
            // Uses get rather than getJSONObject, so it returns the raw entry: a string for flag 2
            // and an object otherwise.
            object = jsonArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.examine_type_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // flag 为 2 时数据项是逗号分隔的字符串，显示第二段
            if (flag == 2) {
                // Shows the second comma-separated part, e.g. "x,y,z" shows "y". Each string needs
                // at least one comma, or the index is out of range.
                viewHolder.update(jsonArray.getString(position).split(",")[1], position);
            } else {
                viewHolder.update(jsonArray.getJSONObject(position));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    //对外提供选中的方法
    public void selectedItemPosition(int position) {
        selectedPosition = position;
    }

    public class ViewHolder {

        private TextView mName;

        public ViewHolder(View convertView) {
            mName = (TextView) convertView.findViewById(R.id.name);
        }

        private void update(JSONObject jsonObject) {
            try {
                // Any flag other than 0 or 1 that reaches this path sets no text.
                if (flag == 0) {
                    mName.setText(jsonObject.isNull("name") ? "" : jsonObject.getString("name"));
                } else if (flag == 1) {
                    mName.setText(jsonObject.isNull("field2") ? "" : jsonObject.getString("field2"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 选中项文字高亮
        private void update(String str, int position) {
            mName.setText(str);
            // Both branches set a colour, so a recycled row does not keep a previous highlight.
            if (selectedPosition == position) {
                mName.setTextColor(Color.parseColor("#00A6F7"));
            } else {
                mName.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
