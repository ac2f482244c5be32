/*
 * Fills video_list_item rows from a list of Video: Glide loads a snapshot into video_img and the
 * name goes into video_name. flag decides whether the creation time is shown. updateView swaps the
 * list and redraws, and a null list shows as empty.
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
import com.lannoria.family.model.Video;

import java.util.List;

/**
 * List adapter over videos: snapshot, name and, on the full list (flag 1), the creation date.
 */
public class VideoAdapter extends BaseAdapter {

    private Context context;
    private List<Video> videos;
    /**
     * Fixed at construction; only the value 1 shows the time.
     */
    private int flag;
    private LayoutInflater inflater;

    public VideoAdapter(Context context, List<Video> videos, int flag) {
        this.context = context;
        this.videos = videos;
        this.flag = flag;
        this.inflater = LayoutInflater.from(context);
    }

    public void updateView(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null guard lets updateView(null) clear the list without getView being reached.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item, parent, false);
        }
        Video video = videos.get(position);
        // newSnapshotUrl is used unless it is null or empty, otherwise snapshotUrl. For example,
        // newSnapshotUrl "" with snapshotUrl "a.jpg" loads a.jpg.
        String imageUrl = video.getNewSnapshotUrl() == null || video.getNewSnapshotUrl().equals("")
                ? video.getSnapshotUrl() : video.getNewSnapshotUrl();
        Glide.with(context).load(imageUrl).placeholder(R.drawable.default_img)
                .into((ImageView) convertView.findViewById(R.id.video_img));
        ((TextView) convertView.findViewById(R.id.video_name)).setText(video.getVideoName());
        TextView time = (TextView) convertView.findViewById(R.id.time);
        time.setText(video.getCreateTime());
        // The time text is set even when hidden. Any flag other than 1 gives GONE, so 0 and 2 both
        // hide it and take no space.
        time.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
