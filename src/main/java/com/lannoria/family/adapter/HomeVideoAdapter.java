/*
 * Shows a list of VideoBean items, each row holding a snapshot image, the video name and its
 * description, in the party_platform_list_item layout. The list is held by reference; updateView
 * swaps it and asks the ListView to redraw. getView loads the image itself and then lets the
 * ViewHolder fill the two texts.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.greenDao.bean.VideoBean;

import java.util.ArrayList;
import java.util.Map;

public class HomeVideoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private static Map<String, String> maps;

    private ArrayList<VideoBean> videos = new ArrayList<>();

    private int flag;

    public HomeVideoAdapter(Context context, ArrayList<VideoBean> videos) {
        this.videos = videos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateView(ArrayList<VideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {   //listview中条目的数量
        return videos.size(); // 此处根据数据源返回显示条数
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position); // 表示指定position的数据
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the row is inflated or recycled, so a position outside the list
        // fails before any view work.
        VideoBean video = videos.get(position);  // 拿到每条数据中的数据

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.party_platform_list_item, null);   //实例化条目布局实例
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder); //把ViewHolder存放到条目View中，复用时直接取出
        } else {  //复用缓存的条目View
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String newSnapshotUrl = video.getNewSnapshotUrl();//截屏地址
        String snapshotUrl = video.getSnapshotUrl();//截屏地址
        // The newer snapshot address is preferred; for example, a new address of "" and an old one
        // of "a.jpg" loads "a.jpg". The placeholder shows while either loads.
        if (newSnapshotUrl == null || newSnapshotUrl.equalsIgnoreCase("")) {
            Glide.with(context).load(snapshotUrl).placeholder(R.mipmap.default_img).into(viewHolder.mImage);
        }else {
            Glide.with(context).load(newSnapshotUrl).placeholder(R.mipmap.default_img).into(viewHolder.mImage);
        }
        // Glide ties each request to its target view, so loading into a recycled row's image
        // replaces the earlier row's pending image.
        viewHolder.update(video); //把每条数据传入update方法中，完成条目的显示

        return convertView;
    }


    // 定义内部类，ViewHolder类
    public class ViewHolder {
        private TextView mTime;
        private TextView mTitle;
        private ImageView mImage;

        /**
         * Looks the three views up once per inflated row; recycled rows reuse them through the
         * view tag.
         */
        public ViewHolder(View convertView) {
            this.mTime = convertView.findViewById(R.id.time);
            this.mTitle = convertView.findViewById(R.id.title);
            this.mImage = convertView.findViewById(R.id.image);
        }

        // 把视频的数据设置到条目布局的各个控件中
        public void update(VideoBean video) {
            mTitle.setText(video.getVideoName());
            String time = video.getDescription();
            // A null or empty description shows the fixed fallback text instead, so a recycled row
            // never keeps the previous video's description.
            if (time != null && !time.equalsIgnoreCase("")){
                mTime.setText(time);
            }else {
                mTime.setText("暂无描述");
            }


        }






    }
}
