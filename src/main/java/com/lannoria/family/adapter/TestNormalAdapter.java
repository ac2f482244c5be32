/*
 * Supplies image pages to a rollviewpager StaticPagerAdapter from a list of image URLs built once
 * in the constructor. One constructor derives the URLs from Content items and the other from a
 * JSONArray of objects with an IMAGE_PATH field. getCount is the number of URLs, and getView
 * creates a new ImageView for each page, which Glide fills asynchronously.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.lannoria.family.R;
import com.lannoria.family.model.Content;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestNormalAdapter extends StaticPagerAdapter {

    private Context context;
    private LinkedList<Content> contents;
    private JSONArray jsonArray;
    /**
     * Page sources in display order; it is fixed after construction and its size is the page
     * count.
     */
    private List<String> mImageUrl;

    public TestNormalAdapter(Context context, LinkedList<Content> contents) {
        this.context = context;
        this.contents = contents;
        mImageUrl = new ArrayList<>();
        initContentImage();
    }

    public TestNormalAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        mImageUrl = new ArrayList<>();
        initImage();
    }
    /**
     * Walks the contents in order, prefixing each non-empty image path with the media host and
     * stopping once three are collected, then always appends one fixed banner image. For example,
     * six items whose paths at 0 and 2 are empty add items 1, 3 and 4, stop before item 5, and add
     * the banner, giving 4 pages; an empty list yields only the banner.
     */
    private void initContentImage(){
        int size = contents.size();
        for(int i=0;i<size;i++){
            Content content = contents.get(i);
            String imageUrl = content.getImageUrl();
            if(imageUrl!=null && !imageUrl.equals("")){
                mImageUrl.add("http://media.example" + imageUrl);
                Log.e("url", "http://media.example" + imageUrl);
            }
            if(mImageUrl.size()==3){
                break;
            }
        }
        mImageUrl.add("http://media.example/upload/mobileapp/ehome.jpg");
    }

    /**
     * Adds one URL per array element. A null or missing IMAGE_PATH becomes an empty path, so that
     * page loads only the prefix. An element that is not a JSON object is logged and skipped,
     * leaving fewer pages than elements.
     */
    private void initImage(){
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String s = jsonObject.isNull("IMAGE_PATH") ? "" : jsonObject.getString("IMAGE_PATH");
                mImageUrl.add("http://records.example/erp" + s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public View getView(ViewGroup container, int position) {
        ImageView mImage = new ImageView(container.getContext());
        // Glide shows default_img until the load completes; FIT_XY then stretches the image, and
        // the MATCH_PARENT params size the view to the whole page.
        Glide.with(context).load(mImageUrl.get(position)).placeholder(R.drawable.default_img).into(mImage);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mImage;
    }

    @Override
    public int getCount() {
        return mImageUrl.size();
    }
}
