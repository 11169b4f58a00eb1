/*
 * Submits a CompactEntrustRequest with a compact id and amount, taken from the form or a tapped
 * list row, plus an opposite compact id and a checkbox flag. When the code field loses focus, and
 * when confirmation messages are requested, the cached contract values are cleared and a
 * CompactDetailQuery is sent. A reply with function id 9056 for the same compact id refills them,
 * and fills the amount only when it is blank. doSubmit sends whatever is cached, so those fields
 * go out as empty strings until such a reply arrives.
 */
package com.wellebex.trade.other.refinance.loan;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.CompactDetailQuery;
import com.wellebex.armo.sdk.common.busi.credit.request.CompactEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.refinance.loan.views.LoanReferEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

public class LoanReferActivity extends WinnerTradeEntrustPage {

	/**
	 * contractNo holds the reply's stock account, contractName its init date and contractDate its
	 * exchange type.
	 */
	private String contractNo;
	private String contractName;
	private String contractDate;

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new LoanReferEntrustView(this);
	}

	@Override
	protected BizDataPacket getListQuery() {
		return new CompactDetailQuery();
	}

	@Override
	protected void setCode(String listCode) {
		// Reads compact_id and compact_amount from the selected list row; the listCode argument is
		// not used.
		setValue(Label.code, getListTradeQuery().getString("compact_id"));
		setValue(Label.amount, getListTradeQuery().getString("compact_amount"));
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		createEntrustViews();
		return null;
	}

	@Override
	protected void doSubmit() {
		CompactEntrustRequest request = new CompactEntrustRequest();
		request.setCompactId(getValue(Label.code));
		request.setEntrustAmount(getValue(Label.amount));
		request.setOppcsfcCompactId(getValue(Label.oppno));
		// A checked box sends "1" and an unchecked one "0".
		request.setPreendFlag(getCheckBox(Label.flag).isChecked() ? "1" : "0");
		request.setInitDate(contractName);
		request.setExchangeType(contractDate);
		request.setStockAccount(contractNo);
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		int eventFunctionId = event.getFunctionId();
		if (eventFunctionId == 9054) {// 委托
			CompactEntrustRequest response = new CompactEntrustRequest(
					event.getMessageBody());
			// A blank or "0" error number counts as success; any other value shows the error info.
			if (CommonUtils.isBlank((CharSequence) response.getErrorNo())
					|| "0".equals(response.getErrorNo())) {
				DialogHelper.showMessage(this, "委托成功，委托编号："
						+ response.getEntrustNo());

			} else {
				DialogHelper.showMessage(this, "委托失败。"
						+ response.getErrorInfo());
			}
		} else if (eventFunctionId == 9056) {
			CompactDetailQuery response = new CompactDetailQuery(event
					.getMessageBody());
			// Replies for another compact id are ignored, leaving the cleared values in place.
			if (response.getCompactId().equals(getValue(Label.code))) {
				contractNo = response.getStockAccount();
				contractName = response.getInitDate();
				// An amount already present, whether typed or set from the list row, is kept; only
				// a blank amount takes the contract amount.
				if (CommonUtils.isBlank((CharSequence) getValue(Label.amount))) {
					setValue(Label.amount, response.getCompactAmount());
				}
				contractDate = response.getExchangeType();
			}
		}
	}

	@Override
	protected void handleEntrustAction(Action action) {
		if (Action.CODE_LOST_FOCUS == action) {
			createEntrustViews();
		}
	}

	/**
	 * The amount field is not cleared here, so a user-entered amount survives the re-query.
	 */
	private void createEntrustViews() {
		contractNo = "";
		contractName = "";
		contractDate = "";
		CompactDetailQuery request = new CompactDetailQuery();
		request.setCompactId(getValue(Label.code));
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected void initData2() {
	}

}
