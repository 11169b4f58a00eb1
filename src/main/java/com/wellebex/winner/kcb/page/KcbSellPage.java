/*
 * Sell tab: it reuses the buy layout but sets the sell direction, and asks a SellSeatHandler for
 * the sellable amount when the price or stock changes, or when the account changes and a positive
 * price is entered. Replies with function id 300 or 819206 fill in the enable amount and fall back
 * to "0" on error. Submitting passes the amount to the seat handler and shows a confirm with no
 * packet; submitOrder then builds and sends a sell EntrustOrder. Choosing a holding row filters
 * the seat handler by that row's seat, and clearing the stock removes the filter.
 */
package com.wellebex.winner.kcb.page;

import android.content.Context;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.asset.status.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade.request.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.trade.query.SellEnableAmountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.kcb.R;
import com.wellebex.winner.trade.biz.newstock.base.AbstractNewTradeStockEntrustPage;
import com.wellebex.winner.trade.model.SellSeatHandler;
import com.wellebex.winner.trade.factory.TradeRequests;

public class KcbSellPage extends AbstractNewTradeStockEntrustPage {

	public KcbSellPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}

	/**
	 * Whenever the seat handler reports a function result, the page reloads its data through
	 * requestData.
	 */
	private SellSeatHandler seatHandler = new SellSeatHandler(hostContext) {
		@Override
		protected void onFunctionResult(int function) {
			requestData();
		}

	};


	@Override
	protected void initViews() {

		super.initViews();
		// Marks this page as the sell side for the base class; the submit button text and the
		// labels are set to empty text.
		entrustBsType = "2";
		setSubmitButton(1,"");
		bsDirectionName = "";
		entrustView.setEnableAmountLabel("");
	}

	@Override
	protected void onPageShow() {
		super.onPageShow();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	protected void inflateBuyPage() {
		if(CommonUtils.isConfigValueEmptyE()) {
			inflate(getContext(), R.layout.ht_kcb_trade_stock_buystock_page, this);
		} else {
			inflate(getContext(), R.layout.kcb_trade_stock_buystock_page, this);
		}
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		if(300 == event.getFunctionId()) {

			SellEnableAmountQuery eReq = new SellEnableAmountQuery(event.getMessageBody());
			String str = eReq.getErrorNo();
			// Only the first row is read, and only when the reply has rows and a blank or "0"
			// error number.
			if(eReq.getRowCount() > 0 && (CommonUtils.isBlank(str) || "0".equals(str))) {
				eReq.setIndex(0);

				str = eReq.getEnableAmount();
				entrustView.setEnableAmount(str);
				// Shows "--" in the real-used-day field, which clearStock hides again.
				entrustView.setRealUsedDayTv("--");
			} else {
				entrustView.setEnableAmount("0");
			}
			return true;
		} else if(819206 == event.getFunctionId()) {
			// 查询可卖
			EnableAmountRequest ea = new EnableAmountRequest(event.getMessageBody());
			String errorNo = event.getErrorNo();
			// Here the error number is taken from the event rather than from the packet.
			if(CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
				entrustView.setEnableAmount(ea.getEnableAmount());
			} else {
				entrustView.setEnableAmount("0");
			}
			return true;
		}

		return false;
	}

	@Override
	protected void doSubmit() {

		if (entrustView.validate()) {
			// The seat handler receives the amount and entrust type before the confirm is shown.
			seatHandler.allocateAmount(entrustView.getAmount());
			seatHandler.setEntrustType(entrustView.getEntrustProp());
			showSubmitConfirm((BizDataPacket)null);
		}
	}

	/**
	 * 提交委托
	 */
	@Override
	protected void submitOrder(BizDataPacket asint) {

		EntrustOrder order = null;
		// Nothing is sent when the session does not allow trading.
		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getUserInfo().isTradeAllowed()) {
			order = new EntrustOrder();
			order.setStockAccount(entrustView.getStockAccount());
			order.setStockCode(entrustView.getCode());
			order.setEntrustPrice(entrustView.getPrice());
			order.setEntrustAmount(entrustView.getAmount());
			order.setExchangeType(entrustView.getExchangeType());
			order.setEntrustProp("");
			order.setEntrustBs("2");
			order.setConfirmFlag("1");
			order.insertString("market_flag", "1");
			order.insertString("registe_sure_flag", "1");

			TradeRequests.sendDefault(order, networkHandler);
		}
	}

	@Override
	protected void showEntrustDialog(String stockCode, String price, String amount, String exchangeType,
			String enterpriseAttr) {

	}

	@Override
	protected void applyPrice(String price) {

		// Passes the code, account, exchange, entrust property and price to the seat handler,
		// which sends its requests through networkHandler.
		seatHandler
				.requestSeatSell(networkHandler, entrustView, entrustView.getCode(), entrustView.getStockAccount(), entrustView.getExchangeType(),
						entrustView.getEntrustProp(), price);
	}

	@Override
	protected void clearStock(boolean showTip) {
		super.clearStock(showTip);
		entrustView.setRealUsedDayLLVisiable(View.GONE);
		seatHandler.setSeatFilter((String)null);
	}

	@Override
	protected void onAccountChanged(String newAccount) {
		String price = entrustView.getPrice();
		// A price that fails to parse or is below 0.00001, such as "" or "0", skips the requery;
		// "10.5" goes on to it.
		float value = 0;
		try {
			value = Float.parseFloat(price);
		} catch (Exception e) {
			return;
		}
		if (0.00001 > value) {
			return;
		}
		refreshIfExpired();
	}

	/**
	 * 股票代码完整时按当前价格重新查询可卖数量
	 */
	protected void refreshIfExpired() {
		// Requeries only once the code is six characters long, using the current price.
		if(entrustView.getCode().length() == 6) {
			applyPrice(entrustView.getPrice());
		}
	}

	@Override
	protected void setStock(Stock stock) {
		super.setStock(stock);
		if (stock != null) {
			// A new stock triggers the sellable query with an empty price.
			applyPrice("");
		}
	}

	@Override
	protected void selectHoldItem(int position) {
		super.selectHoldItem(position);
		// Stores the held row's seat as the seat handler's filter; clearStock resets it to null.
		String seat = holdResult.getString("seat");
		seatHandler.setSeatFilter(seat);
	}


}
