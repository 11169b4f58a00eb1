/*
 * Table component over FundAccountQuery rows with a "撤销" option. Choosing a row sends an
 * ActionInRequest with action "2" and that row's occur_balance as the entrust balance. The reply
 * for withdraw function id 28513 is turned by handleWithDrawEvent into a message. A non-blank
 * error number other than "0" gives the failure text plus the error info; otherwise the reply
 * gives the success text plus the serial number.
 */
package com.wellebex.trade.other.szbjhg;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fundaccount.ActionInRequest;
import com.wellebex.armo.sdk.common.busi.fundaccount.FundAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

/**
 * 
* @ClassName: SZBjhgCashCancelBusiness 
* @Description: 取现
*
 */
public class SZBjhgCashCancelBusiness extends BaseTradeComponent implements ITradeWithdraw{

	public SZBjhgCashCancelBusiness(AbstractTradePage tPage) {
		super(tPage);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new FundAccountQuery();
	}

	@Override
	public void onSubmit(int viewId) {
		// The page is cast to WinnerTradeTablePage, so another page type throws here.
		ColumnIndexBusiness info = ((WinnerTradeTablePage)getPage()).getDataSet(viewId);
		ActionInRequest request = new ActionInRequest();
		request.setEntrustBalance(info.getString("occur_balance"));
		// Only the balance and action are set; no account or agreement fields go with this
		// request.
		request.setActionIn("2");
		TradeRequests.sendActionInRequest(request, getHandler());
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		ActionInRequest request = new ActionInRequest(event.getMessageBody());
		// A blank or "0" error number counts as success, so the serial number is read then.
		if (!CommonUtils.isBlank((CharSequence) request.getErrorNo()) && !"0".equals(request.getErrorNo())) {
			return getContext().getString(R.string.hs_tother_withdraw_fail) + request.getErrorInfo(); 
		} else {
			return getContext().getString(R.string.hs_tother_withdraw_sus_id) + request.getSerialNo();
		}
	}

	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		TradeOptionAdapter options = new TradeOptionAdapter(getContext());
		options.setOptionText("撤销");
		return options;
	}

	@Override
	public int getWithdrawFunctionId() {
		// Replies with this function id are the ones passed to handleWithDrawEvent.
		return 28513;
	}
	
	@Override
	public String getWithdrawConfirmMsg() {
		// A null confirm message is returned, unlike the buy list's "确定购买？".
		return null;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}
}
