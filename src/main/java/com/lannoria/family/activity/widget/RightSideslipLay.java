/*
 * Builds a right-side sliding panel from the eservice_right_sliding layout, with a list of
 * Category items shown through EServiceSlidingListAdapter and a back button. The constructor
 * stores the context and categories and then inflates the view and wires up the list, so the
 * categories must be supplied up front. Item clicks from the adapter are relayed to the
 * ListGridItemClickCallBack, and back taps go to the MenuBackCallBack; both are registered later
 * through their setters.
 */
package com.lannoria.family.activity.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannoria.family.R;
import com.lannoria.family.adapter.EServiceSlidingListAdapter;
import com.lannoria.family.data.bean.Category;

import java.util.List;

/**
 * 右边滑动界面
 */
public class RightSideslipLay extends RelativeLayout {

	private ListView selectList;
	private Context context;
	private LinearLayout btn_back;

	private EServiceSlidingListAdapter slidLayFrameAdapter;
	public RightSideslipLay.ListGridItemClickCallBack mListGridItemClickCallBack;
	private RelativeLayout mRelateLay;
	private List<Category> categories;

	public RightSideslipLay(Context context, List<Category> categories) {
		super(context);
		this.context = context;
		this.categories = categories;

		inflateView();
	}

	private void inflateView() {
		// Inflates into this RelativeLayout itself, so the findViewById calls below search the
		// newly inflated children.
		View.inflate(getContext(), R.layout.eservice_right_sliding, this);
		selectList = findViewById(R.id.selsectFrameLV);
		btn_back = findViewById(R.id.menu_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a callback set after construction still
				// takes effect.
				mMenuBackCallBack.back();
			}
		});

		setUpList();
	}

	private void setUpList() {
		slidLayFrameAdapter = new EServiceSlidingListAdapter(context, categories);
		selectList.setAdapter(slidLayFrameAdapter);
		slidLayFrameAdapter.setGridItemClickCallBack(new EServiceSlidingListAdapter.PGridItemClickCallBack() {

			@Override
			public void setupGridItemClick(Category mCategory) {
				// Relays the adapter's item click outward, passing the same Category unchanged.
				mListGridItemClickCallBack.setupListGridItemClick(mCategory);
			}
		});
	}

	public interface ListGridItemClickCallBack {
		public void setupListGridItemClick(Category mCategory);
	}

	public void setListGridItemClickCallBack(
			RightSideslipLay.ListGridItemClickCallBack mListGridItemClickCallBack) {
		this.mListGridItemClickCallBack = mListGridItemClickCallBack;
	}

	public interface MenuBackCallBack {
		public void back();
	}

	public MenuBackCallBack mMenuBackCallBack;

	public void setMenuBackCallBack(
			MenuBackCallBack mMenuBackCallBack) {
		this.mMenuBackCallBack = mMenuBackCallBack;
	}
}
