/*
 * Binds each not-passed check item to a row with its title, a four-column image grid and a yes/no
 * choice. getView recycles rows through ViewHolder. ViewHolder.update attaches the item's own
 * picker adapter, sends image taps to SelectImageInterface with the row position and the whole
 * list, and restores the choice from agreeStates. Choosing no shows the reason layout and makes
 * the description area call MyClickListener with the row position taken from its tag. The fields
 * selImageList, adapter and isAgree are shared by every holder and are overwritten on each bind or
 * click.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lannoria.family.R;
import com.lannoria.family.interFace.SelectImageInterface;
import com.lannoria.family.model.NoPassedItem;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 隐患自查项目适配器
 *
 */
public class DangerCheckItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NoPassedItem> noPassedItems;
	private ArrayList<ImageItem> selImageList;
	private SelectImageInterface selectImageInterface;
	private LayoutInflater inflater;
	private ImagePickerAdapter adapter;
	private MyClickListener listener;
	private boolean isAgree;
	/**
	 * Keyed by object identity rather than equals, so two items that compare equal still keep
	 * separate choices. An item with no entry has no choice recorded here and is shown with both
	 * boxes unchecked.
	 */
	private Map<NoPassedItem, Boolean> agreeStates = new IdentityHashMap<NoPassedItem, Boolean>();

	public DangerCheckItemAdapter(Context context,
			ArrayList<NoPassedItem> noPassedItems,
			SelectImageInterface selectImageInterface, MyClickListener listener) {
		this.context = context;
		this.noPassedItems = noPassedItems;
		this.selectImageInterface = selectImageInterface;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return noPassedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return noPassedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.danger_check_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// update runs on every call, for new and recycled rows alike, because a recycled row still
		// shows the title, grid and choice of the item it held before.
		viewHolder.update(noPassedItems.get(position), position);
		return convertView;
	}

	public class ViewHolder {
		TextView mCheckTitle; // 指标
		RelativeLayout mDescriptionLayout;// 添加描述
		LinearLayout mInputReasonLayout;// 输入原因图片布局
		RecyclerView recyclerView;// 装载照片
		ImageView mYes, mNo;// 选项框
		LinearLayout mYesLayout, mNoLayout;// 选项布局

		public ViewHolder(View convertView) {
			mCheckTitle = (TextView) convertView.findViewById(R.id.check_title);
			mDescriptionLayout = (RelativeLayout) convertView
					.findViewById(R.id.description_layout);
			mInputReasonLayout = (LinearLayout) convertView
					.findViewById(R.id.input_reason_layout);
			mYes = (ImageView) convertView.findViewById(R.id.yes_checkbox);
			mNo = (ImageView) convertView.findViewById(R.id.no_checkbox);
			mYesLayout = (LinearLayout) convertView
					.findViewById(R.id.yes_layout);
			mNoLayout = (LinearLayout) convertView.findViewById(R.id.no_Layout);
			recyclerView = (RecyclerView) convertView
					.findViewById(R.id.recyclerView);
		}

		/**
		 * The first bind gives the item a new empty image list and a new picker adapter, later
		 * binds reuse them, and both are stored on the item, so the item refers to the ones its
		 * own grid shows.
		 */
		private void update(final NoPassedItem noPassedItem,
				final int itemPosition) {
			mCheckTitle.setText(noPassedItem.getItemTitle());
			selImageList = noPassedItem.getImageItems();
			adapter = noPassedItem.getImagePickerAdapter();
			if (selImageList == null) {
				selImageList = new ArrayList<ImageItem>();
				adapter = new ImagePickerAdapter(context, selImageList, 4);
			}
			noPassedItem.setImagePickerAdapter(adapter);
			noPassedItem.setImageItems(selImageList);
			recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
			recyclerView.setHasFixedSize(true);
			// The listener captures itemPosition from this bind, so a tap inside the grid reports
			// which check item's images are being picked, along with the tapped cell position.
			adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					selectImageInterface.selectImage(view, position,
							itemPosition, noPassedItems);
				}
			});
			recyclerView.setAdapter(adapter);
			mYesLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 整改完毕
					// isAgree must be set before toggle, because toggle reads it to choose the
					// icons and whether the reason layout is visible. The choice is then saved
					// both in agreeStates, for rebinding, and on the item itself.
					isAgree = true;
					toggle();
					agreeStates.put(noPassedItem, Boolean.TRUE);
					noPassedItem.setAgree(isAgree);
				}
			});
			mNoLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {// 未整改完毕
					isAgree = false;
					toggle();
					// The tag must hold the Integer position before the listener is attached,
					// since MyClickListener.onClick unboxes the tag to find the item.
					mDescriptionLayout.setTag(itemPosition);
					mDescriptionLayout.setOnClickListener(listener);
					agreeStates.put(noPassedItem, Boolean.FALSE);
					noPassedItem.setAgree(isAgree);
				}
			});
			Boolean agreed = agreeStates.get(noPassedItem);
			// The tag is refreshed on every bind because a recycled row may still carry the
			// position of the item it showed before.
			mDescriptionLayout.setTag(itemPosition);
			if (agreed != null) {
				isAgree = agreed;
				toggle();
				// A saved yes leaves the description area without a click handler, while a saved
				// no attaches listener again, matching what the two click handlers do.
				mDescriptionLayout.setOnClickListener(agreed ? null : listener);
			} else {
				mInputReasonLayout.setVisibility(View.GONE);
				mYes.setImageResource(R.drawable.yes_uncheck);
				mNo.setImageResource(R.drawable.no_uncheck);
				mDescriptionLayout.setOnClickListener(null);
			}
		}

		/**
		 * When isAgree is false this shows the reason layout and the checked no icon; when it is
		 * true it hides the layout and checks yes. It reads the shared field, so callers set
		 * isAgree first.
		 */
		private void toggle() {
			if (isAgree) {
				mInputReasonLayout.setVisibility(View.GONE);
				mYes.setImageResource(R.drawable.yes_checked);
				mNo.setImageResource(R.drawable.no_uncheck);
			} else {
				mInputReasonLayout.setVisibility(View.VISIBLE);
				mYes.setImageResource(R.drawable.yes_uncheck);
				mNo.setImageResource(R.drawable.no_checked);
			}
		}
	}

	/**
	 * 内部类-点击监听事件
	 *
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every view using this listener must carry an Integer tag, which the adapter sets to
			// the item's position before attaching it.
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}
}
