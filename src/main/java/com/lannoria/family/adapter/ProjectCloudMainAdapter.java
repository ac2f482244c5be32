/*
 * Shows ProjectCloudMainInfo rows in a ListView in eleven text columns, each copied directly from
 * a field of the item with no formatting. Each row holds a horizontal scroll view that follows the
 * scroll view in a separate header layout: whenever a row view is first inflated, it registers a
 * listener on the header's scroll view, and that listener scrolls the row to the header's offset.
 * Data starts as an empty list and is changed through setmDatas, addlist or clear. None of these
 * call notifyDataSetChanged, so the caller must do that to redraw.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.ProjectCloudMainInfo;
import com.lannoria.family.view.CustomHScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似BaseAdapter使用
 * 
 */
public class ProjectCloudMainAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProjectCloudMainInfo> mList;
	private LayoutInflater mInflater;
	private int layoutId;
	LinearLayout mHead;
	/**
	 * Shared by every row listener and incremented on each scroll event; the branch for its first
	 * value does nothing here.
	 */
	private int n =1;

	public ProjectCloudMainAdapter(Context context, int layout, LinearLayout head) {
		this.mContext = context;
		mHead = head;
		layoutId = layout;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<ProjectCloudMainInfo>();
	}

	public List<ProjectCloudMainInfo> getmDatas() {
		return mList;
	}

	/**
	 * Replaces the list reference, so later addlist and clear calls modify the caller's list.
	 */
	public void setmDatas(List<ProjectCloudMainInfo> mDatas) {
		this.mList = mDatas;
	}

	/**
	 * Appends to whichever list is current, the initial empty one or the last one passed to
	 * setmDatas.
	 */
	public void addlist(List<ProjectCloudMainInfo> mDatas) {
		this.mList.addAll(mDatas);
	}

	public void clear() {
		this.mList.clear();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {

		MyViewHolder myViewHolder = null;
		// The holder and the header listener are created only for a newly inflated row; recycled
		// rows reuse both from the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, viewGroup, false);
			myViewHolder = new MyViewHolder();

			CustomHScrollView scrollView = (CustomHScrollView) convertView
					.findViewById(R.id.h_scrollView);
			myViewHolder.scrollView = scrollView;
			
			myViewHolder.mFormContent1Tv = (TextView) convertView
					.findViewById(R.id.form_content1_tv);
			myViewHolder.mFormContent2Tv = (TextView) convertView
					.findViewById(R.id.form_content2_tv);
			myViewHolder.mFormContent3Tv = (TextView) convertView
					.findViewById(R.id.form_content3_tv);
			myViewHolder.mFormContent4Tv = (TextView) convertView
					.findViewById(R.id.form_content4_tv);
			myViewHolder.mFormContent5Tv = (TextView) convertView
					.findViewById(R.id.form_content5_tv);
			myViewHolder.mFormContent6Tv = (TextView) convertView
					.findViewById(R.id.form_content6_tv);
			myViewHolder.mFormContent7Tv = (TextView) convertView
					.findViewById(R.id.form_content7_tv);
			myViewHolder.mFormContent8Tv = (TextView) convertView
					.findViewById(R.id.form_content8_tv);
			myViewHolder.mFormContent9Tv = (TextView) convertView
					.findViewById(R.id.form_content9_tv);
			myViewHolder.mFormContent10Tv = (TextView) convertView
					.findViewById(R.id.form_content10_tv);
			myViewHolder.mFormContent11Tv = (TextView) convertView
					.findViewById(R.id.form_content11_tv);

			// The header must contain a CustomHScrollView with id h_scrollView, because the header
			// layout is searched for that id here.
			CustomHScrollView headSrcrollView = (CustomHScrollView) mHead
					.findViewById(R.id.h_scrollView);
			headSrcrollView
					.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
							scrollView));

			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}

		// Binding runs on every call, fresh or recycled, so a reused row always shows the item at
		// its current position.
		ProjectCloudMainInfo mContent = mList.get(position);
		
		myViewHolder.mFormContent1Tv.setText(mContent.getPROJAPPLYNO());
		myViewHolder.mFormContent2Tv.setText(mContent.getPROJAPPLYNAME());
		myViewHolder.mFormContent3Tv.setText(mContent.getPROJTYPE());
		myViewHolder.mFormContent4Tv.setText(mContent.getAPPLYFEE());
		myViewHolder.mFormContent5Tv.setText(mContent.getPROJECTAMT());
		myViewHolder.mFormContent6Tv.setText(mContent.getDOMANAGEDEPTNO());
		myViewHolder.mFormContent7Tv.setText(mContent.getPROMANAGEDEPTNO());
		myViewHolder.mFormContent8Tv.setText(mContent.getPROJAPPLYRESPEMPNO());
		myViewHolder.mFormContent9Tv.setText(mContent.getAPPLYDATE());
		myViewHolder.mFormContent10Tv.setText(mContent.getSTATUS());
		myViewHolder.mFormContent11Tv.setText(mContent.getISSUEEMPNO());


		
		return convertView;
	}

	class MyViewHolder {
		TextView mFormContent1Tv;
		TextView mFormContent2Tv;
		TextView mFormContent3Tv;
		TextView mFormContent4Tv;
		TextView mFormContent5Tv;
		TextView mFormContent6Tv;
		TextView mFormContent7Tv;
		TextView mFormContent8Tv;
		TextView mFormContent9Tv;
		TextView mFormContent10Tv;
		TextView mFormContent11Tv;
		private HorizontalScrollView scrollView;

	}

	class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener {
		CustomHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(CustomHScrollView scrollViewar) {
			mScrollViewArg = scrollViewar;
		}

		/**
		 * Mirrors the header's horizontal and vertical offset onto this row so its columns stay
		 * aligned with the header's.
		 */
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
			if (n == 1) {
			}
			n++;
		}
	};
}
