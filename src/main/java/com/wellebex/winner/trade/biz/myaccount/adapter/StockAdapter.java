/*
 * Feeds StockHolding rows to a ListView, one item_account_stock_list row per holding. Each row
 * shows name, market value, profit and its ratio, held and usable amounts, cost and last price.
 * setItems copies the rows into the adapter's own list and triggers a redraw. getView fills a
 * recycled row through a tagged StockViewHolder and colours profit and ratio by the sign of the
 * profit text, appending "%" to the ratio.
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

public class StockAdapter extends BaseAdapter {

	private Context context;
	private List<StockHolding> items;

	public StockAdapter(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList<StockHolding>();
	}

	/**
	 * Copies rather than keeps the caller's list, clearing first so the rows match the latest
	 * reply exactly.
	 */
	public void setItems(List<StockHolding> items) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockViewHolder holder;
		// Inflates only when there is no view to reuse; the holder in the tag saves looking up all
		// eight TextViews again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_account_stock_list, null);
			holder = new StockViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StockViewHolder) convertView.getTag();
		}

		// 股票名称
		holder.nameView.setText(items.get(position).getName());

		// 市值
		holder.priceView.setText(CommonUtils.formatNumber(2,
				items.get(position).getMarketValue()));

		// 盈亏
		if (items.get(position).getIncomeBalance().startsWith("-")) {
			holder.riseDownView.setTextColor(context.getResources().getColor(
					R.color.stock_account_stock_green_color));// 绿
			holder.percentView.setTextColor(context.getResources().getColor(
					R.color.stock_account_stock_green_color));
			// For a negative profit the leading "-" is cut off, the rest goes through
			// formatAmount, and "-" is put back. For example "-1234.5" becomes "-" followed by
			// formatAmount("1234.5"), so the sign never reaches formatAmount.
			int incomeBalanceLen = items.get(position).getIncomeBalance()
					.length();
			String incomeBalance = items.get(position).getIncomeBalance()
					.substring(1, incomeBalanceLen);
			String formatIncomeBalance = AccountUtils.formatAmount(
					incomeBalance);
			holder.riseDownView.setText("-" + formatIncomeBalance);
		} else {
			holder.riseDownView.setTextColor(context.getResources().getColor(
					R.color.stock_account_stock_red_color));// 红
			holder.percentView.setTextColor(context.getResources().getColor(
					R.color.stock_account_stock_red_color));
			// A profit without a leading "-" is shown as received, without formatAmount.
			holder.riseDownView.setText(items.get(position)
					.getIncomeBalance());
		}

		// 盈亏比例%
		holder.percentView.setText(items.get(position).getIncomeBalanceRatio()
				+ "%");

		// 持仓
		holder.positionView.setText(items.get(position).getCurrentAmount());
		// 可用
		holder.enableView.setText(items.get(position).getEnableAmount());

		// 成本
		holder.costView.setText(CommonUtils.formatNumber(2,
				items.get(position).getCostPrice()));

		// 现价
		holder.lastPriceView.setText(CommonUtils.formatNumber(2,
				items.get(position).getLastPrice()));

		return convertView;
	}

	/**
	 * Holds the eight TextViews of one row so getView can refill a recycled row without searching
	 * the layout again.
	 */
	private static class StockViewHolder {
		TextView nameView;
		TextView priceView;
		TextView riseDownView;
		TextView percentView;
		TextView positionView;
		TextView enableView;
		TextView costView;
		TextView lastPriceView;

		public StockViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.name);
			priceView = (TextView) convertView.findViewById(R.id.price);
			riseDownView = (TextView) convertView.findViewById(R.id.rise_down);
			percentView = (TextView) convertView.findViewById(R.id.percent);
			positionView = (TextView) convertView.findViewById(R.id.chicang);
			enableView = (TextView) convertView.findViewById(R.id.keyong);
			costView = (TextView) convertView.findViewById(R.id.chengben);
			lastPriceView = (TextView) convertView.findViewById(R.id.xianjia);
		}
	}
}
