/*
 * Supplies the pages of an image carousel, one per content bean, each an ImageView that Glide
 * loads from the portal host plus the bean's relative image path.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.lannoria.family.R;
import com.lannoria.greenDao.bean.ContentBean;

import java.util.List;

public class HomeRollPagerViewAdapter extends StaticPagerAdapter{



    private List<ContentBean> mImages;
    private Context context;

    public HomeRollPagerViewAdapter(Context context, List<ContentBean> mImages) {
        this.context = context;
        this.mImages = mImages;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new view per call with no recycling; FIT_XY stretches the image to fill the page,
        // ignoring its aspect ratio.
        ImageView imageView = new ImageView(container.getContext());
        String item = "http://portal.example"+mImages.get(position).getImageUrl();
        Glide.with(context).load(item).placeholder(R.mipmap.default_img).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public int getCount() {
        // Page count equals the bean count; the stored list reference is read on each call, not
        // copied.
        return mImages.size();
    }


}
