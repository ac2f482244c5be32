/*
 * Shows one image in a dialog that uses the custom_dialog_style theme, loading it from the given
 * URL with Glide. The layout is set and the image requested in onCreate, so loading starts only
 * when the dialog is first shown. Tapping the image dismisses the dialog.
 */
package com.lannoria.family.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.lannoria.family.R;

public class ShowImageView extends Dialog  {

	private Context context;
	private ImageView imageView;
	private ImageItem  imageItem;
	private String imageUrl;


	public ShowImageView(Context context, String imageUrl) {
		super(context, R.style.custom_dialog_style);
		this.context = context;
		this.imageUrl = imageUrl;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_img);
		initView();
	}



	private void initView() {
		imageView = findViewById(R.id.show_img);
		Glide.with(context)
				.load(imageUrl)
				.into(imageView);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowImageView.this.dismiss();
			}
		});
	}
}
