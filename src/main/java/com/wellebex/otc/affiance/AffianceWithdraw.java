/*
 * Withdraw component for a table of FundClientInfoQuery rows. Submitting a row sends its
 * prod_code, prodta_no and allot_no as a withdraw request, and the reply becomes a fixed success
 * text. Replies are matched by function id 8112. No option adapter or confirm message is supplied.
 */
package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.product.FundClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

/** 结盟撤单 */
public class AffianceWithdraw extends BaseTradeComponent implements
		ITradeWithdraw {

	public AffianceWithdraw(AbstractTradePage page) {
		super(page);
	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		return null;
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new FundClientInfoQuery();
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}

	@Override
	public void onSubmit(int index) {
		// The hosting page must be a WinnerTradeTablePage, because any other page type throws
		// ClassCastException here.
		WinnerTradeTablePage table = (WinnerTradeTablePage) getPage();
		ColumnIndexBusiness dataSet = table.getDataSet(index);
		// A row index with no data set ends the submit without sending anything.
		if (dataSet == null) {
			return;
		}
		TradeRequests.submitWithdraw(dataSet.getString("prod_code"),
				dataSet.getString("prodta_no"),
				dataSet.getString("allot_no"), getHandler());
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		// The event content is not read, so the same text is returned for whatever event is
		// passed.
		return getContext().getString(R.string.hs_otc_withdraw_sus);
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		return 8112;
	}

}
