/*
 * Feeds a list of Content items into a list view, each row showing author, formatted creation
 * time, title, a Glide-loaded image and a row of tappable category labels. Labels come from
 * splitting the item's semicolon-separated category ids and looking each id up, first in the
 * application's id-to-name map and then in the application's category list; any hit from the list
 * is written back into the map. Tapping a label maps its text back to an id through that same map
 * and passes the id, with page 1, to the ContentInterface callback, which loads that category's
 * contents. The map sits in a static field that every constructor call points at the application's
 * map.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.category.ChildCategoriesActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.interFace.ContentInterface;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.Content;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.view.MyListView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PartyPlatFormAdapter extends BaseAdapter {
    private List<Category> categories;
    private LinkedList<Content> contents;
    private Context context;
    private LayoutInflater inflater;
    private MyListView mMyListView;
    /**
     * Static, so all instances share it; each constructor call reassigns it, and update() adds
     * entries to it when a category is found only in the list.
     */
    private static Map<String, String> maps = null;
    /**
     * Called when a category label is tapped, with this adapter's context, mMyListView, the tapped
     * id and page 1.
     */
    private ContentInterface contentInterface;

    public PartyPlatFormAdapter(Context context, LinkedList<Content> contents, MyListView listView, ContentInterface contentInterface) {
        // Read once here and used as the fallback name source when the shared map lacks an id.
        categories = LannoriaFamilyApplication.getInstance().getCategoriesList();//一级分类
        this.contents = contents;
        this.context = context;
        this.mMyListView = listView;
        this.contentInterface = contentInterface;
        this.inflater = LayoutInflater.from(context);
        maps = LannoriaFamilyApplication.getInstance().getMaps();
    }
    /** ChildCategoriesActivity's form: a tapped label lists that category's contents into the same list. */
    public PartyPlatFormAdapter(Context context, LinkedList<Content> contents, PullToRefreshListView listView) {
        // Passes null for the MyListView, which does no harm here: the lambda ignores its
        // myListView argument and loads into the captured PullToRefreshListView and contents list
        // instead.
        this(context, contents, null, (c, myListView, categoryId, page) -> ChildCategoriesActivity.getInstance().getContentsList(c, listView, contents, categoryId, page));
    }
    /**
     * Swaps in a new backing list and redraws; getCount and getView read whatever list was set
     * last.
     */
    public void updateView(LinkedList<Content> contents){
        this.contents = contents;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return contents.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Content content = contents.get(position);
        ViewHolder viewHolder;
        // Standard row recycling: the holder is created once per inflated row and kept in the
        // view's tag, so later binds skip the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.party_platform_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item's stored image path is appended to a fixed host prefix to form the full image
        // address.
        final String imageUrl = "http://images.example" + content.getImageUrl();
        Glide.with(context).load(imageUrl).into(viewHolder.mImage);

        viewHolder.update(content);
        return convertView;
    }

    public class ViewHolder {
        private TextView mAuthor;
        private TextView mTime;
        private TextView mTitle;

        private ImageView mImage;
        private LinearLayout mLevelLayout;

        public ViewHolder(View itemView) {
            mAuthor = (TextView) itemView.findViewById(R.id.content_form);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            mLevelLayout = (LinearLayout) itemView.findViewById(R.id.level_layout);
        }

        public void update(final Content content){
            // Caps the author label at half the window width so it cannot push the other row
            // content aside.
            mAuthor.setMaxWidth(DipHelper.getWindowWidth(context) / 2);
            mAuthor.setText("作者-" + content.getContentFrom());
            mTime.setText(DateUtils.dateToString(content.getCreateTime()));
            mTitle.setText(content.getTitle());
            // For example "3;7" yields two ids and so two labels; a string with no ';' yields one
            // id.
            String[] CategoryIds = content.getCategoryIds().split(";");
            // Needed because recycled rows still hold the labels from their previous item, which
            // would pile up otherwise.
            mLevelLayout.removeAllViews();
            final int len = CategoryIds.length;
            for (int i = 0; i < len; i++) {
                //每一次都是新的对象
                final TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.party_color));
                textView.setSingleLine();
                textView.setTextSize(12);
                final String CategoryId = CategoryIds[i];
                // Every label except the last gets a trailing "·" separator, so ids "3;7" named A
                // and B show as "A·" and "B".
                if (maps.size() != 0) {
                    for (Map.Entry<String,String> entity : maps.entrySet()) {
                        if (CategoryId.equalsIgnoreCase(entity.getKey())) {
                            if (i+1 == CategoryIds.length) {
                                textView.setText(entity.getValue());
                            } else {
                                textView.setText(entity.getValue() + "·");
                            }
                            break;
                        }
                    }
                }
                // Falls back to the category list only when the map gave no name; an id found in
                // neither source leaves an empty label in the row.
                if (textView.getText().toString().equalsIgnoreCase("") || textView.getText().toString() == null) {
                    int size = categories.size();
                    for (int j = 0; j < size; j++) {
                        final Category category = categories.get(j);
                        final String id = category.getId();
                        if (CategoryId.equalsIgnoreCase(id)) {
                            if (i+1 == CategoryIds.length) {
                                textView.setText(category.getName());
                            } else {
                                textView.setText(category.getName() + "·");
                            }
                            // Caches the name so later rows resolve this id from the map, and so
                            // the click handler can map the name back to the id.
                            maps.put(id,category.getName());
                            break;
                        }
                    }
                }

                mLevelLayout.addView(textView);
            }

            // Listeners are attached in a second pass over the children that were just added.
            int length = mLevelLayout.getChildCount();
            for (int j = 0; j < length; j++) {
                final TextView textView = (TextView) mLevelLayout.getChildAt(j);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = textView.getText().toString();
                        // Strips the separator so the text matches the bare name stored in the
                        // map.
                        if (name.contains("·")) {
                            name = name.replace("·","");
                        }
                        if (maps.size() != 0) {
                            // Reverse lookup by name. If two ids share a name, whichever entry the
                            // map yields first is used.
                            for (Map.Entry<String,String> entity : maps.entrySet()) {
                                if (name.equalsIgnoreCase(entity.getValue())) {
                                    final String categoryId = entity.getKey();
                                    final int page = 1;
                                    // Always asks for the first page of the tapped category.
                                    contentInterface.getNewContent(context,mMyListView,categoryId,page);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
