/*
 * Lists repurchase products by name and interest rate from a single cursor-style data packet.
 * getCount returns 0 until setDataSet supplies a packet, so rows are bound only once data exists.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.trade.other.R;

/**
 * 回购产品列表
 */
public class RepurchaseProductAdapter extends BaseAdapter{
	
	/**
	 * Cursor-style packet: every read first moves its shared index.
	 */
	protected BizDataPacket dataSet;

	protected Context context;
	
	public RepurchaseProductAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		if (dataSet == null) {
			return 0;
		} else {
			return dataSet.getRowCount();
		}
	}

	@Override
	public Object getItem(int arg0) {
		// The same packet object is returned for every position, positioned at that row. A later
		// setIndex call elsewhere moves it.
		if (dataSet == null) {
			return null;
		} else {
			dataSet.setIndex(arg0);
			return dataSet;
		}
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, since every row has the same layout.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.repurchase_product_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView rate = (TextView) convertView.findViewById(R.id.rate);
		
		dataSet.setIndex(position);
		
		name.setText(dataSet.getString("srp_kind_name"));
		// The rate field is shown with a percent sign appended, e.g. 3.5 becomes "3.5%".
		rate.setText(dataSet.getString("srp_interest_ratio") + "%");
		
		
		rate.getPaint().setFakeBoldText(true);
		
		return convertView;
	}

	public void setDataSet(BizDataPacket dataSet) {
		this.dataSet = dataSet;
	}

}
