/*
 * Edits a contract's end date and submits it. On VIEW_INIT the page reads the contract id,
 * exchange type and date from the intent and fills code, start date and end date. Every later text
 * change in the end date sends an ExpireRateResponse query, and the 7792 reply fills rate and
 * balance. doSubmit requires the end date to be numerically later than the start date, then sends
 * a DateBackRequest. Its 7791 reply opens a dialog whose button re-queries the contract (7786),
 * which resets both dates to the contract's real_date_back. Network errors close the progress
 * dialog and show the error text.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellebex.armo.sdk.common.busi.margin.repo.DateBackRequest;
import com.wellebex.armo.sdk.common.busi.margin.repo.ExpireRateResponse;
import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.RepurchaseZhanqiView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class RepurchaseZhanqiEntrustPage extends WinnerTradeEntrustPage {

	private String exchangeType ;
	
	private String date ;
	
	private String contractId ;
	
	@Override
	protected int getLayoutId() {
		return R.layout.winner_trade_repurchase_activity;
	}
		
	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		return new RepurchaseZhanqiView(RepurchaseZhanqiEntrustPage.this);
	}

	@Override
	protected void handleEntrustAction(Action action) {
		if (Action.VIEW_INIT == action) {
			if (getIntent() != null) {
				date = getIntent().getStringExtra("date");
				exchangeType = getIntent().getStringExtra("exchange_type");
				contractId = getIntent().getStringExtra("contract_id");
				// Start and end begin equal, so doSubmit rejects the entry until the end date is
				// changed.
				setValue(Label.code, contractId);
				setValue(Label.start_date, date);
				setValue(Label.end_date, date);
				getEntrustMainView().findTextView(Label.end_date).addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Skips the query when no contract id came in the intent; the first query
						// below runs without this check.
						if (!CommonUtils.isBlank((CharSequence) contractId))
							queryExpireRate() ;
					}
				});
				queryExpireRate() ;
			}
		}
	}

	private void queryExpireRate() {
		showProgressDialog() ;
		ExpireRateResponse request = new ExpireRateResponse() ;
		request.setExchangeType(exchangeType) ;
		request.setContractId(contractId);
		// Reads the end date as currently shown, so each query matches the latest edit.
		request.setEndDate(getEntrustMainView().getValue(Label.end_date));
		TradeRequests.sendDefault(request, messageHandler);
	}

	@Override
	protected boolean handleNetworkError(INetworkEvent event) {
		// Closes the progress dialog opened by queryExpireRate or doSubmit, so it does not stay up
		// after a failure.
		dismissProgressDialog() ;
		DialogHelper.showMessage(RepurchaseZhanqiEntrustPage.this, event.getErrorInfo()) ;
		return true ;
	}

	@Override
	protected void doSubmit() {
		// Both dates are parsed as int and compared, so both must be numeric strings. An equal or
		// earlier end date shows a message and sends nothing.
		if (Integer.parseInt(getEntrustMainView().getValue(Label.end_date)) <= Integer.parseInt(getEntrustMainView().getValue(Label.start_date))) {
			DialogHelper.showMessage(RepurchaseZhanqiEntrustPage.this, getString(R.string.hs_tother_adjust_date_more_yuan_date));
			return ;
		}
		// When the contract id is blank the date check can pass but no request is sent and no
		// message appears.
		if (!CommonUtils.isBlank((CharSequence) contractId)) {
			showProgressDialog() ;
			DateBackRequest request = new DateBackRequest() ;
			request.setExchangeType(exchangeType);
			request.setContractId(contractId) ;
			request.setEndDate(getEntrustMainView().getValue(Label.end_date)) ;
			TradeRequests.sendDefault(request, messageHandler) ;
		}
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		switch (event.getFunctionId()) {
		
		case 7791 :
			dismissProgressDialog() ;
			DialogHelper.showMessageWithListener(RepurchaseZhanqiEntrustPage.this, 
					getString(R.string.hs_tother_show_commend_commit_us), new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							// Re-queries the contract before the dialog closes; the 7786 branch
							// below handles the reply.
							queryContractInfo() ;
							dialog.dismiss();
						}
						
					});
			break ;
		case 7786 :
			dismissProgressDialog() ;
			MarginContractInfo info = new MarginContractInfo(event.getMessageBody());
			// Both dates are reset to the contract's real_date_back from the reply.
			date = info.getRealDateBack() ;
			setValue(Label.start_date, date);
			setValue(Label.end_date, date);
			break ;
		case 7792 :
			dismissProgressDialog() ;
			ExpireRateResponse rResponse = new ExpireRateResponse(event.getMessageBody());
			// Rate and balance from the 7792 reply, which answers queryExpireRate.
			getEntrustMainView().setValue(Label.rate, rResponse.getRate());
			getEntrustMainView().setValue(Label.balance, rResponse.getBalance()) ;
			break ;
		default:
			break;
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "展期";
	}

	private void queryContractInfo() {
		MarginContractInfo request = new MarginContractInfo();
		// Same query type "34" as the list page, narrowed to this contract id.
		request.setQueryType("34");
		request.setPositionStr("");
		request.setRequestNum("");
		request.setContractId(contractId) ;
		TradeRequests.sendDefault(request, messageHandler) ;
	}
	
}
