/*
 * Handles withdrawal of subscription orders listed on a table page. onCreatePacket builds the list
 * query with query mode "1". onSubmit reads allot_no from the chosen row and sends it in an
 * AllotNoRequest. 10075 is reported as the withdraw function id, and its reply is answered with a
 * fixed success text.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.FundQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade3.AllotNoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesSubscribeWithdraw extends BaseTradeComponent implements
		ITradeWithdraw {

	public SecuritiesSubscribeWithdraw(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public int getWithdrawFunctionId() {
		return 10075;
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		// The reply body is not read; every call returns the same success string.
		return getContext().getString(R.string.hs_otc_withdraw_sus);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		FundQueryRequest query = new FundQueryRequest();
		query.setQueryMode("1");
		return query;
	}

	@Override
	public void onSubmit(int pos) {
		// Assumes the owning page is a WinnerTradeTablePage; pos indexes that page's data set, and
		// the row's allot_no is sent as it is.
		WinnerTradeTablePage page = (WinnerTradeTablePage) getPage();
		String alltoNo = page.getDataSet(pos).getString("allot_no");

		AllotNoRequest packet = new AllotNoRequest();
		packet.setAllotNo(alltoNo);
		TradeRequests.sendDefault(packet, getHandler());
	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		return null;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}
}
