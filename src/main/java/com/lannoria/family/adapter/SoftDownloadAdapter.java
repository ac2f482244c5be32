/*
 * Lists UserApp entries as soft_download_item rows with icon, name and description. Each row's
 * action button is labelled by whether CommonUtil.isAvilible reports the app's package as present.
 * A tap on the button calls MyClickListener with the row position and the button, and the caller
 * decides what to do.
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
import com.lannoria.family.model.UserApp;
import com.lannoria.family.utils.CommonUtil;

import java.util.List;

/**
 * 软件下载列表：已安装的显示“打开”，否则显示“下载”，点击交给 MyClickListener
 */
public class SoftDownloadAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserApp> mApps;
    /**
     * Given in the constructor; there is no setter to change it later.
     */
    private MyClickListener mListener;

    public interface MyClickListener {
        void myOnClick(int position, View view);
    }

    public SoftDownloadAdapter(Context context, List<UserApp> apps, MyClickListener listener) {
        mContext = context;
        mApps = apps;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.soft_download_item, parent, false);
        }
        UserApp app = mApps.get(position);
        ((ImageView) convertView.findViewById(R.id.app_icon_iv)).setImageResource(app.getAppIcon());
        ((TextView) convertView.findViewById(R.id.app_name_tv)).setText(app.getAppName());
        ((TextView) convertView.findViewById(R.id.app_desc_tv)).setText(app.getAppDesc());
        TextView openTv = convertView.findViewById(R.id.open_tv);
        // Checked on every bind, so a label follows an install or removal once the list redraws;
        // "打开" is open and "下载" is download.
        openTv.setText(CommonUtil.isAvilible(mContext, app.getPackageName()) ? "打开" : "下载");
        // Replaced on each bind and capturing the final position, so a recycled button reports its
        // current row.
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.myOnClick(position, v);
            }
        });
        return convertView;
    }
}
