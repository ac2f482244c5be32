/*
 * Shows card transactions in a list, one recycled row per Deal with its type, time, amount,
 * balance after and a counterpart field. updateView swaps in a new list and asks the list view to
 * redraw.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.Deal;

import java.util.List;

/**
 * 一卡通交易管理器
 *
 */
public class DealAdapter extends BaseAdapter {
	private List<Deal> dealLists;
	private Context context;
	private LayoutInflater inflater;
	
	public DealAdapter(Context context,List<Deal>dealLists){
		this.context = context;
		this.dealLists = dealLists;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to contents show up
	 * on the next redraw.
	 */
	public void updateView(List<Deal> contents){
		dealLists = contents;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dealLists.size();
	}

	@Override
	public Object getItem(int position) {
		return dealLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Deal deal = dealLists.get(position);
		ViewHolder holder;
		// View lookups are done once per inflated row and kept in the holder, which is stored as
		// the view's tag; recycled rows reuse them.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.deal_list_item, null);
			holder.mDealType = (TextView) convertView.findViewById(R.id.deal_type);
			holder.mDealTime = (TextView) convertView.findViewById(R.id.deal_time);
			holder.mDealPeople = (TextView) convertView.findViewById(R.id.deal_people);
			holder.mDealAmount = (TextView) convertView.findViewById(R.id.deal_amount);
			holder.mRemain = (TextView) convertView.findViewById(R.id.remain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mDealType.setText(deal.getDealType());
		holder.mDealTime.setText(deal.getDealTime());
		holder.mDealAmount.setText(deal.getDealAmount());
		holder.mRemain.setText(deal.getAfter());
		// For the type 消费, compared ignoring case, the third column shows the deal address. Every
		// other type shows the user name, so a recycled row always gets one of the two.
		if(deal.getDealType().equalsIgnoreCase("消费")){
			holder.mDealPeople.setText(deal.getDealAddress());
		}else{
			holder.mDealPeople.setText(deal.getUsername());
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView mDealType;
		TextView mDealTime;
		TextView mDealAmount;
		TextView mRemain;
		TextView mDealPeople;
	}
}
