/*
 * Shows the user's collected (store-up) entries in my_collection_list_item rows, each with
 * creation time, title and an optional cover image. Only mStoreUps is read by the list methods.
 * updateView swaps that list by reference and redraws, and each row is filled by
 * ViewHolder.update.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.data.bean.HomeSearchFile;
import com.lannoria.family.data.bean.HomeSearchMessage;
import com.lannoria.family.data.bean.HomeSearchStoreUp;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

    private int flag = 0;
    private LayoutInflater inflater;
    private Context context;

    private List<HomeSearchMessage> mMessages = new ArrayList<>();
    private List<HomeSearchFile> mFiles = new ArrayList<>();
    private List<HomeSearchStoreUp> mStoreUps = new ArrayList<>();

    // 传HomeSearchStoreUp 是 我的收藏数据
    public MyCollectionAdapter(Context context, List<HomeSearchStoreUp> storeUps) {
        this.context = context;
        this.mStoreUps = storeUps;
        inflater = LayoutInflater.from(context);   //引入渲染器实例对象
    }



    /**
     * Stores the caller's list itself, not a copy, then asks the ListView to redraw.
     */
    public void updateView(List<HomeSearchStoreUp> storeUps) {
        this.mStoreUps = storeUps;
        notifyDataSetChanged();
    }





    @Override
    public int getCount() {   //listview中条目的数量
        // The count follows whichever list was last passed in, so an empty list shows no rows.
        return mStoreUps.size(); // 此处根据数据源返回显示条数
    }

    @Override
    public Object getItem(int position) {
        return mStoreUps.get(position); // 表示指定position的数据
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_collection_list_item, null);   //实例化条目布局实例
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder); //把ViewHolder存放到条目View中，复用时直接取出
        } else {  //复用缓存的条目View
            viewHolder = (ViewHolder) convertView.getTag();
        }


            // Every row is a store-up item.
            HomeSearchStoreUp homeSearchStoreUp = mStoreUps.get(position);
            viewHolder.update(homeSearchStoreUp); //把每条数据传入update方法中，完成条目的显示

        return convertView;
    }


    // 定义内部类，条目的ViewHolder类
    public class ViewHolder {
        private TextView mSummary;
        private TextView mTitle;
        private ImageView mImage;

        public ViewHolder(View view) {
            // The view with id time holds the entry's creation date-time text.
            this.mSummary = view.findViewById(R.id.time);
            this.mTitle = view.findViewById(R.id.title);
            this.mImage = view.findViewById(R.id.image);
        }


        public void update(final HomeSearchStoreUp bean) {
            mSummary.setText(bean.getCreateDateTime());
            mTitle.setText(bean.getTitle());
            // 相对路径时补全服务器地址
            String coverUrl;
            if (bean.getImageUrl().contains("http://") || bean.getImageUrl().contains("https://")){
                coverUrl = bean.getImageUrl();
            }else {
                coverUrl = "http://news-portal.example" + bean.getImageUrl();
            }

            // The test is on the raw path, because the prefixed address is never empty; an empty
            // path hides the image slot, and a non-empty one shows the placeholder while loading.
            if (!StringUtils.isEmpty(bean.getImageUrl())) {
                mImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(coverUrl).placeholder(R.mipmap.default_img).into(mImage);

            } else {
                mImage.setVisibility(View.GONE);
            }
        }



    }



}
