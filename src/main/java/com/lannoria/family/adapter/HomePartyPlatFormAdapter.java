/*
 * Feeds one list-item layout from either of two data sources: the first constructor binds content
 * beans for the home micro-platform list, the second binds party press beans. The flag set by the
 * constructor picks the source in getCount, getItem and getView, and the ViewHolder has a matching
 * bind method for each. Only flag 0 or 1 shows data; any other value yields an empty list.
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

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.greenDao.bean.ContentBean;
import com.lannoria.greenDao.bean.PartyPressBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomePartyPlatFormAdapter extends BaseAdapter {

    private ArrayList<ContentBean> contents;
    private List<PartyPressBean> partyPressBeans;
    private Context context;
    /**
     * 0 selects contents, 1 selects partyPressBeans; the list not chosen stays null.
     */
    private int flag;
    private LayoutInflater inflater;

    /*首页微平台的适配器*/
    public HomePartyPlatFormAdapter(Context context, ArrayList<ContentBean> contents) {
        this.contents = contents;
        this.context = context;
        // Fixed at 0 so every call reads contents.
        this.flag = 0;

        inflater = LayoutInflater.from(context);
    }

    /*首页党内速览的适配器*/
    public HomePartyPlatFormAdapter(Context context, List<PartyPressBean> partyPressBeans, int flag) {
        this.partyPressBeans = partyPressBeans;
        this.context = context;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        if (flag == 0) {
            return contents.size();
        } else if (flag == 1 ){
            return partyPressBeans.size();
        }

        // Any flag other than 0 or 1 makes the list empty.
        return 0;
    }

    @Override
    public Object getItem(int position) {

        if (flag == 0) {
            return contents.get(position);
        } else if (flag == 1) {
            return partyPressBeans.get(position);
        }
        // Null when the flag matches neither source.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.party_platform_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else  {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Content beans are bound with updateGZHContent, so createTime is shown as stored rather
        // than reformatted.
        if (flag == 0) {
            ContentBean contentBean = contents.get(position);
            viewHolder.updateGZHContent(contentBean);
        } else if (flag == 1) {
            PartyPressBean partyPressBean = partyPressBeans.get(position);
            viewHolder.update(partyPressBean);
        }

        return convertView;
    }

    public class ViewHolder {
        private ImageView mImage;
        private TextView mTime;
        private TextView mTitle;

        public ViewHolder(View rootView) {
            mTime = rootView.findViewById(R.id.time);
            mTitle = rootView.findViewById(R.id.title);
            mImage = rootView.findViewById(R.id.image);
        }

        public void update(PartyPressBean partyPressBean) {
            // Press items never show an image, and their date string is displayed as stored.
            mImage.setVisibility(View.GONE);
           String createTime = partyPressBean.getCreate_date();
            String title = partyPressBean.getTitle();
            mTitle.setText(title);
            mTime.setText(createTime);
        }

        public void updateContent(ContentBean contentBean) {
            // Relative image paths get the portal host prefixed; an empty path stays empty so
            // initHolder hides the image.
            String imageUrl = !TextUtils.isEmpty(contentBean.getImageUrl()) ? "http://portal.example" + contentBean.getImageUrl() : "";
            String createTime = contentBean.getCreateTime();
            // Keeps only the text between the first '(' and the first ')', which initHolder parses
            // as epoch millis; e.g. "a(12345)b" gives "12345". A missing ')' makes substring
            // throw, and non-digits make the parse in initHolder throw.
            createTime = createTime.substring(createTime.indexOf("(") + 1, createTime.indexOf(")"));
            String title = contentBean.getTitle();
            initHolder(title, createTime, imageUrl);
        }

        public void updateGZHContent(ContentBean contentBean) {
            String imageUrl = contentBean.getImageUrl();
            String createTime = contentBean.getCreateTime();
            String title = contentBean.getTitle();
            initGZHHolder(title, createTime, imageUrl);
        }

        private void initHolder(String title, String createTime, String imageUrl) {

            // Visibility is set on both branches because rows are recycled and a previous item may
            // have shown an image.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.mipmap.default_img)
                        .into(mImage);
                mImage.setVisibility(View.VISIBLE);
            } else {
                mImage.setVisibility(View.GONE);
            }
            // Formats the millis as yyyy-MM-dd in the device's default time zone.
            String time = TimeUtils.millis2String(Long.parseLong(createTime), new SimpleDateFormat("yyyy-MM-dd"));
            mTime.setText(""+time);
            mTitle.setText(title);
        }

        private void initGZHHolder(String title, String createTime, String imageUrl) {

            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.mipmap.default_img)
                        .into(mImage);
                mImage.setVisibility(View.VISIBLE);
            } else {
                mImage.setVisibility(View.GONE);
            }
            // Unlike initHolder, the time text is shown unparsed.
            mTime.setText(createTime);
            mTitle.setText(title);
        }
    }
}
