/*
 * Runs the intention buy screen, which adds contact name and phone fields to the usual entrust
 * form and uses exchange type "HB0". On VIEW_INIT it prefills from a packet left in ActivityRouter
 * and then clears it. Fund and buyable-amount queries, and the submission itself, go through
 * TradeRequests, with replies dispatched by function id in handleEvent. A shared focus listener on
 * the two contact fields swaps between the page's own keyboard and the system soft keyboard. The
 * product list comes from ProdInfoRequest when trade_otc_aisle equals "ifs", otherwise from the
 * current holdings query.
 */
package com.wellebex.otc.securities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.BuyAmountRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade3.BuyEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.view.OtcSecuBuyEntrustView;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 意向买入
 */
public class SecuritiesIntentionBuy extends EntrustBusiness implements ITradeEntrust {

	

	/**
	 * Keeps the entrust page whose labels are shared by the actions, the replies and the
	 * submission.
	 */
	public SecuritiesIntentionBuy(WinnerTradeEntrustPage context) {
		super(context);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		getEntrustPage().setSubmitButtonStyle(0, "买入");
		OtcSecuBuyEntrustView view = new OtcSecuBuyEntrustView(getContext());
		// Both contact fields share one focus listener, so typing into them uses the system
		// keyboard instead of the page's own.
		view.findTextView(Label.relationName).setOnFocusChangeListener(focusChangeListener);
		view.findTextView(Label.relationTel).setOnFocusChangeListener(focusChangeListener);
		return view;
	}

	@Override
	public View onCreateEntrustViews() {
		return null;
	}
	
	@Override
	public void onEntrustViewAction(Action action) {
		if (action == Action.VIEW_INIT) {
			// ActivityRouter carries a packet from the page that opened this screen; it is read
			// once here.
			BizDataPacket bizDataPacket = ActivityRouter.getSender();
			if (bizDataPacket != null) {
				String code = bizDataPacket.getString("prod_code");
				// Code, name and the two contact fields are prefilled; price and amount are left
				// for the user.
				getEntrustPage().setValue(Label.code, code);
				getEntrustPage().setValue(Label.name, bizDataPacket.getString("prod_name"));
				getEntrustPage().setValue(Label.relationName, bizDataPacket.getString("relation_name"));
				getEntrustPage().setValue(Label.relationTel, bizDataPacket.getString("relation_tel"));
			}
			// The sender is cleared whether or not a packet was present, so a later VIEW_INIT does
			// not apply the same packet again.
			ActivityRouter.setSender(null);
		}else
		if (action == Action.QUERY_CODE) {
			// Only the name is filled here; no amount query follows a code lookup on this screen.
			if (getEntrustPage().getListTradeQuery() != null) {
				getEntrustPage().setValue(Label.name, getEntrustPage().getListTradeQuery().getString("prod_name"));
			}
		} else
		if (action == Action.QUERY_AVAILABLE_FUNDS) {
			TradeRequests.queryFunds("0", getHandler());
		} else
		if (action == Action.QUERY_AVAILABLE_BUY_AMOUNT) {
			String prodCode = getEntrustPage().getValue(Label.code);
			// Unlike the definite buy screen, prodta_no comes from a page label rather than the
			// selected list row.
			String prodtaNo = getEntrustPage().getValue(Label.prodta_no);
			String buyType = "HB0";
			String price = getEntrustPage().getValue(Label.price);
			// Uses type "HB0"; the buyable amount returns as function id 10491 or 834023.
			TradeRequests.sendOtcCode(price, prodCode, prodtaNo, buyType, getHandler());
		}
	}
	
	@Override
	public void handleEvent(INetworkEvent event) {
		// Dispatch on function id: 405 fills available funds, 10491 and 834023 fill the buyable
		// amount, and 10492 and 834024 confirm a submission.
		if (405 == event.getFunctionId()) {
			FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(event.getMessageBody());
			getEntrustPage().setValue(Label.available_funds, fundBalanceQuery.getEnableBalance());
		}
		else if (10491 == event.getFunctionId()) {
			BuyEntrustRequest buyEntrustRequest = new BuyEntrustRequest(event.getMessageBody());
			getEntrustPage().setValue(Label.available_buy_amount, buyEntrustRequest.getEnableAmount());
		}
		else if (834023 == event.getFunctionId()) {
			BuyAmountRequest buyAmountRequest = new BuyAmountRequest(event.getMessageBody());
			getEntrustPage().setValue(Label.available_buy_amount, buyAmountRequest.getEnableAmount());
		}
		else if (10492 == event.getFunctionId()) {
			// Submission replies show the resource message plus the entrust number, then call
			// onSubmitEx.
			EntrustDetailRequest entrustDetailRequest = new EntrustDetailRequest(event.getMessageBody());
			DialogHelper.showMessage(getContext(),getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) +entrustDetailRequest.getEntrustNo());
			getEntrustPage().onSubmitEx();
		}else if (834024 == event.getFunctionId()){
			EntrustSubmitRequest entrustSubmitRequest 
			 = new EntrustSubmitRequest(event.getMessageBody());
			DialogHelper.showMessage(getContext(),getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) +entrustSubmitRequest.getEntrustNo());
			getEntrustPage().onSubmitEx();
		}
	}
	
	@Override
	public void onSubmit() {
		// prodta_no, seat, protocol and warrant compose go out empty. The real name and phone come
		// from the contact labels, so an intention order carries contact details instead of a
		// seat.
		String prodCode = getEntrustPage().getValue(Label.code);
		String price = getEntrustPage().getValue(Label.price);
		String amount = getEntrustPage().getValue(Label.amount);
		String prodtaNo = "";
		String seat = "";
		String protocol = "";
		String exchType = "HB0";
		String realName = getEntrustPage().getValue(Label.relationName);
		String phone = getEntrustPage().getValue(Label.relationTel);
		String warrantCompose = "";
		TradeRequests.sendOtcBig(seat, protocol, price, amount, prodCode, prodtaNo, exchType, realName, phone, warrantCompose, getHandler());
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		return null;
	}

	@Override
	public BizDataPacket onListQuery() {
		// When the preference is not "ifs", the list is built from the current holdings query
		// instead of product info.
		if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
			return new ProdInfoRequest();
		}else {
			CurrentHoldingQuery currentHoldingQuery = new CurrentHoldingQuery ();
			
			return currentHoldingQuery;
		}
	
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}

	@Override
	public boolean checkEtcContract() {
		//不需要
		return false;
	}
	/**
	 * Focus gained: dismisses the page's own keyboard if one exists. Focus lost: if the input
	 * method is active it toggles the soft input and schedules a task that shows it again for the
	 * same view 300 ms later. hideSoftInputFromWindow runs right after the schedule, so the
	 * keyboard is hidden first and then reappears once the delay ends.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(final View view, boolean hasFocus) {
			if (hasFocus) {
				if (getEntrustPage().getMySoftKeyBoard() != null) {
					getEntrustPage().getMySoftKeyBoard().dismiss();
				}
			} else {
				final InputMethodManager imm = (InputMethodManager) getEntrustPage().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
					//300毫秒后再把键盘弹出来
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							// Cancelling inside run ends this one-shot timer, so each focus loss
							// creates and releases its own Timer.
							timer.cancel();
							InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(view, 0);
						}
					}, 300);
				}
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	};
}
