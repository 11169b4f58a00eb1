/*
 * Contract transfer entry page. It fills a term spinner with five day labels and submits the
 * chosen contract, amount, term and transfer flag as a CashcompactTransRequest. A reply with
 * function id 9015 becomes a success or failure dialog. The code list comes from a
 * ClientFundQueryRequest, and list rows are keyed by the precompact_id parameter.
 */
package com.wellebex.trade.other.refinance.convention;

import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.reference.CashcompactTransRequest;
import com.wellebex.armo.sdk.common.busi.reference.ClientFundQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.refinance.convention.views.ConventionExchangeEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/****
 * 约定式交易--合约互转
 * 
 */
public class ConventionExchangeActivity extends WinnerTradeEntrustPage {
	/**
	 * Display labels for the term spinner. Entry i pairs with values[i], so the spinner position
	 * picks the term string sent to the server.
	 */
	private static String[] date;
	private static String[] values = new String[] { "3", "7", "14", "28", "182" };
	static {
		date = new String[] { "3天", "7天", "14天", "28天", "182天" };
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_mktbuy, date);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.setSpinnerAdapter(Label.date, adapter);
	}

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new ConventionExchangeEntrustView(this);
	}

	@Override
	protected BizDataPacket getListQuery() {
		return new ClientFundQueryRequest();
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		return null;
	}

	@Override
	protected void doSubmit() {
		CashcompactTransRequest request = new CashcompactTransRequest();
		request.setCashcompactId(getValue(Label.code));
		request.setTransAmount(getValue(Label.amount));
		// The date spinner selection is parsed as a position into values, e.g. "3" selects "28". A
		// value outside 0..4 throws ArrayIndexOutOfBoundsException, and a non-numeric one throws
		// NumberFormatException.
		request.setRefTerm(values[Integer.parseInt(getSpinnerSelection(Label.date))]);
		request.setTransFlag(getSpinnerSelection(Label.type));
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		// A blank or "0" error number counts as success and shows the apply id. Any other error
		// number shows the error info.
		if (event.getFunctionId() == 9015) {
			CashcompactTransRequest trans = new CashcompactTransRequest(event.getMessageBody());
			if (CommonUtils.isBlank(trans.getErrorNo()) || "0".equals(trans.getErrorNo()))
				DialogHelper.showMessage(this, getString(R.string.hs_tother_commend_apply_num) + trans.getRefpreapplyId());
			else
				DialogHelper.showMessage(this, getString(R.string.hs_tother_commend_fail) + trans.getErrorInfo());
		}
	}

	@Override
	protected String getListParamName() {
		return "precompact_id";
	}

}
