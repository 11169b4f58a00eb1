/*
 * Runs the sell screen for definite orders on the shared entrust page, mirroring the definite buy
 * class with exchange type "1S0". Picking a product fills its name and, once the code has at least
 * six characters, asks for the sellable amount. Replies with function id 10490 or 834022 set
 * available_sale_amount. Submission replies 10492 or 834024 show the entrust number and call
 * onSubmitEx. The product list packet depends on whether the trade_otc_aisle preference equals
 * "ifs".
 */
package com.wellebex.otc.securities;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.entrust.SellAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.view.ThridMarketDefiniteSaleEntrustView;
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
 * 定单卖出
 */
public class SecuritiesDefiniteSale extends EntrustBusiness implements ITradeEntrust {

	

	/**
	 * Keeps the entrust page that holds the labels and selected product row used by every method
	 * below.
	 */
	public SecuritiesDefiniteSale(WinnerTradeEntrustPage context) {
		super(context);
	}

	@Override
	public View onCreateEntrustViews() {
		return null;
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		getEntrustPage().setSubmitButtonStyle(1, "卖出");
		return new ThridMarketDefiniteSaleEntrustView(getContext());
	}
	
	@Override
	public void onEntrustViewAction(Action action) {
		if (action == Action.QUERY_CODE) {
			// With no selected product row nothing is filled and no amount query is sent.
			if (getEntrustPage().getListTradeQuery() == null) {
				return;
			}
			getEntrustPage().setValue(Label.name, getEntrustPage().getListTradeQuery().getString("prod_name"));
			// The code is read back from the page label after the name has been set.
			String code = getEntrustPage().getValue(Label.code);
			// Short codes stop here after the name is filled. For example "ABC12" has five
			// characters and returns, while "ABC123" has six and goes on to the sale amount query.
			if (code == null || code.length() < 6) {
				return;
			}
			String exchtype = "1S0";
			// Sends the code, the row's prodta_no and type "1S0"; the result returns as function
			// id 10490 or 834022.
			TradeRequests.querySaleAmount(getEntrustPage().getValue(Label.code), getEntrustPage().getListTradeQuery().getString("prodta_no"), exchtype, getHandler());
		} else
		if (action == Action.QUERY_AVAILABLE_FUNDS) {
			// The funds query uses the same call as the buy screen.
			TradeRequests.queryFunds("0", getHandler());
		}
	}
	@Override
	public void handleEvent(INetworkEvent event) {
		// Each reply is parsed with the packet class matching its function id; unmatched ids are
		// ignored.
		if (10490 == event.getFunctionId()) {
			EnableAmountQuery enableAmount = new EnableAmountQuery(event.getMessageBody());
			getEntrustPage().setValue(Label.available_sale_amount, enableAmount.getEnableAmount());
		}else if (834022 == event.getFunctionId()) {
			// Function ids 10490 and 834022 both fill the same available_sale_amount label.
			SellAmountRequest sellAmountRequest = new SellAmountRequest(event.getMessageBody());
			getEntrustPage().setValue(Label.available_sale_amount, sellAmountRequest.getEnableAmount());
		}
		
		else if (10492 == event.getFunctionId()) {
			// Function ids 10492 and 834024 produce the same confirmation message and then the
			// same onSubmitEx call.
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
		// Gathers the form and the selected row's prodta_no and submits with type "1S0". Real
		// name, phone and warrant compose are empty strings, as on the definite buy screen.
		String prodCode = getEntrustPage().getValue(Label.code);
		String price = getEntrustPage().getValue(Label.price);
		String amount = getEntrustPage().getValue(Label.amount);
		String prodtaNo = getEntrustPage().getListTradeQuery().getString("prodta_no");
		String protocol = getEntrustPage().getValue(Label.protocol);
		String seat = getEntrustPage().getValue(Label.seat);
		String buyType = "1S0";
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
		// When the preference equals "ifs" the list uses ProdInfoRequest; any other value falls
		// through to ProdInfoQuery.
		if(ConfigManager2.getInstance().getPreferences()
				.getString("trade_otc_aisle").equals("ifs")){
			return new ProdInfoRequest();
		}
		return new ProdInfoQuery();
	}

	@Override
	public String getListParam() {
		// Key column for the product list rows.
		return "prod_code";
	}

	@Override
	public boolean checkEtcContract() {
		//不需要
		return false;
	}
}
