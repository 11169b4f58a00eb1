/*
 * Runs one ETF subscription or redemption screen, chosen by the PurchaseRedeemFlag extra, and on
 * start fills the shareholder-account spinner and loads the holdings list. A six-character fund
 * code, typed or tapped from the list, starts a code lookup. When the matching row comes back, the
 * account for its market is selected, and the screen then queries either the available money and
 * upper limit or the redeemable position. Every request reports to resultHandler, which switches
 * on the reply's function ID and updates shared fields such as fundCode, marketCode,
 * curStockAccount and stringCode. The entrust button checks the input, shows a confirmation list
 * and, on confirm, sends the order; the order's reply shows the entrust number and clears the
 * form.
 */
package com.wellebex.winner.etffund.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.LegacyEntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixInfoViewIncome;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;

import java.util.ArrayList;

/**
 * ETF主要用于申购/赎回页面
 */
public class ETFPurchaseRedemptActivity extends AbstractTradeActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Three summary views filled by showHoldings. Each shows two column values joined by "/".
	 */
	private TextView[] textViews;
	private ListView fundListView = null;

	/**
	 * 持仓查询标识
	 */
	private boolean isGDReq = false;

	/**
	 * 股东账号
	 */
	private String curStockAccount = "";

	/**
	 * Set when no account data is cached and a shareholder query had to be sent. Each later
	 * successful 407 reply then calls queryPurchaseInfo again.
	 */
	private boolean isSubmit = false;

	/**
	 * 股东账号查询完成后是否继续弹出委托确认
	 */
	private boolean isConfirmPending;

	/**
	 * Code of the last lookup that was sent. The text listener compares it to stop the same code
	 * being re-sent, and the 217 reply is searched for a row with this code. clearInputs sets it
	 * back to null.
	 */
	private String fundCode;
	/**
	 * Exchange type taken from the lookup row. It picks the spinner account and is sent in the
	 * enable-amount query and in the order.
	 */
	private String marketCode;

	private TextView stockNameView;
	private TextView enableMoneyView;
	private TextView enablePurchaseUpLimitView;
	private EditText stockCodeEdit;
	private EditText purchaseBalanceEdit;
	private Spinner stockAccountSpinner;

	/**
	 * Keeps certain failure toasts and dialogs to one showing. A successful lookup or a confirmed
	 * order resets it, so the next failure is shown again.
	 */
	private boolean errorShown = false;

	/**
	 * Stock codes of the holdings rows in list order, so a tapped list position maps straight to
	 * its code.
	 */
	private String[] stringCode;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_etffund_purchase_activity,
				getMainLayout());
	}

	/* 申购为 true，赎回为 false */
	private boolean isPurchase = true;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		Intent intent = getIntent();
		// Must be read before initView, which shows the limit row or relabels fields from it. A
		// missing extra means purchase.
		isPurchase = intent.getBooleanExtra("PurchaseRedeemFlag", true);
		initView();
		initSoftKeyboard();
		// Runs last because loadAccountSpinner fills the spinner that initView looked up.
		initData();
	}

	/**
	 * 获取页面控件
	 */
	private void initView() {

		textViews = new TextView[3];
		textViews[0] = (TextView) findViewById(R.id.etfleftview);
		textViews[1] = (TextView) findViewById(R.id.etfcenterview);
		textViews[2] = (TextView) findViewById(R.id.etfrightview);

		final TableRow enablePurchaseUpLimitTableRow = (TableRow) findViewById(R.id.lfp_enablepurchaseuplimit_row);
		stockAccountSpinner = (Spinner) findViewById(R.id.ot_loffund_purchase_stockAccount_SP);
		stockCodeEdit = ((EditText) findViewById(R.id.ot_loffund_purchase_stockCode_ET));
		stockNameView = ((TextView) findViewById(R.id.ot_loffund_purchase_stockName_TV));
		TextView enableMoneyShowView = ((TextView) findViewById(R.id.ot_loffund_purchase_enableMoney_TV_show));
		enableMoneyView = ((TextView) findViewById(R.id.ot_loffund_purchase_enableMoney_TV_value));
		enablePurchaseUpLimitView = ((TextView) findViewById(R.id.ot_loffund_purchase_enablePurchaseUpLimit_TV));
		TextView purchaseBalanceShowView = ((TextView) findViewById(R.id.ot_loffund_purchase_purchaseBalance_TV_show));
		purchaseBalanceEdit = ((EditText) findViewById(R.id.ot_loffund_purchase_purchaseBalance_ET));
		Button entrustBtn = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
		fundListView = (ListView) findViewById(R.id.etf_list);
		fundListView.setOnItemClickListener(this);

		entrustBtn.setOnClickListener(clickListener);
		// The watcher's size listener, not a plain TextWatcher, is what triggers the fund lookup.
		LimitedInputWatcher textWatcher = new LimitedInputWatcher(1, 6);
		textWatcher.setSizeListener(amountTextListener);
		stockCodeEdit.addTextChangedListener(textWatcher);

		// Redemption reuses the money and amount fields, only giving them redemption labels.
		if (isPurchase) {// 申购
			enablePurchaseUpLimitTableRow.setVisibility(View.VISIBLE);
		} else {
			enableMoneyShowView
					.setText(getResources().getString(
							R.string.ot_loffund_redeem_enableRedeemAmount));
			purchaseBalanceShowView
					.setText(getResources().getString(
							R.string.ot_loffund_redeem_redeemBalance));
		}
	}

	private TextSizeListener amountTextListener = new TextSizeListener() {
		@Override
		public void handler(CharSequence s) {
			// Fires only at exactly six characters. Example: the first "510300" with fundCode null
			// sends a lookup; retyping the same "510300" does not, because it equals fundCode;
			// changing it to "510500" sends a new lookup.
			if (s.length() == 6
					&& ((fundCode == null && isCodeComplete()) || (fundCode != null && !stockCodeEdit
							.getText().toString().equals(fundCode)))) {
				fundCode = stockCodeEdit.getText().toString();
				showProgressDialog();
				// Clears every value from the previous fund, so stale figures never sit next to
				// the new code while its reply is pending.
				stockNameView.setText("");
				enableMoneyView.setText("");
				purchaseBalanceEdit.setText("");
				enablePurchaseUpLimitView.setText("");
				TradeRequests.sendCapitalQuery(resultHandler, 4, fundCode);
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onEntrustButtonClick(v);
		}
	};

	/**
	 * Created on the main thread, so messages arrive on its looper. Each reply first dismisses the
	 * progress dialog, whichever request it answers.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					INetworkEvent event = (INetworkEvent) msg.obj;
					dismissProgressDialog();

					// A non-zero return code shows the server's error text and skips all
					// function-ID handling.
					if (event.getReturnCode() != 0) {
						// 出错
						Toast.makeText(ETFPurchaseRedemptActivity.this,
								event.getErrorInfo(), Toast.LENGTH_SHORT)
								.show();
					} else {
						byte[] data = event.getMessageBody();
						if (data != null) {
							int functionID = event.getFunctionId();

							// A 407 reply is parsed as a shareholder query. Its rows are loaded
							// into the session and the spinner is rebuilt without sending another
							// query.
							if (functionID == 407) {
								ShareholderQueryRequest shareholderQuery = new ShareholderQueryRequest(
										data);
								if (shareholderQuery.getDatasetRaw() != null) {
									ConfigManager2.getInstance()
											.getSessionManager()
											.getCurrentSession()
											.loadHolders(shareholderQuery);
									loadAccountSpinner(false);
								}
								// With no rows, a one-time toast is shown and the pending
								// purchase-info query is not resumed.
								if (shareholderQuery.getRowCount() <= 0) {
									if (errorShown == false) {
										errorShown = true;
										ToastUtil
												.showShortToast(getString(R.string.hs_fund_check_gd_account_fail));
									}
									return;
								}
								if (isSubmit) {
									queryPurchaseInfo();
								}
								if (isConfirmPending) {
									showEntrustConfirm();
								}
							} else if (functionID == 217) {
								// A 217 reply is parsed as an exchange stock list and searched for
								// the row whose code equals fundCode.
								ExchangeStockQuery req = new ExchangeStockQuery(
										data);
								if (req.getDatasetRaw() != null) {
									if (req.getRowCount() > 0) {
										int count = req.getRowCount();

										for (int j = 0; j < count; ++j) {
											req.setIndex(j);
											// Only the first matching row is used. If no row
											// matches, the screen stays as it was.
											if (fundCode.equals(req
													.getStockCode())) {
												StockInfo sinfo = new StockInfo(
														req.getStockCode(),
														(short) req
																.getStockTypeValue());
												sinfo.setStockName(req
														.getStockName());
												// marketCode is stored even when the name or market
												// is blank, but onStockInfoLoaded is only called
												// when both have text.
												marketCode = req
														.getExchangeType();
												if (req.getStockName().trim()
														.length() > 0
														&& marketCode.trim()
																.length() > 0)
													onStockInfoLoaded(sinfo);
												break;
											}
										}
									} else {
										ToastUtil
												.showShortToast(getString(R.string.hs_fund_check_fundcode_fail));
									}
								}
							} else if (functionID == 405) {
								// A 405 reply puts the first row's enable_balance into the money
								// field.
								ColumnIndexBusiness request = new ColumnIndexBusiness(
										data);
								if (request.getDatasetRaw() != null) {
									if (request.getRowCount() > 0) {
										request.setIndex(0);
										String value = request
												.getString("enable_balance");
										enableMoneyView.setText(value);
									} else {
										if (errorShown == false) {
											errorShown = true;
											ToastUtil
													.showShortToast(getString(R.string.hs_fund_cur_no_meney_can_use));
										}
									}
								}
							} else if (functionID == 301) {
								// A 301 reply puts the enable amount into the upper-limit field.
								LegacyEntrustOrder orderNo = new LegacyEntrustOrder(
										data);
								if (orderNo.getDatasetRaw() != null) {
									if (orderNo.getRowCount() > 0) {
										String maxAmount = orderNo
												.getEnableAmount();
										enablePurchaseUpLimitView
												.setText(maxAmount);
									} else {
										if (errorShown == false) {
											errorShown = true;
											ToastUtil
													.showShortToast(getString(R.string.hs_fund_cur_no_buy_lof));
										}
									}
								}
							} else if (functionID == 403) {
								// A 403 reply is a position query. isGDReq decides whether it
								// fills the holdings list or only the single redeemable amount.
								boolean startRow = false;
								ColumnIndexBusiness req = new ColumnIndexBusiness(
										data);
								int rowCount = req.getRowCount();
								if (req.getDatasetRaw() != null) {
									if (rowCount > 0) {
										if (isGDReq) {
											// 持仓列表
											startRow = true;
										} else {
											String value = req
													.getString("enable_amount");
											enableMoneyView.setText(value);
										}
									} else {
										// No position rows hides the holdings block and shows 0 as
										// the available amount.
										LinearLayout lin = (LinearLayout) findViewById(R.id.etfchicanglinear);
										lin.setVisibility(View.GONE);
										ToastUtil
												.showShortToast(getString(R.string.hs_fund_cur_no_chicang));
										enableMoneyView.setText("0");
										return;
									}

								} else {
									return;
								}

								// Walks rows from before the first one. For example, with three
								// holdings stringCode becomes three codes in the same order as the
								// list rows.
								if (startRow) {
									req.beforeFirst();
									int count = req.getRowCount();
									stringCode = new String[count];
									for (int j = 0; j < count; j++) {
										req.moveNext();
										stringCode[j] = req
												.getString("stock_code");
									}

									showHoldings(req);
									// Cleared so that later 403 replies, from the redemption
									// query, are read as an enable amount.
									isGDReq = false;
									return;
								}
							} else if (functionID == 302) {
								// A 302 reply answers the order. With rows it shows the entrust
								// number and clears the form; otherwise the failure text is shown
								// once.
								EntrustNoRequest req = new EntrustNoRequest(
										data);
								if (req.getDatasetRaw() != null) {
									String msg = isPurchase ? getString(R.string.hs_fund_buy_op_fail)
											: getString(R.string.hs_fund_remeed_op_fail);
									if (req.getRowCount() > 0) {
										String entrust = req.getEntrustNo();
										msg = getString(R.string.hs_fund_commend_sus_id)
												+ entrust;
										generalMethodShowClewDialog(
												ETFPurchaseRedemptActivity.this,
												msg);
										// 清空输入栏
										clearInputs();
									} else {
										if (errorShown == false) {
											errorShown = true;
											generalMethodShowClewDialog(
													ETFPurchaseRedemptActivity.this,
													msg);
										}
									}
								}
							}
						}
					}
				}
			});
		};
	};

	/**
	 * Emptying the code does not trigger a lookup because the listener needs six characters.
	 * Nulling fundCode lets the same code be looked up again.
	 */
	private void clearInputs() {
		stockCodeEdit.setText("");
		fundCode = null;
		stockNameView.setText("");
		enableMoneyView.setText("");
		purchaseBalanceEdit.setText("");
		enablePurchaseUpLimitView.setText("");
	}

	/**
	 * 证券信息查询完成后更新界面
	 *
	 * @param stockInfo
	 */
	private void onStockInfoLoaded(StockInfo stockInfo) {
		// Selects the account for marketCode first, because queryPurchaseInfo reads the spinner's
		// selected position.
		applyFontScale();
		if (stockInfo == null) {
			ToastUtil
					.showShortToast(getString(R.string.hs_fund_fund_code_err_input));
			return;
		}
		// Kind 0 is refused with a toast, and nothing further is queried.
		if (stockInfo.getKind() == 0) {
			ToastUtil
					.showShortToast(getString(R.string.hs_fund_overlap_not_trade_input));
			return;
		} else {
			stockNameView.setText(stockInfo.getStockName());
			queryPurchaseInfo();
			// Reset only after the follow-up queries are sent, so failures from these new replies
			// are shown.
			errorShown = false;
		}
	}

	/**
	 * If no accounts are cached, a shareholder query is sent instead and the 407 reply resumes
	 * this method through isSubmit.
	 */
	private void queryPurchaseInfo() {
		String stockCode = stockCodeEdit.getText().toString();
		CharSequence[][] stockAccounts = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession().getSortedHolders();
		if (stockAccounts == null) {
			isSubmit = true;
			showProgressDialog();
			TradeRequests.sendByEntrustType(resultHandler, 1);
			return;
		}
		// An empty account list sends nothing.
		if (stockAccounts[0].length == 0) {
			return;
		}
		// Requires a spinner selection within the holders array, whose rows are in the same order
		// as the spinner labels.
		curStockAccount = stockAccounts[1][stockAccountSpinner
				.getSelectedItemPosition()].toString();
		if (isPurchase) {// 申购
			showProgressDialog();
			// Two requests share one progress dialog, and the first reply to arrive dismisses it.
			TradeRequests.sendMoneyQuery(0, resultHandler);
			EnableAmountQuery2 req = new EnableAmountQuery2();
			req.setStockAccount(curStockAccount);
			req.setStockCode(stockCodeEdit.getText().toString());
			req.setQueryType("1");
			req.setExchangeType(marketCode);
			TradeRequests.sendEnableAmountQuery(req, resultHandler);
		} else {
			showProgressDialog();
			// Redemption asks for the position of this one code and reads it from the 403 branch.
			TradeRequests.sendPositionQuery(resultHandler, stockCode, false);
		}

	}

	/**
	 * 加载股东账号信息
	 *
	 * @param queryData
	 *            无股东账号时是否发起查询
	 */
	private void loadAccountSpinner(boolean queryData) {

		CharSequence[][] stockAccounts = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession().getSortedHolders();

		// With no cached accounts, a query is sent only when asked to. The 407 reply then calls
		// back here with false, so this cannot repeat.
		if (stockAccounts == null) {
			// 查询股东代码
			if (queryData) {
				showProgressDialog();
				TradeRequests.sendByEntrustType(resultHandler, 1);
			}
			return;
		}

		// Row 0 of the holders array holds the exchange values and row 1 the account numbers,
		// matched by index.
		final int size = stockAccounts[0].length;
		CharSequence[] dists = new CharSequence[size];
		for (int i = 0; i < size; i++) {
			// Each label is the exchange name, a dash and the account, for example "X-A1" for
			// exchange name X and account A1.
			dists[i] = AccountUtils.getExchangeName(stockAccounts[0][i]).toString() + "-"
					+ stockAccounts[1][i];
		}
		ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(
				this, R.layout.spinner_item_mktbuy, dists);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stockAccountSpinner.setAdapter(arrayAdapter);
	}

	/**
	 * 选中与市场代码对应的股东账号
	 */
	protected void applyFontScale() {
		// Selects the first spinner entry whose exchange value equals marketCode. If none matches,
		// the selection stays unchanged.
		CharSequence[][] stockAccounts = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession().getSortedHolders();
		if (stockAccounts != null) {
			for (int index = 0; index < stockAccounts[0].length; index++) {
				if (stockAccounts[0][index].equals(marketCode)) {
					stockAccountSpinner.setSelection(index);
					break;
				}
			}
		} else {
			return;
		}
	}

	private boolean isCodeComplete() {
		String s = stockCodeEdit.getText().toString();
		// True only for exactly six characters.
		if (s != null && s.length() == 6) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化软键盘
	 */
	private void initSoftKeyboard() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);

		mSoftKeyBoardForEditTextBuilder
				.addEditText(stockCodeEdit, 6);// 证券代码
		// The amount field is added to the same keyboard manager, so both inputs share one
		// keyboard and scroll view.
		mSoftKeyBoardForEditTextBuilder.addEditText(purchaseBalanceEdit,
				0);// 申购/赎回金额

		mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
	}

	private void initData() {
		// Sends the account query, only if none is cached, and then the holdings query, which sets
		// isGDReq.
		loadAccountSpinner(true);
		queryHoldings();
	}

	/**
	 * 显示持仓信息
	 *
	 * @param req
	 */
	protected void showHoldings(ColumnIndexBusiness req) {
		// Fills the summary from the first row's filled columns, up to seven, and binds the whole
		// dataset to the list.
		if (req.getRowCount() <= 0) {
			return;
		}
		String[] strs = { "", "", "", "", "", "", "" };
		int[] columnIndex = req.getFilledRow1Columns();
		if (columnIndex == null) {
			// If the columns are missing, only an error toast is shown, but the list adapter is
			// still set.
			ToastUtil.showShortToast(getString(R.string.hs_fund_title_return_err));
		} else {
			for (int i = 0; i < columnIndex.length && i < strs.length; i++) {
				int column = columnIndex[i];
				strs[i] = req.getValueAt(column);
			}
			this.textViews[0].setText(strs[0] + "/" + strs[1]);
			this.textViews[1].setText(strs[2] + "/" + strs[3]);
			this.textViews[2].setText(strs[4] + "/" + strs[5]);

			TextView[] tvs = this.textViews;
			for (TextView tv : tvs) {
				String text = tv.getText().toString();
				// Drops a trailing slash. For example, "12/" becomes "12" when the second value of
				// a pair is empty, while "12/5" stays as it is.
				if (text.length() - 1 == text.indexOf("/")) {
					tv.setText(text.substring(0, text.indexOf("/")));
				}
			}

		}
		DataSetTableAdapter adapter = new DataSetTableAdapter<>(
				this, SixInfoViewIncome.class);
		adapter.setDataSet2(req);
		this.fundListView.setAdapter(adapter);
	}

	private void queryHoldings() {
		showProgressDialog();
		// Set before sending so the coming 403 reply fills the holdings list.
		isGDReq = true;
		TradeRequests.sendPositionQuery(resultHandler, null, false);
	}

	protected void onEntrustButtonClick(View v) {
		if (v.getId() == R.id.ot_loffund_purchase_entrust_Btn) {
			showEntrustConfirm();
		}
	}

	protected void showEntrustConfirm() {
		String stockCode = stockCodeEdit.getText().toString();
		String purchaseAmoutStr = purchaseBalanceEdit.getText().toString();
		// curStockAccount is only filled by queryPurchaseInfo, so a fund lookup must have picked
		// an account before the first confirm can pass.
		if (!validateInputs(purchaseAmoutStr, stockCode, curStockAccount)) {
			return;
		}
		CharSequence[][] stockAccounts = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getSortedHolders();
		// With no cached accounts, a shareholder query is sent and isSubmit set, and the dialog
		// stays closed.
		if (stockAccounts == null) {
			isSubmit = true;
			showProgressDialog();
			TradeRequests.sendByEntrustType(resultHandler, 1);
		}
		if (stockAccounts == null || stockAccounts[0].length == 0) {
			ToastUtil.showShortToast(getString(R.string.hs_fund_gd_account_get_err));
			return;
		} else {
			// Reads the account again from the current spinner choice, so a change made after the
			// lookup is what the order uses.
			curStockAccount = stockAccounts[1][stockAccountSpinner
					.getSelectedItemPosition()].toString();
		}

		ArrayList<ListDialogItem> itemList = new ArrayList<ListDialogItem>();
		ConfigManager2.getInstance().getSessionManager().getCurrentAccount();
		itemList.add(new ListDialogItem(getResources().getString(
				R.string.lof_fund_stockaccount), curStockAccount));
		itemList.add(new ListDialogItem(getResources().getString(
				R.string.lof_fund_name), stockNameView.getText().toString()));
		itemList.add(new ListDialogItem(getResources().getString(
				R.string.lof_fund_code), stockCode));
		if (isPurchase) {
			itemList.add(new ListDialogItem(getResources().getString(
					R.string.lof_fund_purchase_money), purchaseAmoutStr));
		} else {
			itemList.add(new ListDialogItem(getResources().getString(
					R.string.ot_loffund_redeem_redeemBalance),
					purchaseAmoutStr));
		}
		String title = isPurchase ? getResources().getString(
				R.string.stock_etf_purchase_title) : getResources().getString(
				R.string.stock_etf_redemption_title);
		String confirmTip = getString(R.string.hs_fund_is_send_commend);

		// The first listener only closes the dialog. The second sends the order built from the
		// values captured when the dialog opened.
		DialogHelper.showListDialog(title,
				new OnDialogClickListener() {

					@Override
					public void onClickListener(ListDialog dialog) {
						dialog.dismiss();
					}
				}, new OnDialogClickListener() {
					@Override
					public void onClickListener(ListDialog dialog) {
						// Reset so that a failed 302 reply for this order shows its dialog.
						errorShown = false;
						dialog.dismiss();
						showProgressDialog();
						EntrustOrder req = new EntrustOrder();
						req.setStockCode(stockCode);
						// Direction "1" is sent for purchase and "2" for redemption. The entrust
						// value is the amount text as typed.
						req.setEntrustProp("1");
						req.setExchangeType(marketCode);
						req.setEntrustBalance(purchaseAmoutStr);
						req.setStockAccount(curStockAccount);
						if (isPurchase) {
							req.setEntrustDirection("1");
						} else {
							req.setEntrustDirection("2");
						}
						TradeRequests.sendEntrustOrder(req, resultHandler);
					}
				}, this, itemList, confirmTip).build().show();

	}

	/**
	 * Checks the code first and then the account. The first blank one shows its toast and returns
	 * false.
	 */
	private boolean validateInputs(String purchaseBalance, String inputStockCode,
								   String stockAccount) {
		// 校验
		if (inputStockCode == null || inputStockCode.trim().length() <= 0) {
			ToastUtil.showShortToast(getString(R.string.hs_fund_code_not_null));
			return false;
		} else {
			if (stockAccount == null || stockAccount.trim().length() <= 0) {
				ToastUtil.showShortToast(getString(R.string.hs_fund_gd_account_not_null));
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		if (isPurchase) {
			return getString(R.string.stock_etf_purchase_title);
		} else {
			return getString(R.string.stock_etf_redemption_title);
		}
	}

	/**
	 * 通用的显示对话框
	 */
	public static void generalMethodShowClewDialog(Activity activity, String msg) {
		// Static, so any activity can show a message dialog with a fixed title.
		DialogHelper.showMessageDialogWithTitle(activity, "温馨提示", msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Setting the tapped code fires the text watcher, which starts the fund lookup just like
		// typing it would.
		if (stringCode != null) {
			String tvString = stringCode[position];
			stockCodeEdit.setText(tvString);
		}
	}
}
