/*
 * Shows the list of repurchase query rows, filtered by the "type" intent extra. onWellebexInitPage
 * sets functionId and reads type and groupKey from the intent. requestData sends a RepurchaseQuery
 * whose reply comes back to processResponse through networkHandler. processResponse parses the
 * reply, stops with a toast on a server error, and drops rows by funder_type. It then binds what
 * is left and shows emptyMessage when no row survives.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RZDXNewZhiyaQueryActivity extends AbstractTradeListActivity {
	private String type = "1";
	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7787;
		// The intent extra overwrites the field's "1" default, so the filter follows whatever the
		// caller passed.
		type = getIntent().getStringExtra("type");
		groupKey = getIntent().getStringExtra("fromActivity");
	}
	
	@Override
	protected boolean requestData() {
		showProgressDialog();
		RepurchaseQuery repurchaseQuery = new RepurchaseQuery();
		repurchaseQuery.insertString("srp_kind", "!");
		TradeRequests.sendDecorated(repurchaseQuery, networkHandler, true);
		return true;
	}
	
	@Override
	protected void processResponse(byte[] response, int reqId) {
		lastResponse = new ColumnIndexBusiness(response);
		lastResponse.setFunctionId(reqId);
		if (lastResponse == null || lastResponse.getDatasetRaw() == null) {
			return;
		}
		// An error is a non-blank error number other than "0". The server's error text is shown,
		// with emptyMessage as the fallback when that text is empty.
		if (!CommonUtils.isBlank(lastResponse.getErrorNo()) && !"0".equals(lastResponse.getErrorNo())) {
			if (!TextUtils.isEmpty(lastResponse.getErrorInfo())) {
				ToastUtil.showShortToast(lastResponse.getErrorInfo());
			} else {
				ToastUtil.showShortToast(emptyMessage);
			}
			return;
		}
		// Type "1" keeps only funder_type "01" rows, type "2" removes exactly those, and any other
		// type keeps everything.
		for (int i = 0; i < lastResponse.getRowCount(); i++) {
			lastResponse.setIndex(i);
			if (type.equals("1")) {
				if (!lastResponse.getString("funder_type").equals("01")) {
					lastResponse.deleteRow(i);
					// Deleting shifts later rows down by one, so the index steps back to re-check
					// the same slot. For rows A, B, C where B is removed at i=1, i becomes 0 and
					// the loop next looks at index 1, which now holds C.
					i--;
				}
			} else if (type.equals("2")) {
				if (lastResponse.getString("funder_type").equals("01")) {
					lastResponse.deleteRow(i);
					i--;
				}
			}
		}
		bindResponse(lastResponse);
		if (lastResponse.getRowCount() == 0) {
			if (!CommonUtils.isBlank(emptyMessage)) {
				ToastUtil.showShortToast(emptyMessage);
			}
		}
	}
}
