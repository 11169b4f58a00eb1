/*
 * Entry page that turns a convention contract into a client entrust. Picking a row from the
 * ClientFundQueryRequest list copies its contract id and amount into the form. Submit sends them
 * as a CashcompactEntrustRequest, and a reply with function id 9015 is shown as a dialog.
 */
package com.wellebex.trade.other.refinance.convention;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.reference.CashcompactEntrustRequest;
import com.wellebex.armo.sdk.common.busi.reference.ClientFundQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.refinance.convention.views.ConventionReferEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/****
 * 约定式交易--转客户委托
 * 
 */
public class ConventionReferActivity extends WinnerTradeEntrustPage {

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new ConventionReferEntrustView(this);
	}

	@Override
	protected BizDataPacket getListQuery() {
		return new ClientFundQueryRequest();
	}

	/**
	 * Ignores the passed value and reads cashcompact_id and compact_amount from the list query
	 * packet, so the amount field is prefilled with the whole contract amount.
	 */
	@Override
	protected void setCode(String value) {
		setValue(Label.code, getListTradeQuery().getString("cashcompact_id"));
		setValue(Label.amount, getListTradeQuery().getString("compact_amount"));
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		return null;
	}

	@Override
	protected void doSubmit() {
		CashcompactEntrustRequest request = new CashcompactEntrustRequest();
		request.setCashcompactId(getValue(Label.code));
		// The amount field is sent as typed, so an edited value replaces the prefilled contract
		// amount.
		request.setEntrustAmount(getValue(Label.amount));
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		// Success means the error number is blank or "0", and the dialog then shows the apply id.
		// Otherwise it shows the server's error info.
		if (event.getFunctionId() == 9015) {
			CashcompactEntrustRequest entrustRequest = new CashcompactEntrustRequest(event.getMessageBody());
			if (CommonUtils.isBlank(entrustRequest.getErrorNo()) || "0".equals(entrustRequest.getErrorNo()))
				DialogHelper.showMessage(this, getString(R.string.hs_tother_commend_apply_num) + entrustRequest.getRefpreapplyId());
			else
				DialogHelper.showMessage(this, getString(R.string.hs_tother_commend_fail) + entrustRequest.getErrorInfo());
		}
	}
}
