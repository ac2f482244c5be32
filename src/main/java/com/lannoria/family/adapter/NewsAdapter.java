/*
 * Fills news_list_item rows from a list of Content. Glide loads the picture into news_img, and the
 * title, source and creation time go into their text views. updateView replaces the list and
 * redraws, and a null list shows as empty.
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
import com.lannoria.family.model.Content;

import java.util.List;

/**
 * List adapter over news contents: picture, title, source and time.
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    private List<Content> contents;
    /**
     * Made once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    public NewsAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The new list is used by reference and read each time a row is drawn.
     */
    public void updateView(List<Content> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so updateView(null) empties the view without getView
        // being reached.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_list_item, parent, false);
        }
        Content content = contents.get(position);
        // Glide replaces any load still pending on a reused ImageView, and the placeholder shows
        // until the new picture arrives.
        Glide.with(context).load(content.getImageUrl()).placeholder(R.drawable.default_img)
                .into((ImageView) convertView.findViewById(R.id.news_img));
        ((TextView) convertView.findViewById(R.id.news_title)).setText(content.getTitle());
        ((TextView) convertView.findViewById(R.id.news_from)).setText(content.getContentFrom());
        ((TextView) convertView.findViewById(R.id.time)).setText(content.getCreateTime());
        return convertView;
    }
}
