/*
 * Fills a grid with one centred text cell for each sub-category of a filter side panel. When a
 * cell is tapped, it passes that Category to the GridItemClickListener given through
 * setsubClickListener.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.data.bean.Category;

import java.util.List;

/**
 * 筛选侧栏中一个分类下的子分类格子，点击回调所点的分类
 */
public class EServiceSlidingGridAdapter extends BaseAdapter {
    private Context context;
    private List<Category> categories;
    /**
     * Stays null until setsubClickListener is called, and clicks before then are ignored.
     */
    private GridItemClickListener subClickListener;

    public EServiceSlidingGridAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setsubClickListener(GridItemClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are built in code with no layout file, so a recycled view is taken to be a
        // TextView this method made earlier.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp.
        textView.setPadding(8, 16, 8, 16);
        final Category category = categories.get(position);
        textView.setText(category.getName());
        // A new listener is attached on each bind and captures this position's category, so a
        // recycled cell never reports the category it showed before.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.setupShowPopCallBack(category);
                }
            }
        });
        return textView;
    }

    public interface GridItemClickListener {
        void setupShowPopCallBack(Category category);
    }
}
