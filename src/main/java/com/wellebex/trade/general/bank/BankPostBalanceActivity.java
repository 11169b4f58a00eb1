/*
 * Runs a bank-balance query screen. It first loads the user's linked banks, either from the
 * session cache or from a server reply that is parsed into StockFlagConfig entries and stored back
 * in the session. It then fills the bank and currency spinners and shows only the password rows
 * the chosen bank needs. Submitting sends a balance request through TradeRequests, and every reply
 * comes back to one shared NetworkEventHandler, which clears the passwords and hands successful
 * replies to handleResponse, keyed by accountType and function number. When a reply carries no
 * balance, its serial number is kept in entrustNo and a follow-up query by that number is sent;
 * parseBalanceResponse matches its rows against entrustNo.
 */
package com.wellebex.trade.general.bank;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request2.BankAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankAccountQuery;
import com.wellebex.armo.sdk.common.busi.funds.BankAccountInfo;
import com.wellebex.armo.sdk.common.busi.funds.BankTransferRequest;
import com.wellebex.armo.sdk.common.busi.request3.BankAccountQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.SerialNoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.StockFlagConfig;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DateFormatter;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.NetworkErrorHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 银行余额查询页面
 */
public class BankPostBalanceActivity extends AbstractTradeActivity {

	/**
	 * Currency choices for the selected bank; its items line up index for index with
	 * moneyTypeCodes.
	 */
	private Spinner moneyTypeSpinner; 

	/**
	 * Bank password input; updateInputRows shows or hides its row according to the selected bank's
	 * flagC.
	 */
	private EditText bankPwdEdit; 

	/**
	 * Fund password input; like the bank password, clearPasswords empties it after every reply.
	 */
	private EditText securitiesPwdEdit;

	private LinearLayout bankPwdRow;

	private LinearLayout securitiesPwdRow;

	/**
	 * Bank list; a selected position is used directly as an index into bankInfos, so the spinner
	 * labels and bankInfos must stay in the same order.
	 */
	private Spinner bankTypeSpinner; 

	private LinearLayout moneyTypeRow;

	private Button submitButton; 

	/**
	 * Linked banks for the current business type: name, market (currency code), code (bank
	 * number), type (bank account), remark (fund account) and flagC (password rule). Null means
	 * nothing is cached yet, so loadBankList asks the server.
	 */
	private StockFlagConfig[] bankInfos;

	/**
	 * Defaults to 1 when there is no session; handleResponse and requestBalance both switch on it,
	 * and the code handles the values 1 to 4.
	 */
	private int accountType;

	/**
	 * Caller id taken from the intent; getBusinessType maps it to a business type.
	 */
	private String fromActivity;

	/**
	 * Currency codes for the selected bank, rebuilt on each bank selection; while it is null or
	 * empty, submit sends an empty currency.
	 */
	private List<String> moneyTypeCodes = null;

	/**
	 * Serial number taken from a transfer reply that had no balance; the follow-up query uses it,
	 * and the error messages append it.
	 */
	private String entrustNo;

	private boolean showErrorDialog = true; 

	/**
	 * Shared by every request on this screen; each step runs on the UI thread because it updates
	 * views and dialogs.
	 */
	private NetworkEventHandler networkCallback = new NetworkErrorHandler() {
		@Override
		public void hsHandleMessage(final Message msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only INetworkEvent payloads are handled. Passwords are cleared on every
					// reply, success or failure, so they never stay in the fields after a round
					// trip.
					if (msg.obj != null && msg.obj instanceof INetworkEvent) {
						dismissProgressDialog();

						clearPasswords();

						INetworkEvent netEvent = (INetworkEvent) msg.obj;
						// A non-zero return code shows the server's error text and stops here, so
						// handleResponse only ever sees successful replies.
						if (netEvent.getReturnCode() != 0) {
							String errorMsg = netEvent.getErrorInfo();
							DialogHelper.showMessage(getActivity(), errorMsg);
							return;
						}
						int funcNo = netEvent.getFunctionId();
						byte[] data = netEvent.getMessageBody();
						handleResponse(funcNo, data);
					}
				}
			});
		}

		@Override
		public void error(INetworkEvent event) {
			clearPasswords();

			// 501 and 1012 are the follow-up queries built by requestBalance; their failures show
			// a fixed string followed by entrustNo instead of the default error handling.
			if (event.getFunctionId() == 501
					|| event.getFunctionId() == 1012) {
				String errorMsg = getString(R.string.hs_tg_commend_sus_check_id) + entrustNo;
				DialogHelper.showMessage(getActivity(), errorMsg);
			} else {
				super.error(event);
			}
		}

		// This path only hides the progress dialog and clears the passwords; it shows no message.
		@Override
		public void errorResult() {
			dismissProgressDialog();

			clearPasswords();
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		// Uses the "title" intent extra when it is non-empty, and otherwise the default
		// bank-balance string.
		return CommonUtils.isEmpty((CharSequence) getIntent().getStringExtra("title")) ? getResources().getString(R.string.st_bankbalance)
				: getIntent().getStringExtra("title");
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.trade_bank_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// The default of 1 stands when there is no current session.
		accountType = 1;
		fromActivity = getIntent().getStringExtra("fromActivity");

		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) { 
			accountType = ConfigManager2.getInstance().getSessionManager()
					.getCurrentSession().getAccountTypeValue().getType(); 
		}

		// Views must exist before loadBankList, which may set the bank spinner's adapter, and
		// before initKeyboard, which registers the password fields.
		initViews();
		loadBankList();
		initKeyboard();
	}

	private void initKeyboard() {
		ScrollView scrollView = findViewById(R.id.sv);

		// Both password fields use the custom keyboard, which is also given the scroll view;
		// submit dismisses this keyboard after sending.
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);

		mSoftKeyBoardForEditTextBuilder.addEditText(bankPwdEdit, 0);
		mSoftKeyBoardForEditTextBuilder.addEditText(securitiesPwdEdit, 0);

		mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
	}

	private void loadBankList() {
		// The session cache is read by business type. handleResponse calls this again after
		// storing a fresh list, and that second pass normally takes the non-null branch.
		bankInfos = getAppConfig().getSessionManager()
				.getCurrentSession().getEntries(getBusinessType());

		if (bankInfos == null) {
			// 没有缓存的银行列表, 先向服务端查询
			showProgressDialog();
			// Business type 1 and type 2 send different list requests; type 0 sends none.
			if (getBusinessType() == 1) {
				TradeRequests.sendByTypeSwitch(accountType, networkCallback);
			} else if (getBusinessType() == 2) {
				TradeRequests.sendAccountQuery(networkCallback);
			}
		} else {
			// An empty cached list only shows a message and sets no adapter, so a later submit
			// finds no selected bank.
			if (bankInfos.length == 0) {
				String errorMsg = getString(R.string.hs_tg_no_about_bank);
				DialogHelper.showMessage(getActivity(), errorMsg);
			} else {
				// Labels come from the session's entry names, not from bankInfos; the selection
				// listener checks that the label at a position matches bankInfos at that position.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, getAppConfig()
								.getSessionManager()
								.getCurrentSession().getEntryNames(getBusinessType()));
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bankTypeSpinner.setAdapter(adapter);
			}
		}
	}

	/**
	 * 根据来源页面决定业务类型: 1 或 2, 无法识别时为 0
	 */
	private int getBusinessType() {
		// A null caller is treated the same as "1-21-7-8"; an unknown id gives 0.
		if (fromActivity == null) {
			return 2; 
		} else if (fromActivity
				.equals("1-21-6-4")) {
			return 1; 
		} else if (fromActivity
				.equals("1-21-7-8")) { 
			return 2; 
		}
		return 0;
	}

	private void initViews() {
		moneyTypeSpinner =  findViewById(R.id.moneytypespinner);
		bankPwdEdit =  findViewById(R.id.bankpwd);
		securitiesPwdEdit =  findViewById(R.id.securitiespwd);
		bankPwdRow =  findViewById(R.id.bankpwdRow);
		securitiesPwdRow =  findViewById(R.id.securitiespwdRow);
		// The balance row stays hidden; the result is shown in a dialog by showBalanceResult.
		findViewById(R.id.balanceRow).setVisibility(View.GONE);

		bankTypeSpinner = findViewById(R.id.bankTypeSpinner);

		moneyTypeRow = findViewById(R.id.moneyTypeRow);
		// The currency row starts hidden and appears only once a selected bank has a usable
		// currency.
		moneyTypeRow.setVisibility(View.GONE);

		bankTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Does nothing until a bank list exists. moneyTypeCodes is replaced with
						// an empty list on every selection, so an earlier bank's currency never
						// carries over.
						if (bankInfos != null) {

							String bankName = ((TextView) view).getText()
									.toString();
							List<String> moneyTypes = new ArrayList<String>();
							moneyTypeCodes = new ArrayList<String>();

							// Offers a currency only when the clicked label equals the entry's
							// name at the same index; on a mismatch the currency row is hidden.
							if (bankName.equals(bankInfos[position].getName())) {
								// Each bank yields at most one currency, its market code, and only
								// if AccountUtils gives it a non-blank display name. Both lists
								// are filled together, so currency spinner position i maps to
								// moneyTypeCodes[i].
								if (bankInfos[position].getMarket() != null
										&& bankInfos[position].getMarket().trim()
												.length() > 0) {
									String moneyTypeString = AccountUtils
											.getMoneyTypeName(bankInfos[position]
													.getMarket());
									if (moneyTypeString != null
											&& moneyTypeString.trim().length() > 0) {
										moneyTypes.add(moneyTypeString);
										moneyTypeCodes.add(bankInfos[position].getMarket());
									}
								}
							}

							if (moneyTypeCodes.size() > 0) {
								String[] seletItems = new String[moneyTypes
										.size()];
								moneyTypes.toArray(seletItems);

								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										BankPostBalanceActivity.this,
										android.R.layout.simple_spinner_item,
										seletItems);
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								moneyTypeSpinner.setAdapter(adapter);
								moneyTypeRow.setVisibility(View.VISIBLE);
							} else {
								moneyTypeRow.setVisibility(View.GONE);
							}

							// Password rows follow the newly selected bank.
							updateInputRows();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		submitButton =  findViewById(R.id.submit_ok_button);
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DetailListBuilder.runAnimation(v, 2, false);

				String bankPwd = bankPwdEdit.getText().toString();
				String securitiesPwd = securitiesPwdEdit.getText().toString();
				// Stays -1 when the spinner has no adapter or no items, which the check below
				// turns into a prompt.
				int bankPosition = bankTypeSpinner.getSelectedItemPosition();
				String moneyType = "";

				// With a currency available, the code at the currency spinner's position is sent;
				// otherwise moneyType stays "".
				if (moneyTypeCodes != null && moneyTypeCodes.size() > 0) {
					int selected = moneyTypeSpinner.getSelectedItemPosition();
					if (selected == -1) { 
						if (moneyTypeCodes != null
								&& selected > (moneyTypeCodes.size() - 1)) {
							String errorMsg = getString(R.string.hs_tg_money_type_select_err);
							DialogHelper.showMessage(getActivity(), errorMsg);
							return;
						}
					}
					moneyType = moneyTypeCodes.get(selected);
				}

				// With no bank selected, a dismissable prompt is shown and nothing is sent.
				if (bankPosition == -1) {
					String errorMsg = getString(R.string.hs_tg_bank_select_err);
					DialogHelper
							.showDialog(getActivity(),"提示",
									errorMsg,
									new CommonSelectDialog.OnDialogClickListener() {
										@Override
										public void onClickListener(
												CommonSelectDialog dialog) {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}
										}
									});
					return;
				}

				StockFlagConfig stockFlagConfig = bankInfos[bankPosition];
				// Maps the entry to request fields: code is the bank number and type is the bank
				// account.
				String bankNo = stockFlagConfig.getCode();
				String userBankNo = stockFlagConfig.getType();
				// The fund account comes from the session, except for business type 2, which uses
				// the remark parsed from the bank-list reply.
				String bankAccountID = ConfigManager2
						.getInstance().getSessionManager()
						.getCurrentSession().getFundAccount();

				if (getBusinessType() == 2) {
					bankAccountID = stockFlagConfig.getRemark();
				}
				// 1: 资金密码, 2: 银行密码, 3: 两者都要
				int passWordType = stockFlagConfig.getFlagC();

				// These checks match the rows updateInputRows shows. Any other value, such as 4
				// where both rows are hidden, is sent without a password check. For 3, two empty
				// fields get one combined message before the single-field messages.
				if (passWordType == 2) { 
					if (bankPwd == null || bankPwd.equals("")) { 
						String errorMsg = getString(R.string.hs_tg_input_bank_pwd);
						DialogHelper.showMessage(getActivity(), errorMsg);
						return;
					}
				} else if (passWordType == 1) { 
					if (securitiesPwd == null || securitiesPwd.equals("")) { 
						String errorMsg = getString(R.string.hs_tg_money_pwd);
						DialogHelper.showMessage(getActivity(), errorMsg);
						return;
					}
				} else if (passWordType == 3) { 
					if ((bankPwd == null || bankPwd.equals("")) && (securitiesPwd == null || securitiesPwd.equals(""))) { 
						String errorMsg = getString(R.string.hs_tg_bank_money_pwd); 
						DialogHelper.showMessage(getActivity(), errorMsg); 
						return;
					} else if (bankPwd == null || bankPwd.equals("")) {
						String errorMsg = getString(R.string.hs_tg_input_bank_pwd);
						DialogHelper.showMessage(getActivity(), errorMsg);
						return;
					} else if (securitiesPwd == null || securitiesPwd.equals("")) {
						String errorMsg = getString(R.string.hs_tg_money_pwd);
						DialogHelper.showMessage(getActivity(), errorMsg);
						return;
					}
				}
				showProgressDialog();
				
				// Both passwords are passed whatever passWordType says. The reply reaches
				// handleResponse through networkCallback.
				TradeRequests.sendSwitchEntrust(bankNo, bankPwd, securitiesPwd,
						moneyType, accountType, networkCallback, passWordType, userBankNo,
						bankAccountID);

				// The bank password is cleared right after sending, and both fields are cleared
				// again when the reply arrives.
				bankPwdEdit.setText("");

				mSoftKeyBoardForEditTextBuilder.dismiss();
			}
		});
	}

	/**
	 * Parses the reply to requestBalance's follow-up query. Data that is null shows nothing. Rows
	 * without a dataset, or with no row matching entrustNo, show the check-serial message.
	 */
	private void parseBalanceResponse(byte[] data) {
		if (data != null) {
			byte[] content = data;
			ColumnIndexBusiness cs = new ColumnIndexBusiness(content);
			int rowCount = cs.getRowCount();
			boolean orders = false;
			if (rowCount > 0 && cs.getDatasetRaw() != null) {

				// Cursor-style reader: beforeFirst, then one moveNext per row before reading its
				// columns.
				cs.beforeFirst();

				for (int i = 0; i < rowCount; ++i) {
					cs.moveNext();
					String entrustNoSub = cs.getString("entrust_no");
					String status = cs.getString("entrust_status");

					// A matching row with status "2" shows its occur_balance, and any other status
					// shows the check-serial message. The loop does not stop at a match, so each
					// matching row opens its own dialog.
					if (entrustNoSub.equals(entrustNo)) {
						if ("2".equals(status)) {
							String balance = cs.getString("occur_balance");
							showBalanceResult(balance);
						} else {
							String errorMsg = getString(R.string.hs_tg_commend_sus_check_id) + entrustNo;
							DialogHelper.showMessageDialog(getActivity(), "余额查询", errorMsg);
						}
						orders = true;
					}
				}

				if (!orders) {
					String errorMsg = getString(R.string.hs_tg_commend_sus_check_id) + entrustNo;
					if (showErrorDialog) {
						DialogHelper.showMessageDialog(getActivity(), "余额查询", errorMsg);
					} else {
						DialogHelper.showMessageDialog(getActivity(), "余额查询", errorMsg);
					}
				}

			} else {
				String errorMsg = getString(R.string.hs_tg_commend_sus_check_id) + entrustNo;
				if (showErrorDialog) {
					DialogHelper.showMessage(getActivity(), errorMsg);
				} else {
					DialogHelper.showMessage(getActivity(), errorMsg);
				}
			}
		}
	}

	/**
	 * Shows the balance label string followed by the raw balance text in a one-button result
	 * dialog that only closes itself.
	 */
	private void showBalanceResult(String balance) {
		String balanceString = getString(R.string.hs_tg_balance)
				+ balance;
		DialogHelper.showResultDialog(getActivity(), true,
				"余额查询",balanceString, "", null, "确定",
				new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Handles each account type with three kinds of reply: a bank-list reply (9601 or 452), a
	 * transfer-style reply (502, or 1013 for type 2) and the follow-up reply (501, or 1012 for
	 * type 2). The first caches bankInfos and calls loadBankList, the second shows occur_balance
	 * or calls requestBalance, and the third goes to parseBalanceResponse. Other types or numbers
	 * are ignored.
	 */
	private void handleResponse(int functionNo, byte[] content) {
		switch (accountType) {
			case 1: 
			case 4:
				if (functionNo == 9601) { 
					if (content != null) {
						BankAccountQuery bankRequest = new BankAccountQuery(
								content);
						int rowCount = bankRequest.getRowCount();
						
						// An empty list, or one with no dataset, shows a dialog that closes the
						// screen.
						if (rowCount != 0 && bankRequest.getDatasetRaw() != null) {
							bankRequest.beforeFirst();

							// Rows whose main flag is "1" are inserted at the front, so the last
							// main bank read comes first. Example: rows A(main), B, C(main) give
							// [A], then [A,B], then [C,A,B].
							List<StockFlagConfig> configList = new LinkedList<StockFlagConfig>();

							for (int i = 0; i < rowCount; ++i) {
								bankRequest.moveNext();
								StockFlagConfig stockFlagConfig = new StockFlagConfig();
								stockFlagConfig.setName(bankRequest.getBankName());
								stockFlagConfig.setMarket(bankRequest
										.getMoneyType());
								stockFlagConfig.setCode(bankRequest.getBankNo());
								stockFlagConfig.setType(bankRequest.getBankAccount());
								stockFlagConfig.setRemark(bankRequest.getFundAccount());
								// Takes the password rule from bank_password_require, or from
								// showpassword when that is null or blank.
								String bankPasswordValue = bankRequest
										.getString("bank_password_require");
								if (bankPasswordValue == null
										|| bankPasswordValue.trim().length() <= 0) {
									bankPasswordValue = bankRequest
											.getString("showpassword");
								}
								stockFlagConfig.setFlagC(bankPasswordValue);

								// 主银行排在最前
								if (bankRequest
										.getMainFlag().equals("1")) {
									configList.add(0, stockFlagConfig);
								} else {
									configList.add(stockFlagConfig);
								}
							}

							bankInfos = configList.toArray(new StockFlagConfig[0]);

							// Stores the list in the session, then loadBankList rebuilds the
							// spinner from the session.
							getAppConfig().getSessionManager().getCurrentSession().setPrimaryEntries(bankInfos);

							loadBankList();
						} else {
							String errorMsg = getString(R.string.hs_tg_you_no_about_bank);
							DialogHelper.showDialog(getActivity(),"余额查询",
									errorMsg,
									new CommonSelectDialog.OnDialogClickListener() {
										@Override
										public void onClickListener(
												CommonSelectDialog dialog) {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}

											// The button both closes the dialog and ends this
											// screen, since there is no bank to query.
											finish();
										}
									});
						}
					}
				} else if (functionNo == 452) {
					if (content != null) {
						BankAccountQueryRequest bankRequest = new BankAccountQueryRequest(
								content);
						int rowCount = bankRequest.getRowCount();
						// Unlike the 9601 branch, this keeps the server's row order and does not
						// move main banks to the front.
						bankRequest.beforeFirst();

						if (bankRequest.getDatasetRaw() != null
								&& rowCount != 0) {
							bankInfos = new StockFlagConfig[rowCount];
							for (int i = 0; i < rowCount; ++i) {
								bankRequest.moveNext();
								bankInfos[i] = new StockFlagConfig();
								bankInfos[i].setName(bankRequest.getBankName());
								bankInfos[i].setMarket(bankRequest
										.getMoneyType());
								bankInfos[i].setCode(bankRequest.getBankNo());
								bankInfos[i].setType(bankRequest.getBankAccount());
								bankInfos[i]
										.setRemark(bankRequest.getFundAccount());
								String bankPasswordValue = bankRequest
										.getBankPasswordRequire();
								if (bankPasswordValue == null
										|| bankPasswordValue.trim().length() <= 0) {
									bankPasswordValue = bankRequest
											.getShowPassword();
								}
								bankInfos[i].setFlagC(bankPasswordValue);
							}
							getAppConfig().getSessionManager().getCurrentSession().setPrimaryEntries(bankInfos);
							loadBankList();
						} else {
							String errorMsg = getString(R.string.hs_tg_you_no_about_bank_confirm);
							DialogHelper.showDialog(getActivity(),"余额查询",
									errorMsg,
									new CommonSelectDialog.OnDialogClickListener() {
										@Override
										public void onClickListener(
												CommonSelectDialog dialog) {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}

											finish();
										}
									});
						}
					}
				} else if (functionNo == 502) { 
					if (content != null) {
						SerialNoRequest request = new SerialNoRequest(content);
						// Needs at least one row and a dataset; when error_no is "0", only the
						// first row is read.
						if (request.getRowCount() > 0
								&& request
								.getDatasetRaw() != null) {
							if (request
									.getErrorNo().equals("0")) {
								request.beforeFirst();
								request.moveNext();
								String occur_balance = request
										.getString("occur_balance");
								// This branch treats a balance of "0" as missing and falls back to
								// the serial-number query; the 1013 and account-type-3 502
								// branches show "0" as a balance.
								if (occur_balance != null
										&& occur_balance.trim().length() > 0
										&& !occur_balance.equals("0")) {
									showBalanceResult(occur_balance);
								} else {
									// 没有直接返回余额时, 按流水号再查询
									entrustNo = request.getSerialNo();
									if (entrustNo
											.trim().length() > 0) {
										requestBalance(entrustNo);
									} else {
										String errorMsg = getString(R.string.hs_tg_get_balance_fail);
										DialogHelper.showMessage(getActivity(), errorMsg);
									}
								}
							} else { 
								String errorMsg = request.getErrorInfo();
								// Server error: "好的" only lets the dialog close, while "查看" opens
								// the page with id "1-21-6-3".
								DialogHelper.showTwoButtonDialog(getActivity(), "提示", errorMsg,
										"好的",
										new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(
													CommonSelectDialog dialog) {

											}
										}, "查看",
										new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(
													CommonSelectDialog dialog) {
												ActivityRouter.openActivity(BankPostBalanceActivity.this, "1-21-6-3", null);
											}
										});
							}
						} else {
							String errorMsg = getString(R.string.hs_tg_get_balance_fail);
							DialogHelper.showMessage(getActivity(), errorMsg);
						}
					}
				} else if (functionNo == 501) {
					parseBalanceResponse(content);
				}
				break;
			case 2: 

				if (functionNo == 452) {
					if (content != null) {
						// Account type 2 reads the remark from the fund_account column and the
						// password rule from showpassword alone, with no fallback.
						BankAccountInfo bankRequest = new BankAccountInfo(
								content);
						int rowCount = bankRequest.getRowCount();
						bankRequest.beforeFirst();

						if (bankRequest.getDatasetRaw() != null && rowCount != 0) {
							bankInfos = new StockFlagConfig[rowCount];
							for (int i = 0; i < rowCount; ++i) {
								bankRequest.moveNext();
								bankInfos[i] = new StockFlagConfig();
								bankInfos[i].setName(bankRequest.getBankName());
								bankInfos[i].setMarket(bankRequest.getMoneyType());
								bankInfos[i].setCode(bankRequest.getBankNo());
								bankInfos[i].setType(bankRequest.getBankAccount());

								String accountID = bankRequest.getString("fund_account");
								bankInfos[i].setRemark(accountID);

								String bankPasswordValue = bankRequest.getShowPassword();
								bankInfos[i].setFlagC(bankPasswordValue);
							}
							getAppConfig().getSessionManager().getCurrentSession().setPrimaryEntries(bankInfos);
							loadBankList();
						} else {
							String errorMsg = getActivity().getString(R.string.hs_tg_you_no_about_bank_confirm);
							DialogHelper.showDialog(getActivity(),"余额查询",
									errorMsg,
									new CommonSelectDialog.OnDialogClickListener() {
										@Override
										public void onClickListener(
												CommonSelectDialog dialog) {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}

											finish();
										}
									});
						}
					}
				}else if (functionNo == 1013) { 
					if (content != null) {
						BankTransferRequest request = new BankTransferRequest(
								content);
						if (request.getRowCount() > 0
								&& request
								.getDatasetRaw() != null) {
							if (request.getErrorNo()
									.equals("0")) {
								request.beforeFirst();
								request.moveNext();
								String occur_balance = request
										.getString("occur_balance");
								if (occur_balance != null
										&& occur_balance.trim().length() > 0) {
									showBalanceResult(occur_balance);
								} else {
									entrustNo = request.getSerialNo();
									if (entrustNo
											.trim().length() > 0) {
										requestBalance(entrustNo);
									} else {
										String errorMsg = getString(R.string.hs_tg_get_balance_fail);
										DialogHelper.showMessage(getActivity(), errorMsg);
									}
								}
							} else {
								String errorMsg = getString(R.string.hs_tg_get_balance_fail)
										+ request.getErrorInfo();
								DialogHelper.showMessage(getActivity(), errorMsg);
							}
						} else {
							String errorMsg = getString(R.string.hs_tg_get_balance_fail);
							DialogHelper.showMessage(getActivity(), errorMsg);
						}
					}

				} else if (functionNo == 1012) { 
					parseBalanceResponse(content);
				}

				break;
			case 3: 
				if (functionNo == 452) {
					if (content != null) {
						// Account type 3 parses its replies with the request2 classes.
						BankAccountRequest bankRequest = new BankAccountRequest(
								content);
						int rowCount = bankRequest.getRowCount();
						bankRequest.beforeFirst();

						if (bankRequest.getDatasetRaw() != null
								&& rowCount != 0) {
							bankInfos = new StockFlagConfig[rowCount];
							for (int i = 0; i < rowCount; ++i) {
								bankRequest.moveNext();
								bankInfos[i] = new StockFlagConfig();
								bankInfos[i].setName(bankRequest.getBankName());
								bankInfos[i].setMarket(bankRequest.getMoneyType());
								bankInfos[i].setCode(bankRequest.getBankNo());
								bankInfos[i].setType(bankRequest.getBankAccount());
								String accountID = bankRequest
										.getString("fund_account");
								bankInfos[i].setRemark(accountID);
								String bankPasswordValue = bankRequest
										.getBankPasswordRequire();
								if (bankPasswordValue == null
										|| bankPasswordValue.trim().length() <= 0) {
									bankPasswordValue = bankRequest
											.getShowPassword();
								}
								bankInfos[i].setFlagC(bankPasswordValue);
							}

							getAppConfig().getSessionManager().getCurrentSession().setPrimaryEntries(bankInfos);
							loadBankList();
						} else {
							String errorMsg = getActivity().getString(R.string.hs_tg_you_no_about_bank_confirm);
							// Unlike the other empty-list dialogs, this one calls finish only when
							// the dialog was still showing.
							DialogHelper.showDialogWithButton(getActivity(), "余额查询", errorMsg,
									"确认",
									new CommonSelectDialog.OnDialogClickListener() {
										@Override
										public void onClickListener(
												CommonSelectDialog dialog) {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();

												finish();
											}
										}
									});
						}
					}
				} else if (functionNo == 502) { 
					if (content != null) {
						com.wellebex.armo.sdk.common.busi.request2.BankTransferRequest request = new com.wellebex.armo.sdk.common.busi.request2.BankTransferRequest(
								content);
						if (request.getRowCount() > 0
								&& request
								.getDatasetRaw() != null) {
							// Account type 3 reads its error number through getErrorNo2.
							if (request
									.getErrorNo2().equals("0")) {
								request.beforeFirst();
								request.moveNext();
								String occur_balance = request
										.getString("occur_balance");
								if (occur_balance != null
										&& occur_balance.trim().length() > 0) {
									showBalanceResult(occur_balance);
								} else {
									entrustNo = request.getSerialNo();
									if (entrustNo
											.trim().length() > 0) {
										requestBalance(entrustNo);
									} else {
										String errorMsg = getString(R.string.hs_tg_get_balance_fail);
										DialogHelper.showMessage(getActivity(), errorMsg);
									}
								}
							} else { 
								String errorMsg = request
										.getErrorInfo();
								DialogHelper.showTwoButtonDialog(getActivity(), "提示", errorMsg,
										"好的",
										new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(
													CommonSelectDialog dialog) {

											}
										}, "查看",
										new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(
													CommonSelectDialog dialog) {
												ActivityRouter.openActivity(BankPostBalanceActivity.this, "1-21-6-3", null);
											}
										});
							}
						} else {
							String errorMsg = getString(R.string.hs_tg_get_balance_fail);
							DialogHelper.showMessage(getActivity(), errorMsg);
						}
					}
				} else if (functionNo == 501) {
					parseBalanceResponse(content);
				}
				break;
		}
	}


	/**
	 * Called on every reply path and on both error callbacks.
	 */
	private void clearPasswords() {
		bankPwdEdit.setText("");
		securitiesPwdEdit.setText("");
	}

	/**
	 * 根据银行的输入的密码不同, 显示不同的输入框</br>
	 * 需要银行密码时, 隐藏资金密码</br>
	 * 需要资金密码时, 隐藏银行密码</br>
	 * 两者都需要则都显示, 都不需要则都隐藏
	 */
	private void updateInputRows() {
		// Uses the bank at the spinner's current position. flagC 1 shows only the fund password, 2
		// only the bank password, 3 both and 4 neither; any other value leaves the rows as they
		// were.
		StockFlagConfig stockFlagConfig = bankInfos[bankTypeSpinner
				.getSelectedItemPosition()]; 

		if (stockFlagConfig.getFlagC() == 2) {
			bankPwdRow.setVisibility(View.VISIBLE);
			securitiesPwdRow.setVisibility(View.GONE);
		} else if (stockFlagConfig.getFlagC() == 1) {
			bankPwdRow.setVisibility(View.GONE);
			securitiesPwdRow.setVisibility(View.VISIBLE);
		} else if (stockFlagConfig.getFlagC() == 3) {
			bankPwdRow.setVisibility(View.VISIBLE);
			securitiesPwdRow.setVisibility(View.VISIBLE);
		} else if (stockFlagConfig.getFlagC() == 4) {
			bankPwdRow.setVisibility(View.GONE);
			securitiesPwdRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the follow-up query by serial number, limited to today: start_date and end_date are
	 * both the current day formatted by DateFormatter. accountType picks the numbers; the second
	 * argument is 501 or 1012, the numbers that handleResponse passes to parseBalanceResponse.
	 * Types outside 1 to 4 send nothing.
	 */
	private void requestBalance(String sequence_no) {
		ColumnIndexBusiness request = null;
		switch (accountType) {
			case 1: 
				request = new ColumnIndexBusiness(103, 501);
				break;
			case 2: 
				request = new ColumnIndexBusiness(111,1012);
				break;
			case 3: 
				request = new ColumnIndexBusiness(112, 501);
				break;
			case 4: 
				request = new ColumnIndexBusiness(18, 501);
				break;
			default:
				break;
		}

		if (request != null) {
			request.insertString("start_date", DateFormatter.formatYyyyMMdd(System.currentTimeMillis()));
			request.insertString("end_date", DateFormatter.formatYyyyMMdd(System.currentTimeMillis()));
			request.insertString("serial_no", sequence_no);

			TradeRequests.sendDecorated(request,networkCallback, true);
		}
	}

}
