/*
 * Unsubscribes held financial products from a table page whose list comes from a FundClientQuery.
 * The chosen row's "prod_code", "original_appno" and "prodta_no" columns are passed to
 * TradeRequests.sendServiceUnsubscribe. The component supplies a confirmation string, reports
 * function id 10011 for withdraw results, and returns a fixed success message.
 */
package com.wellebex.otc.service;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.contract.FundClientQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

/**
 * 理财业务-退订
 */
public class ServiceUnsubscribe extends
		BaseTradeComponent implements ITradeWithdraw {

	public ServiceUnsubscribe(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		FundClientQuery packet = new FundClientQuery();
		return packet;
	}

	@Override
	public void onSubmit(int index) {
		ColumnIndexBusiness record = ( (WinnerTradeTablePage) this
				.getPage()).getDataSet(index);

		String productCode = record.getString("prod_code");
		String applno = record.getString("original_appno");
		String proOrOtaNo = record.getString("prodta_no");
		
		TradeRequests.sendServiceUnsubscribe(productCode, applno, proOrOtaNo, this.getHandler());
	}

	@Override
	public int getWithdrawFunctionId() {
		return 10011;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return this.getContext().getString(R.string.hs_otc_is_unsubscribe);
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {

		// The event body is not read, so this message never varies.
		return this.getContext().getString(R.string.hs_otc_unsubscribe_sus);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		TradeOptionAdapter adapter = new TradeOptionAdapter(getContext());
		// The row action text is 退订 (unsubscribe).
		adapter.setOptionText("退订");
		return adapter;
	}

}
