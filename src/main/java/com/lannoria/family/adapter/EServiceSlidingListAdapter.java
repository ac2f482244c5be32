/*
 * Lists parent categories, each row showing the parent's name over a grid of that parent plus its
 * direct children, taken from the application-wide category list. For every bind,
 * getChild_category rebuilds the shared child_categories field and initGridView at once hands it
 * to a new EServiceSlidingGridAdapter, so those two calls must stay in that order. Clicks inside
 * any row's grid are forwarded to the callback registered with setGridItemClickCallBack.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.view.MyGridView;
import com.lannoria.family.R;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class EServiceSlidingListAdapter extends BaseAdapter {
    private Context context;
    private List<Category> parent_categories;
    private List<Category> child_categories;
    private List<Category> categories;
    public PGridItemClickCallBack mPGridItemClickCallBack;


    public EServiceSlidingListAdapter(Context context, List<Category> parent_categories) {
        this.context = context;
        this.parent_categories = parent_categories;
        // Fetched once at construction and searched on every bind to find children.
        this.categories = LannoriaFamilyApplication.getInstance().getCategoriesList();


    }

    @Override
    public int getCount() {
        return parent_categories.size();
    }

    @Override
    public Object getItem(int position) {
        return parent_categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Category category = parent_categories.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.eservice_slide_list_item, null);
            viewHolder.itemFrameTitleTv = (TextView) convertView.findViewById(R.id.item_frameTv);
            viewHolder.myGridView = convertView.findViewById(R.id.item_selectGv);
            viewHolder.myGridView.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemFrameTitleTv.setText(category.getName());
        getChild_category(category);
        initGridView(viewHolder.myGridView);
        return convertView;
    }

    private void getChild_category(Category pCategory) {
        // A fresh list per call, so children of one row never leak into another. The parent goes
        // first and entries with a null parentId are skipped. Example: parent id 1 with entries
        // whose parentIds are 1, 1 and 2 yields [parent, first, second].
        child_categories = new ArrayList<Category>();
        child_categories.add(pCategory);
        int size = this.categories.size();
        for (int i = 0; i < size; i++) {
            Category category = this.categories.get(i);
            if (category.getParentId() != null && category.getParentId().equals(pCategory.getId())) {
                this.child_categories.add(category);
            }
        }
    }

    private void initGridView(MyGridView selectedGv) {
         // A new grid adapter is built on every bind, recycled rows included, so the grid always
         // shows the current row's children.
         EServiceSlidingGridAdapter categoriesGridAdapter = new EServiceSlidingGridAdapter(context, child_categories);
        selectedGv.setAdapter(categoriesGridAdapter);
        categoriesGridAdapter.setsubClickListener((new EServiceSlidingGridAdapter.GridItemClickListener() {
            @Override
            public void setupShowPopCallBack(Category category) {
                // The callback is used without a null check, so setGridItemClickCallBack must be
                // called before a grid item can be clicked.
                mPGridItemClickCallBack.setupGridItemClick(category);
                Log.d("ViewPager", "onPageScrollStateChanged\u2014\u2014\u2014\u2014>    name\uff1a" + category.getName());

            }


        }));

    }

    public void setGridItemClickCallBack(PGridItemClickCallBack mPGridItemClickCallBack) {

        this.mPGridItemClickCallBack = mPGridItemClickCallBack;
    }

    public interface PGridItemClickCallBack {
        void setupGridItemClick(Category category);
    }

    private class ViewHolder {
        TextView itemFrameTitleTv;
        MyGridView myGridView;
    }
}
