/*
 * Lets the user subscribe to, purchase or redeem an exchange-listed fund by code, in one of three
 * modes chosen from intent extras at page setup. Typing a six-character code sends a code query,
 * and its reply either fills the fund at once or offers a drop-down of candidates. Once a fund is
 * chosen, prepareEntrust queries the available money or amount for the selected shareholder
 * account. Confirming sends the entrust order. Every reply arrives on networkHandler and is routed
 * by event id or function id, sharing fundCode, marketCode, stockAccount and the error flags with
 * the input handlers.
 */
package com.wellebex.winner.loffund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.LegacyEntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OTLofFundPurchaseRedeemActivity extends AbstractTradeActivity{

	/**
	 * Starts disabled; the amount watcher enables it only for non-empty text that does not start
	 * with "0".
	 */
	private Button entrustButton = null;
	// 股东账号下拉框
	private Spinner stockAccountSpinner;
	// 基金代码输入框
	private AutoCompleteTextView stockCodeInput;
	// 基金名称
	private TextView stockNameView;
	// 可用金额
	private TextView enableMoneyView;
	// 申购金额
	private EditText purchaseBalanceEdit;
	// 申购、认购或赎回金额标签
	private TextView purchaseBalanceLabel;
	// 当前股东帐号
	private String stockAccount = "";

	//申购上限
	private TextView enablePurchaseUpLimitView;

	// 判断当前输入的股票代码是否已发出请求
	private String fundCode;
	/**
	 * When set, the next shareholder reply (function 407) calls prepareEntrust again, because the
	 * holders were missing when it first ran.
	 */
	private boolean pendingRefreshAccount = false;
	/**
	 * Checked on the shareholder reply; when true that reply also opens the confirmation dialog.
	 */
	private boolean pendingSubmit;
	/**
	 * Stops the same failure toast or tip from showing more than once. It is cleared again when a
	 * fund is applied or an order is confirmed.
	 */
	private boolean errorShown = false;
	/**
	 * Both flags come from intent extras. Every branch tests isSubscription before isPurchase, so
	 * subscription wins when both are true.
	 */
	private boolean isPurchase = true; // 是否是 申购，否则为赎回
	private boolean isSubscription = false; // 是否是 认购，否则为 申购


	/**
	 * Market of the chosen fund, taken from the code query. It picks the matching account in the
	 * spinner and is sent with the queries and the order.
	 */
	private String marketCode;

	/**
	 * 基金信息查询返回结果
	 */
	private ExchangeStockQuery fundCodeResult;

	/**
	 * 相关列表查询数据,根据返回的已配置的界面样式，显示成列表
	 */
	private TitleListViewAdapter titleListAdapter;
	/**
	 * Built in onWellebexInitPage with an empty type; it turns a list reply into rows and titles
	 * for titleListView.
	 */
	private TradeQueryBusiness queryBusiness;
	private TitleListView titleListView;
	/**
	 * Message body of the last list reply, kept so that a tapped row index can be read back in
	 * fillCodeFromItem.
	 */
	private ColumnIndexBusiness selectedResult;
	/**
	 * Event id of the list query sent in onResume; replies carrying this id skip the function-id
	 * switch.
	 */
	private int requestEventId;

	/**
	 * Receives an INetworkEvent in msg.obj and handles it on the UI thread. Any reply dismisses
	 * the progress dialog, and a non-zero return code shows only the server's error text.
	 */
	private Handler networkHandler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					INetworkEvent event = (INetworkEvent) msg.obj;
					dismissProgressDialog();
					if (event.getReturnCode() != 0) {
						Toast.makeText(OTLofFundPurchaseRedeemActivity.this, event.getErrorInfo(), Toast.LENGTH_SHORT).show();
					} else {
						byte[] result = event.getMessageBody();
						if (result != null) {
							// The list query is matched by event id first, so its reply is never
							// mistaken for one of the function ids below.
							if (requestEventId == event.getEventId()) {
								showQueryResult(event);
							} else {
								switch (event.getFunctionId()) {
								// Shareholder reply: holders are stored in the session, then the
								// spinner is refilled with loadAccounts(false) so this reply
								// cannot trigger another shareholder query.
								case 407:
									ShareholderQueryRequest shareholderQuery = new ShareholderQueryRequest(result);
									if (shareholderQuery.getDataset() != null) {
										// 保存股东
										ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(shareholderQuery);
										loadAccounts(false);
									}
									// With no rows, the return skips the pending prepare and
									// submit steps below.
									if (shareholderQuery.getRowCount() <= 0) {
										if (!errorShown) {
											errorShown = true;
											ToastUtil.showToastById(R.string.hs_fund_check_gd_account_fail);
										}
										return;
									}
									if (pendingRefreshAccount) {
										prepareEntrust();
									}
									if (pendingSubmit) {
										showConfirmDialog();
									}
									break;
								// Code query reply sent by onCodeTextChanged.
								case 217:
									fundCodeResult = new ExchangeStockQuery(result);
									if (fundCodeResult != null && fundCodeResult.getDataset() != null) {
										if (fundCodeResult.getRowCount() <= 0) {
											ToastUtil.showToastById(R.string.hs_fund_check_fundcode_fail);
										} else {
											// A single row is used only if it still equals
											// fundCode, because the user may have typed another
											// code while the reply was pending. A name and a
											// market give an immediate fill; otherwise more fund
											// data is requested.
											if (fundCodeResult.getRowCount() == 1) { // 仅有一个记录则直接处理
												if (fundCode.equals(fundCodeResult.getStockCode())) {
													final StockInfo stockInfo = new StockInfo(fundCodeResult.getStockCode(), (short) ParseUtils.parseInt(fundCodeResult.getStockType(), 0));
													stockInfo.setStockName(fundCodeResult.getStockName());
													marketCode = fundCodeResult.getMarketCode();
													if (fundCodeResult.getStockName().trim().length() > 0 && marketCode.trim().length() > 0) {
														applyFundInfo(stockInfo);
													} else {
														requestStockInfo(stockInfo);
													}
												}
											} else {
												// Several rows: the drop-down is given a quarter of
												// the screen height, for example 480 px on a 1920 px
												// screen.
												stockCodeInput.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
												showFundCandidates(fundCodeResult);
											}
											// Puts the caret back at the end of the typed code.
											stockCodeInput.setSelection(stockCodeInput.getText().toString().length());
										}
									}
									break;
								// Reads enable_balance from the first row as the available money.
								case 405:
									ColumnIndexBusiness assetRequest = new ColumnIndexBusiness(result);
									if (assetRequest.getDataset() != null) {
										if (assetRequest.getRowCount() > 0) {
											assetRequest.setIndex(0);
											final String availableText = assetRequest.getString("enable_balance");
											enableMoneyView.setText(availableText);
										} else {
											if (!errorShown) {
												errorShown = true;
												ToastUtil.showToastById(R.string.hs_fund_cur_no_meney_can_use);
											}
										}
									}
									break;
								// Writes the enable amount into the upper-limit view. With no
								// rows, the failure toast shows once and the handler returns.
								case 301:
									LegacyEntrustOrder enableBuyAmount = new LegacyEntrustOrder(result);
									if (enableBuyAmount.getDataset() != null) {
										if (enableBuyAmount.getRowCount() > 0) {
											final String availableText = enableBuyAmount.getEnableAmount();
											enablePurchaseUpLimitView.setText(availableText);
										} else {
											if (!errorShown) {
												errorShown = true;
												ToastUtil.showToastById(R.string.hs_fund_cur_no_buy_lof);
											}
											return;
										}
									}
									break;
								// Reads enable_amount from the first row; an empty result shows
								// "0" rather than leaving the old value.
								case 403:
									ColumnIndexBusiness qryStockAsset = new ColumnIndexBusiness(result);
									if (qryStockAsset.getDataset() != null) {
										if (qryStockAsset.getRowCount() > 0) {
											qryStockAsset.setIndex(0);
											final String availableText = qryStockAsset.getString("enable_amount");
											enableMoneyView.setText(availableText);
										} else {
											enableMoneyView.setText("0");
										}
									}
									break;
								// Order reply. The failure text depends on the mode, tested in the
								// same order as sendEntrustOrder.
								case 302:
									EntrustNoRequest entrustRequest = new EntrustNoRequest(result);
									if (entrustRequest.getDataset() != null) {
										String errorMsg = "";
										if (isSubscription) { // 认购申请
											errorMsg = getString(R.string.hs_fund_purchase_op_fail);
										} else if (isPurchase) { // true，申购申请
											errorMsg = getString(R.string.hs_fund_buy_op_fail);
										} else { // false，赎回申请
											errorMsg = getString(R.string.hs_fund_remeed_op_fail);
										}

										// No rows means failure, shown once. Otherwise the entrust
										// number is shown in a tip and every input is cleared for
										// the next order.
										if (entrustRequest.getRowCount() <= 0) {
											if (!errorShown) {
												errorShown = true;
												generalMethodShowClewDialog(OTLofFundPurchaseRedeemActivity.this, errorMsg);
											}
											return;
										} else {
											final String entrustNo = entrustRequest.getEntrustNo();
											String remainValue = getString(R.string.hs_fund_commend_sus_id) + entrustNo;
											generalMethodShowClewDialog(OTLofFundPurchaseRedeemActivity.this, remainValue);
											clearInputs();
										}
									}
									break;
								// Writes the stock_name field into the name view.
								case 105:
									ColumnIndexBusiness fundAvailable = new ColumnIndexBusiness(result);
									final String stockName = fundAvailable.getString("stock_name");
									stockNameView.setText(stockName);
									break;
								default:
									break;

								}
							}
						}
					}
				}
			});
		}
	};

	/**
	 * Builds one "code-formatted name" label and one StockInfo per result row, walking from
	 * beforeFirst. The map is keyed by code, so a repeated code keeps only its last StockInfo
	 * while both labels stay. The adapter is filtered by the current text before it is attached. A
	 * drop-down that cannot be shown is ignored.
	 */
	private void showFundCandidates(ExchangeStockQuery names) {
		int size = names.getRowCount();
		HashMap<String, StockInfo> data = new HashMap<String, StockInfo>(size);
		String[] items = new String[size];
		int i = 0;
		names.beforeFirst();
		while (names.moveNext()) {
			StockInfo si = new StockInfo(names.getStockCode(), (short) ParseUtils.parseInt(names.getStockType(), 0));
			si.setStockName(names.getStockName());
			data.put(si.getCode(), si);
			items[i] = names.getStockCode() + "-" + CommonUtils.formatStockName(names.getStockName().trim());
			i++;
		}
		TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(this, data, items);
		adapter.getFilter().filter(stockCodeInput.getText());
		stockCodeInput.setAdapter(adapter);
		try {
			stockCodeInput.showDropDown();
		} catch (Exception e) {
			// 下拉列表无法显示时忽略
		}

	}

	/**
	 * When the counter_type preference is 2, the account spinner is first moved to the fund's
	 * market. A name query with stock_code is then sent, and prepareEntrust runs without waiting
	 * for its reply. Any other counter type sends a FundInfoQueryRequest instead.
	 */
	private void requestStockInfo(final StockInfo stockInfo) {
		int type = ConfigManager2.getInstance().getPreferences().getInt("counter_type");
		if (type == 2) {
			applyFontScale();
			ColumnIndexBusiness stockName = new ColumnIndexBusiness(103, 105);
			stockName.insertString("stock_code", stockInfo.getStockCode());
			TradeRequests.sendQueryRequest(stockName, networkHandler);

			prepareEntrust();
		} else {
			FundInfoQueryRequest request = new FundInfoQueryRequest();
			request.setStockCode(stockInfo.getStockCode());
			TradeRequests.sendQueryRequest(request, networkHandler);
		}

	}

	/**
	 * Sends the list query on every resume and keeps its event id so networkHandler can route the
	 * reply.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.requestEventId = TradeRequests.requestListQuery(networkHandler, null, TradeAccountUtils.getCurrentAccount());

	}

	/**
	 * Converts the reply to rows and titles and refreshes the list. It does nothing when the
	 * layout has no list view. The raw body is kept in selectedResult for row taps.
	 */
	private void showQueryResult(final INetworkEvent event) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				List<QueryItem> items = queryBusiness.getItems(event);
				if (titleListAdapter == null) {
					return;
				}
				titleListAdapter.setRows(items);
				titleListAdapter.setTitleData(queryBusiness.getTitle());
				titleListView.fillTitles(titleListAdapter);
				titleListAdapter.notifyDataSetChanged();
				selectedResult = new ColumnIndexBusiness(event.getMessageBody());
			}
		});
	}

	/**
	 * Order matters here: the mode flags must be read before bindViews, which picks labels by
	 * mode. The inputs must be bound before initKeyboard registers them, and initial data is
	 * loaded last.
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		queryBusiness = TradeBusinessFactory.createQueryBusiness("");
		Intent intent = getIntent();
		isPurchase = intent.getBooleanExtra("PurchaseRedeemFlag", true);
		isSubscription = intent.getBooleanExtra("RengouFlag", false);
		bindViews();
		initKeyboard();
		loadInitialData();
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		// Inflates the page layout into the base activity's main layout.
		View.inflate(context, R.layout.ot_loffund_purchase_activity, getMainLayout());
	}

	private void bindViews() {
		final LinearLayout llEnablepurchaseuplimit = (LinearLayout)findViewById(R.id.lfp_enablepurchaseuplimit_row);
		stockAccountSpinner = (Spinner) findViewById(R.id.ot_loffund_purchase_stockAccount_SP);
		stockCodeInput = (AutoCompleteTextView) findViewById(R.id.ot_loffund_purchase_stockCode_ET);
		stockNameView = (TextView) findViewById(R.id.ot_loffund_purchase_stockName_TV);
		final TextView enableMoneyTitleView = (TextView) findViewById(R.id.ot_loffund_purchase_enableMoney_TV_show);
		enableMoneyView = (TextView) findViewById(R.id.ot_loffund_purchase_enableMoney_TV_value);
		enablePurchaseUpLimitView = (TextView) findViewById(R.id.ot_loffund_purchase_enablePurchaseUpLimit_TV);
		purchaseBalanceLabel = (TextView) findViewById(R.id.ot_loffund_purchase_purchaseBalance_TV_show);
		purchaseBalanceEdit = (EditText) findViewById(R.id.ot_loffund_purchase_purchaseBalance_ET);
		entrustButton = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);

		// The button stays off until a valid amount is typed; clicks go to onViewClick.
		entrustButton.setEnabled(false);
		entrustButton.setOnClickListener(entrustClickListener);
		stockCodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 按所选项的索引定位查询结果中的当前记录，并据此填充基金信息
				fundCodeResult.setIndex(position);
				handleFundQueryResult(fundCodeResult);
			}
		});
		// The watcher's size listener hands each code change to onCodeTextChanged.
		LimitedInputWatcher limitedInputWatcher = new LimitedInputWatcher(1, 6);
		limitedInputWatcher.setSizeListener(textSizeListener);
		purchaseBalanceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For example "100" enables the button, while "", "0" and "0.5" disable it.
				if(!TextUtils.isEmpty(s) && !s.toString().startsWith("0")){
					entrustButton.setEnabled(true);
				}else{
					entrustButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		stockCodeInput.addTextChangedListener(limitedInputWatcher);
		// Labels follow the mode. Subscription shows the limit row with subscription texts,
		// purchase shows the limit row only, and redemption relabels the available and amount
		// fields for redeemable amount.
		if(isSubscription){
			llEnablepurchaseuplimit.setVisibility(View.VISIBLE);
			TextView enablepurchaseuplimit = (TextView)findViewById(R.id.lfp_enablepurchaseuplimit);
			enablepurchaseuplimit.setText(getResources().getString(R.string.lof_fund_rengouuplimit));
			purchaseBalanceLabel.setText(getResources().getString(R.string.ot_loffund_redeem_rengouBalance));
		}else if (isPurchase) {
			llEnablepurchaseuplimit.setVisibility(View.VISIBLE);
		} else {
			enableMoneyTitleView.setText(getResources().getString(R.string.ot_loffund_redeem_enableRedeemAmount));
			purchaseBalanceLabel.setText(getResources().getString(R.string.ot_loffund_redeem_redeemBalance));
		}

		titleListView = (TitleListView) findViewById(R.id.lof_trade_titlelist);
		// The list view is optional in the layout; without it titleListAdapter stays null and
		// showQueryResult skips the list.
		if (titleListView != null) {
			titleListAdapter = new TitleListViewAdapter(this);
			titleListView.setAdapter(titleListAdapter);
			titleListView.setOnItemMenuClickListener(itemMenuClickListener);
		}
	}

	private void fillCodeFromItem(int orderItem) {
		// Reads the code of the tapped row from the last list reply. Inputs are cleared before the
		// code is set, so setting the text goes through the code watcher as if it were typed.
		selectedResult.setIndex(orderItem);
		String stockCode = selectedResult.getString("stock_code");
		clearInputs();
		stockCodeInput.setText(stockCode);
	}

	/**
	 * 当前记录的代码与输入的代码一致时，填充名称或补查基金信息。
	 *
	 * @param fundCodeResult
	 */
	private void handleFundQueryResult(ExchangeStockQuery fundCodeResult) {
		// Same handling as the single-row case in networkHandler, applied to the drop-down row the
		// user picked.
		if (fundCode.equals(fundCodeResult.getStockCode())) {
			final StockInfo stockInfo = new StockInfo(fundCodeResult.getStockCode(), (short) ParseUtils.parseInt(fundCodeResult.getStockType(), 0));
			stockInfo.setStockName(fundCodeResult.getStockName());
			marketCode = fundCodeResult.getMarketCode();
			if (fundCodeResult.getStockName().trim().length() > 0 && marketCode.trim().length() > 0) {
				applyFundInfo(stockInfo);
			} else {
				requestStockInfo(stockInfo);
			}
		}
	}

	private void applyFundInfo(final StockInfo stockInfo) {
		// The account spinner is moved to marketCode before the checks, so it changes even for a
		// fund that is then rejected. A null fund or a kind of 0 only shows a toast.
		applyFontScale();
		if (stockInfo == null) {
			ToastUtil.showToastById(R.string.hs_fund_fund_code_err_input);
			return;
		}

		if (stockInfo.getKind() == 0) {
			ToastUtil.showToastById(R.string.hs_fund_overlap_not_trade_input);
			return;
		}

		stockNameView.setText(stockInfo.getStockName());

		// Queries what can be traded for this fund under the selected account; errorShown is then
		// cleared so new failures can be reported.
		prepareEntrust();

		errorShown = false;
	}

	private void onCodeTextChanged(CharSequence s) {
		// At six characters a code query (type 4) is sent only when the code differs from
		// fundCode, so re-entering the same code sends nothing. For example, typing 12345 leaves
		// fundCode empty, and the sixth digit giving 123456 differs from it, which clears the fund
		// fields and sends the query.
		if (s.length() == 6) {
			if (fundCode == null) {
				if (isCodeComplete()) {
					fundCode = stockCodeInput.getText().toString();
					stockNameView.setText("");
					enableMoneyView.setText("");
					purchaseBalanceEdit.setText("");
					enablePurchaseUpLimitView.setText("");
					TradeRequests.requestCodeQuery(networkHandler, 4, fundCode);
				}
			} else if (!stockCodeInput.getText().toString().equals(fundCode)) {
				fundCode = stockCodeInput.getText().toString();
				stockNameView.setText("");
				enableMoneyView.setText("");
				purchaseBalanceEdit.setText("");
				enablePurchaseUpLimitView.setText("");
				TradeRequests.requestCodeQuery(networkHandler, 4, fundCode);
			}
		} else {
			// Any other length drops the fund: resetInputs(false) keeps the typed text but sets
			// fundCode to "", and the zero drop-down height hides the candidate list.
			fundCode = null;
			resetInputs(false);
			// 下拉列表的高度置为0
			stockCodeInput.setDropDownHeight(0);
		}
	}

	/**
	 * Receives text changes from the code input's LimitedInputWatcher.
	 */
	private TextSizeListener textSizeListener = new TextSizeListener() {

		@Override
		public void handler(CharSequence s) {
			onCodeTextChanged(s);
		}
	};

	/**
	 * 获取股东帐号和简称显示
	 */
	private void loadAccounts(boolean queryIfNoAccount) {
		// Row 0 of the sorted holders holds market codes and row 1 the accounts; spinner labels
		// are the market name, a hyphen and the account. With no cached holders the shareholder
		// query is sent only when queryIfNoAccount is true.
		CharSequence[][] account = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
		if (account == null) {
			if (queryIfNoAccount) {
				TradeRequests.requestShareholders(networkHandler, 1);
			}
		} else {
			int length = account[0].length;
			CharSequence[] items = new CharSequence[length];
			for (int i = 0; i < length; ++i) {
				items[i] = AccountUtils.getMarketName(account[0][i]).toString() + "-" + account[1][i];
			}
			ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item_mktbuy, items);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stockAccountSpinner.setAdapter(spinnerAdapter);
		}

	}

	protected void  applyFontScale() {
		// Selects the first spinner entry whose market code equals marketCode. With no match, or
		// no cached holders, the selection is left unchanged.
		int count = 0;
		CharSequence[][] account = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
		if (account != null) {
			count = account[0].length;
			for (int i = 0; i < count; i++) {
				if (account[0][i].equals(marketCode)) {
					stockAccountSpinner.setSelection(i);
					break;
				}
			}
				return;
		}
	}


	/**
	 * True only for exactly six characters; it guards the first query, when fundCode is still
	 * null.
	 */
	private boolean isCodeComplete() {
		String name = stockCodeInput.getText().toString();
		if (name == null) {
			return false;
		}

		return name.length() == 6;
	}

	private void initKeyboard() {
		// Registers both inputs with the custom soft keyboard and gives it the scroll view.
		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(stockCodeInput, 6);
		mSoftKeyBoardForEditTextBuilder.addEditText(purchaseBalanceEdit, 0);
		mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
	}

	private void loadInitialData() {
		// Fills the account spinner, querying holders if none are cached. The fund asset query
		// runs only in the subscription and purchase modes, since redemption shows an amount
		// instead of money.
		loadAccounts(true);
		if (isSubscription || isPurchase) {
			TradeRequests.requestFundAsset(0, networkHandler);
		}
	}

	/**
	 * The only handled view is the entrust button, which opens the confirmation dialog.
	 */
	protected void onViewClick(View view) {
		if (view.getId() == R.id.ot_loffund_purchase_entrust_Btn) {
			showConfirmDialog();
		}
	}

	private void prepareEntrust() {
		// Needs cached holders. When they are missing, the pending flag makes the shareholder
		// reply call this method again; an empty holder list does nothing. The account is read at
		// the spinner position, which lines up with the order built in loadAccounts.
		String code = stockCodeInput.getText().toString();
		CharSequence[][] account = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
		if (account == null) {
			// 获取股东帐号失败
			pendingRefreshAccount = true;
			TradeRequests.requestShareholders(networkHandler, 1);
		} else if (account[0].length == 0) {
			return;
		} else {
			stockAccount = account[1][stockAccountSpinner.getSelectedItemPosition()].toString();
			// Subscription and purchase both query the available money and send an
			// EnableAmountQuery2 with price "1"; they differ only in the entrust property, "3" or
			// "L".
			if (isSubscription) {
				TradeRequests.requestFundAsset(0, networkHandler);
				EnableAmountQuery2 subscriptionRequest = new EnableAmountQuery2();
				subscriptionRequest.setStockAccount(stockAccount);
				subscriptionRequest.setStockCode(stockCodeInput.getText().toString());
				subscriptionRequest.setEntrustPrice("1");
				subscriptionRequest.setEntrustProp("3");
				subscriptionRequest.setMarketCode(marketCode);
				TradeRequests.sendRequest(subscriptionRequest, networkHandler);
			} else if (isPurchase) {
				TradeRequests.requestFundAsset(0, networkHandler);
				EnableAmountQuery2 purchaseRequest = new EnableAmountQuery2();
				purchaseRequest.setStockAccount(stockAccount);
				purchaseRequest.setStockCode(stockCodeInput.getText().toString());
				purchaseRequest.setEntrustPrice("1");
				purchaseRequest.setEntrustProp("L");
				purchaseRequest.setMarketCode(marketCode);
				TradeRequests.sendRequest(purchaseRequest, networkHandler);
			} else {
				// Redemption shows a progress dialog, which networkHandler dismisses on whatever
				// reply arrives next.
				showProgressDialog();
				TradeRequests.requestEnableAmount(networkHandler, code, false);
			}
		}
	}

	protected void showConfirmDialog() {
		// Inputs are checked first. The account is then read again from the spinner, because the
		// user may have changed it since prepareEntrust. Missing holders trigger a query, but this
		// attempt still stops with a toast.
		final String stockCode = stockCodeInput.getText().toString();
		final String tradeAccount = purchaseBalanceEdit.getText().toString();
		if (checkInput(tradeAccount, stockCode, stockAccount)) {
			CharSequence[][] account = getAppConfig().getSessionManager().getCurrentSession().getSortedHolders();
			if (account == null) {
				pendingRefreshAccount = true;
				TradeRequests.requestShareholders(networkHandler, 1);
			}
			if (account == null || account[0].length == 0) {
				ToastUtil.showToastById(R.string.hs_fund_gd_account_get_err);
				return;
			} else {
				stockAccount = account[1][stockAccountSpinner.getSelectedItemPosition()].toString();
			}
			ArrayList<ListDialogItem> list = new ArrayList<ListDialogItem>();
			ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			// Dialog rows are account, fund name, fund code and an amount labelled by mode; the
			// title follows the same mode order as getCustomeTitle.
			list.add(new ListDialogItem(getResources().getString(R.string.loffund_stockaccount), stockAccount));
			list.add(new ListDialogItem(getResources().getString(R.string.lof_fund_name), stockNameView.getText().toString()));
			list.add(new ListDialogItem(getResources().getString(R.string.lof_fund_code), fundCode));
			if (isSubscription) {
				list.add(new ListDialogItem(getResources().getString(R.string.ot_loffund_redeem_rengouBalance), tradeAccount));
			} else if (isPurchase) {
				list.add(new ListDialogItem(getResources().getString(R.string.lof_fund_purchase_money), tradeAccount));
			} else {
				list.add(new ListDialogItem(getResources().getString(R.string.ot_loffund_redeem_redeemBalance), tradeAccount));
			}
			final String message = getString(R.string.hs_fund_is_send_commend);
			DialogHelper.showListDialog(isSubscription ? getResources().getString(R.string.ot_lof_rengou_title) : isPurchase ? getResources().getString(R.string.ot_lof_purchase_title) : getResources().getString(R.string.ot_lof_redemption_title), new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog dialog) {
					dialog.dismiss();
					entrustButton.setEnabled(true);
				}
			}, new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog dialog) {
					// Confirm clears errorShown so that a failed order can show its tip, then
					// sends the order with the current fundCode and marketCode.
					errorShown = false;
					dialog.dismiss();
					sendEntrustOrder(fundCode, marketCode, tradeAccount);
					entrustButton.setEnabled(true);
				}
			}, this, list, message).build().show();
		}
	}

	protected void sendEntrustOrder(String stockcode, String marketcode, String entrustAmount) {
		// The order price is always "1" and the property "L" unless subscribing, which switches it
		// to "3". Subscription and purchase use direction "1", redemption "2". For example,
		// redeeming 500 sends direction "2", property "L" and amount "500". The account is the
		// stockAccount field set in showConfirmDialog.
		EntrustOrder entrustRequest = new EntrustOrder();
		entrustRequest.setStockCode(stockcode);
		entrustRequest.setEntrustPrice("1");
		entrustRequest.setEntrustProp("L");
		entrustRequest.setMarketCode(marketcode);
		entrustRequest.setEntrustAmount(entrustAmount);
		entrustRequest.setStockAccount(stockAccount);
		if (isSubscription) {
			entrustRequest.setEntrustBs("1");
			entrustRequest.setEntrustProp("3");
		} else if (isPurchase) {
			entrustRequest.setEntrustBs("1");
		} else {
			entrustRequest.setEntrustBs("2");
		}

		TradeRequests.sendRequest(entrustRequest, networkHandler);
	}

	public static void generalMethodShowClewDialog(Activity activity, String content) {
		// Static wrapper that shows content in a tip dialog for the given activity.
		DialogHelper.showTipDialog(activity, content);
	}

	private boolean checkInput(String tradeAccount, String stockCode, String stockAccount2) {
		// Checks run in this order: code, account, then a numeric amount, and only the first
		// failure is shown. The format error is prefixed with the current amount label, so it
		// names the field of the active mode.
		if (stockCode == null || stockCode.trim().length() <= 0) {
            ToastUtil.showToastById(R.string.hs_fund_code_not_null);
			return false;
		}
		if (stockAccount2 == null || stockAccount2.trim().length() <= 0) {
            ToastUtil.showToastById(R.string.hs_fund_gd_account_not_null);
			return false;
		}
		if (!CommonUtils.isNumeric(tradeAccount)) {
            ToastUtil.showShortToast(purchaseBalanceLabel.getText() + getString(R.string.hs_fund_format_err));
			return false;
		}
		return true;
	}

	private void resetInputs(boolean checkCode) {
		// Unlike clearInputs, this sets fundCode to "" rather than null and keeps the typed code
		// unless checkCode is true.
		fundCode = "";
		if (checkCode) {
			stockCodeInput.setText("");
		}
		purchaseBalanceEdit.setText("");
		stockNameView.setText("");
		enableMoneyView.setText("");
		enablePurchaseUpLimitView.setText("");
	}

	/**
	 * 重置所有的输入
	 */
	private void clearInputs() {
		// Clears every field, including the code text, and nulls fundCode, marketCode and
		// stockAccount. It runs after a successful order and before a list row's code is filled
		// in.
		stockCodeInput.setText("");
		stockNameView.setText("");
		enableMoneyView.setText("");
		purchaseBalanceEdit.setText("");
		enablePurchaseUpLimitView.setText("");
		fundCode = null;
		marketCode = null;
		stockAccount = null;
	}

	/**
	 * Only plain row taps do anything: they load the row's code. The menu callback is empty.
	 */
	private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {

		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 item, int position, int index) {
			// not implements
		}

		@Override
		public void onItem(int index) {
			fillCodeFromItem(index);
		}
	};

	/**
	 * Routes button clicks through onViewClick.
	 */
	private View.OnClickListener entrustClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onViewClick(v);
		}
	};

	/**
	 * Title chosen by mode, with subscription tested before purchase.
	 */
	@Override
	public CharSequence getCustomeTitle() {
		return isSubscription ? getString(R.string.ot_lof_rengou_title) : isPurchase ? getString(R.string.ot_lof_purchase_title) : getString(R.string.ot_lof_redemption_title);
	}
}
