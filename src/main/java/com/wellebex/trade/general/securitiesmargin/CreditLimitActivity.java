/*
 * Shows one credit-limit record as a detail list. onWellebexInitPage sets function id 28325 and
 * the group key, then calls requestData at once, so the query runs as soon as the page opens.
 * requestData sends a request for money type "0". processResponse parses the reply into the
 * inherited lastResponse and builds a detail adapter from its first row. When no rows come back,
 * it shows the empty-message toast instead.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DetailListBuilder;

/**
 * 融资融券信用额度页面
 */

public class CreditLimitActivity extends AbstractTradeListActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.margin_credit_linit__activity, this.getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();		
		functionId = 28325;
		groupKey = "1-21-9-5-8";
		requestData();
	}
	
	@Override
	protected void processResponse(byte[] data, int responseFunctionId) {
		
		// Each reply replaces the inherited lastResponse, so that field always holds the most
		// recent parsed reply.
		lastResponse = new ColumnIndexBusiness(data);
		lastResponse.setFunctionId(responseFunctionId);
		if (lastResponse != null && lastResponse.getRowCount() > 0) {
			// The cursor is moved to row 0 before the adapter is built, so the detail list is
			// built with the first row selected.
			lastResponse.setIndex(0);
			setListAdapter(DetailListBuilder.buildDetailAdapter(
					getApplicationContext(), lastResponse));		
		} else {
			// With zero rows no adapter is set, so any list shown earlier stays on screen.
			ToastUtil.showShortToast(emptyMessage);
		}
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		// Always queries money type "0". The local functionId must stay equal to the one set in
		// onWellebexInitPage.
		String moneyType = "0";
		int functionId = 28325;
		ColumnIndexBusiness request = new ColumnIndexBusiness(112, functionId);
		request.insertString("money_type_key",moneyType);
		TradeRequests.sendDecorated(request, networkHandler,true);
		return true;
	}

}
