/*
 * Sell-side order page. On init it relabels and recolours the submit button and sets priceModeFlag
 * to "2". Its amount query sends an entrust request with direction "2" through TradeRequests, and
 * replies go to tradeResponseHandler.
 */
package com.wellebex.sharetransfer.neeq;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.factory.TradeRequests;

public class NeeqBaseSellActivity extends NeeqBaseBuySellActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		submitButton.setText("卖出");
		submitButton.setBackground(getResources().getDrawable(
				R.drawable.t_trade_blue_btn));
		priceModeFlag = "2";
	}

	@Override
	protected void queryBuyableAmount(String stockAccount) {
		// The account sent comes from resolveShareholderCode for the current exchangeType; the
		// stockAccount argument is not read.
		String optStockAccount = resolveShareholderCode(exchangeType);
		EntrustOrderRequest2 request = new EntrustOrderRequest2();
		request.setStockAccount(optStockAccount);
		request.setExchangeType(exchangeType);
		request.setStockCode(currentStock.getCode());
		request.setEntrustProp(businessType);
		request.setEntrustBs("2");
		TradeRequests.sendRequest(request, tradeResponseHandler);

	}

}
