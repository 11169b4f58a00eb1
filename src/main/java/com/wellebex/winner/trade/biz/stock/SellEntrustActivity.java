/*
 * Base for sell order screens. It labels the OK button, the confirmation and the available amount
 * for selling, fills an empty price from incoming quotes, and updates the sellable amount from
 * replies to function 300. A price is passed on through onPriceApplied, which subclasses can
 * override to route the request elsewhere. Changing the stock account sends the current price
 * again when that price is valid and the code has six characters.
 */
package com.wellebex.winner.trade.biz.stock;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.base.EntrustActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public abstract class SellEntrustActivity extends EntrustActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		updateOkButton(1, "卖出");
		confirmMessage = "委托卖出";
		
		entrustView.setEnableAmountLabel("可卖");
	}
	
	@Override
	protected void onPriceDataUpdated(String sz, String sh, String buyPrice, String sellPrice,
			String newPrice) {
		super.onPriceDataUpdated(sz, sh, buyPrice, sellPrice, newPrice);
		// Candidates are tried in the order sz, buy, sell, newest. Example: sz "0" and buyPrice
		// "10.50" leave f1 at 0, so buyPrice is filled in.
		if (CommonUtils.isBlank(entrustView.getPrice())) { // 价格为空时才在这里填入
			// Each price is parsed on its own; a null or unparseable one counts as 0 and is
			// skipped.
			try {
				float f1 = ParseUtils.parseFloat(sz, 0F);
				float f2 = ParseUtils.parseFloat(buyPrice, 0F);
				float f3 = ParseUtils.parseFloat(sellPrice, 0F);
				float f4 = ParseUtils.parseFloat(newPrice, 0F);
				if (!CommonUtils.isBlank(sz) && f1 > 0.00001) {
					entrustView.setPriceAndFocusAmount(sz);
				} else if (!CommonUtils.isBlank(buyPrice) && f2 > 0.00001) {
					entrustView.setPriceAndFocusAmount(buyPrice);
				} else if (!CommonUtils.isBlank(sellPrice) && f3 > 0.00001) {
					entrustView.setPriceAndFocusAmount(sellPrice);
				} else if (!CommonUtils.isBlank(newPrice) && f4 > 0.00001) {
					entrustView.setPriceAndFocusAmount(newPrice);
				}
			} catch (Exception e) {
				LogUtils2.log("HSEXCEPTION",e.getMessage());
			}
		}
	}
	
	@Override
	protected void onPriceApplied(String price) {
		// Sends the current code, stock account, exchange type and entrust property together with
		// the given price.
		TradeRequests.sendStockEntrust(false, networkHandler, entrustView.getCode(),
				entrustView.getStockAccount(), false, entrustView.getExchangeType(),
				entrustView.getEntrustProp(), price);
	}
	
	/** 更新可卖数量 */
	private void updateEnableAmount(final EntrustOrderRequest res) {
		// A null reply leaves the amount unchanged; a reply with no rows, or with an error number
		// other than blank or "0", sets it to "0".
		if (null != res) {
			final String errorNo = res.getErrorNo();
			if (0 < res.getRowCount() && (CommonUtils.isBlank(errorNo) || "0".equals(errorNo))) {
				res.setIndex(0);
				entrustView.setEnableAmount(res.getEnableAmount());
			} else {
				entrustView.setEnableAmount("0");
			}
		}
	}
	
	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		// 300 号功能的应答，更新可卖数量
		if (300 == event.getFunctionId()) {
			updateEnableAmount(new EntrustOrderRequest(event.getMessageBody()));
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onStockAccountChanged(String stockAccount) {
		super.onStockAccountChanged(stockAccount);
		
		String priceSaved = entrustView.getPrice();
		float price;
		// An unparseable saved price, for example an empty field, returns here without a new
		// query.
		try {
			price = Float.parseFloat(priceSaved);
		} catch (Exception e) {
			return;
		}
		// 只有价格有效时才重新查询
		if (0.00001 > price) {
			return;
		}
		subscribeQuote();
	}
	
	private void subscribeQuote() {
		// Only six-character codes are sent again, through onPriceApplied, so a subclass override
		// receives the call.
		if (6 == entrustView.getCode().length()) {
			onPriceApplied(entrustView.getPrice());
		}
	}

}
