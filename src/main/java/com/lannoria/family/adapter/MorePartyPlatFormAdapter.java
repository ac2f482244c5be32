/*
 * Lists Content items, each with cover, author, date, title and a row of clickable category
 * labels. Labels are resolved from category ids, first through the static id-to-name map taken
 * from the application, then through the application's category list, and each name found that way
 * is written back into the map. Tapping a label maps its name back to an id through the same map
 * and asks contentInterface to load new content for that id into mMyListView. Because the map is
 * static, every instance reads and writes the one most recently assigned.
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.R;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.Content;
import com.lannoria.family.interFace.ContentInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MorePartyPlatFormAdapter extends BaseAdapter {

    /**
     * Not read for display; it is only handed to contentInterface when a category label is tapped.
     */
    private MyListView mMyListView;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by all instances; each new adapter reassigns it, and the lookups and puts in
     * ViewHolder.update use whichever map was assigned last.
     */
    private static Map<String, String> maps;

    private ArrayList<Content> contents = new ArrayList<>();

    /**
     * Read from LannoriaFamilyApplication once, when the adapter is created, before the constructor body runs.
     */
    private List<Category> categories = LannoriaFamilyApplication.getInstance().getCategoriesList();

    private ContentInterface contentInterface;

    public MorePartyPlatFormAdapter(Context context, ArrayList<Content> contents, MyListView mMyListView, ContentInterface contentInterface) {
        this.contents = contents;
        this.context = context;
        this.mMyListView = mMyListView;
        this.contentInterface = contentInterface;
        inflater = LayoutInflater.from(context);
        maps = LannoriaFamilyApplication.getInstance().getMaps();
    }


    // 更新listview数据
    public void updateView(ArrayList<Content> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {   //listview中条目的数量
        return contents.size(); // 此处根据数据源返回显示条数
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position); // 表示指定position的数据
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Content content = contents.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.more_party_platform_list_item, null);   //实例化条目布局实例
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder); //把ViewHolder存放到条目View中，复用时直接取出
        } else {  //复用缓存的条目View
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike the other adapters here, no placeholder is set and the prefix is always added,
        // whatever imageUrl holds.
        String coverUrl = "http://news-portal.example" + content.getImageUrl();
            Glide.with(context).load(coverUrl).into(viewHolder.mImage);

        viewHolder.update(content); //把每条数据传入update方法中，完成条目的显示

        return convertView;
    }


    // 定义内部类，ViewHolder类
    public class ViewHolder {
        private TextView mAuthor;
        private TextView mTime;
        private TextView mTitle;
        private LinearLayout mLevelLayout;
        private ImageView mImage;


        public ViewHolder(View convertView) {
            this.mAuthor = convertView.findViewById(R.id.content_form);
            this.mTime = convertView.findViewById(R.id.time);
            this.mTitle = convertView.findViewById(R.id.title);
            this.mImage = convertView.findViewById(R.id.image);
            this.mLevelLayout = convertView.findViewById(R.id.level_layout);
        }

        // 把内容的数据设置到条目布局的各个控件中
        public void update(final Content content) {
            // The author text is capped at half the screen width, for example 540 pixels on a
            // 1080-pixel-wide screen.
            mAuthor.setMaxWidth(ScreenUtils.getScreenWidth()/2);
            mAuthor.setText("作者-"+content.getContentFrom());
            // createTime形如 /Date(毫秒数+时区)/，取括号内的毫秒数
            String time = content.getCreateTime();
            // createTime must contain "(" and ")". The text between them, without any trailing
            // offset such as +0800, must parse as a long, such as 1500000000000. Otherwise
            // substring or Long.parseLong throws.
            time = time.substring(time.indexOf("(") + 1, time.indexOf(")"));
            // For "1500000000000+0800" the last "+" is at index 13 and there is no "-", so the
            // text is cut to "1500000000000". With no sign both searches give -1 and the text
            // stays whole. The test is greater than 0, so a sign at index 0, as in "-1000", is
            // kept.
            int offsetIndex = Math.max(time.lastIndexOf("+"), time.lastIndexOf("-"));
            if (offsetIndex > 0) {
                time = time.substring(0, offsetIndex);
            }
            // SimpleDateFormat uses the device's default time zone, so the same millisecond value
            // can show a different day on different devices.
            mTime.setText("" + TimeUtils.millis2String(Long.parseLong(time), new SimpleDateFormat("yyyy-MM-dd")));
            mTitle.setText(content.getTitle());

            String categoryIds = content.getCategoryIds();
            // categoryIds must be non-null. For example, "3;7" gives two ids; split drops trailing
            // empty strings, so "3;7;" also gives two.
            String [] s = categoryIds.split(";");
            //先清除原有的分类标签
            mLevelLayout.removeAllViews();

            for (int i=0; i<s.length; i++){
                // Labels are built anew on every bind; setTextSize with a plain number uses scaled
                // pixels, here 12sp.
                final TextView view = new TextView(context);
                view.setTextColor(context.getResources().getColor(R.color.party_color));
                view.setSingleLine();
                view.setTextSize(12);

                final String key = s[i];

                //先从缓存的分类id-名称表中查找
                if (maps.size()!=0){
                    Iterator iter = maps.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key1 = (String) entry.getKey();
                        String val = (String)entry.getValue();
                        if (key.equalsIgnoreCase(key1)){
                            // For ids 3 and 7 named A and B, the labels read "A·" and "B".
                            if (i+1 == s.length){
                                view.setText(val);
                            }else {
                                view.setText(val+"·");//除最后一个外用·分隔
                            }
                            break;
                        }

                    }
                }
                //缓存中没有则从分类列表中查找并存入缓存
                if (view.getText().toString().equalsIgnoreCase("")||
                        view.getText().toString() == null){
                    // Reached only when the map gave no text. A match is cached with maps.put, so
                    // later binds of the same id are found in the map. If neither source knows the
                    // id, an empty label is still added.
                    for (int j=0; j<categories.size(); j++){
                        Category category = categories.get(j);
                        String id = category.getId();
                        if (key.equalsIgnoreCase(id)){
                            if (i+1 == s.length){
                                view.setText(category.getName());
                            }else {
                                view.setText(category.getName()+"·");//除最后一个外用·分隔
                            }
                            maps.put(id, category.getName());
                            break;
                        }
                    }
                }
                mLevelLayout.addView(view);
            }

            // After removeAllViews above, the child count equals the number of ids, and every
            // child is one of the TextViews just added.
            int childCount = mLevelLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TextView textView = (TextView) mLevelLayout.getChildAt(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The separator is stripped to get the bare name, which is then matched
                        // against map values case-insensitively. If two ids share a name, the
                        // first entry the iterator reaches wins; if none matches, the tap does
                        // nothing.
                        String val = textView.getText().toString();
                        if (val.contains("·")){
                            val = val.replace("·", "");
                        }
                        if (maps.size()!=0){
                            Iterator iter = maps.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String categoryName = (String) entry.getValue();
                                if (val.equalsIgnoreCase(categoryName)){
                                    String key = (String) entry.getKey();
                                    // Passes the adapter's context and list view along with the
                                    // matched category id and the fixed value 1.
                                    contentInterface.getNewContent(context, mMyListView, key, 1);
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
