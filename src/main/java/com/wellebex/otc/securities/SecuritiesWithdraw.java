/*
 * Cancels pending orders from a table page, choosing between two request families by the
 * "trade_otc_aisle" preference. Each of the three branching methods reads that preference again
 * and compares it with "ifs" exactly and case-sensitively. The list query, the cancel request and
 * the returned function id all follow the same choice, so the three checks must be changed
 * together.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.EntrustCancelRequest;
import com.wellebex.armo.sdk.common.busi.entrust.FundAccountQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

/**
 * 证券理财撤单实现
 */
public class SecuritiesWithdraw extends BaseTradeComponent implements ITradeWithdraw {

	public SecuritiesWithdraw(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		FundAccountQuery fundAccountQuery = null;
		// The preference is read on every call, so a changed value applies from the next list load
		// without rebuilding this component.
		String aisleS=ConfigManager2.getInstance().getPreferences().getString(
				"trade_otc_aisle");
		if ((aisleS).equals("ifs")) {
			FundAccountQueryRequest fund = new FundAccountQueryRequest();
			// Both branches ask for query mode "1"; only the request type differs.
			fund.setQueryMode("1");
             return fund;
		}else{
		fundAccountQuery = new FundAccountQuery();
		fundAccountQuery.setQueryMode("1");
		return fundAccountQuery;
		}

	}

	@Override
	public void onSubmit(int index) {
		// The index selects a row of the table page's data set, and that row's "entrust_no" column
		// names the order sent for cancelling.
		ColumnIndexBusiness record = ((WinnerTradeTablePage) getPage()).getDataSet(index);
		String entrustNo = record.getString("entrust_no");
		String aisleS=ConfigManager2.getInstance().getPreferences().getString(
				"trade_otc_aisle");
		if ((aisleS).equals("ifs")) {
			EntrustCancelRequest  entrust= new EntrustCancelRequest();
			entrust.setEntrustNo(entrustNo);
			TradeRequests.sendDefault(entrust, getHandler());
			
		}else{
		EntrustNoRequest entrustNoRequest = new EntrustNoRequest();
		entrustNoRequest.setEntrustNo(entrustNo);
		TradeRequests.sendDefault(entrustNoRequest, getHandler());
		}
	}

	@Override
	public int getWithdrawFunctionId() {
		String aisleS=ConfigManager2.getInstance().getPreferences().getString(
				"trade_otc_aisle");
		if ((aisleS).equals("ifs")) {
			// This value goes with the EntrustCancelRequest branch of onSubmit, and 10493 goes
			// with the EntrustNoRequest branch.
			return 834025;
		}else{
		return 10493;
		}
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		// The success text is fixed and does not depend on the event's content.
		return this.getContext().getString(R.string.hs_otc_withdraw_sus);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		return null;
	}
}
