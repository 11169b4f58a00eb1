/*
 * Return entry page for convention contracts. Choosing a row from the ClientFundQueryRequest list
 * prefills the contract id and amount. Submit sends them in a CashcompactEntrustQueryRequest, and
 * the reply with function id 9016 shows either a success dialog with the apply id or a failure
 * dialog with the error info.
 */
package com.wellebex.trade.other.refinance.convention;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.reference.CashcompactEntrustQueryRequest;
import com.wellebex.armo.sdk.common.busi.reference.ClientFundQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.refinance.convention.views.ConventionReturnEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/****
 * 委托归还
 * 
 */
public class ConventionReturnActivity extends WinnerTradeEntrustPage {

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new ConventionReturnEntrustView(this);
	}

	@Override
	protected BizDataPacket getListQuery() {
		return new ClientFundQueryRequest();
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		return null;
	}

	/**
	 * The value argument is unused. Both fields come from cashcompact_id and compact_amount in the
	 * list query packet and overwrite anything typed.
	 */
	@Override
	protected void setCode(String value) {
		setValue(Label.code, getListTradeQuery().getString("cashcompact_id"));
		setValue(Label.amount, getListTradeQuery().getString("compact_amount"));
	}

	@Override
	protected void doSubmit() {
		CashcompactEntrustQueryRequest request = new CashcompactEntrustQueryRequest();
		request.setCashcompactId(getValue(Label.code));
		request.setEntrustAmount(getValue(Label.amount));
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		// Replies are parsed by the same packet class used to submit, and a blank or "0" error
		// number is treated as success. These messages are fixed text rather than string
		// resources.
		if (event.getFunctionId() == 9016) {
			CashcompactEntrustQueryRequest request = new CashcompactEntrustQueryRequest(event.getMessageBody());
			if (CommonUtils.isBlank(request.getErrorNo()) || "0".equals(request.getErrorNo()))
				DialogHelper.showMessage(this, "委托成功，申请编号：" + request.getRefpreapplyId());
			else
				DialogHelper.showMessage(this, "委托失败。" + request.getErrorInfo());
		}
	}
}
