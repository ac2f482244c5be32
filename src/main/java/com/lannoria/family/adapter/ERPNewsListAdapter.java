/*
 * Lists ERP notices, showing the board name, creation date and title on each row. The holder
 * reuses the looked-up text views on recycled rows, and updateView replaces the list and triggers
 * a redraw.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.ERPNotice;

import java.util.ArrayList;

/**
 * ERP信息管理器
 *
 */
public class ERPNewsListAdapter extends BaseAdapter {
	private ArrayList<ERPNotice> erpNotices;
	private Context context;
	private LayoutInflater inflater;

	public ERPNewsListAdapter(Context context,
			ArrayList<ERPNotice> erpNotices) {
		this.context = context;
		this.erpNotices = erpNotices;
	}

	@Override
	public int getCount() {
		return erpNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return erpNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The notice is read by position on every call, so recycled rows are always rebound to the
		// current item's text.
		ERPNotice erpNotice = erpNotices.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.erp_news_list_item, null);
			viewHolder.mBoardName = (TextView) convertView
					.findViewById(R.id.publisher);
			viewHolder.mPublishTime = (TextView) convertView
					.findViewById(R.id.publish_time);
			viewHolder.mPublishContent = (TextView) convertView
					.findViewById(R.id.publish_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mBoardName.setText(erpNotice.getBoardName());
		viewHolder.mPublishTime.setText(erpNotice.getCreateDate());
		// The title is prefixed with a run of spaces so that its first line starts indented inside
		// the content text.
		viewHolder.mPublishContent.setText("          " + erpNotice.getTitle());
		return convertView;
	}

	/**
	 * Keeps the new list by reference. getCount calls size on it, so it must not be null.
	 */
	public void updateView(ArrayList<ERPNotice> erpNotices) {
		this.erpNotices = erpNotices;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView mBoardName;
		TextView mPublishTime;
		TextView mPublishContent;
	}
}
