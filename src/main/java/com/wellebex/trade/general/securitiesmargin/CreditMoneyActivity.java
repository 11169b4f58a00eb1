/*
 * Shows available margin funds as a detail list. onWellebexInitPage only sets function id 705 and
 * the group key and sends nothing. requestData asks TradeRequests.queryMoney with 0.
 * processResponse turns the reply into a detail adapter, or clears the list and shows the
 * empty-message toast.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DetailListBuilder;

/**
 * 融资融券可融资金查询
 */

public class CreditMoneyActivity extends AbstractTradeListActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.winner_detail_activity, this.getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 705;
		groupKey = "1-21-9-5-9";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		TradeRequests.queryMoney(0, networkHandler);
		return true;
	}

	@Override
	protected void processResponse(byte[] data, int responseFunctionId) {
		ColumnIndexBusiness response = new ColumnIndexBusiness(data);
		response.setFunctionId(responseFunctionId);
		// A reply with no dataset returns early, so the current list is left unchanged and no
		// toast appears.
		if (response.getDatasetRaw() == null) {
			return;
		}
		if(response.getRowCount() <= 0){
			// The adapter is cleared so rows from an earlier reply are not left showing next to
			// the empty-message toast.
			setListAdapter((ListAdapter) null);
			ToastUtil.showShortToast(emptyMessage);
			return;
		}
		// The row at index 1, the second row, is selected before the adapter is built. The
		// credit-limit page selects index 0 instead.
		response.setIndex(1);
		setListAdapter(DetailListBuilder.buildDetailAdapter(
				getApplicationContext(), response));
	}

}
