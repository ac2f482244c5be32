/*
 * Binds each LastMessageBean to a search_list_item row. The title goes into the title view, the
 * summary into the view with id time, and the cover into the image view only when a cover URL
 * exists. updateView swaps the whole list and redraws.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.greenDao.bean.LastMessageBean;

import java.util.List;

/**
 * 消息列表：标题、摘要，有封面时显示封面（行布局同首页搜索结果）。
 */
public class MessagesAdapter extends BaseAdapter {

    private Context mContext;
    private List<LastMessageBean> mDatas;

    public MessagesAdapter(Context context, List<LastMessageBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * The list is replaced, not merged, and the adapter keeps the caller's list itself rather than
     * a copy.
     */
    public void updateView(List<LastMessageBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item, parent, false);
        }
        LastMessageBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(bean.getSummary());
        ImageView image = convertView.findViewById(R.id.image);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the image; a cover shows
        // the mipmap placeholder while Glide loads.
        if (!TextUtils.isEmpty(bean.getCoverUrl())) {
            image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getCoverUrl()).placeholder(R.mipmap.default_img).into(image);
        } else {
            // Hiding is repeated on each bind because a recycled row may have been made visible
            // for a message that had a cover.
            image.setVisibility(View.GONE);
        }
        return convertView;
    }
}
