/*
 * Table component whose rows come from a function 7700 packet and whose per-row option button
 * opens a screen for that row. onSubmit passes the row's data set through ActivityRouter with the
 * row index under dataset_index, the key BjhgEarlyPurchaseActivity reads back. The withdraw
 * interface members return fixed text and a function id of 0, and they handle no events.
 */
package com.wellebex.trade.other.baojiahuigou;

import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 报价回购
 */
public class BjhgQuoteQueryBusiness extends BaseTradeComponent implements ITradeWithdraw {

	public BjhgQuoteQueryBusiness(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new ColumnIndexBusiness(103, 7700);
	}

	@Override
	public void onSubmit(int index) {
		// The page must be a WinnerTradeTablePage, because the cast here has no check.
		ColumnIndexBusiness result = ((WinnerTradeTablePage) getPage()).getDataSet(index);
		Intent intent = new Intent();
		intent.putExtra("dataset_index", index);
		ActivityRouter.openActivityWithSender(getContext(), result, intent, "1-21-11-1");
	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		TradeOptionAdapter adapter = new TradeOptionAdapter(getContext());
		adapter.setOptionText("\u8d2d\u4e70");
		return adapter;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return "\u786e\u5b9a\u8d2d\u4e70\uff1f";
	}

	@Override
	public int getWithdrawFunctionId() {
		return 0;
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent pocket) {
		return null;
	}

	@Override
	public void handleOtherEvent(INetworkEvent pocket) {

	}
}
