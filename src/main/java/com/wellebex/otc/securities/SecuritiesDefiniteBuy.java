/*
 * Runs the buy screen for definite orders on a shared entrust page. The page's actions ask this
 * class to fill the product name, fetch available funds and the buyable amount, and on submit send
 * the order through TradeRequests.sendOtcBig with buy type "1B0". Network replies come back
 * through handleEvent, which dispatches on function id. Amount replies write page labels, and
 * submission replies show the entrust number and then call onSubmitEx. All state lives on the
 * entrust page, in its labels and its selected product row, so QUERY_CODE has to find a product
 * before the amount query or submit can read prodta_no.
 */
package com.wellebex.otc.securities;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.BuyAmountRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade3.BuyEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.view.ThridMarketDefiniteBuyEntrustView;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

/**
 * 定单买入
 */
public class SecuritiesDefiniteBuy extends EntrustBusiness implements ITradeEntrust {

	/**
	 * Binds this business object to the entrust page that every other method reads labels from and
	 * writes labels to.
	 */
	public SecuritiesDefiniteBuy(WinnerTradeEntrustPage context) {
		super(context);
	}

	@Override
	public View onCreateEntrustViews() {
		return null;
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		// Style 0 with the text "买入" is set here, before the view is built; the sale classes pass
		// style 1 and "卖出" instead.
		getEntrustPage().setSubmitButtonStyle(0, "买入");
		return new ThridMarketDefiniteBuyEntrustView(getContext());
	}
	
	
	@Override
	public void onEntrustViewAction(Action action) {
		// Only three actions are handled; any other action passes through with no effect.
		if (action == Action.QUERY_CODE) {
			// The name label is filled only when the typed code matched a product row; otherwise
			// the name is left as it was.
			if (getEntrustPage().getListTradeQuery() != null) {
				getEntrustPage().setValue(Label.name, getEntrustPage().getListTradeQuery().getString("prod_name"));
			}
		} else
		if (action == Action.QUERY_AVAILABLE_FUNDS) {
			// The reply arrives in handleEvent as function id 405 and lands in the available_funds
			// label.
			TradeRequests.queryFunds("0", getHandler());
		} else
		if (action == Action.QUERY_AVAILABLE_BUY_AMOUNT) {
			String prodCode = getEntrustPage().getValue(Label.code);
			// prodta_no is read from the selected product row, so this action expects QUERY_CODE
			// to have found a product first.
			String prodtaNo = getEntrustPage().getListTradeQuery().getString("prodta_no");
			String buyType = "1B0";
			String price = getEntrustPage().getValue(Label.price);
			// The current price label goes with the request, so the buyable amount depends on it;
			// the reply comes back as 10491 or 834023.
			TradeRequests.sendOtcCode(price, prodCode,prodtaNo, buyType, getHandler());
		}
	}
	@Override
	public void handleEvent(INetworkEvent event) {
		// Each branch parses the message body with the packet class matching its function id; ids
		// not listed here are dropped without effect.
		if (405 == event.getFunctionId()) {
			FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(event.getMessageBody());
			getEntrustPage().setValue(Label.available_funds, fundBalanceQuery.getEnableBalance());
		}
		else if (10491 == event.getFunctionId()) {
			// Function ids 10491 and 834023 both fill available_buy_amount, so the label is set
			// whichever of the two reply formats the server sends.
			BuyEntrustRequest buyEntrustRequest = new BuyEntrustRequest(event.getMessageBody());
			getEntrustPage().setValue(Label.available_buy_amount, buyEntrustRequest.getEnableAmount());
		}
		else if (834023 == event.getFunctionId()) {
			BuyAmountRequest buyAmountRequest = new BuyAmountRequest(event.getMessageBody());
			getEntrustPage().setValue(Label.available_buy_amount, buyAmountRequest.getEnableAmount());
		}
		else if (10492 == event.getFunctionId()) {
			// Function ids 10492 and 834024 are the two submission replies; both build the same
			// message from a resource string followed by the entrust number.
			EntrustDetailRequest entrustDetailRequest = new EntrustDetailRequest(event.getMessageBody());
			DialogHelper.showMessage(getContext(),getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) +entrustDetailRequest.getEntrustNo());
			// onSubmitEx is called only after the success dialog has been requested, and only on a
			// submission reply.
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
		// Reads code, price, amount, seat and protocol from the page labels and prodta_no from the
		// selected product row. Real name, phone and warrant compose go out as empty strings.
		String prodCode = getEntrustPage().getValue(Label.code);
		String price = getEntrustPage().getValue(Label.price);
		String amount = getEntrustPage().getValue(Label.amount);
		String prodtaNo = getEntrustPage().getListTradeQuery().getString("prodta_no");
		String seat = getEntrustPage().getValue(Label.seat);
		String protocol = getEntrustPage().getValue(Label.protocol);
		String buyType = "1B0";
		String realName="";
		String phone="";
		String warrantCompose="";
		TradeRequests.sendOtcBig(seat, protocol, price, amount, prodCode, prodtaNo, buyType, realName, phone,warrantCompose, getHandler());
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		return null;
	}

	@Override
	public BizDataPacket onListQuery() {
		// The trade_otc_aisle preference picks the product list packet: ProdInfoRequest when it
		// equals "ifs", ProdInfoQuery for any other value.
		if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
			return new ProdInfoRequest();
		}else {
			return new ProdInfoQuery();
		}
	}

	@Override
	public String getListParam() {
		// prod_code is the column this page uses as the key for product list rows.
		return "prod_code";
	}

	@Override
	public boolean checkEtcContract() {
		//不需要
		return false;
	}

}
