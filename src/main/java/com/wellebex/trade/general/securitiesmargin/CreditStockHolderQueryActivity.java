/*
 * Lists agreement status. onWellebexInitPage sets the group key and function id 407. requestData
 * sends an AgreementStatusQueryRequest with no fields set, so every call sends the same request.
 * There is no processResponse override, so replies use the inherited handling.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.AgreementStatusQueryRequest;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class CreditStockHolderQueryActivity extends  AbstractTradeListActivity {

	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}
	
	protected void onWellebexInitPage(){
		super.onWellebexInitPage();
		groupKey = "1-21-9-5-12";
		functionId = 407;
	}
	
	protected boolean requestData(){
		showProgressDialog();
		AgreementStatusQueryRequest request = new AgreementStatusQueryRequest();
		// This is decorated sending with the flag true, the same call the credit-limit and treaty
		// pages use.
		TradeRequests.sendDecorated(request, networkHandler,true);
		
		return true;
	}
}
