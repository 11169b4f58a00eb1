/*
 * Market-order buy page: it reuses the entrust buy page with a market layout whose price row is
 * hidden, recomputes the maximum amount after each stock load, and returns an empty price check
 * message.
 */
package com.wellebex.winner.trade.biz.stock.page;

import android.content.Context;
import android.view.View;

import com.wellebex.common.model.Stock;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

public class TradeStockMarketBuyPage extends TradeStockEntrustBuyPage {

	public TradeStockMarketBuyPage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void initViews() {
		super.initViews();
        setSubmitButton(0, "");
	}

	@Override
	protected void inflateView() {
		inflate(this.getContext(), R.layout.trade_stock_marketbuy_activity,
				this);
		((TradeMarketEntrustView) findViewById(R.id.tradenormalentrustview))
				.setPriceRowVisibility(View.GONE);
	}

	@Override
	protected void onStockLoaded(Stock s) {
		super.onStockLoaded(s);
		// After the parent has loaded the stock, the maximum buy amount is recalculated with the
		// argument "1".
		calcMaxAmount("1");
	}

	@Override
	protected String getPriceCheckMessage(String price) {
		// An empty message is returned for every price.
		return "";
	}

}
