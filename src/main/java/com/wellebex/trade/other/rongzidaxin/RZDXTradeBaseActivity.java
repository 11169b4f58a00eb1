/*
 * Builds a trading form around a stock code box with autocomplete, a holdings list, OK and reset
 * buttons and a price stepper, and leaves the actual order logic to subclass hooks.
 * onWellebexInitPage must run first: applyFontScale looks up the views and installs the code
 * watcher, then initAccount reads the account. Typing in the code box sends a query. Every network
 * reply goes through networkHandler, which reposts it to the UI thread and routes it by function
 * id to a handler. Those handlers fill the dropdown, resolve currentStock, stockCode and
 * queriedCode, refresh holdings or show the commit result.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.stock.query.QuotaQuery;
import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeQueryListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class RZDXTradeBaseActivity extends AbstractTradeActivity {

	protected TextView nameView;
	protected TextView volumeView;
	protected TextView profitView;
	protected TextView priceView;
	protected TextView amountView;

	/**
	 * Holdings list; tapping one of its rows fills the code box.
	 */
	private TradeQueryListView chiCangView;
	protected AutoCompleteTextView codeEdit;
	private Button okButton;
	private Button resetButton;
	protected Spinner marketSpinner;//市场列表
	protected Spinner directionSpinner; // 买卖方向
	protected Spinner priceTypeSpinner; // 价格类型
	/**
	 * While true, the code watcher returns at once, so that clearing fields from code does not
	 * start a new query.
	 */
	private boolean suppressCodeWatch = false;
	/**
	 * Set when the typed code reaches codeMaxLength. The next stock-query reply then resolves the
	 * stock directly instead of only offering suggestions, and that reply clears the flag.
	 */
	private boolean codeSelectPending = false;
	/**
	 * Always ends up 6, because initCodeInput copies it from getDecimalLimit.
	 */
	private int codeMaxLength = 6;

	protected String stockCode;
	protected String accountId;
	protected Stock currentStock;
	/**
	 * Holds the exchange type of the resolved stock, not its code, and is emptied when a
	 * full-length code is typed.
	 */
	private String queriedCode;
	/**
	 * Replies with this id are routed to handleCommitResult. The check runs after the 217 and 407
	 * checks, so those two ids can never be used here.
	 */
	protected int commitFunctionId = 302;
	/**
	 * Replies with this id go to handleChiCangResult to refresh the holdings list.
	 */
	protected int chiCangFunctionId = 403;

	// 买入卖出方向
	protected List<String> directionList = new ArrayList<String>();
	// 市场数据
	protected List<String> marketList = new ArrayList<String>();
	// 价格类型
	protected List<String> priceTypeList = new ArrayList<String>();
	// 股东账号
	protected List<String> accountList = new ArrayList<String>();

	protected List<String> listItems1 = new ArrayList<String>();
	protected List<String> listItems2 = new ArrayList<String>();
	protected List<String> listItems3 = new ArrayList<String>();
	protected List<String> listItems4 = new ArrayList<String>();
	protected List<String> listItems5 = new ArrayList<String>();
	protected List<String> listItems6 = new ArrayList<String>();

	protected TextView availableView;
	protected TextView sharesView;
	protected TextView limitView;
	/**
	 * Divisor used to turn the remaining quota into a number of purchasable shares in
	 * handleProfit.
	 */
	private double priceUnit = 10;// 价格

	protected EditText priceEdit;
	protected ImageView priceAddIcon;
	protected ImageView priceSubIcon;
	private ColumnIndexBusiness holdInfo;

	/**
	 * Set when the watcher reports a "-" character, so that the very next handler call is skipped
	 * once.
	 */
	private boolean ignoreNextChange = false;

	/**
	 * Most recent stock-query reply, read later when the user taps a dropdown row.
	 */
	private ExchangeStockQuery stockQueryResult = null;
	private double profit;

	/**
	 * The price steps in units of 100. Minus: "250" becomes 150, but any value below 100, such as
	 * "60", becomes "0"; an empty box is left as it is. Plus: an empty box becomes "100". The
	 * cursor is moved to the end after each change.
	 */
	View.OnClickListener priceButtonListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			priceEdit.requestFocus();
			String price = priceEdit.getText().toString();
			int id = v.getId();
			if (id == R.id.price_sub) {
				if (price.length() > 0) {
					Double priceValue= Double.parseDouble(CommonUtils.formatNumber(0, price));
					// 只有当前的价格大于等于100时，才可以减
					if(priceValue >= 100){
						String p = AccountUtils.formatScaled(priceValue - 100, 0, 1);
						priceEdit.setText(p);
						priceEdit.setSelection(p.length());
					} else {
						priceEdit.setText("0");
						priceEdit.setSelection("0".length());
					}
				}
			} else if (id == R.id.price_add) {
				if (price.length() > 0) {
					// A 15-character value starting with thirteen nines is refused with a toast
					// before it is parsed.
					if(price.startsWith("9999999999999")&& price.length()==15){
						ToastUtil.showShortToast(getString(R.string.hs_tother_num_out_range));
						return;
					}
					Double priceValue= Double.parseDouble(CommonUtils.formatNumber(0, price));
					String p = AccountUtils.formatScaled(priceValue + 100, 0, 1);
					priceEdit.setText(p);
					priceEdit.setSelection(p.length());
				}else{
					priceEdit.setText("100");
					priceEdit.setSelection("100".length());
				}
			}
		}
	};

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ok_button) {
				onOkClick();
			} else if (id == R.id.reset_button) {
				resetInput();
			}

		}
	};

	/**
	 * Every reply is handled on the UI thread. A null event only closes the progress dialog, and a
	 * non-zero return code shows the error. Ids 217, 407 and commitFunctionId have dedicated
	 * handlers; every other id falls through to handleEvent.
	 */
	protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			final INetworkEvent event = (INetworkEvent) msg.obj;
			post(new Runnable() {
				public void run() {
					if (event == null) {
						errorResult();
						return;
					} else if (event.getReturnCode() != 0) {
						netWorkError(event);
						return;
					} else if (event.getFunctionId() == 217) {
						handleStockQuery(event);
					} else if (event.getFunctionId() == 407) {
						handleSettingInfo(event);
					} else if (event.getFunctionId() == commitFunctionId) {
						handleCommitResult(event);
					} else {
						handleEvent(event);
					}
				}
			});
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}

		@Override
		protected void netWorkError(INetworkEvent errorEvent) {
			new BizDataPacket(errorEvent.getMessageBody()).getErrorInfo();
			// The error dialog is attached to whichever activity is on top of ActivityStack, not
			// necessarily this one, and the progress dialog is closed afterwards.
			DialogHelper.showMessage(ActivityStack.getInstance().getTopActivity(), errorEvent.getErrorInfo());
			errorResult();
		}
	};

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		applyFontScale();
		initAccount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPage();
	}

	/***
	 * 填充下拉列表数据
	 */
	protected void fillSpinner(List<String> lisData, Spinner spi) {
		if (lisData == null || spi == null) {
			return;
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lisData);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spi.setAdapter(arrayAdapter);
		spi.setSelection(0);
	}

	/**
	 * Empty hook for subclasses, called from onResume.
	 */
	protected void refreshPage() {
	}

	public String getCode() {
		return String.valueOf(codeEdit.getText());
	}

	public String getStockName() {
		return String.valueOf(nameView.getText());
	}

	/**
	 * The watcher handler runs on each edit in order: it may skip once after a "-", or skip when
	 * text is suppressed or equals currentStock's code. Text longer than codeMaxLength is dropped.
	 * A full-length code, e.g. "600000", sets codeSelectPending and turns off suggestions; a
	 * shorter one, e.g. "6000", restores the quarter-screen dropdown. Any non-empty text sends a
	 * query, and the stock name is then cleared.
	 */
	private void initCodeInput() {
		codeMaxLength = getDecimalLimit();
		LimitedInputWatcher watcher = new LimitedInputWatcher(3, codeMaxLength);
		watcher.setSizeListener(new TextSizeListener() {
			public void handler(CharSequence s) {
				if (ignoreNextChange) {
					ignoreNextChange = false;
					return;
				}
				if(suppressCodeWatch || (currentStock != null && currentStock.getCode().equals(s.toString()))) {
					return;
				}
				if (s.toString().trim().length() > codeMaxLength) {
					// 在监听器中禁止代码输入框个数超过最大值
					return;
				}
				if (s.length() == codeMaxLength) {
					codeSelectPending = true;
					// 若输入到达最大值, 则取消自动联想
					codeEdit.setAdapter(null);
					codeEdit.setDropDownHeight(0);
					queriedCode = "";
				} else if (s.length() != 0) {
					codeEdit.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
				}
				if (s.length() > 0) {
					queryStockByInput(s);
				}
				// Runs after the query has been sent, so currentStock stays null until the reply
				// resolves it again.
				clearStockInfo(false);
			}
		});
		watcher.setCodeListener(new TextCodeListener() {

			@Override
			public void onTextOther(CharSequence s) {
				if (s.toString().equals("-")) {
					ignoreNextChange = true;
				}
			}
		});
		this.codeEdit.addTextChangedListener(watcher);
	}

	/**
	 * Sends the typed text through sendCapitalQuery on networkHandler, with 4 as the first
	 * argument.
	 */
	private void queryStockByInput(CharSequence s) {
		TradeRequests.sendCapitalQuery(networkHandler, 4, s.toString());
	}

	/**
	 * suppressCodeWatch is raised around the clearing, so that emptying the code box does not
	 * re-enter the watcher handler and fire another query.
	 */
	protected void clearStockInfo(boolean clearCode) {

		suppressCodeWatch = true;
		currentStock = null;
		if (clearCode) {
			clearText(codeEdit);
		}
		
		clearText(nameView);

		suppressCodeWatch = false;
	}

	/**
	 * Only writes when the view has text, which avoids firing text watchers for a no-op change.
	 */
	private void clearText(TextView view) {
		if (!TextUtils.isEmpty(view.getText())) {
			view.setText("");
		}
	}

	private void initAccount() {
		// Takes the second element of the session's accounts array. An array with fewer than two
		// entries throws here.
		this.accountId = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccounts()[1] + "";
	}

	/**
	 * Assigns the code box and name view, wires dropdown and holdings clicks, the buttons, the
	 * scroll-view touch focus and the custom keyboard, and installs the code watcher.
	 */
	@SuppressLint("ClickableViewAccessibility")
	protected void applyFontScale() {
		codeEdit = (AutoCompleteTextView) findViewById(R.id.code_et);
		nameView = (TextView) findViewById(R.id.name_tv);
		codeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Resolves the tapped row the same way as a single-row query reply: currentStock
				// is built from the row, and stockCode and queriedCode both receive its exchange
				// type. The hooks only run when both the name and the exchange type are non-blank;
				// otherwise a toast is shown.
				if (stockQueryResult != null) {
					stockQueryResult.setIndex(position);
					currentStock = new Stock();
					currentStock.setCodeInfo(new CodeInfo(stockQueryResult.getStockCode(), (short) stockQueryResult.getStockTypeValue()));
					currentStock.setStockName(stockQueryResult.getStockName());
					queriedCode = stockQueryResult.getExchangeType();
					nameView.setText(stockQueryResult.getStockName());
					stockCode = stockQueryResult.getExchangeType();

					if (stockQueryResult.getStockName().trim().length() > 0 && queriedCode.trim().length() > 0) {
						onStockResolved();
						onStockSelected();
					} else {
						ToastUtil.showToastById(R.string.hs_tother_no_this_code);
					}
				}
			}
		});

		okButton = (Button) findViewById(R.id.ok_button);
		resetButton = (Button) findViewById(R.id.reset_button);

		codeEdit.setThreshold(1); // 指字符的阈值，超出此阈值进行联想匹配
		codeEdit.setDropDownHeight(CommonUtils.getScreenHeight() / 4);

		chiCangView = (TradeQueryListView) findViewById(R.id.chicang_view);
		// 初始化界面元素
		chiCangView.initView();

		chiCangView.setOnChiCangItemClickListener(new TradeQueryListView.OnChiCangItemClickListener() {
			// Setting the code text runs the code watcher, which sends a query, before
			// onChiCangSelected is called with the market number in its amount parameter.
			public void onClick(String code, String name, String marketNo, String stockAccount) {
				codeEdit.setText(code);
				onChiCangSelected(code, name, marketNo);
			}
		});

		initCodeInput();
		okButton.setOnClickListener(buttonListener);
		resetButton.setOnClickListener(buttonListener);

		final ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// Returning false lets the scroll view keep handling the touch; it only pulls focus away
		// from the inputs.
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				return false;
			}
		});
		// Attaches the custom soft keyboard to the scroll view and to the code box.
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.init(sv);
		oldSoftKeyBoardForEditText.addEditViewListener(codeEdit);
	}

	/**
	 * Stops at the first missing field, checking the code before the name, and shows a toast for
	 * it.
	 */
	protected boolean checkCodeAndName() {
		if (codeEdit == null || codeEdit.getText().toString().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_tother_stock_code_not_null);
			return false;
		}
		if (nameView == null || nameView.getText().toString().length() <= 0) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_stock_name_not_null));
			return false;
		}
		return true;
	}

	protected void resetInput() {
		// Emptying the code box goes through the watcher, but no query is sent for empty text.
		codeEdit.setText("");
		nameView.setText("");
	}

	protected void onOkClick() {
	}

	protected void onStockResolved() {
	}

	protected void onQueryPosition() {
	}

	/***********************************************************************************************************/
	/**
	 * 交易子类重载实现
	 */

	protected void handleFunction28762(INetworkEvent event) {

	}

	/**
	 * Routes replies not caught in networkHandler: holdings, quota (7782), hold info (405) and the
	 * subclass hooks. Known ids return false; unknown ids return handleOtherEvent's result, which
	 * is also false.
	 */
	private boolean handleEvent(INetworkEvent event) {
		if (event.getFunctionId() == chiCangFunctionId) {
			// 查询持仓
			handleChiCangResult(event);
		} else if (event.getFunctionId() == 7785) {
			handleFunction7785(event);
		} else if (event.getFunctionId() == 7782) {
			handleProfit(event);
		} else if (event.getFunctionId() == 7786) {
			handleFunction7786(event);
		} else if (event.getFunctionId() == 7797) {
			handleFunction7797(event);
		} else if (event.getFunctionId() == 28762) {
			handleFunction28762(event);
		} else if (event.getFunctionId() == 405) {
			handleHoldInfo(event);
		} else {
			return handleOtherEvent(event);
		}
		return false;
	}

	/**
	 * Fixed code length; it is both the point where a code auto-resolves and the cap enforced by
	 * the watcher.
	 */
	private int getDecimalLimit() {
		return 6;
	}

	protected void handleFunction7786(INetworkEvent event) {
	}

	/**
	 * Each row overwrites profit, so the last row wins. Values at or below 0.000001 count as 0.
	 * For example, total "5000" and used "1200" give 3800, shown as "3800.00" and 380 shares (3800
	 * / 10). Total 1000 and used 1500 give -500 and -50 shares.
	 */
	private void handleProfit(INetworkEvent event) {
		QuotaQuery data = new QuotaQuery(event.getMessageBody());
		data.beforeFirst();
		while (data.moveNext()) {
			String totalQuota = data.getTotalQuota();// 总额度
			String usedQuota = data.getUsedQuota();// 已用额度
			double total = 0;
			double used = 0;
			if (totalQuota.length() > 0) {
				total = Double.parseDouble(totalQuota) > 0.000001 ? Double.parseDouble(totalQuota) : 0;
			}
			if (usedQuota.length() > 0) {
				used = Double.parseDouble(usedQuota) > 0.000001 ? Double.parseDouble(usedQuota) : 0;
			}

			profit = total - used;
			if (profitView != null) {
				DecimalFormat dfs = new DecimalFormat("0.00");
				profitView.setText(dfs.format(Float.valueOf("" + profit)));
			}
			if (sharesView != null) {
				// 计算可申购份数
				int shares = (int) (profit / priceUnit);
				sharesView.setText("" + shares);
			}
		}
	}

	private void handleFunction7797(INetworkEvent event) {

	}

	private void onChiCangSelected(String code, String name, String amount) {
	}

	protected void handleFunction7785(INetworkEvent event) {
	}

	private void onStockSelected() {
	}

	protected String getCurrentTitle(){
		return null;
	}

	private void handleHoldInfo(INetworkEvent event) {
		holdInfo = new ColumnIndexBusiness(event.getMessageBody());
		holdInfo.setIndex(0);
	}

	/**
	 * Loads the reply's shareholder data into the current session.
	 */
	private void handleSettingInfo(INetworkEvent event) {
		ShareholderQueryRequest shareholderInfo = new ShareholderQueryRequest(event.getMessageBody());
		ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(shareholderInfo);
		MarginContractInfo marginContractInfo = new MarginContractInfo();
		marginContractInfo.setStockAccount(shareholderInfo.getStockAccount());
	}

	/**
	 * In pending mode, one row resolves the stock at once, several rows open the dropdown, and
	 * none shows a "code does not exist" toast; pending is then cleared in every case. Outside
	 * pending mode, rows are only offered as suggestions. Here onStockResolved runs before the
	 * name check, unlike on a dropdown tap.
	 */
	private void handleStockQuery(INetworkEvent event) {
		this.stockQueryResult = new ExchangeStockQuery(event.getMessageBody());

		if (this.stockQueryResult == null || this.stockQueryResult.getDatasetRaw() == null) {
			return;
		}
		int count = this.stockQueryResult.getRowCount();

		if (codeSelectPending) {
			if (count == 1) {
				this.currentStock = new Stock();
				this.currentStock.setCodeInfo(new CodeInfo(this.stockQueryResult.getStockCode(),(short) this.stockQueryResult.getStockTypeValue() ));
				this.currentStock.setStockName(this.stockQueryResult.getStockName());
				queriedCode = stockQueryResult.getExchangeType();
				nameView.setText(stockQueryResult.getStockName());

				stockCode = stockQueryResult.getExchangeType();

				onStockResolved();
				if (this.stockQueryResult.getStockName().trim().length() > 0 && this.queriedCode.trim().length() > 0) {
					this.onStockSelected();
				} else {
					ToastUtil.showToastById(R.string.hs_tother_no_this_code);
				}
			} else if (count > 1) {
				codeEdit.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
				showCodeDropDown(this.stockQueryResult);
			} else if (this.stockQueryResult.getRowCount() <= 0) {
				ToastUtil.showShortToast(getString(R.string.hs_tother_input_code_unexist));
			}
			codeSelectPending = false;
		} else {
			if (count <= 0) {
				return;
			}
			showCodeDropDown(this.stockQueryResult);
		}
	}

	/**
	 * Each label is "code-name", with the name converted to half-width. Info is keyed by code, so
	 * two rows with the same code keep only the later StockInfo while both labels stay. The
	 * adapter is filtered by the current text before it is attached.
	 */
	private void showCodeDropDown(ExchangeStockQuery result) {
		HashMap<String, StockInfo> itemInfos = new HashMap<String, StockInfo>(result.getRowCount());
		String[] items = new String[result.getRowCount()];
		int pos = 0;
		result.beforeFirst();
		while (result.moveNext()) {
			StockInfo stockInfo = new StockInfo(result.getStockCode(), (short) result.getStockTypeValue());
			stockInfo.setStockName(result.getStockName());
			itemInfos.put(stockInfo.getCode(), stockInfo);
			items[pos++] = result.getStockCode() + "-" + CommonUtils.toHalfWidth(result.getStockName().trim());
		}
		TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(this, itemInfos, items);
		adapter.getFilter().filter(codeEdit.getText());
		codeEdit.setAdapter(adapter);
		try{
			codeEdit.showDropDown();
		}catch(Exception e){
		}
	}

	private void handleChiCangResult(INetworkEvent event) {
		final ColumnIndexBusiness business = new ColumnIndexBusiness(event.getMessageBody());
		// Replies already arrive on the UI thread through networkHandler, so runOnUiThread runs
		// this immediately.
		runOnUiThread(new Runnable() {
			public void run() {
				// 刷新持仓数据
				chiCangView.setDataSet(business);
			}
		});
	}

	/**
	 * 处理委托提交结果
	 */
	protected void handleCommitResult(INetworkEvent event) {
		// A blank or "0" error number counts as success: the entrust_no is shown and the inputs
		// are reset. Otherwise the error info is shown and the input is kept.
		TradeBusiness business = new TradeBusiness(event.getMessageBody());

		if (CommonUtils.isBlank(business.getErrorNo()) || "0".equals(business.getErrorNo())) {
			DialogHelper.showMessage(RZDXTradeBaseActivity.this, getString(R.string.hs_tother_commend_sus_num) + business.getString("entrust_no") + "");
			resetInput();
		} else {
			DialogHelper.showMessage(RZDXTradeBaseActivity.this, getString(R.string.hs_tother_commend_fail) + business.getErrorInfo());
		}
	}

	private boolean handleOtherEvent(INetworkEvent event) {
		return false;
	}

}
