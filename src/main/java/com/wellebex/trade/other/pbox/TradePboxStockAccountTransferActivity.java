/*
 * Lets the user move stock holdings between the normal trading center and the PBOX trading center.
 * The mode field sets the direction. It picks which position query is sent, how the two labels
 * read, the transfer direction of the StockFlowRequest and the text of the result dialogs. Every
 * reply arrives at the shared handler. Query replies become QueryItem rows handed to the adapter,
 * and the adapter calls back with an amount when the user confirms a row. A transfer reply re-runs
 * the query and shows a success dialog built from accountInfo and stockName, which transfer() sets
 * before sending.
 */
package com.wellebex.trade.other.pbox;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.account2.StockFlowRequest;
import com.wellebex.armo.sdk.common.busi.account2.StockHoldingRequest;
import com.wellebex.armo.sdk.common.busi.request3.PositionQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.StockTransferDialog;
import com.wellebex.winner.trade.views.TradeEntrustResultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通、pbox股份调拨
 * 
 */
public class TradePboxStockAccountTransferActivity extends AbstractTradeActivity {
	/** 0 正常向pbox调拨，1 pbox向正常调拨 */
	private int mode = 0;
	/**
	 * Labels for the source and destination centers; their texts swap each time mode is toggled.
	 */
	private TextView fromFunctionTv, toFunctionTv;
	private ListView stockList;
	private TradePboxStockTransferAdapter adapter;
	private ImageView transferButton;
	/**
	 * Set in transfer() as the row's first cell text plus the stock code in brackets, and read
	 * later by the success dialog.
	 */
	private String accountInfo;

	/**
	 * Holds the requested amount followed by 股, e.g. "100股", not a name; the success dialog shows
	 * it.
	 */
	private String stockName;

	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.trade_pbox_stock_account_transfer_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Binds the views, the list listeners and the adapter that the handler later fills.
		applyFontScale();
	}

	private void applyFontScale() {
		fromFunctionTv = (TextView) findViewById(R.id.from_function_tv);
		toFunctionTv = (TextView) findViewById(R.id.to_function_tv);
		stockList = (ListView) findViewById(R.id.stock_list);
		transferButton = (ImageView) findViewById(R.id.trans_iv);
		stockList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scrolling hides the soft keyboard opened by a row's amount field;
				// isKeyboardVisible also checks that a focused view exists, which the
				// getWindowToken call below relies on.
				if (isKeyboardVisible()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(TradePboxStockAccountTransferActivity.this.getCurrentFocus().getWindowToken(), 0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		transferButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips mode 0 to 1 and back, swaps the labels, then empties the list and queries
				// the new source side, so rows from the other center are not shown while the new
				// query is pending.
				mode = (mode + 1) % 2;
				if (mode == 0) {
					fromFunctionTv.setText("普通交易中心");
					toFunctionTv.setText("PBOX交易中心");
				} else {
					toFunctionTv.setText("普通交易中心");
					fromFunctionTv.setText("PBOX交易中心");
				}

				clearList();
				queryStocks();
			}
		});
		adapter = new TradePboxStockTransferAdapter(this);
		adapter.setListener(new TradePboxStockTransferListener() {

			@Override
			public void submitClick(String amount, QueryItem item) {
				// Summary holds the exchange type and the tag the stock code, both set when the rows
				// are built. Cell 0 text (the stock name) is passed as the account code.
				transfer(item.getSummary(), item.getCell0().getText(), item.getTag(), amount);
			}

			@Override
			public void itemClick(int pos) {
				// Only hides the keyboard; the adapter itself clears amounts and changes the
				// selection after this call.
				if (isKeyboardVisible()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(TradePboxStockAccountTransferActivity.this.getCurrentFocus().getWindowToken(), 0);
				}

			}
		});
		stockList.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries on every resume so the list matches the current mode after returning to the
		// page.
		queryStocks();
	}

	/**
	 * 查询股票
	 */
	private void queryStocks() {
		// Mode 0 lists normal-center holdings with StockHoldingRequest, mode 1 PBOX positions with
		// PositionQueryRequest; both replies come to the same handler.
		if (mode == 0) {
			TradeRequests.sendDefault(new StockHoldingRequest(), handler);
		} else {
			TradeRequests.sendDefault(new PositionQueryRequest(), handler);
		}
	}

	/**
	 * 股份调拨
	 */
	private void transfer(String exchangeType, String accountCode, String stockCode, String amount) {
		// The handler dismisses this dialog on any reply or error.
		showProgressDialog();
		accountInfo = accountCode + " (" + stockCode + ")";
		stockName = amount + "股";
		StockFlowRequest request = new StockFlowRequest();
		// Sends the direction as "0" or "1", the same value as mode.
		request.setTransDirection(String.valueOf(mode));
		request.setExchangeType(exchangeType);
		request.setStockCode(stockCode);
		request.setOccurAmount(amount);
		// The holder account comes from the current session, looked up by the row's exchange type
		// with 0 as the second argument.
		request.setStockAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount(exchangeType, 0));
		TradeRequests.sendDefault(request, handler);
	}

	/**
	 * 
	 * 显示钱不足的对话框
	 */
	private void showMoneyLackDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String message1 = getString(R.string.hs_tother_normal_money_lack);
				// Mode 1 shows the PBOX insufficient-funds text, mode 0 the normal one.
				final String targetCZJG = mode == 1 ? getString(R.string.hs_tother_pbox_money_lack) : message1;
				new TradeEntrustResultDialog(TradePboxStockAccountTransferActivity.this).showMessage("调拨失败", targetCZJG);
			}
		});
	}

	/**
	 * 
	 * 显示调拨成功对话框
	 */
	private void showTransferSuccessDialog() {
		// Re-queries first so the list shows holdings after the transfer, then posts the dialog to
		// the UI thread.
		queryStocks();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String message1 = getString(R.string.hs_tother_normal_to_pbox);
				final String targetCZJG = mode == 1 ? getString(R.string.hs_tother_pbox_to_normal) : message1;
				new StockTransferDialog(TradePboxStockAccountTransferActivity.this).setTransferInfo("调拨成功", targetCZJG, accountInfo, stockName);
			}
		});
	}

	/**
	 * 清空股票列表
	 */
	private void clearList() {
		// setItems(null) also resets the adapter's selection and amount arrays to length zero.
		adapter.setItems(null);
		adapter.notifyDataSetChanged();
	}

	private Handler handler = new NetworkEventHandler() {

		@Override
		public void error(INetworkEvent event) {
			dismissProgressDialog();
			// Only function 9412 failures get a dialog; any other error just closes the progress
			// dialog.
			if (event.getFunctionId() == 9412) {// 券商账号可用资金不足
				showMoneyLackDialog();// 显示钱不足的对话框
			}
		}

		@Override
		public void errorResult() {

		}

		@Override
		public void hsHandleMessage(Message msg) {
			// Every reply closes the progress dialog first, whatever its function id.
			dismissProgressDialog();

			final INetworkEvent event = (INetworkEvent) msg.obj;
			if (event.getFunctionId() == 28381) {// 普通交易中心
				StockHoldingRequest requst = new StockHoldingRequest(event.getMessageBody());
				final List<QueryItem> items = new ArrayList<QueryItem>();
				for (int i = 0; i < requst.getRowCount(); i++) {
					// setIndex moves the reply's cursor to row i, and the getters below read that
					// row.
					requst.setIndex(i);
					QueryItem item = new QueryItem();
					item.setCell0(new CellStyle(requst.getStockName()));
					item.setCell1(new CellStyle(requst.getMarketValue()));
					float profit = ParseUtils.parseFloat(requst.getIncomeBalance(), 0f);
					float costPrice = ParseUtils.parseFloat(requst.getCostPrice(), 0f);
					int volume = ParseUtils.parseInt(requst.getCurrentAmount(), 0);
					// Profit as a percent of cost, e.g. profit 50, cost 10, volume 100 gives 50 /
					// 1000 * 100 = 5; zero cost or volume gives 0 instead of dividing by zero.
					double percent = costPrice > 0 && volume != 0 ? (profit / (costPrice * volume) * 100f) : 0;
					// Only a positive profit uses the up color; zero and losses use the down
					// color.
					int color = profit > 0 ? R.color.common_stock_up_color : R.color.stock_down_color;
					color = getResources().getColor(color);
					item.setCell2(new CellStyle(StockFormatter.formatBalance(requst.getIncomeBalance()), color));
					item.setCell3(new CellStyle(StockFormatter.formatPercent(percent), color));
					item.setCell4(new CellStyle(StockFormatter.formatAmount(volume)));
					item.setCell5(new CellStyle(StockFormatter.formatAmount(ParseUtils.parseInt(requst.getEnableAmount(), 0))));
					item.setCell6(new CellStyle(StockFormatter.formatDouble(ParseUtils.parseDouble(requst.getCostPrice(), 0.0), 2)));
					item.setCell7(new CellStyle(StockFormatter.formatDouble(ParseUtils.parseDouble(requst.getLastPrice(), 0.0), 2)));
					// submitClick later reads this summary as the exchange type and the tag as the
					// stock code for the transfer request.
					item.setSummary(requst.getExchangeType());// summary为市场类别
					item.setTag(requst.getString("stock_code"));
					items.add(item);
				}
				// The list is built off to the side and handed to the adapter only on the UI
				// thread.
				runOnUiThread(new Runnable() {

					public void run() {
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
					}
				});
			} else if (event.getFunctionId() == 403) {// pbox交易中心
				// Same row layout as the holding branch, but the stock code is read with
				// getStockCode.
				PositionQueryRequest request = new PositionQueryRequest(event.getMessageBody());
				final List<QueryItem> items = new ArrayList<QueryItem>();
				for (int i = 0; i < request.getRowCount(); i++) {
					request.setIndex(i);
					QueryItem item = new QueryItem();
					item.setCell0(new CellStyle(request.getStockName()));
					item.setCell1(new CellStyle(request.getMarketValue()));
					float profit = ParseUtils.parseFloat(request.getIncomeBalance(), 0f);
					float costPrice = ParseUtils.parseFloat(request.getCostPrice(), 0f);
					int volume = ParseUtils.parseInt(request.getCurrentAmount(), 0);
					double percent = costPrice > 0 && volume != 0 ? (profit / (costPrice * volume) * 100f) : 0;
					int color = profit > 0 ? R.color.common_stock_up_color : R.color.stock_down_color;
					color = getResources().getColor(color);
					item.setCell2(new CellStyle(StockFormatter.formatBalance(request.getIncomeBalance()), color));
					item.setCell3(new CellStyle(StockFormatter.formatPercent(percent), color));
					item.setCell4(new CellStyle(StockFormatter.formatAmount(volume)));
					item.setCell5(new CellStyle(StockFormatter.formatAmount(ParseUtils.parseInt(request.getEnableAmount(), 0))));
					item.setCell6(new CellStyle(StockFormatter.formatDouble(ParseUtils.parseDouble(request.getCostPrice(), 0.0), 2)));
					item.setCell7(new CellStyle(StockFormatter.formatDouble(ParseUtils.parseDouble(request.getLastPrice(), 0.0), 2)));
					item.setSummary(request.getExchangeType());// summary为市场类别
					item.setTag(request.getStockCode());
					items.add(item);
				}
				runOnUiThread(new Runnable() {

					public void run() {
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
					}
				});
			} else if (event.getFunctionId() == 9412) {// 股份调拨
				showTransferSuccessDialog();
			}
		}

	};

	@Override
	public void finish() {
		// Drops any queued reply messages before the activity finishes.
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}

	@Override
	public CharSequence getCustomeTitle() {

		return "股份调拨";
	}

	/**
	 * 是否显示键盘
	 */
	private boolean isKeyboardVisible() {
		Rect r = new Rect();
		int visibleHeight = getWindow().getDecorView().getHeight();

		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

		// The decor height minus the bottom of the visible frame is the covered strip at the
		// bottom; any nonzero value counts as the keyboard being shown.
		int invisibleHeight = visibleHeight - r.bottom;

		return invisibleHeight != 0 && getCurrentFocus() != null;

	}

}
