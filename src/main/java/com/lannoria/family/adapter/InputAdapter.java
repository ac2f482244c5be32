/*
 * Edits the input fields of an approval, one row per InputsBean, using its description as label
 * and hint and its value as the text of an ExtendedEditText. Typed text is written back into the
 * bean by a TextWatcher that is added when the field gains focus. clearTextChangedListeners is
 * called when the field loses focus and when the row is rebound. setmDatas must be called before
 * clearDatas or addlist, which act on the held list directly.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.ApprovalDetail;
import com.lannoria.family.view.ExtendedEditText;

import java.util.List;

/**
 * 审批输入条目管理器
 *
 */
public class InputAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<ApprovalDetail.VerifyDataBean.InputsBean> list;
    public InputAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setmDatas(List<ApprovalDetail.VerifyDataBean.InputsBean> mDatas) {
        this.list = mDatas;
    }
    public void clearDatas() {
        list.clear();
    }
    public List<ApprovalDetail.VerifyDataBean.InputsBean> getmDatas() {
        return this.list;
    }
    public void addlist(List<ApprovalDetail.VerifyDataBean.InputsBean> mDatas) {
        this.list.addAll(mDatas);
    }
    @Override
    public int getCount() {
        // With no list set, the adapter shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.approval_input_layout, null);
            holder = new ViewHolder();
            holder.valueEt = (ExtendedEditText) convertView.findViewById(R.id.approvl_value_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.approvl_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ApprovalDetail.VerifyDataBean.InputsBean item = list.get(position);
        holder.nameTv.setText(item.getDesc());
        // Listeners are cleared before setText so that, once the previous item's watcher is
        // removed, setting this item's value does not write into the item the recycled row showed
        // before.
        holder.valueEt.clearTextChangedListeners();
        holder.valueEt.setText(item.getValue());
        holder.valueEt.setHint("请输入" + item.getDesc());
        final ViewHolder itemHolder = holder;
        holder.valueEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus gain adds another watcher. The focus listener is replaced on every
                // bind, so watchers added after this bind capture the row's current bean.
                if (itemHolder.valueEt.hasFocus()) {
                    itemHolder.valueEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Stores the trimmed text, so "  ab " typed in the field is kept as
                            // "ab" in the bean while the field still shows the spaces.
                            String valuesString = itemHolder.valueEt.getText().toString().trim();
                            item.setValue(valuesString);
                        }
                    });

                } else {
                    itemHolder.valueEt.clearTextChangedListeners();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ExtendedEditText valueEt;
        private TextView nameTv;
    }
}
