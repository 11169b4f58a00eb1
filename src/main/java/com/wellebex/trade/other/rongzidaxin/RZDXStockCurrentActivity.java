/*
 * Shows the current contracts, grouped by entrust_date, with the date range inputs hidden.
 * onWellebexInitPage sets functionId, reads type and groupKey from the intent and installs the
 * grouping callback. sendQuery sends a MarginContractInfo through networkHandler. processResponse
 * stops with a toast on a server error, filters rows by funder_no, binds the result and shows
 * emptyMessage when no row remains.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.GroupedAdapter;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RZDXStockCurrentActivity extends TradeWithDateActivity {
	private String type = "1";
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7786;
		type = getIntent().getStringExtra("type");
		groupKey = getIntent().getStringExtra("fromActivity");
		// No date field is used, matching the hidden date inputs.
		dateField = null;
		// List entries are grouped under their entrust_date value.
		groupListener = new GroupedAdapter.OnGroup() {
			@Override
			public String getGroupField(BizDataPacket data) {
				return data.getString("entrust_date");
			}
		};
		//隐藏起始日期和结束日期
		hideDateInput();
	}
	
	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}
	
	private void hideDateInput() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.date_input);
		// GONE also removes the inputs from the layout, so they take no space.
		viewGroup.setVisibility(View.GONE);
	}
	
	@Override
	protected void processResponse(byte[] response, int reqId) {
		lastResponse = new ColumnIndexBusiness(response);
		lastResponse.setFunctionId(reqId);
		if (lastResponse == null || lastResponse.getDatasetRaw() == null) {
			return;
		}
		// A non-blank error number other than "0" shows the server text, or emptyMessage when that
		// text is empty.
		if (!CommonUtils.isBlank(lastResponse.getErrorNo()) && !"0".equals(lastResponse.getErrorNo())) {
			if (!TextUtils.isEmpty(lastResponse.getErrorInfo())) {
				ToastUtil.showShortToast(lastResponse.getErrorInfo());
			} else {
				ToastUtil.showShortToast(emptyMessage);
			}
			return;
		}
		for (int i = 0; i < lastResponse.getRowCount(); i++) {
			lastResponse.setIndex(i);
			if (type.equals("1")) {
				// Comparing from the literal makes a missing funder_no count as "not 1". Such rows
				// are dropped for type "1" and kept for type "2".
				if (!"1".equals(lastResponse.getString("funder_no"))) {
					lastResponse.deleteRow(i);
					// The index steps back because deleteRow shifts the next row into slot i.
					i--;
				}
			} else if (type.equals("2")) {
				if ("1".equals(lastResponse.getString("funder_no"))) {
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
	
	
	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		MarginContractInfo contractInfo = new MarginContractInfo();
		contractInfo.setSrpKind("!");
		TradeRequests.sendDecorated(contractInfo, networkHandler, true);
		return true;
	}
}
