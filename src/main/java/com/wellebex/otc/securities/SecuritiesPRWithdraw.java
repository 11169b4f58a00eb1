/*
 * Lists cancellable reservation entrusts and sends the cancellation for the row the user picks.
 * Both the query packet and the cancellation function id depend on the trade_otc_aisle channel.
 * onCreatePacket, onSubmit and getWithdrawFunctionId must agree on the channel, since they each
 * read the setting separately.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.QueryModeRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustQuery;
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
 * 预约撤单实现类
 */
public class SecuritiesPRWithdraw extends BaseTradeComponent implements ITradeWithdraw {
	public SecuritiesPRWithdraw(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {

		// 分渠道：ifs与其他。

		String otcAisle = ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle");

		// Both branches set query mode "1", marked as the cancellation query. The non-"ifs" branch
		// also asks for sort_direction "1".
		if (otcAisle.equals("ifs")) {
			QueryModeRequest queryModeRequest = new QueryModeRequest();
			queryModeRequest.setQueryMode("1");// 撤单查询
			return queryModeRequest;

		} else {
			// otc 委托查询
			EntrustQuery  keRequest = new EntrustQuery ();
			keRequest.setQueryMode("1");
			keRequest.insertString("sort_direction", "1");
			return keRequest;
		}

	}

	@Override
	public void onSubmit(int position) {
		// The page is cast to WinnerTradeTablePage to read the selected row. That row's prod_code,
		// prodta_no, allot_no and entrust_date go to the cancellation request in that order.
		final WinnerTradeTablePage listPage = (WinnerTradeTablePage) getPage();
		ColumnIndexBusiness dataSet = listPage.getDataSet(position);
		String sbox = dataSet.getString("prod_code");
		String prodtano = dataSet.getString("prodta_no");
		String allotNo = dataSet.getString("allot_no");
		String rtime = dataSet.getString("entrust_date");
		TradeRequests.sendOtcProd(sbox, prodtano, allotNo, rtime, getHandler());
	}

	@Override
	public int getWithdrawFunctionId() {
		// 分渠道：ifs与其他。

		String otcAisle = ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle");

		// Returns 834013 for "ifs" and 10414 otherwise, as the function id of the channel's
		// cancellation reply.
		if (otcAisle.equals("ifs")) {
			return 834013;
		} else {

			return 10414;
		}

	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		// Any cancellation reply is turned into the same success text; the message body is not
		// read.
		return getContext().getString(R.string.hs_otc_withdraw_sus);
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	/**
	 * 接收其他消息
	 */
	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		return null;
	}

}
