/*
 * Lets the user look up a stock code, pick a rate, amount and term, and submit a CbpConferRequest.
 * A code of six or more characters triggers a capital query. A reply with function id 217 that has
 * exactly one row stores its exchange type in exchangeCode and shows the stock name. It then sends
 * a RefRateRequest and an EnableAmountQuery, whose replies fill the rate and available-amount
 * fields. doSubmit and the amount query both read exchangeCode, so they depend on a successful
 * single-row lookup first.
 */
package com.wellebex.trade.other.refinance.loan;

import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.CbpConferRequest;
import com.wellebex.armo.sdk.common.busi.credit.request.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.credit.request.RefRateRequest;
import com.wellebex.armo.sdk.common.busi.request3.PositionQueryRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.refinance.loan.views.LoanTradeEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

public class LoanActivity extends WinnerTradeEntrustPage {
	/**
	 * Exchange type from the last single-row lookup reply; it stays null until such a reply
	 * arrives, and each later one overwrites it.
	 */
	private String exchangeCode;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// The spinner shows dayLabels, so its positions 0 to 4 line up with the entries of
		// dayValues read in doSubmit and createEntrustViews.
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.spinner_item_mktbuy, dayLabels);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setSpinnerAdapter(Label.date, adapter2);


	}

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new LoanTradeEntrustView(this);
	}


	@Override
	protected BizDataPacket getListQuery() {
		return new PositionQueryRequest();

	}

	@Override
	protected void handleEntrustAction(Action action) {
		switch (action) {
		case QUERY_CODE:
			String temcode = getValue(Label.code);
			// A null code or one shorter than six characters sends nothing, so partial input does
			// not start a query.
			if (temcode != null && temcode.length() >= 6) {
				TradeRequests.sendCapitalQuery(messageHandler, 4, temcode);
			}
			break;
		}

	}


	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		return null;
	}

	@Override
	protected void doSubmit() {
		// Any exception while building the request is caught and only printed, and no message is
		// shown. Examples are a non-numeric date selection, or List.get(0) on an empty account
		// list.
		try {
			CbpConferRequest cbpRequest = new CbpConferRequest();
			cbpRequest.setStockCode(getValue(Label.code));
			cbpRequest.setRefRate(getValue(Label.rate));
			cbpRequest.setEntrustAmount(getValue(Label.amount));
			// The first account stored for this exchange type is used as the stock account.
			cbpRequest.setStockAccount(TradeAccountUtils.getValuesForKey(exchangeCode).get(0));
			cbpRequest.setExchangeType(exchangeCode);
			// Only when the type spinner selection is "1" is the entrustno field value sent as the
			// cbpconferId.
			if(getSpinnerSelection(Label.type).equals("1")) {
				cbpRequest.setCbpconferId(getValue(Label.entrustno));
			}
			// The date selection is parsed as a spinner position: selection "3" picks
			// dayValues[3], so the term sent is "28".
			cbpRequest.setRefTerm(dayValues[Integer.parseInt(getSpinnerSelection(Label.date))]);
			TradeRequests.sendDefault(cbpRequest, messageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Parallel arrays: dayLabels are what the spinner shows, and the dayValues entry at the same
	 * position is what the requests send. Both must keep the same length and order.
	 */
	private static String[] dayLabels = { "3天", "7天", "14天", "28天", "182天" };
	private static String[] dayValues = { "3", "7", "14", "28", "182" };


	@Override
	protected void initData2() {
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		int eventFunctionId = event.getFunctionId();
		// The base class sees every event first; replies are then told apart here by function id.
		if (eventFunctionId == 217) {
			handleTradeResult(event);


		}else if(eventFunctionId == 9051) {// 委托
			CbpConferRequest response = new CbpConferRequest(event.getMessageBody());
			// A blank or "0" error number counts as success and shows the entrust number; any
			// other value shows the error info.
			if (CommonUtils.isBlank((CharSequence) response.getErrorNo()) || "0".equals(response.getErrorNo())) {
				DialogHelper.showMessage(this, "委托成功，委托编号：" + response.getEntrustNo());

			} else {
				DialogHelper.showMessage(this, "委托失败。" + response.getErrorInfo());
			}
		} else if (eventFunctionId == 9003) {
			RefRateRequest response = new RefRateRequest(event.getMessageBody());
			// The returned rate replaces whatever is in the rate field.
			setValue(Label.rate, response.getRefRate());
		} else if (9050 == eventFunctionId) {
			EnableAmountQuery response = new EnableAmountQuery(event.getMessageBody());
			setValue(Label.enableamount, CommonUtils.formatNumber(0, response
					.getEnableAmount()));
		}
	}

	/**
	 * Returns silently on a null dataset or zero rows, and shows the not-unique message when there
	 * is more than one row.
	 */
	private void handleTradeResult(INetworkEvent event) {

		ExchangeStockQuery bizDataPacket = new ExchangeStockQuery(
				event.getMessageBody());
		if (bizDataPacket.getDatasetRaw() != null) {
			int recCount = bizDataPacket.getRowCount();
			if (recCount <= 0) {
				return;
			}
			if (recCount == 1) {
				exchangeCode = bizDataPacket.getExchangeType();
				setValue(Label.name, bizDataPacket.getStockName());
				// exchangeCode and the name are stored before this check, so they are kept even
				// when it fails. Example: one row with a non-blank name and exchange type sends
				// both follow-up queries, while a blank one shows the no-such-code message.
				if (bizDataPacket.getStockName().trim().length() > 0
						&& exchangeCode.trim().length() > 0) {
					createEntrustViews();
					createDateSetListener();
				} else {
					ToastUtil.showToastById(R.string.hs_tother_no_this_code);
				}
			} else {
				if (bizDataPacket.getRowCount() <= 0) {
					ToastUtil
							.showToastById(R.string.hs_tother_stock_code_unexist);
				} else {
					ToastUtil
							.showToastById(R.string.hs_tother_stock_code_not_only);
				}
			}

		}
	}

	/**
	 * Asks for the reference rate with type "1" and direction "2" for the selected term and
	 * entered code. The RefRateRequest reply then sets the rate field.
	 */
	private void createEntrustViews() {
		RefRateRequest request = new RefRateRequest();
		request.setRefType("1");
		request.setRefBs("2");
		request.setRefTerm(dayValues[Integer.parseInt(getSpinnerSelection(Label.date))]);
		request.setStockCode(getValue(Label.code));
		TradeRequests.sendDefault(request, messageHandler);
	}

	/**
	 * Asks for the available amount of the entered code on exchangeCode, using the first account
	 * for it, so it must run after exchangeCode is set.
	 */
	private void createDateSetListener() {
		EnableAmountQuery request = new EnableAmountQuery();
		request.setStockCode(getValue(Label.code));
		request.setExchangeType(exchangeCode);
		request.setStockAccount(TradeAccountUtils.getValuesForKey(exchangeCode).get(0));
		TradeRequests.sendDefault(request, messageHandler);
	}




	/**
	 * @return true：使用新软键盘
	 */
	@Override
	public boolean isNewKeyboard() {
		return true;
	}

}
