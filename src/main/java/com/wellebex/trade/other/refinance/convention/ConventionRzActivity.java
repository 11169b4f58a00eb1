/*
 * Financing entry page. At init it fills the term spinner, sets both dates to today, and at once
 * asks for the maximum balance and the rate for the default selections. Type changes repeat the
 * maximum-balance query, and term changes repeat the rate query. Replies 9011 and 9003 fill and
 * reveal those rows. Submit sends an EntrustBalanceRequest with term, mode, balance, money type
 * and dates, and reply 9013 shows a success or failure dialog.
 */
package com.wellebex.trade.other.refinance.convention;

import android.view.View;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.reference.ActionInRequest;
import com.wellebex.armo.sdk.common.busi.reference.EntrustBalanceRequest;
import com.wellebex.armo.sdk.common.busi.reference.PreapplyHighBalanceRequest;
import com.wellebex.armo.sdk.common.busi.reference.RefRateRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.refinance.convention.views.ConventionRzEntrustView;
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

/****
 * 约定式交易--融资
 * 
 */
public class ConventionRzActivity extends WinnerTradeEntrustPage {
	/**
	 * Term labels indexed in step with values. The spinner position selects the term string sent
	 * in the rate and submit requests.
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

		setValue(Label.start_date, AccountUtils.formatDate(Calendar.getInstance()));
		setValue(Label.end_date, AccountUtils.formatDate(Calendar.getInstance()));
		getView(Label.start_date).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDateDialog(Label.start_date);
			}
		});
		getView(Label.end_date).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDateDialog(Label.end_date);
			}
		});

		// Runs after the date adapter is set, because the rate request reads the date spinner
		// position.
		createEntrustViews();
		createDateSetListener();
	}

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new ConventionRzEntrustView(this);
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		if (event.getFunctionId() == 9013) {
			EntrustBalanceRequest trans = new EntrustBalanceRequest(event.getMessageBody());
			// A blank or "0" error number means success and shows the apply id. Anything else
			// shows the error info.
			if (CommonUtils.isBlank(trans.getErrorNo()) || "0".equals(trans.getErrorNo()))
				DialogHelper.showMessage(ConventionRzActivity.this, getString(R.string.hs_tother_commend_apply_num) + trans.getRefpreapplyId());
			else
				DialogHelper.showMessage(ConventionRzActivity.this, getString(R.string.hs_tother_commend_fail) + trans.getErrorInfo());
		} else if (event.getFunctionId() == 9011) {
			String high = new PreapplyHighBalanceRequest(event.getMessageBody()).getHighBalance();
			// A blank maximum leaves the row as it was, so a failed lookup reveals no empty row.
			if (!CommonUtils.isBlank(high)) {
				setValue(Label.enable_balance, high);
				this.getTableRow(Label.enable_row).setVisibility(View.VISIBLE);
			}
		} else if (event.getFunctionId() == 9003) {
			String rate = new RefRateRequest(event.getMessageBody()).getRefRate();
			if (!CommonUtils.isBlank(rate)) {
				setValue(Label.rate, rate);
				this.getTableRow(Label.rate_row).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected BizDataPacket getListQuery() {
		return new ActionInRequest();
	}

	@Override
	protected void doSubmit() {
		EntrustBalanceRequest request = new EntrustBalanceRequest();

		// The date selection is parsed as a position into values, e.g. "0" sends "3". Unlike the
		// lending page, no stock code or exchange type is sent.
		request.setRefTerm(values[Integer.parseInt(getSpinnerSelection(Label.date))]);
		request.setRefpreapplyMode(getSpinnerSelection(Label.type));
		request.setEntrustBalance(getValue(Label.amount));
		request.setMoneyType(getSpinnerSelection(Label.moneytype));
		request.setStartDate(getValue(Label.start_date));
		request.setEndDate(getValue(Label.end_date));
		TradeRequests.sendDefault(request, messageHandler);
	}

	/**
	 * Only asks for the maximum financing balance for the current type selection. The reply
	 * arrives as 9011.
	 */
	private void createEntrustViews() {
		PreapplyHighBalanceRequest request = new PreapplyHighBalanceRequest();
		request.setRefpreapplyMode(getSpinnerSelection(Label.type));
		TradeRequests.sendDefault(request, messageHandler);
	}

	/**
	 * Asks for the rate with ref type "0" and ref bs "1" for the chosen term only, with no stock
	 * involved.
	 */
	private void createDateSetListener() {
		RefRateRequest request = new RefRateRequest();

		request.setRefType("0");
		request.setRefBs("1");
		request.setRefTerm(values[Integer.parseInt(getSpinnerSelection(Label.date))]);
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected void handleEntrustAction(Action action) {
		// The base class handles the action first, and then only the lookup that depends on what
		// changed is repeated.
		super.handleEntrustAction(action);
		if (Action.CONVENTION_TYPE_CHANGE == action) {
			createEntrustViews();
		} else if (Action.CONVENTION_DATE_CHANGE == action) {
			createDateSetListener();
		}
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		return null;
	}
}
