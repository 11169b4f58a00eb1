/*
 * Market-order sell page built on the entrust sell page. It hides the price row and returns an
 * empty price check message, and it sends the sell through seatHandler using the values in the
 * entrust view, clearing the stock after a reported success.
 */
package com.wellebex.winner.trade.biz.stock.page;

import android.content.Context;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.SellSeatHandler;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

public class TradeStockMarketSellPage extends TradeStockEntrustSellPage {

	public TradeStockMarketSellPage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void initViews() {
		super.initViews();
        setSubmitButton(1, "");
	}

	@Override
	protected void inflateView() {
		inflate(this.getContext(), R.layout.trade_stock_marketbuy_activity,
				this);
		((TradeMarketEntrustView) findViewById(R.id.tradenormalentrustview))
				.setPriceRowVisibility(View.GONE);
	}

	@Override
	protected void submitEntrust(BizDataPacket param) {
		// The param packet is ignored; exchange, code, amount, price and account are all read from
		// entrustView at submit time.
		seatHandler.submitSell(entrustView.getExchangeType(), entrustView
				.getCode(), entrustView.getAmount(), entrustView.getPrice(),
				entrustView.getStockAccount());
		// The listener is registered after submitSell is called, and on success it calls
		// clearStock(true).
		seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {

			@Override
			public void success() {
				clearStock(true);
			}
		});
	}
	@Override
	protected String getPriceCheckMessage(String price) {
		return "";
	}
}
