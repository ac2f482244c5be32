/*
 * Shows a grid of BigTen items, each a numbered title with a checkbox, and keeps each position's
 * checked state in a map held apart from the recycled views. The constructor and updCheckedSet
 * fill the map. getView reads it to set each checkbox and writes to it when the user toggles one.
 * Every toggle hands the position and the whole live map to the CheckChangeListener.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.BigTen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigTenGridAdapter extends BaseAdapter {
    private Context context;
    private List<BigTen> bigTens;
    /**
     * Maps position to checked flag; keys 0 to size-1 are seeded false so getView can unbox
     * cbx.get(position) for every row.
     */
    private Map<Integer, Boolean> cbx = new HashMap<>();
    private CheckChangeListener checkChangeListener;

    public interface CheckChangeListener {
        void checkChange(View v, int position, Map<Integer, Boolean> cbx);
    }

    public BigTenGridAdapter(Context context, List<BigTen> bigTens, CheckChangeListener checkChangeListener) {
        this.context = context;
        this.bigTens = bigTens;
        this.checkChangeListener = checkChangeListener;
        initCbx();
    }

    /**
     * Clears all flags, then marks each given index true; e.g. size 3 with {0, 2} gives {0:true,
     * 1:false, 2:true}. It does not call notifyDataSetChanged, so visible rows change only when
     * they are bound again.
     */
    public void updCheckedSet(int[] selectedTens) {
        initCbx();
        for (int i = 0; i < selectedTens.length; i++) {
            cbx.put(selectedTens[i], true);
        }
    }

    private void initCbx() {
        for (int j = 0; j < bigTens.size(); j++) {
            cbx.put(j, false);
        }
    }


    public int getCount() {
        return bigTens.size();
    }


    public Object getItem(int position) {
        return bigTens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.big_ten_grid_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BigTen bean = bigTens.get(position);
        viewHolder.mTitle.setText(bean.getIndexNum() + "." + bean.getTitle());
        // A new listener is set on every bind so the captured position matches the row this
        // recycled view now shows.
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbx.put(position, true);
                } else {
                    cbx.put(position, false);
                }
                // The map passed is the adapter's own instance, so the receiver sees, and can
                // change, the state of every position.
                checkChangeListener.checkChange(buttonView, position, cbx);
            }
        });
        //ViewHolder的复用导致的CheckBox选中状况混乱
        if (cbx.get(position)) {
            // setChecked runs after the new listener is attached, so if it flips the box the
            // listener fires for this position with the value already stored and calls
            // checkChange.
            viewHolder.cb.setChecked(true);
        } else {
            viewHolder.cb.setChecked(false);
        }

        return convertView;
    }

    /**
     * setTag为holder的实例，通过该holder的实例去引用控件对象
     */
    class ViewHolder {
        TextView mTitle;
        CheckBox cb;

        public ViewHolder(View convertView) {
            mTitle = (TextView) convertView.findViewById(R.id.tv_bigtenitem);
            cb = (CheckBox) convertView.findViewById(R.id.rb_check);
        }
    }
}
