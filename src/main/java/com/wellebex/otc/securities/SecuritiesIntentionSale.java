/*
 * Runs the intention sell screen, which pairs with intention buy but uses exchange type "HS0" and
 * works with the sellable amount. On VIEW_INIT it prefills code, name, price, amount and contact
 * fields from the ActivityRouter packet, queries the sellable amount straight away, then clears
 * the packet. A product lookup also queries the sellable amount once the code has at least six
 * characters. Replies 10490 or 834022 set available_sale_amount, and 10492 or 834024 confirm a
 * submission. A shared focus listener on the contact fields handles the switch between keyboards.
 */
package com.wellebex.otc.securities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.entrust.SellAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.view.OtcSecuSellEntrustView;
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
 * 意向卖出
 */
public class SecuritiesIntentionSale extends EntrustBusiness implements ITradeEntrust {
	
	/**
	 * Keeps the entrust page whose labels every method reads and writes.
	 */
	public SecuritiesIntentionSale(WinnerTradeEntrustPage context) {
		super(context);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		getEntrustPage().setSubmitButtonStyle(1, "卖出");
		OtcSecuSellEntrustView  entrustView = new OtcSecuSellEntrustView(getContext());
		// The same focus listener is attached to both contact fields.
		entrustView.findTextView(Label.relationName).setOnFocusChangeListener(focusChangeListener );
		entrustView.findTextView(Label.relationTel).setOnFocusChangeListener(focusChangeListener );
		return entrustView;
	}

	@Override
	public View onCreateEntrustViews() {
		return null;
	}
	
	@Override
	public void onEntrustViewAction(Action action) {
		if (action == Action.VIEW_INIT) {
			BizDataPacket bizDataPacket = ActivityRouter.getSender();
			if (bizDataPacket != null) {
				String code = bizDataPacket.getString("prod_code");
				getEntrustPage().setValue(Label.code, code);
				getEntrustPage().setValue(Label.name, bizDataPacket.getString("prod_name"));
				// Unlike intention buy, price and amount are also prefilled from the packet's
				// entrust_price and entrust_amount.
				getEntrustPage().setValue(Label.price, bizDataPacket.getString("entrust_price"));
				getEntrustPage().setValue(Label.amount, bizDataPacket.getString("entrust_amount"));
				getEntrustPage().setValue(Label.relationName, bizDataPacket.getString("relation_name"));
				getEntrustPage().setValue(Label.relationTel, bizDataPacket.getString("relation_tel"));

			    String exchType = "HS0";
				// The sale amount query is sent with an empty prodta_no, because no list row is
				// selected yet at this point; it runs only when a packet was present.
				TradeRequests.querySaleAmount(code, "", exchType, getHandler());
			}
			// The sender is cleared in every VIEW_INIT so the same packet is not applied twice.
			ActivityRouter.setSender(null);
		}else
		if (action == Action.QUERY_CODE) {
			if (getEntrustPage().getListTradeQuery()!=null) {
				getEntrustPage().setValue(Label.name, getEntrustPage().getListTradeQuery().getString("prod_name"));
				String code = getEntrustPage().getValue(Label.code);
				// Codes shorter than six characters stop after the name is set. For example
				// "AB123" returns, while "AB1234" goes on to query.
				if (code == null || code.length() < 6) {
					return;
				}
				String exchType = "HS0";
				// Here prodta_no comes from the selected list row, unlike the VIEW_INIT query.
				TradeRequests.querySaleAmount(getEntrustPage().getValue(Label.code), getEntrustPage().getListTradeQuery().getString("prodta_no"), exchType, getHandler());
			}
		} 
	}
	@Override
	public void handleEvent(INetworkEvent event) {
		// Dispatch by function id. There is no funds branch because this screen handles no funds
		// action.
		if (10490 == event.getFunctionId()) {
			EnableAmountQuery enableAmount = new EnableAmountQuery(event.getMessageBody());
			getEntrustPage().setValue(Label.available_sale_amount, enableAmount.getEnableAmount());
		}else if (834022 == event.getFunctionId()) {
			SellAmountRequest sellAmountRequest = new SellAmountRequest(event.getMessageBody());
			getEntrustPage().setValue(Label.available_sale_amount, sellAmountRequest.getEnableAmount());
		}
		
		else if (10492 == event.getFunctionId()) {
			// Both submission replies show the entrust number and then call onSubmitEx.
			EntrustDetailRequest entrustDetailRequest = new EntrustDetailRequest(event.getMessageBody());
			DialogHelper.showMessage(getContext(),getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) +entrustDetailRequest.getEntrustNo());
			getEntrustPage().onSubmitEx();
		} else if (834024 == event.getFunctionId()){
			EntrustSubmitRequest entrustSubmitRequest 
			 = new EntrustSubmitRequest(event.getMessageBody());
			DialogHelper.showMessage(getContext(),getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) +entrustSubmitRequest.getEntrustNo());
			getEntrustPage().onSubmitEx();
		}
	}
	
	@Override
	public void onSubmit() {
		// Same shape as intention buy with type "HS0": seat, protocol, prodta_no and warrant
		// compose are empty, and the contact labels supply the real name and phone.
		String prodCode = getEntrustPage().getValue(Label.code);
		String price = getEntrustPage().getValue(Label.price);
		String amount = getEntrustPage().getValue(Label.amount);
		String prodtaNo = "";
		String seat = "";
		String protocol = "";
		String exchType = "HS0";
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
		// When trade_otc_aisle equals "ifs" the list uses ProdInfoRequest; otherwise it falls to
		// the current holdings query.
		if(ConfigManager2.getInstance().getPreferences()
				.getString("trade_otc_aisle").equals("ifs")){
			return new ProdInfoRequest();
		}
		CurrentHoldingQuery query = new CurrentHoldingQuery();
		return query;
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
	 * Gaining focus dismisses the page's keyboard. Losing it toggles the soft input when the input
	 * method is active, hides it at once, and re-shows it for this view after 300 ms.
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
							// The timer cancels itself on its single run.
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
