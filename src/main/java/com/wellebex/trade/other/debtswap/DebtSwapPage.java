/*
 * Reuses the stock sell entrust page for debt swap. It swaps in its own layout and labels, and
 * sends both the maximum-amount lookup and the submission through seatHandler with the same type
 * code "7".
 */
package com.wellebex.trade.other.debtswap;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustSellPage;
import com.wellebex.winner.trade.model.SellSeatHandler;

public class DebtSwapPage extends TradeStockEntrustSellPage {
	public DebtSwapPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// These assignments overwrite values the parent initViews may set, so they must come after
		// super.initViews().
		tradeDirection = "";
		entrustView.setEnableAmountLabel("--");
		entrustBsType = "1";
		setSubmitButton(0, "委托");
	}

	@Override
	protected void inflateView() {
		inflate(getContext(), R.layout.trade_stock_debt_swap_activity, this);
	}
	
	@Override
	protected void calcMaxAmount(String price) {
		seatHandler.requestSeatSell(this.networkHandler, entrustView, entrustView.getCode(), entrustView.getStockAccount(), entrustView.getExchangeType(), "7", price);
	}

	@Override
	protected void submitEntrust(BizDataPacket packet) {
		// The packet argument is ignored; every field is taken from entrustView.
		seatHandler.submitSellWithType("7", entrustView.getExchangeType(), entrustView.getCode(), entrustView.getAmount(), "1", entrustView.getStockAccount());
		// The listener is registered after the submit call; on success clearStock(true) resets the
		// entry.
		seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {
			
			@Override
			public void success() {
				clearStock(true);
			}
		});
	}

	@Override
	protected void onPageShow() {
		super.onPageShow();
	}
}
