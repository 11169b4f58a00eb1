/*
 * Hosts the exchange-traded fund trade screen. It adds the view built by FundStockTradeViewFactory
 * for this activity id full-size into the layout's content area, refreshes it when the page
 * initializes and destroys it with the activity.
 */
package com.wellebex.winner.fundStockTrade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.fundStockTrade.view.FundStockTradeView;
import com.wellebex.winner.fundStockTrade.view.FundStockTradeViewFactory;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 提供给外部使用的场内基金界面类
 */
public class FundStockTradeActivity extends AbstractTradeActivity {

	private FundStockTradeView view;

	@Override
	protected void onSetContentView(Context context, ViewGroup myLayout) {
		// view is assigned only here, so onWellebexInitPage and onDestroy depend on
		// onSetContentView having run first.
		view = FundStockTradeViewFactory.create(this, getActivityId());
		View rootView = view.getRootView();
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (view != null)
			mLayout.getContent().addView(rootView);
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		view.refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		view.onDestroy();
	}
}
