/*
 * Runs a warrant-exercise screen. On start it binds the views, attaches a custom keyboard to the
 * code and amount fields, fills the shareholder-account spinner (first asking for the accounts if
 * the session has none), and asks for the fund balance. Typing a 6-character code starts a stock
 * lookup. A matching 217 reply records the exchange type, selects the matching account and asks
 * for the exercisable amount, which a 300 reply shows. The OK button opens a confirm dialog; on
 * confirm an EntrustOrder is sent, and a 302 reply reports the result. Every reply goes through
 * resultHandler, which switches on the function id on the UI thread.
 */
package com.wellebex.winner.trade.biz.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockQuery;
import com.wellebex.armo.sdk.common.busi.request3.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

public class QuanZhengActivity extends AbstractTradeActivity {

	private EditText codeEdit = null;

	private EditText amountEdit = null;

	private TableRow amountRow = null;
	private Spinner accountSpinner;

	private EditText availableFundsEdit;

	private Button okButton = null;
	
	/**
	 * Set when the code field reaches 6 characters. Lookup rows are matched against it.
	 */
	private String stockCode = null;

	/**
	 * Holds the exchange type from the matched 217 row. It selects the spinner entry and becomes
	 * the order's exchange type.
	 */
	private String holderCode;

	/**
	 * Taken from the second holder row at the spinner's selected position.
	 */
	private String holderAccount;
	
	private TextView amountEnableView = null;
	
	/**
	 * Only its name is used, as the warrant name in the confirm dialog.
	 */
	private StockInfo stockInfo;

	@Override
	protected void onSetContentView(Context ctx,
			ViewGroup mainContentLayout) {
 		View.inflate(ctx, R.layout.trade_stock_quanzhengxingquan_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		bindViews();
		initSoftKeyBoard();
		loadAccounts();
		// The balance reply (function 405) fills the available-funds field.
		TradeRequests.sendDefault(new FundBalanceQuery(), resultHandler);

	}

	// 清除获取到的信息
	private void resetForm() {
		// Called after a successful order. Hiding the amount row keeps a stale exercisable amount
		// from showing.
		codeEdit.setText("");
		amountEdit.setText("");
		amountRow.setVisibility(View.GONE);
		amountEnableView.setText("0");
	}

	private void initSoftKeyBoard() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// The keyboard is stored in a field inherited from the base activity.
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.init(sv);
		oldSoftKeyBoardForEditText.addEditViewListener(codeEdit);
		oldSoftKeyBoardForEditText.addEditViewListener(amountEdit);

	}

	/**
	 * 加载
	 */
	private void loadAccounts() {
		loadAccountList(true);
	}

	private void loadAccountList(boolean queryCapital) {
		// getSortedHolders gives two parallel rows: [0] holds account type codes and [1] holds
		// account numbers at the same positions.
		CharSequence[][] exchangeAccounts = ConfigManager2
				.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
		
		if (exchangeAccounts == null) {
			// When the session has no accounts, a query is sent. Its 407 reply loads the holders
			// and calls back here with false, so no second query is sent.
			if (queryCapital) {
				showProgressDialog();
				TradeRequests.sendByEntrustType(resultHandler, 1);
			}
			
		}else{
			CharSequence[] data = new CharSequence[exchangeAccounts[0].length];
			for (int i = 0; i < data.length; i++) {
				// Each label is the account type name, a dash, then the account number.
				data[i] = AccountUtils.getAccountTypeName(exchangeAccounts[0][i])
						.toString() + "-" + exchangeAccounts[1][i];
			}

			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(
					this, R.layout.spinner_item_mktbuy, data);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountSpinner.setAdapter(adapter);
		}
	}

	private void bindViews() {

		accountSpinner = (Spinner) findViewById(R.id.quanzheng_stockAccount_SP);
		codeEdit = (EditText) findViewById(R.id.quanzheng_code_et);
		amountEdit = (EditText) findViewById(R.id.amount_et);
		availableFundsEdit = (EditText) findViewById(R.id.keyongzijin_et);
		amountRow = (TableRow) findViewById(R.id.amountableRow);

		okButton = (Button) findViewById(R.id.ok_button);
		
		amountEnableView = (TextView) findViewById(R.id.amount_enable_value);
		amountEnableView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the exercisable amount copies it into the amount field, unless it is
				// empty.
				if(TextUtils.isEmpty(amountEnableView.getText())){
					return ;
				}
				
				amountEdit.setText(amountEnableView.getText());
				
			}
		});

		LimitedInputWatcher watcher = new LimitedInputWatcher(1, 6);
		watcher.setSizeListener(new TextSizeListener() {
			
			@Override
			public void handler(CharSequence s) {
				// The lookup fires only when the text reaches exactly 6 characters. Shorter or
				// longer codes send nothing.
				if(s.length()==6){
					stockCode = codeEdit.getText().toString();
					TradeRequests.sendCapitalQuery(resultHandler, 4, stockCode);
				}
			}
		});
		codeEdit.addTextChangedListener(watcher);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmRightsIssue();
			}
		});
	}

	private void submitQuery() {
		CharSequence[][] accounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
		
		
		if (accounts != null) {
			int pos = accountSpinner.getSelectedItemPosition();
			// An empty account list, or pos -1 (nothing selected), stops the query.
			if (accounts[0].length == 0 || pos < 0) {
				return;
			}
			holderAccount = accounts[1][pos].toString();
			if (holderAccount == null) {
				ToastUtil
						.showToastById(R.string.hs_trade_gudong_account_unexist);
				return;
			}
			// "P" is the same entrust property that the confirmed order uses.
			TradeRequests.queryBusinessEnableAmount(stockCode, this.holderCode, this.holderAccount, "P",
					resultHandler);
		}
	}

	/**
	 * Despite its name, it only selects the first spinner row whose type code equals holderCode.
	 * With no match the selection stays as it is.
	 */
	protected void applyFontScale() {

		CharSequence[][] accounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
		if (accounts != null) {
			for (int i = 0; i < accounts[0].length; i++) {
				if (accounts[0][i].equals(this.holderCode)) {
					accountSpinner.setSelection(i);
					break;
				}
			}
		}
	}
	
	private void onStockInfoResolved(StockInfo stock) {
		applyFontScale();
	}
	
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// The reply is processed on the UI thread because it updates views.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					INetworkEvent event = (INetworkEvent) msg.obj;

					// The progress dialog is dismissed for every reply, before the error check.
					dismissProgressDialog();
					int errorNo = event.getReturnCode();
					// Any non-zero return code shows the server's error text and stops handling.
					if (errorNo != 0) {
						Toast.makeText(QuanZhengActivity.this, event.getErrorInfo(), Toast.LENGTH_SHORT).show();
						return;
					}

					int functionId = event.getFunctionId();

					byte[] bytes = event.getMessageBody();
					if (bytes == null) {
						return;
					}
					if (functionId == 302) {

						EntrustNoRequest request = new EntrustNoRequest(bytes);
						if (request.getDataset() == null) {
							return;
						}

						int errno = request.getRowCount();
						// A row count above zero counts as success; zero rows shows the failure
						// toast and keeps the form.
						if (errno > 0) {
							resetForm();
							ToastUtil
									.showToastById(R.string.hs_trade_commend_sus);
						} else {
							ToastUtil
									.showToastById(R.string.hs_trade_commend_fail);
						}

					} else if (functionId == 405) {

						FundBalanceQuery query = new FundBalanceQuery(bytes);
						// The field is filled only when at least one row came back.
						if (query.getDataset() != null && query.getRowCount() > 0) {
							String amount = query.getString("enable_balance");
							availableFundsEdit.setText(amount);
						}
						return;
					} else if (functionId == 407) {

						ShareholderQueryRequest query = new ShareholderQueryRequest(
								bytes);
						if (query.getDataset() == null) {
							ToastUtil
									.showShortToast(getString(R.string.hs_trade_check_gd_account_fail));
							return;
						}
						int count = query.getRowCount();
						// With zero rows nothing is loaded and the spinner stays unchanged.
						if (count != 0) {
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(query);
							loadAccountList(false);
						}

					} else if (functionId == 300) {

						EntrustOrderRequest2 entrust = new EntrustOrderRequest2(
								bytes);
						if (entrust.getDataset() == null) {
							return;
						}

						String  enableAmount = entrust.getEnableAmount();
                        // The row becomes visible only once an exercisable amount has arrived.
                        amountRow.setVisibility(View.VISIBLE);
                        amountEnableView.setText(enableAmount);
					} else if (functionId == 217) {
						
						MacsStockQuery query = new MacsStockQuery(bytes);

						if (query.getDataSet() != null) {
							int n = query.getRowCount();
							if (n > 0) {
								// The first row whose code equals the typed code wins. The amount
								// row is hidden until a new amount arrives, and the follow-up
								// queries run only when both the stock name and the exchange type
								// are non-blank. If no row matches, nothing happens.
								for (int i = 0; i < query.getRowCount(); i++) {
									query.setIndex(i);
									if (stockCode.equals(query.getStockCode())) {
										stockInfo = new StockInfo(query.getStockCode(), (short)query.getStockTypeValue());
										stockInfo.setStockName(query.getStockName());
										holderCode = query.getExchangeType();
										amountRow.setVisibility(View.GONE);
										if (query.getStockName().trim().length() > 0
												&& holderCode.trim().length() > 0) {
											onStockInfoResolved(stockInfo);
											submitQuery();
										}
										return;
									}
								}
							} else {
								ToastUtil
								.showShortToast(getString(R.string.hs_trade_check_stock_code_fail));
							}
						}
					}
				}
			});
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(R.string.st_quanzhengxingquan);
	}
	
	/**
	 * Requires an amount, a code and at least one shareholder account. It builds a confirmation
	 * message, and only the dialog's confirm button sends the order.
	 */
	protected void confirmRightsIssue(){
		final String tradeAmount = amountEdit.getText().toString();
		final String stock = codeEdit.getText().toString();
		if(TextUtils.isEmpty(tradeAmount) || TextUtils.isEmpty(stock)){
			ToastUtil.showShortToast("请确认行权代码和数量");
			return;
		}
		String holderName= null;
		CharSequence[][] accounts = getAppConfig().getSessionManager().getCurrentSession()
				.getSortedHolders();
		
		if(accounts == null || accounts[0] == null){
			ToastUtil.showShortToast("无股东账号！");
			return;
		}else if (accounts[0].length == 0) {
			ToastUtil.showShortToast("股东账号获取错误！");
			return;

		}else{
			int pos = accountSpinner.getSelectedItemPosition();
			// The shareholder account is read from the second holder row at the spinner's selected
			// position.
			holderAccount = accounts[1][pos].toString();
		}
		
		if(holderAccount == null){
			ToastUtil.showShortToast("股东代码不存在!");
			return ;
		}
		
		if(stockInfo != null){
			holderName = stockInfo.getStockName();
		}

		// For example, with a stock name the message shows four lines: shareholder account,
		// warrant name, exercise code and exercise amount.
		String message = "股东代码：" + holderAccount;
		if (holderName != null) {
			message += "\n权证名称：" + holderName;
		}
		message += "\n行权代码：" + stock;
		message += "\n行权数量：" + tradeAmount;
		// The button is disabled while the dialog is open so the order cannot be confirmed twice.
		// Cancel enables it again.
		okButton.setEnabled(false);
		DialogHelper.showSelectDialogTwoButtons(this,"确认行权",message,"取消", new CommonSelectDialog.OnDialogClickListener() {
							@Override
							public void onClickListener(CommonSelectDialog commonSelectDialog) {
								commonSelectDialog.dismiss();
								okButton.setEnabled(true);
							}
						},"确定", new CommonSelectDialog.OnDialogClickListener() {
							@Override
							public void onClickListener(CommonSelectDialog commonSelectDialog) {
								commonSelectDialog.dismiss();
								showProgressDialog();
								// The code and amount are the values captured when the dialog
								// opened. The exchange type comes from the last lookup.
								EntrustOrder order = new EntrustOrder();
								order.setStockCode(stock);
								order.setStockAccount(holderAccount);
								order.setExchangeType(holderCode);
								order.setEntrustAmount(tradeAmount);
								order.setEntrustProp("P");
								order.setEntrustBs("2");
								order.setEntrustPrice("1");
								TradeRequests.sendDefault(order,
										resultHandler);
								// The button is enabled again right after sending, not when the
								// 302 reply arrives.
								okButton.setEnabled(true);

							}
						});
	}
}
