/*
 * Turns the stock sell screen into a debt swap repurchase form. It swaps the layout, labels and
 * button text, then sends both the amount query and the submission through seatHandler with type
 * code "8".
 */
package com.wellebex.trade.other.debtswap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.biz.stock.StockSellActivity;
import com.wellebex.winner.trade.model.SellSeatHandler;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

/**
 * 债券转股回购的Activity<br>
 * 
 */
public class DebtSwapRequrchaseActivity extends StockSellActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stock_debt_swap_repurchase_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Set after super.onWellebexInitPage(), so it overrides any value the parent assigned.
		this.confirmMessage = "";
		entrustView.setEnableAmountLabel("可转");
		updateOkButton(1, "委托");
	}
	@Override
	protected void onPriceApplied(String price) {
		// Each applied price triggers a fresh amount query with that price.
		seatHandler.requestSeatSell(networkHandler, (HsTradeNormalEntrustView)entrustView, entrustView.getCode(), entrustView.getStockAccount(), entrustView.getExchangeType(), "8", price);
	}
	@Override
	protected void sendRequest(BizDataPacket responsePacket) {
		// responsePacket is not read; the submission takes every field from entrustView, and
		// clearInput(true) runs on success.
		showProgressDialog();
		seatHandler.submitSellWithType("8", entrustView.getExchangeType(), entrustView.getCode(), entrustView.getAmount(), "1", entrustView.getStockAccount());
		
		seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {
			
			@Override
			public void success() {
				clearInput(true);
			}
		});
	}

}
