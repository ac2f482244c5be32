/*
 * Shows in and out counts per shift, either for shuttle buses (type 0, BusInOut rows) or for card
 * gates (CardInOut rows). Each constructor fills only one of the two lists. getCount, getItem,
 * getView and the holder all branch on type to pick that list and its layout. flag picks which of
 * the three shift field groups fill the columns.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.BusInOut;
import com.lannoria.family.model.CardInOut;

import java.util.ArrayList;

/**
 * 一卡通、班车进出班情况管理器
 *
 */
public class InOutAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<BusInOut> mDatas;
	private ArrayList<CardInOut> mInfos;
	/**
	 * flag 0 selects the B-prefixed values, 1 the X-prefixed values and 2 the D-prefixed values.
	 * type 0 means bus data, and any other value means card data.
	 */
	private int flag, type;

	public InOutAdapter(Context context, ArrayList<BusInOut> mDatas, int flag,
			int type) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.flag = flag;
		this.type = type;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Always sets type to 1, so only mInfos and the card layout are used, and mDatas stays null.
	 */
	public InOutAdapter(Context context, ArrayList<CardInOut> mInfos, int flag) {
		this.mContext = context;
		this.mInfos = mInfos;
		this.flag = flag;
		this.type = 1;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return type == 0 ? mDatas.size() : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return type == 0 ? mDatas.get(position) : mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			if (type == 0) {
				convertView = mInflater.inflate(R.layout.bus_in_out_list_item,
						null);
			} else {
				convertView = mInflater.inflate(R.layout.card_in_out_list_item,
						null);
			}
			// The holder finds only the views of the layout chosen by type, so the other group of
			// fields stays null. Rows are never mixed, because type is set only in the
			// constructors.
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (type == 0) {
			viewHolder.update(mDatas.get(position));
		} else {
			viewHolder.update(mInfos.get(position));
		}
		return convertView;
	}

	public class ViewHolder {
		TextView mBusNo, mBusIn, mBusOut;
		TextView mGateName, mCardIn, mCardOut, mPeopleIn, mPeopleOut;

		public ViewHolder(View view) {
			if (type == 0) {
				mBusNo = (TextView) view.findViewById(R.id.bus_no);
				mBusIn = (TextView) view.findViewById(R.id.bus_in);
				mBusOut = (TextView) view.findViewById(R.id.bus_out);
			} else {
				mGateName = (TextView) view.findViewById(R.id.gate_name);
				mCardIn = (TextView) view.findViewById(R.id.card_in);
				mCardOut = (TextView) view.findViewById(R.id.card_out);
				mPeopleIn = (TextView) view.findViewById(R.id.people_in);
				mPeopleOut = (TextView) view.findViewById(R.id.people_out);
			}
		}

		private void update(BusInOut data) {
			String busNo = data.getBusNo();
			String dBanIn = data.getDBanIn();
			String bBanIn = data.getBBanIn();
			String xBanIn = data.getXBanIn();
			String dBanOut = data.getDBanOut();
			String bBanOut = data.getBBanOut();
			String xBanOut = data.getXBanOut();
			mBusNo.setText(busNo);
			// For example, with flag 1 a bus row shows getXBanIn and getXBanOut. Any flag other
			// than 0, 1 or 2 leaves both texts unchanged.
			switch (flag) {
			case 0:
				mBusIn.setText(bBanIn);
				mBusOut.setText(bBanOut);
				break;
			case 1:
				mBusIn.setText(xBanIn);
				mBusOut.setText(xBanOut);
				break;
			case 2:
				mBusIn.setText(dBanIn);
				mBusOut.setText(dBanOut);
				break;
			}
		}

		private void update(CardInOut data) {
			String gateName = data.getGateName();
			String cIDBan = data.getCIDBan();
			String cIBBan = data.getCIBBan();
			String cIXBan = data.getCIXBan();
			String cODBan = data.getCODBan();
			String cOBBan = data.getCOBBan();
			String cOXBan = data.getCOXBan();
			String pIDBan = data.getPIDBan();
			String pIBBan = data.getPIBBan();
			String pIXBan = data.getPIXBan();
			String pODBan = data.getPODBan();
			String pOBBan = data.getPOBBan();
			String pOXBan = data.getPOXBan();
			// The gate name is shown with 号岗 appended. flag then chooses the card and people
			// counts for the same shift, as in the bus case.
			mGateName.setText(gateName + "号岗");
			switch (flag) {
			case 0:
				mCardIn.setText(cIBBan);
				mCardOut.setText(cOBBan);
				mPeopleIn.setText(pIBBan);
				mPeopleOut.setText(pOBBan);
				break;
			case 1:
				mCardIn.setText(cIXBan);
				mCardOut.setText(cOXBan);
				mPeopleIn.setText(pIXBan);
				mPeopleOut.setText(pOXBan);
				break;
			case 2:
				mCardIn.setText(cIDBan);
				mCardOut.setText(cODBan);
				mPeopleIn.setText(pIDBan);
				mPeopleOut.setText(pODBan);
				break;
			}
		}
	}
}
