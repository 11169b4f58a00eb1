/*
 * Shows the holdings returned by the fund query as a list, with the summed share count above it
 * and a title of 基金 or 理财 chosen from the launching intent. On page init the views are bound and
 * pageType is set from the intent before the query is sent. Replies come back through handler.
 * Only function 7411 with a body is parsed, on the UI thread, into FundHolding rows that
 * FundAdapter renders. Error replies that carry text become a toast.
 */
package com.wellebex.winner.trade.biz.myaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.myaccount.adapter.FundAdapter;
import com.wellebex.winner.trade.biz.myaccount.adapter.FundHolding;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class MineAccountFundFinancingActivity extends
		AbstractTradeActivity {
	/**
	 * Rows from a reply; replaced whole by the list buildItems returns each time showList runs.
	 */
	private List<FundHolding> items;
	private FundAdapter adapter;
	// -1: fund page, otherwise financing page
	private static int pageType = -1;

	private ColumnIndexBusiness response;
	private TextView totalView;

	private ListView listView;

	/**
	 * Running sum of current_amount over the rows buildItems has read; showList writes it into
	 * totalView.
	 */
	private double totalAmount = 0;

	@Override
	public CharSequence getCustomeTitle() {
		if (pageType == -1) {
			return "基金";
		} else {
			return "理财";
		}
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup content) {
		View.inflate(context, R.layout.account_mine_fund_financing_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		initViews(getIntent());
		requestData();
	}

	/**
	 * A null intent leaves pageType as it was. Otherwise the extra "page" defaults to 0, so only
	 * an explicit -1 gives the fund title, and any other value or no extra gives 0 and the
	 * financing title.
	 */
	private void initViews(Intent intent) {
		listView = (ListView) findViewById(R.id.listview);
		totalView = (TextView) findViewById(R.id.zongfene);
		if (intent == null) {
			return;
		} else {
			if (intent.getIntExtra("page", 0) == -1) {
				pageType = -1;
				return;
			}
			pageType = 0;
		}
	}

	private void requestData() {
		// The code is passed as null, so the query names no single fund; the reply arrives through
		// handler.
		TradeRequests.sendFundQueryByCode((String) null, handler);
	}

	private NetworkEventHandler handler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			handleResponse(msg);
		}

		@Override
		public void errorResult() {

		}

		@Override
		public void error(INetworkEvent event) {
			handleError(event);
		}

	};

	/**
	 * The body is read here and parsing is posted to the UI thread. A reply with no body, or with
	 * a function id other than 7411, is dropped with no message.
	 */
	private void handleResponse(Message msg) {
		INetworkEvent event = (INetworkEvent) msg.obj;
		final int functionId = event.getFunctionId();
		final byte[] body = event.getMessageBody();

		if (body != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (functionId == 7411) {
						parseResponse(body, functionId);
					}
				}
			});
		}
	}

	private void parseResponse(byte[] body, int functionId) {

		// 基金查询
		response = new ColumnIndexBusiness(body);
		response.setFunctionId(functionId);
		// An empty reply still goes on to showList after the toast, so the adapter is emptied and
		// the total is shown.
		if (response.getRowCount() == 0) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_not_fund_num));
		}
		runOnUiThread(new Runnable() {
			public void run() {
				showList(response);
			}
		});
	}

	private void handleError(INetworkEvent event) {
		if (!CommonUtils.isBlank(event.getErrorInfo())) {
			ToastUtil.showShortToast(event.getErrorInfo());
		}
	}

	private void showList(ColumnIndexBusiness response) {
		if (response == null) {
			return;
		}

		if (items == null) {
			items = new ArrayList<FundHolding>();
		}

		// The adapter is made once and kept; later replies only swap its rows.
		if (adapter == null) {
			adapter = new FundAdapter(this);
		}

		items = buildItems(response);
		// String.valueOf gives the raw double before formatAmount shapes it: rows of 100.5 and 200
		// sum to "300.5".
		String totalAmountString = String.valueOf(totalAmount);
		totalView.setText(AccountUtils.formatAmount(totalAmountString));
		if (items != null) {
			adapter.setItems(items);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * setIndex moves response to each row in turn, since getString reads the current row. A
	 * current_amount that parseDouble cannot read throws and ends the build.
	 */
	private List<FundHolding> buildItems(ColumnIndexBusiness response) {
		List<FundHolding> items = new ArrayList<FundHolding>();
		int rowCount = response.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			FundHolding item = new FundHolding();
			response.setIndex(i);
			item.setName(response.getString("fund_name"));
			item.setCurrentAmount(response.getString("current_amount"));
			item.setMarketValue(response.getString("market_value"));
			totalAmount = totalAmount
					+ Double.parseDouble(response.getString("current_amount"));
			items.add(item);
		}
		return items;
	}
}
