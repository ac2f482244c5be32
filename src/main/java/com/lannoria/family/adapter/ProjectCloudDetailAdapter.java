/*
 * Shows ProjectCloudDetailInfo rows in a ListView whose rows each contain a horizontal scroll view
 * that follows a separate header's scroll view, which keeps the columns lined up with the header.
 * Each newly inflated row registers a listener on the header's scroll view, and that listener
 * mirrors every header scroll onto the row. Rows show raw fields along with start and end
 * date-time strings built from separate date and time parts, plus a duration text computed by
 * timeDiff. The list starts empty and is filled through setmDatas or addlist; none of the mutators
 * call notifyDataSetChanged.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.fragment.projectCloudFragment.ProjectCloudDetailFragment;
import com.lannoria.family.model.ProjectCloudDetailInfo;
import com.lannoria.family.view.CustomHScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类似BaseAdapter使用
 * 
 */
public class ProjectCloudDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProjectCloudDetailInfo> mList;
	private LayoutInflater mInflater;
	private int layoutId;
	LinearLayout mHead;
	/**
	 * Counts scroll events across all row listeners, since they are inner-class instances sharing
	 * this field; only the first event, while n is 1, reports a position to the fragment.
	 */
	private int n =1;

	public ProjectCloudDetailAdapter(Context context, int layout, LinearLayout head) {
		this.mContext = context;
		mHead = head;
		layoutId = layout;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<ProjectCloudDetailInfo>();
	}

	public List<ProjectCloudDetailInfo> getmDatas() {
		return mList;
	}

	/**
	 * Replaces the list reference, so later addlist and clear calls act on the caller's list.
	 */
	public void setmDatas(List<ProjectCloudDetailInfo> mDatas) {
		this.mList = mDatas;
	}

	public void addlist(List<ProjectCloudDetailInfo> mDatas) {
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

			// A listener is added to the header only when a row view is inflated, giving one
			// listener per inflated view; recycled views keep the listener they already have.
			CustomHScrollView headSrcrollView = (CustomHScrollView) mHead
					.findViewById(R.id.h_scrollView);
			headSrcrollView
					.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
							scrollView));

			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}

		ProjectCloudDetailInfo mContent = mList.get(position);
		String startTime = "";
		String endTime = "";
		String mPERIOD = "";
		/**获取开始时间*/
		String startTime1 = mContent.getSTARTDATE();
		String startTime2 = mContent.getSTARTTIME();
		String endTime1 = mContent.getENDDATE();
		String endTime2 = mContent.getENDTIME();
		// Pads a five-digit time to six digits, for example "93000" becomes "093000", so it fits
		// the HHmmss pattern in timeDiff.
		if (startTime2.length() == 5){
			startTime2 = "0" + startTime2;
		}
		if (endTime2.length() == 5){
			endTime2 = "0" + endTime2;
		}

		// The start text stays empty unless both the date part and the time part are present; the
		// same rule applies to the end text below.
		if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(startTime2)){
			startTime = startTime1 + " "+ startTime2;
		}
		if (!TextUtils.isEmpty(endTime1) && !TextUtils.isEmpty(endTime2)){
			endTime = endTime1 + " " + endTime2;
		}
		
		// A duration is computed only when both ends exist; otherwise column 7 is blank.
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
			mPERIOD = timeDiff(startTime,endTime);
		}
		myViewHolder.mFormContent1Tv.setText(mContent.getPROJAPPLYNO());
		// Column 2 shows the stored PERIOD field, while column 7 shows the duration computed
		// above.
		myViewHolder.mFormContent2Tv.setText(mContent.getPERIOD());
		myViewHolder.mFormContent3Tv.setText(startTime);
		myViewHolder.mFormContent4Tv.setText(mContent.getCREATEEMPNO());
		myViewHolder.mFormContent5Tv.setText(endTime);
		myViewHolder.mFormContent6Tv.setText(mContent.getNEXTEMPNO());
		myViewHolder.mFormContent7Tv.setText(mPERIOD);
		myViewHolder.mFormContent8Tv.setText(mContent.getISBACK());
		myViewHolder.mFormContent9Tv.setText(mContent.getISLATEST());
		myViewHolder.mFormContent10Tv.setText(mContent.getCYCLENO());

		return convertView;
	}
	//计算时间
	private String timeDiff(String startTime,String endTime){
		String mPERIOD = "";
		// The pattern matches the strings built in getView: an eight-digit date, a space, then the
		// six-digit padded time.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");      
		Date d1;
		try {
			d1 = df.parse(endTime);
			Date d2 = df.parse(startTime); 
			// Example: a difference of 90061000 ms gives days 1, leaving 3661000 ms; that gives
			// hours 1, then minutes 1 and seconds 1, for "1天1小时1分1秒". If the end comes before the
			// start, the truncating division makes every part negative.
			long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
			long days = diff / (1000 * 60 * 60 * 24);  
			long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);   
			long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);   
			long mirrs = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000* 60))/(1000); 
			mPERIOD = ""+days+"天"+hours+"小时"+minutes+"分"+mirrs+"秒";
		} catch (Exception e) {
			e.printStackTrace();
		}   
		return mPERIOD;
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
		private HorizontalScrollView scrollView;

	}

	/**
	 * Attached to the header's scroll view, and moves one row's scroll view to the same offset.
	 */
	class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener {
		CustomHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(CustomHScrollView scrollViewar) {
			mScrollViewArg = scrollViewar;
		}

		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Smooth scrolling to the header's new offset keeps this row's columns under the
			// header's columns.
			mScrollViewArg.smoothScrollTo(l, t);
			if (n == 1) {
				// Only the first scroll event the adapter receives passes the header's previous
				// offset to the fragment instance that newInstance("") returns.
				ProjectCloudDetailFragment.newInstance("").setPosData(oldl, oldt);
			}
			n++;
		}
	};
}
