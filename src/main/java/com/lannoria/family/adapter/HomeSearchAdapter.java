/*
 * Feeds a ListView with one of three kinds of search result (messages, documents or store-ups),
 * all drawn with the same search_list_item row and ViewHolder. The flag field decides which of the
 * three lists getCount, getItem and getView read. Each constructor and each updateView overload
 * sets the flag together with its own list, so switching the kind shown means calling the matching
 * overload, which also redraws. The extra int or boolean parameter only gives each overload a
 * distinct signature, because List<A> and List<B> erase to the same type.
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

//不同的adapter构造方法对应着 不同的更新数据的方法
public class HomeSearchAdapter extends BaseAdapter {

    /**
     * 0 selects mMessages, 1 mFiles, 2 mStoreUps; any other value makes getCount return 0 and
     * getItem return null.
     */
    private int flag = 0;   //用来判断不同的构造方法
    private LayoutInflater inflater;
    private Context context;

    /**
     * The lists are stored by reference, not copied, so later changes by the caller show after the
     * next notifyDataSetChanged; lists not chosen keep whatever they last held but are ignored
     * while flag points elsewhere.
     */
    private List<HomeSearchMessage> mMessages = new ArrayList<>();
    private List<HomeSearchFile> mFiles = new ArrayList<>();
    private List<HomeSearchStoreUp> mStoreUps = new ArrayList<>();

    // 传HomeSearchMessage 是 消息搜索结果
    public HomeSearchAdapter(Context context, List<HomeSearchMessage> messages) {
        this.context = context;
        this.mMessages = messages;
        flag = 0;
        inflater = LayoutInflater.from(context);   //引入渲染器实例对象
    }


    // 传HomeSearchFile 是 文档资料搜索结果
    public HomeSearchAdapter(Context context, List<HomeSearchFile> files, int fileFlag) {
        this.context = context;
        this.mFiles = files;
        flag = 1;
        inflater = LayoutInflater.from(context);   //引入渲染器实例对象
    }


    // 传HomeSearchStoreUp 是 我的收藏搜索结果
    public HomeSearchAdapter(Context context, List<HomeSearchStoreUp> storeUps, boolean storeUpFlag) {
        this.context = context;
        this.mStoreUps = storeUps;
        flag = 2;
        inflater = LayoutInflater.from(context);   //引入渲染器实例对象
    }


    // 更新listview数据
    public void updateView(List<HomeSearchMessage> messages) {
        this.mMessages = messages;
        flag = 0;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the document list; the message and store-up lists stay as they were but are
     * not read until flag returns to them.
     */
    public void updateView(List<HomeSearchFile> files, int fileFlag) {
        this.mFiles = files;
        flag = 1;
        notifyDataSetChanged();
    }

    public void updateView(List<HomeSearchStoreUp> storeUps, boolean storeUpFlag) {
        this.mStoreUps = storeUps;
        flag = 2;
        notifyDataSetChanged();
    }





    @Override
    public int getCount() {   //listview中条目的数量
        // For example, with flag 1 and five files the count is 5, whatever the other lists hold.
        if (flag == 0) {
            return mMessages.size(); // 此处根据数据源返回显示条数
        }
        if (flag == 1) {
            return mFiles.size(); // 此处根据数据源返回显示条数
        }
        if (flag == 2) {
            return mStoreUps.size(); // 此处根据数据源返回显示条数
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (flag == 0) {
            return mMessages.get(position); //表示指定position的数据
        }
        if (flag == 1) {
            return mFiles.get(position);
        }
        if (flag == 2) {
            return mStoreUps.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across updateView calls.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, layout parameters declared on the item's root view are not
            // applied.
            convertView = inflater.inflate(R.layout.search_list_item, null);   //实例化条目布局实例
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder); //把ViewHolder存放到条目View中，复用时直接取出
        } else {  //复用缓存的条目View
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any recycled row can be refilled by any update overload, so each overload sets the image
        // visibility itself rather than relying on the previous row's state.
        if (flag == 0) {
            HomeSearchMessage homeSearchMessage = mMessages.get(position);
            viewHolder.update(homeSearchMessage); //把每条数据传入update方法中，完成条目的显示
        }
        if (flag == 1) {
            HomeSearchFile homeSearchFile = mFiles.get(position);
            viewHolder.update(homeSearchFile); //把每条数据传入update方法中，完成条目的显示
        }
        if (flag == 2) {
            HomeSearchStoreUp homeSearchStoreUp = mStoreUps.get(position);
            viewHolder.update(homeSearchStoreUp); //把每条数据传入update方法中，完成条目的显示
        }
        return convertView;
    }


    // 定义内部类，条目的ViewHolder类
    public class ViewHolder {
        private TextView mSummary;
        private TextView mTitle;
        private ImageView mImage;

        public ViewHolder(View view) {
            // The view with id time is reused as the first text slot: it shows the message
            // summary, the file name or the store-up creation time, depending on the kind.
            this.mSummary = view.findViewById(R.id.time);
            this.mTitle = view.findViewById(R.id.title);
            this.mImage = view.findViewById(R.id.image);
        }

        public void update(final HomeSearchMessage message) {
            mSummary.setText(message.getSummary());
            mTitle.setText(message.getTitle());
            final String coverUrl = message.getCoverUrl();
            // StringUtils.isEmpty is true for null or zero length, so a missing cover hides the
            // image slot instead of showing the placeholder.
            if (!StringUtils.isEmpty(coverUrl)) {
                mImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(coverUrl).placeholder(R.mipmap.default_img).into(mImage);

            } else {
                mImage.setVisibility(View.GONE);
            }

        }


        /**
         * Documents put the name in the first slot and the description in the title slot, and
         * never show an image.
         */
        public void update(final HomeSearchFile bean) {
            mSummary.setText(bean.getName());
            mTitle.setText(bean.getStrDesc());

            mImage.setVisibility(View.GONE);
        }

        public void update(final HomeSearchStoreUp bean) {
            mSummary.setText(bean.getCreateDateTime());
            mTitle.setText(bean.getTitle());
            // The stored image path is relative and is appended to a fixed server prefix; the
            // check below tests the raw path, because the joined address is never empty.
            String coverUrl = "http://news-portal.example" + bean.getImageUrl();
            if (!StringUtils.isEmpty(bean.getImageUrl())) {
                mImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(coverUrl).placeholder(R.mipmap.default_img).into(mImage);

            } else {
                mImage.setVisibility(View.GONE);
            }
        }



    }





}
