/*
 * Sell order screen that sends orders through a SellSeatHandler. Price changes go to the handler's
 * seat sell request. OK validates the input and allocates the amount to seats before the
 * confirmation, and sending submits the order through the handler. When the handler reports a
 * result, the progress dialog closes, the data is refreshed and OK is enabled again. formatPrice
 * checks the price against the limits and the amount against the sellable amount and lot size.
 */
package com.wellebex.winner.trade.biz.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.SellSeatHandler;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

public class StockSellActivity extends SellEntrustActivity {

	/**
	 * Every result number is handled the same way; on success the listener set in sendRequest also
	 * clears the input.
	 */
	protected SellSeatHandler seatHandler = new SellSeatHandler(this) {
		@Override
		protected void onFunctionResult(int resultNo) {
			dismissProgressDialog();
			refreshData();
			setOkButtonEnabled(true);
		}
	};

	@Override
	protected void onSetContentView(Context arg0, ViewGroup arg1) {
		View.inflate(arg0, R.layout.trade_stock_buystock_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		setEntrustBsType("2");
	}

	@Override
	protected void refreshData() {
		// The refresh query takes whether the current account is of type three.
		TradeRequests.sendRefreshQuery(networkHandler, null, TradeAccountUtils.isAccountTypeThree());
	}

	@Override
	protected void onPriceApplied(String price) {
		// 将行情（价格）参与席位调度。
		seatHandler.requestSeatSell(networkHandler, (HsTradeNormalEntrustView) entrustView,
				entrustView.getCode(), entrustView.getStockAccount(), entrustView.getExchangeType(),
				entrustView.getEntrustProp(), price);
	}

	@Override
	protected void onOkClicked() {
		if (validateInput()) {
			mSoftKeyBoardForEditTextBuilder.dismiss();
			// 为席位分配委托数量
			seatHandler.allocateAmount(entrustView.getAmount());
			showConfirmDialog((BizDataPacket) null);
		}
	}

	@Override
	protected void sendRequest(BizDataPacket packet) {
		showProgressDialog();

		// 发送席位调度的委托。
		seatHandler.submitSell(entrustView.getExchangeType(), entrustView.getCode(),
				entrustView.getAmount(), entrustView.getPrice(), entrustView.getStockAccount());
			
		// Registered after submitSell on each send; on success it clears the input, basic fields
		// included.
		seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {
			@Override
			public void success() {
				clearInput(true);
			}
		});
	}
	
	@Override
	protected void clearInput(boolean resetBasic) {
		super.clearInput(resetBasic);
		
		// Clearing the input also drops any seat filter.
		seatHandler.setSeatFilter((String)null);
	}
	
	@Override
	protected String getEntrustNo(INetworkEvent event) {
		return new EntrustOrder(event.getMessageBody()).getEntrustNo();
	}
	
	@Override
	protected String formatPrice(String price) {
		String errStr = "";
		// Limit checks run only when both limits are non-zero. Example: with an upper limit of
		// 10.5, a price of 11 returns the above-limit message.
		if (0 != upperLimit && 0 != lowerLimit) {
			float p = Float.valueOf(price);
			if (p > upperLimit) {
				errStr = getString(R.string.hs_trade_commend_price_more_close_price);
			} else if (p < lowerLimit) {
				errStr = getString(R.string.hs_trade_commend_price_less_close_price);
			}
		}

		if (!CommonUtils.isBlank(errStr)) {
			return errStr;
		} else {
			// A blank or unparseable amount counts as 0, and the method returns an empty string
			// when every check passes.
			int quantity = ParseUtils.parseInt(entrustView.getAmount(), 0);

			int enableBS = ParseUtils.parseInt(entrustView.getEnableAmount(), 0);
			if (quantity > enableBS) {
				return getString(R.string.hs_trade_num_err_trade_not_sus);
			}
			int hand = stock.getHand();
			// A lot size of 0 skips this check. Example: with lot 100 and 300 sellable, 250 passes
			// the sellable check but 250 % 100 = 50 returns the error, while 300 passes.
			if (0 != hand && 0 != quantity % hand) {
				return getString(R.string.hs_trade_num_err_trade_not_sus);
			} else {
				return errStr;
			}
		}
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "委托卖出";
	}

}
