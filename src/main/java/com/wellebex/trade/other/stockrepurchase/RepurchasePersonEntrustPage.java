/*
 * Custom product variant of the repurchase entrust page. It uses a RepurchasePersonView, sends
 * kind "34" in its add-page intent and its entrusts, and takes the return date from the view's end
 * date instead of the product data.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.content.Intent;
import android.view.View;

import com.wellebex.trade.other.stockrepurchase.item.RepurchasePersonView;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/**
 * 定制产品委托。
 */
public class RepurchasePersonEntrustPage extends RepurchaseNormalEntrustPage {
			
	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		repurchaseNormalView = new RepurchasePersonView(this);
		repurchaseNormalView.setData(index);
		// Launches the add page the same way as the parent, with request code 300, so the parent's
		// onActivityResult handles the returned total.
		repurchaseNormalView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (repurchaseNormalView == null || repurchaseNormalView.getCurrentData() == null)
					return;
				Intent intent = new Intent();
				intent.putExtra("srp_kind_days", repurchaseNormalView.getCurrentData().getSrpKindDays());
				intent.putExtra("srp_kind", kind);
				intent.putExtra("srp_kind_code", repurchaseNormalView.getCurrentData().getSrpKindCode());
				intent.putExtra("exchange_type", repurchaseNormalView.getCurrentData().getExchangeType());
				intent.putExtra("entrust_date", repurchaseNormalView.getCurrentData().getEntrustDate());
				intent.putExtra("dateback", repurchaseNormalView.getCurrentData().getDateBack());
				intent.putExtra("funderno", repurchaseNormalView.getCurrentData().getFunderNo());
				intent.setClass(RepurchasePersonEntrustPage.this, RepurchaseNormalAddActivity.class);
				startActivityForResult(intent, 300);
			}
		});
		return repurchaseNormalView;
	}
	
	@Override
	protected void initData2() {
		super.initData2();
		// Set after super so it replaces the parent's "0".
		kind = "34";
	}
	
	@Override
	protected String createEntrustViews() {
		// The cast holds because createEntrustMainView here always creates a RepurchasePersonView.
		return ((RepurchasePersonView) repurchaseNormalView).getEndDate();
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "私人定制产品";
	}
}
