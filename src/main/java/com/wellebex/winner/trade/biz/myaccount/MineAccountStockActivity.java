/*
 * Shows the account's stock holdings as a list with a total market value above it. Page init binds
 * the views, then sends a position query and a money query whose replies both come back through
 * handler. A reply with function id 405 is read as a FundBalanceQuery. When it has rows, the
 * market value of its first row is posted to totalView. A reply with any other function id is
 * parsed into holding rows on the UI thread and handed to StockAdapter. Errors close the progress
 * dialog and show the error text when there is any.
 */
package com.wellebex.winner.trade.biz.myaccount;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.myaccount.adapter.StockAdapter;
import com.wellebex.winner.trade.biz.myaccount.adapter.StockHolding;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class MineAccountStockActivity extends
		AbstractTradeActivity {

	private List<StockHolding> items;
	private StockAdapter adapter;

	private ColumnIndexBusiness response;
	private TextView totalView;

	private ListView listView;
	/**
	 * Holds the last 405 reply; the Runnable posted by refreshTotal reads it later, so it must be
	 * set before refreshTotal is called.
	 */
	private FundBalanceQuery stockList;

	@Override
	protected void onSetContentView(Context context, ViewGroup content) {
		View.inflate(context, R.layout.account_mine_stock_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		initViews();
		requestData();
	}

	private void initViews() {
		listView = ((ListView) this.findViewById(R.id.listview));
		totalView = (TextView) this.findViewById(R.id.zongshizhi);
		TextView profit = (TextView) this.findViewById(R.id.yingkui);
	}

	private void requestData() {
		// Both queries share handler, so handleResponse tells their replies apart only by function
		// id.
		TradeRequests.sendPositionQuery(handler, null, false);
		TradeRequests.sendMoneyQueryFlag(false, handler);
	}

	// 流程：当查询持仓函数返回数据 步骤：初始化showlist数据 初始化总资产等数据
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

	private void handleResponse(Message msg) {
		INetworkEvent event = (INetworkEvent) msg.obj;
		final int functionId = event.getFunctionId();
		final byte[] body = event.getMessageBody();
		// A reply without a body is ignored on both paths.
		if (body != null) {
			if (405 == functionId) { // 查询持仓市值
				stockList = new FundBalanceQuery(body);
				int rows = stockList.getRowCount();
				for (int i = 0; i < rows; i++) {
					stockList.setIndex(i);
				}
				if (rows > 0) {
					refreshTotal();
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						parseResponse(body, functionId);
					}
				});
			}
		}
	}

	/**
	 * Checks the rows again, so a null or empty stockList posts nothing; the TextView write is
	 * posted to handler rather than done inline.
	 */
	private void refreshTotal() {
		if (stockList != null && stockList.getRowCount() != 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The loop above leaves the index on the last row; setIndex(0) moves it to the
					// first row before the market value is read.
					stockList.setIndex(0);
					String totalBalance = stockList.getMarketValue();
					totalView.setText(AccountUtils.formatAmount(totalBalance));
				}
			});
		}
	}

	private void parseResponse(byte[] body, int functionId) {
		// The parsed reply is kept in the field response, which the posted Runnable passes to
		// showList.
		response = new ColumnIndexBusiness(body);
		response.setFunctionId(functionId);

		runOnUiThread(new Runnable() {
			public void run() {
				showList(response);
			}
		});
	}

	/**
	 * Rebuilds the rows from every row of response. The adapter is created on the first call and
	 * reused, and setAdapter runs again for each reply.
	 */
	private void showList(ColumnIndexBusiness response) {
		if (response == null) {
			return;
		}

		if (items == null) {
			items = new ArrayList<StockHolding>();
		}

		if (adapter == null) {
			adapter = new StockAdapter(this);
		}

		items = buildItems(response);

		if (items != null) {
			adapter.setItems(items);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Each row is selected with setIndex before getString, which reads the current row. Every
	 * column is kept as its raw string with no number parsing, leaving formatting to StockAdapter.
	 */
	private List<StockHolding> buildItems(ColumnIndexBusiness response) {
		List<StockHolding> items = new ArrayList<StockHolding>();
		int rowCount = response.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			StockHolding item = new StockHolding();
			response.setIndex(i);
			item.setName(response.getString("stock_name"));
			item.setMarketValue(response.getString("market_value"));
			item.setIncomeBalance(response.getString("income_balance"));
			item.setIncomeBalanceRatio(response
					.getString("income_balance_ratio"));
			item.setCurrentAmount(response.getString("current_amount"));
			item.setEnableAmount(response.getString("enable_amount"));
			item.setCostPrice(response.getString("cost_price"));
			item.setLastPrice(response.getString("last_price"));
			items.add(item);
		}
		return items;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "股票";
	}

	/**
	 * Closes the progress dialog before the toast; blank error text gives no toast.
	 */
	private void handleError(INetworkEvent event) {
		dismissProgressDialog();
		if (!CommonUtils.isBlank(event.getErrorInfo())) {
			ToastUtil.showShortToast( event.getErrorInfo());
		}
	}
}
