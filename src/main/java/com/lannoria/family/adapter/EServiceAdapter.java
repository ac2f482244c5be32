/*
 * Shows party platform content as rows with an image, author, formatted time, title and a line of
 * category labels. Each content's category ids are separated by semicolons. They are resolved to
 * names first through the map taken from the application, then through the application's category
 * list, whose matches are written back into that map for later rows. maps is static, so every
 * instance shares it, and each constructor replaces it.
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
import com.lannoria.family.R;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.Content;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DipHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 党建平台内容管理器
 *
 */
public class EServiceAdapter extends BaseAdapter {
	private List<Category> categories;
	private LinkedList<Content> contents;
	private Context context;
	private LayoutInflater inflater;
	private static Map<String, String> maps = null;

	public EServiceAdapter(Context context, LinkedList<Content> contents) {
		categories = LannoriaFamilyApplication.getInstance().getCategoriesList();
		this.contents = contents;
		this.context = context;
		inflater = LayoutInflater.from(context);
		maps = LannoriaFamilyApplication.getInstance().getMaps();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Content content = contents.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.party_platform_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image address is formed by putting a fixed host before the content's relative image
		// path. Glide loads it into the row's image view on every bind, recycled rows included.
		String imageUrl = "http://party.example" + content.getImageUrl();
		Glide.with(context).load(imageUrl).into(holder.mImage);
		holder.update(content);
		return convertView;
	}

	public void updateView(LinkedList<Content> contents) {
		this.contents = contents;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		private TextView mAuthor;
		private TextView mTime;
		private TextView mTitle;
		private ImageView mImage;
		private LinearLayout mLevelLayout;

		public ViewHolder(View view) {
			mAuthor = (TextView) view.findViewById(R.id.content_form);
			mTime = (TextView) view.findViewById(R.id.time);
			mTitle = (TextView) view.findViewById(R.id.title);
			mImage = (ImageView) view.findViewById(R.id.image);
			mLevelLayout = (LinearLayout) view.findViewById(R.id.level_layout);
		}

		@SuppressWarnings("ConstantConditions")
        public void update(Content content) {
			// Author text is capped at half of the width that DipHelper.getWindowWidth reports.
			mAuthor.setMaxWidth(DipHelper.getWindowWidth(context) / 2);
			mAuthor.setText("作者-" + content.getContentFrom());
			mTime.setText(DateUtils.dateToString(content.getCreateTime()));
			mTitle.setText(content.getTitle());
			String[] CategoryIds = content.getCategoryIds().split(";");
			// Labels from the previous item are removed first; otherwise a recycled row would keep
			// them and add the new ones after.
			mLevelLayout.removeAllViews();
			// Each id becomes one single-line TextView, and every label but the last ends in "·".
			// For example, ids "3;7" resolving to A and B give "A·" and "B".
			for (int i = 0, len = CategoryIds.length; i < len; i++) {
				TextView textView = new TextView(context);
				textView.setTextColor(context.getResources().getColor(
						R.color.party_color));
				textView.setSingleLine();
				textView.setTextSize(12);
				String CategoryId = CategoryIds[i];
				if (maps.size() != 0) {
					Set entries = maps.entrySet();
					for (Object entry : entries) {
						@SuppressWarnings("unchecked")
                        Map.Entry<String, String> entity = (Map.Entry<String, String>) entry;
						if (CategoryId.equalsIgnoreCase(entity.getKey())) {
							if (i + 1 == CategoryIds.length) {
								textView.setText(entity.getValue());
							} else {
								textView.setText(entity.getValue() + "·");
							}
							break;
						}
					}
				}
				// The category list is searched only when the map held no match. A name found
				// there is cached in maps, and an id found in neither place still adds an empty
				// TextView.
				if (textView.getText().toString().equalsIgnoreCase("")
						|| textView.getText().toString() == null) {
					int size = categories.size();
					for (int j = 0; j < size; j++) {
						Category category = categories.get(j);
						String id = category.getId();
						if (CategoryId.equalsIgnoreCase(id)) {
							if (i + 1 == CategoryIds.length) {
								textView.setText(category.getName());
							} else {
								textView.setText(category.getName() + "·");
							}
							maps.put(id, category.getName());
							break;
						}
					}
				}
				mLevelLayout.addView(textView);
			}
		}
	}
}
