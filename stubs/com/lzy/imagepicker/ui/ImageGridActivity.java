/*
 * Stand-in for lzy imagepicker's gallery screen (com.lzy.imagepicker), which no registry serves.
 * It opens no camera or gallery: the paths of the image files are typed, one a line, and "确定"
 * returns them as picked images (at most the picker's select limit), as the gallery returns picks.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    /** 是否直接打开相机 */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText pathsEdit = new EditText(this);
        pathsEdit.setHint("图片文件路径，每行一个");
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            for (String line : pathsEdit.getText().toString().split("\n")) {
                String path = line.trim();
                if (path.isEmpty() || items.size() >= ImagePicker.getInstance().getSelectLimit()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.path = path;
                item.name = new File(path).getName();
                items.add(item);
            }
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
            finish();
        });
        layout.addView(pathsEdit);
        layout.addView(okButton);
        setContentView(layout);
    }
}
