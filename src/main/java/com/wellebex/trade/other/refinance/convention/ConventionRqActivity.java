/*
 * Securities-lending entry page driven by server lookups. Entering a code of six or more
 * characters sends a capital query. A reply with function id 217 sets the stock name and exchange
 * type, selects the account, restores the term taken from the list, and then requests the rate and
 * the maximum amount. Replies 9003 and 9010 show those values and reveal their rows, and type or
 * term changes repeat both lookups. Submit sends a RefPreapplyPeriodRequest whose reply, 9014,
 * ends in a dialog. State is shared through accountId and selectedIdx.
 */
package com.wellebex.trade.other.refinance.convention;

import android.view.View;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.reference.PreapplyHighAmountRequest;
import com.wellebex.armo.sdk.common.busi.reference.RefPreapplyBaseRequest;
import com.wellebex.armo.sdk.common.busi.reference.RefPreapplyPeriodRequest;
import com.wellebex.armo.sdk.common.busi.reference.RefRateRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.refinance.convention.views.ConventionRqEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.Calendar;

/****
 * 约定式交易--融券
 * 
 */
public class ConventionRqActivity extends WinnerTradeEntrustPage {
	/**
	 * Spinner position of the term taken from the selected list row. It stays 0, the first term,
	 * when the row's ref_term matches no entry of values.
	 */
	private int selectedIdx = 0;
	/**
	 * Exchange type from the last single-row 217 reply. It is null until such a reply arrives and
	 * is sent with the rate, maximum-amount and submit requests.
	 */
	private String accountId;
	private static String[] date;
	private static String[] values = new String[] { "3", "7", "14", "28", "182" };
	static {
		date = new String[] { "3天", "7天", "14天", "28天", "182天" };
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// 期限
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_mktbuy, date);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.setSpinnerAdapter(Label.date, adapter);

		// Both date fields start at today's date, and tapping either field opens a date dialog for
		// it.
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
	}

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new ConventionRqEntrustView(this);
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		return null;
	}

	/**
	 * After the base handling, scans values for the row's ref_term, e.g. "14" gives selectedIdx 2.
	 * The index is applied to the spinner only later, when a 217 reply arrives.
	 */
	@Override
	protected void setCode(String value) {
		super.setCode(value);
		String term = getListTradeQuery().getString("ref_term");
		int i = 0;
		for (String temp : values) {
			if (temp.equals(term)) {
				selectedIdx = i;
			}
			i++;
		}
	}

	protected void handleEntrustAction(Action action) {
		switch (action) {
		case QUERY_CODE:
			String code = getValue(Label.code);
			// Codes shorter than six characters send nothing, so partial input triggers no lookup.
			if (code != null && code.length() >= 6) {
				TradeRequests.sendCapitalQuery(messageHandler, 4, code);
			}
			break;
		case CONVENTION_TYPE_CHANGE:
			// Both lookups need a stock code, so type and term changes are ignored until one is
			// entered.
			if (CommonUtils.isBlank(getValue(Label.code)))
				return;
			createEntrustViews();
			createDateSetListener();
			break;
		case CONVENTION_DATE_CHANGE:
			if (CommonUtils.isBlank(getValue(Label.code)))
				return;
			createEntrustViews();
			createDateSetListener();
			break;
		}
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		if (event.getFunctionId() == 217) {
			handleTradeResult(event);
		} else if (event.getFunctionId() == 9014) {
			RefPreapplyPeriodRequest trans = new RefPreapplyPeriodRequest(event.getMessageBody());
			if (CommonUtils.isBlank(trans.getErrorNo()) || "0".equals(trans.getErrorNo()))
				DialogHelper.showMessage(ConventionRqActivity.this, getString(R.string.hs_tother_commend_apply_num) + trans.getRefpreapplyId());
			else
				DialogHelper.showMessage(ConventionRqActivity.this, getString(R.string.hs_tother_commend_fail) + trans.getErrorInfo());
		} else if (event.getFunctionId() == 9010) {
			String high = new PreapplyHighAmountRequest(event.getMessageBody()).getHighAmount();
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

	private void handleTradeResult(INetworkEvent event) {
		ExchangeStockQuery stockquery = new ExchangeStockQuery(event.getMessageBody());
		if (stockquery.getStockInfo() == null)
			return;
		int wSize = stockquery.getRowCount();
		// Only a single matching row fills the form. Several rows show a not-unique toast, and
		// zero rows change nothing.
		if (wSize > 0) {
			if (wSize == 1) {
				accountId = stockquery.getExchangeType();
				setValue(Label.name, stockquery.getStockName());

				// A blank name or exchange type is treated as an unknown code. Otherwise the
				// account spinner is set from the exchange type before the rate and maximum-amount
				// lookups, which both send accountId.
				if (stockquery.getStockName().trim().length() > 0 && accountId.trim().length() > 0) {
					setSpinnerSelection(Label.stockaccount, TradeAccountUtils.indexOfAccount(accountId));
					this.setSpinnerSelection(Label.date, selectedIdx);
					createEntrustViews();
					createDateSetListener();
				} else {
					ToastUtil.showToastById(R.string.hs_tother_no_this_code);
				}
			} else {
				if (stockquery.getRowCount() <= 0) {
					ToastUtil.showToastById(R.string.hs_tother_stock_code_unexist);
				} else {
					ToastUtil.showToastById(R.string.hs_tother_stock_code_not_only);
				}
			}
		}
	}

	@Override
	protected BizDataPacket getListQuery() {
		return new RefPreapplyBaseRequest();
	}

	@Override
	protected void doSubmit() {
		RefPreapplyPeriodRequest request = new RefPreapplyPeriodRequest();

		// accountId and a valid term position must already be set. The start and end dates are
		// sent as the text shown in their fields.
		request.setExchangeType(accountId);
		request.setStockCode(getValue(Label.code));
		request.setRefTerm(values[Integer.parseInt(getSpinnerSelection(Label.date))]);
		request.setRefpreapplyMode(getSpinnerSelection(Label.type));
		request.setEntrustAmount(getValue(Label.amount));
		request.setStartDate(getValue(Label.start_date));
		request.setEndDate(getValue(Label.end_date));
		TradeRequests.sendDefault(request, messageHandler);
	}

	/**
	 * Sends a RefRateRequest with ref type "1" and ref bs "1" for the code, exchange type and
	 * chosen term. handleNetworkEvent reads the rate from 9003 replies.
	 */
	private void createEntrustViews() {
		RefRateRequest request = new RefRateRequest();

		request.setRefType("1");
		request.setRefBs("1");
		request.setStockCode(getValue(Label.code));
		request.setExchangeType(accountId);
		request.setRefTerm(values[Integer.parseInt(getSpinnerSelection(Label.date))]);
		TradeRequests.sendDefault(request, messageHandler);

	}

	/**
	 * Asks for the maximum lending amount for the code, exchange type, type selection and term.
	 * 9010 replies fill enable_balance.
	 */
	private void createDateSetListener() {
		PreapplyHighAmountRequest request = new PreapplyHighAmountRequest();
		request.setStockCode(getValue(Label.code));
		request.setExchangeType(accountId);
		request.setRefpreapplyMode(getSpinnerSelection(Label.type));
		request.setRefTerm(values[Integer.parseInt(getSpinnerSelection(Label.date))]);
		TradeRequests.sendDefault(request, messageHandler);
	}

}
