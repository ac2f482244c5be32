/*
 * Loads the image at the "imageUrl" extra into a PhotoView, so the user can pinch-zoom and pan a
 * single picture.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看一张大图，可缩放
 */
public class ImageDetailActivity extends BaseActivity {

    private final static String TAG = ImageDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        PhotoView imageView = (PhotoView) findViewById(R.id.iv_image_detail);
        // Glide shows img_loading until the image arrives and img_load_error if the load fails.
        // The request is tied to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("imageUrl"))
                .placeholder(R.drawable.img_loading).error(R.drawable.img_load_error).into(imageView);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
