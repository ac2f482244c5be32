/*
 * Lists input fields, each pairing a name label with an ExtendedEditText, and writes what the user
 * types back into the matching InputsBean. getCount and getItem return 0 and null while no list
 * has been set, but getView reads the list directly. While a field has focus, a TextWatcher stores
 * the trimmed text into that row's item on every edit, and the watcher is removed when focus
 * leaves. setmDatas keeps the caller's list, so clearDatas and addlist change that list as well.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.view.ExtendedEditText;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.ApprovalDetail;

import java.util.List;

/**
 * 输入适配器
 */
public class InputAdapter extends BaseAdapter {

    private Context mContext;
    private List<ApprovalDetail.VerifyDataBean.InputsBean> list;
    private LayoutInflater inflater;

    public InputAdapter(Context context) {
        this.mContext = context;
        inflater=LayoutInflater.from(mContext);
    }

    public void setmDatas(List<ApprovalDetail.VerifyDataBean.InputsBean> list) {
        // Stored by reference; the values typed by the user end up in these same InputsBean
        // objects.
        this.list = list;
    }

    public void clearDatas(){
        list.clear();
    }

    public List<ApprovalDetail.VerifyDataBean.InputsBean> getmDatas(){
        return list;
    }
    public void addlist(List<ApprovalDetail.VerifyDataBean.InputsBean> list){
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list==null? 0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list== null? null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.approval_input_layout,null);
            holder=new ViewHolder();
            holder.valueEt=convertView.findViewById(R.id.approvl_value_tv);
            holder.nameTv=convertView.findViewById(R.id.approvl_name_tv);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        final ApprovalDetail.VerifyDataBean.InputsBean item=list.get(position);
        // The name TextView shows the field description, the hint is "请输入" followed by it, and
        // the item's current value is shown in the edit box.
        holder.nameTv.setText(item.getDesc());
        holder.valueEt.setHint("请输入"+item.getDesc());
        // A recycled row may still carry a watcher tied to its previous item, so watchers are
        // cleared before the text is set; otherwise setText would write this item's value into the
        // earlier item.
        holder.valueEt.clearTextChangedListeners();
        holder.valueEt.setText(item.getValue());

        // 获得焦点时监听输入并写回数据，失去焦点时移除监听
        holder.valueEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (holder.valueEt.hasFocus()){

                    // A new watcher is added each time the field gains focus, and the clear call
                    // on focus loss removes it again.
                    holder.valueEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {


                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                                // Reads the whole field and trims it, so leading and trailing
                                // spaces are never stored; for example, typing " 12 " sets the
                                // value to "12".
                                String value = holder.valueEt.getText().toString().trim();
                                item.setValue(value);
                        }
                    });
                }else{
                    holder.valueEt.clearTextChangedListeners();
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        private ExtendedEditText valueEt;
        private TextView nameTv;
    }
}
