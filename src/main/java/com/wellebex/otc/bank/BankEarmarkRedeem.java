/*
 * Table-page component that lists rows from an EarmarkRedeemPacket and redeems the chosen one.
 * onCreatePacket supplies the list request and onCreateOptionAdapter the row button. onSubmit
 * turns the tapped row into a redeem request whose reply goes to the component's handler, and
 * handleWithDrawEvent then supplies the success text.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.bank.EarmarkRedeemPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

/**
 * 三方银行
 */
public class BankEarmarkRedeem extends BaseTradeComponent implements ITradeWithdraw {
	public BankEarmarkRedeem(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new EarmarkRedeemPacket();
	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		// The one option button, labelled with the redeem text.
		TradeOptionAdapter adapter = new TradeOptionAdapter(getContext());
		adapter.setOptionText("赎回");
		return adapter;
	}
	
	@Override
	public void onSubmit(int position) {
		// The page must be a WinnerTradeTablePage or this cast throws; position indexes that
		// table's rows.
		ColumnIndexBusiness business = ((WinnerTradeTablePage) getPage())
				.getDataSet(position);
		// When there is no row at position, nothing is sent.
		if (null != business) {
			// The row's enable_amount is passed as the amount, so the redeem covers whatever that
			// column holds.
			TradeRequests.sendRedeemRequest(
		                    business.getString("prod_code"),
		                    business.getString("prodta_no"),
		                    business.getString("allot_no"),
		                    business.getString("enable_amount"),
		                    getHandler());
		}	
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		// The text is fixed; the event body is not read.
		return getContext().getString(R.string.hs_otc_redeem_commend_sus);
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		// Fixed function id reported through ITradeWithdraw.
		return 10414;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
		
	}
}
