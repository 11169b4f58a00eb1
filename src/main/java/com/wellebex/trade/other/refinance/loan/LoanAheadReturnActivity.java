/*
 * Submits a PreendCompactRequest for a compact entered by id, with a chosen date and reason. When
 * the code field loses focus, and again when confirmation messages are requested, the cached
 * contract fields are cleared and a CompactDetailQuery is sent. A reply with function id 9056
 * whose compact id matches the code field refills them. doSubmit copies those cached fields into
 * the request, so it sends empty strings for them until a matching reply has arrived.
 */
package com.wellebex.trade.other.refinance.loan;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.CompactDetailQuery;
import com.wellebex.armo.sdk.common.busi.credit.request.PreendCompactRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.refinance.loan.views.LoanAheadReturnEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.Calendar;

public class LoanAheadReturnActivity extends WinnerTradeEntrustPage {

	/**
	 * Filled from the contract detail reply: contractNo holds its stock account, contractName its
	 * init date, contractAmount its compact amount and contractDate its exchange type.
	 */
	private String contractNo;
	private String contractName;
	private String contractAmount;
	private String contractDate;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Defaults the date field to today; tapping the field opens the date dialog for that same
		// field.
		setValue(
				Label.date,
				AccountUtils.formatCalendarDate(Calendar.getInstance()));
		getView(Label.date)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDateDialog(Label.date);
					}
				});
	}

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new LoanAheadReturnEntrustView(this);
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		// Re-fetches contract details so the cached fields match the code now entered; this method
		// itself supplies no confirmation lines.
		createEntrustViews();
		return null;
	}

	@Override
	protected void doSubmit() {

		PreendCompactRequest request = new PreendCompactRequest();
		request.setCompactId(getValue(Label.code));
		request.setPreendDate(getValue(Label.date));
		request.setPreendReason(getSpinnerSelection(Label.reason));
		request.setStockAccount(contractNo);
		request.setInitDate(contractName);
		request.setExchangeType(contractDate);
		request.setEntrustAmount(contractAmount);
		TradeRequests.sendDefault(request, messageHandler);

	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		int eventFunctionId = event.getFunctionId();
		if (eventFunctionId == 9053) {// 委托
			PreendCompactRequest response = new PreendCompactRequest(event.getMessageBody());
			// A blank or "0" error number counts as success; any other value shows the error info.
			if (CommonUtils.isBlank((CharSequence) response.getErrorNo()) || "0".equals(response.getErrorNo())) {
				DialogHelper.showMessage(this, "委托成功，委托编号：" + response.getEntrustNo());

			} else {
				DialogHelper.showMessage(this, "委托失败。" + response.getErrorInfo());
			}
		} else if (eventFunctionId == 9056) {
			CompactDetailQuery response = new CompactDetailQuery(event
					.getMessageBody());
			// A reply for a different compact id, such as a stale one after the code changed, is
			// ignored and leaves the cleared values in place.
			if (response.getCompactId().equals(getValue(Label.code))) {
				contractNo = response.getStockAccount();
				contractName = response.getInitDate();
				contractAmount = response.getCompactAmount();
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
	 * Clearing first means values from a previous compact are never sent with a new code.
	 */
	private void createEntrustViews() {
		contractNo = "";
		contractName = "";
		contractAmount = "";
		contractDate = "";
		CompactDetailQuery request = new CompactDetailQuery();
		request.setCompactId(getValue(Label.code));
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected void initData2() {
	}

	@Override
	protected BizDataPacket getListQuery() {
		return new CompactDetailQuery();
	}

	@Override
	protected String getListParamName() {
		// Names compact_id as the list parameter field.
		return "compact_id";
	}
}
