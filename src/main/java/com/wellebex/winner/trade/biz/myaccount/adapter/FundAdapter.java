/*
 * Feeds FundHolding rows to a ListView, one item_account_fund_lc_list row per holding with name,
 * formatted share count and a coloured value. The activity passes rows through setItems, which
 * copies them into the adapter's own list and triggers a redraw. getView reuses row views through
 * a FundViewHolder kept in each view's tag.
 */
package com.wellebex.winner.trade.biz.myaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class FundAdapter extends BaseAdapter {

	private Context context;
	private List<FundHolding> items;

	public FundAdapter(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList<FundHolding>();
	}

	/**
	 * Clears and refills the adapter's own list instead of keeping the caller's, so later changes
	 * to that list are not seen until setItems runs again.
	 */
	public void setItems(List<FundHolding> items) {
		if (this.items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		if (items != null) {
			return position;
		} else {
			return 0;
		}
	}

	/**
	 * A row view is inflated only when convertView is null; a recycled one carries its
	 * FundViewHolder in its tag, so the lookups run once per row view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_account_fund_lc_list, null);
			holder = new FundViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FundViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getName());
		holder.amountView.setText(AccountUtils
				.formatAmount(items.get(position).getCurrentAmount()));
		// A value starting with "-" turns the text green and any other value red; the colour is
		// set on every call so a recycled row does not keep its last holding's colour.
		if (items.get(position).getMarketValue().startsWith("-")) {
			holder.profitView.setTextColor(context.getResources().getColor(
					R.color.stock_account_stock_green_color));
		} else {
			holder.profitView
			.setTextColor(context.getResources().getColor(R.color.stock_account_stock_red_color));
		}
		if (!CommonUtils.isBlank(items.get(position).getMarketValue())) {
			holder.profitView.setText(AccountUtils.formatAmount(items.get(
					position).getMarketValue()));
		}

		return convertView;
	}

	private static class FundViewHolder {
		TextView nameView;
		TextView amountView;
		TextView profitView;

		public FundViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.name);
			amountView = (TextView) convertView.findViewById(R.id.fene);
			profitView = (TextView) convertView.findViewById(R.id.yingkui);
		}
	}
}
