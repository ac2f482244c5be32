/*
 * Stand-in for lzy imagepicker's preview screen (com.lzy.imagepicker), which no registry serves:
 * shows the picked images one at a time from the given position, "删除" drops the shown one, and
 * leaving returns the images that remain.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Turns pages with a wrapping "下一张" button rather than by swiping as the library's preview does,
 * and "删除" removes the shown image at once, without the library's confirming dialog.
 */
public class ImagePreviewDelActivity extends Activity {

    private ArrayList<ImageItem> images;
    private int current;
    private TextView titleView;
    private ImageView imageView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (images == null) {
            images = new ArrayList<>();
        }
        current = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        imageView = new ImageView(this);
        Button deleteButton = new Button(this);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(v -> {
            if (current < images.size()) {
                images.remove(current);
            }
            if (images.isEmpty()) {
                onBackPressed();
            } else {
                current = Math.min(current, images.size() - 1);
                show();
            }
        });
        Button nextButton = new Button(this);
        nextButton.setText("下一张");
        nextButton.setOnClickListener(v -> {
            if (!images.isEmpty()) {
                current = (current + 1) % images.size();
                show();
            }
        });
        layout.addView(titleView);
        layout.addView(deleteButton);
        layout.addView(nextButton);
        layout.addView(imageView);
        setContentView(layout);
        show();
    }

    private void show() {
        if (current >= images.size()) {
            return;
        }
        titleView.setText((current + 1) + "/" + images.size());
        imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(current).getPath()));
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }
}
