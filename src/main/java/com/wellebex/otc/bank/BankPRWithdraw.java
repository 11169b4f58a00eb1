/*
 * Withdraw component over the same BankPRPacket rows that BankPREntrust lists. onSubmit reads the
 * chosen row and sends a cancel request keyed by prod_code, prodta_no and allot_no, with the reply
 * going to the component's handler. handleWithDrawEvent supplies a fixed success text.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankPRPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

/**
 * 三方银行组件
 */
public class BankPRWithdraw extends BaseTradeComponent implements ITradeWithdraw {
	public BankPRWithdraw(AbstractTradePage page) {
		super(page);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}
	
	@Override
	public BizDataPacket onCreatePacket() {
		return new BankPRPacket();
	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {

		// No option adapter is supplied, unlike BankEarmarkRedeem.
		return null;
	}
	
	@Override
	public void onSubmit(int position) {
		// The page must be a WinnerTradeTablePage or this cast throws.
		ColumnIndexBusiness business = ((WinnerTradeTablePage) getPage())
				.getDataSet(position);
		// When there is no row at position, nothing is sent.
		if (null != business) {
			TradeRequests.sendCancelRequest(business.getString("prod_code"),
					business.getString("prodta_no"), business.getString("allot_no"),
					getHandler());
		}
		
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		// The text is fixed; the event body is not read.
		return getContext().getString(R.string.hs_otc_withdraw_commend_sus);
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		return 10012;
	}

}
