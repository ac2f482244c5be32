/*
 * Fills each row with a department and person title plus a phone number. A tap on the call icon
 * passes that row's number to the ClickCallListener given at construction.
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
import com.lannoria.family.model.VG114PhoneBean;

import java.util.List;

/**
 * description : 114常用电话适配器
 */
public class VG114PhonesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and never null-checked; getCount requires a non-null list, and an empty
     * list shows no rows.
     */
    private List<VG114PhoneBean> vG114PhoneBeans;
    private ClickCallListener clickCallListener;

    public VG114PhonesAdapter(Context context, List<VG114PhoneBean> vG114PhoneBeans, ClickCallListener clickCallListener){
        this.context = context;
        this.vG114PhoneBeans = vG114PhoneBeans;
        this.clickCallListener = clickCallListener;
    }

    @Override
    public int getCount() {
        return vG114PhoneBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return vG114PhoneBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // The bean is fetched before the view is recycled and is captured by the click listener,
        // so each tap uses this row's number.
        final VG114PhoneBean bean = vG114PhoneBeans.get(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.line_114_phone_cell,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The department goes in square brackets ahead of the user name: department "Ops" with
        // user "Desk" shows "[Ops] - Desk".
        holder.tv_title.setText("[" + bean.getDEPTNAME() + "] - " + bean.getUSERNAME());
        holder.tv_phone.setText(bean.getPHONE());
        // A new listener is attached on every bind, replacing the one from the row this view last
        // showed.
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallListener.clickCall(v, bean.getPHONE());
            }
        });
        return view;
    }

    /**
     * Receives the tapped icon view and the phone string exactly as stored in the bean.
     */
    public interface ClickCallListener {
        public void clickCall(View callView, String mobile);
    }

    public class ViewHolder {
        TextView tv_title;
        TextView tv_phone;
        ImageView iv_call;

        public ViewHolder(View v) {
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_phone = (TextView) v.findViewById(R.id.tv_phone);
            iv_call = (ImageView) v.findViewById(R.id.iv_call);
        }
    }
}
