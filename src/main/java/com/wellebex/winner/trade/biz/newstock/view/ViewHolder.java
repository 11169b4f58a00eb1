/*
 * Holds three TextViews of a list row, filled by ButterKnife when constructed.
 */
package com.wellebex.winner.trade.biz.newstock.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellebex.hs_quote.zy.R;

class ViewHolder {
	@BindView(R.layout.quote_more_block_item_btn)
	TextView tvAmount;
	@BindView(com.wellebex.hk.R.layout.hs_trade_code_search_item)
	TextView tvErrorInfo;
	@BindView(com.wellebex.tzyj_android.R.layout.trade_stocklist_activity_margin_contract_renewal)
	TextView tvStockNameCode;

	/**
	 * ButterKnife.bind fills each annotated field from the given view's children.
	 */
	public ViewHolder(View view) {
		ButterKnife.bind(this, view);
	}
}
