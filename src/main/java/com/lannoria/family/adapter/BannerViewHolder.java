/*
 * Builds one banner page: a fresh ImageView with the bean's image URL loaded by Glide.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannoria.greenDao.bean.ContentBean;

/**
 * 首页轮播图：每页一张图片（ContentBean 的 imageUrl）
 */
public class BannerViewHolder implements com.ms.banner.holder.BannerViewHolder<ContentBean> {

    @Override
    public View createView(Context context, int position, ContentBean data) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops whatever does not fit the page's aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(data.getImageUrl()).into(imageView);
        return imageView;
    }
}
