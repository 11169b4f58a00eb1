/*
 * Runs one screen that moves money between a linked bank account and the trading account, in the
 * direction chosen by the intent's activity id. On start it reads the direction and the session's
 * bank transfer type (tradeType). It then takes the bank list from the session or requests it, and
 * fills the bank spinner. Replies reach networkHandler, which picks a branch by tradeType and
 * function id. List replies become a StockFlagConfig array that is stored on the session, and
 * loadBankList runs again. Transfer replies show a result dialog. Choosing a bank refreshes the
 * currency row and the password rows. The submit button checks the bank, the passwords that bank's
 * flags require and the amount, then sends one of two request types chosen by tradeType.
 */
package com.wellebex.trade.general.bank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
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
import com.wellebex.armo.sdk.common.busi.request2.FundTransferRequest;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankAccountQuery;
import com.wellebex.armo.sdk.common.busi.request3.BankAccountQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.institution.InstitutionTransferResult;
import com.wellebex.armo.sdk.common.busi.login.LoginRequest;
import com.wellebex.armo.sdk.common.busi.request3.BankFundAccountRequest;
import com.wellebex.armo.sdk.common.busi.request3.LegacyFundTransfer;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.StockFlagConfig;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.NetworkErrorHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Direction (transferToStock) and tradeType are both fixed during onWellebexInitPage. The rest of
 * the class branches on them, so they must be set before any view or request work.
 */
public class BankSecuritiesActivity extends AbstractTradeActivity {
	public static final byte MULTI_BANK_YZ = 2;// 多银行验证
	public static final byte COMMON_YZ = 1;// 常规验证

	/*
	 * 接口应答处理
	 */
	private NetworkEventHandler networkHandler = new NetworkErrorHandler() {

		// The reply may arrive off the main thread, so all handling is moved to the UI thread
		// because it touches dialogs and views. A message whose obj is not an INetworkEvent is
		// ignored.
		@Override
		public void hsHandleMessage(final Message msg) {
			BankSecuritiesActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (msg.obj != null && msg.obj instanceof INetworkEvent) {
						BankSecuritiesActivity.this.dismissProgressDialog();
						INetworkEvent handlerEvent = ((INetworkEvent) msg.obj);
						// Any non-zero return code ends handling here with the server's error
						// text, so none of the branches below ever sees a failed event.
						if (handlerEvent.getReturnCode() != 0) {
							String errMsg = handlerEvent.getErrorInfo();
							DialogHelper.showMessageDialogWithTitle(getActivity(), titleText, errMsg);
							return;
						}
						// Each branch below matches one pair of tradeType and function id, and
						// ends with return. A pair with no branch only gets the progress dialog
						// dismissed.
						int nFunctionId = handlerEvent.getFunctionId();

						byte[] data = handlerEvent.getMessageBody();

						/*
						 * 处理银证转账支持银行列表
						 */
						if ((tradeType == 1 || tradeType == 4 || tradeType == 3) && nFunctionId == 9601) {
							if (data != null) {
								BankAccountQuery bankList = new BankAccountQuery(data);
								int count = bankList.getRowCount();
								// With no rows there is nothing to transfer with. The dialog's
								// button closes the dialog and finishes the whole activity.
								if (count == 0 || bankList.getDataset() == null) {
									final String msgText = getActivity().getString(R.string.hs_tg_you_no_about_bank);
									DialogHelper.showTitledMessage(getActivity(), titleText, msgText,
											new CommonSelectDialog.OnDialogClickListener() {

												@Override
												public void onClickListener(
														CommonSelectDialog commonSelectDialog) {
													if (commonSelectDialog != null && commonSelectDialog.isShowing()) {
														commonSelectDialog.dismiss();
													}
													finish();
												}
											});
									return;
								}
								// Resets the cursor so the first moveNext lands on row 0. The loop
								// then reads exactly count rows.
								bankList.beforeFirst();
								LinkedList<StockFlagConfig> resultB = new LinkedList<StockFlagConfig>();

								for (int i = 0; i < count; i++) {
									bankList.moveNext();
									StockFlagConfig sData = new StockFlagConfig();
									sData.setName(bankList.getBankName());
									sData.setMarket(bankList.getMoneyType());
									sData.setCode(bankList.getBankNo());
									sData.setType(bankList.getBankAccount());
									sData.setRemark(bankList.getFundAccount());
									// The password-requirement text falls back to the
									// "showpassword" column when "bank_password_require" is null
									// or blank. parseFlags turns it into the values the password
									// checks later read through getFlagA and getFlagB.
									String flagStr = bankList.getString("bank_password_require");
									if (flagStr == null || flagStr.trim().length() <= 0) {
										flagStr = bankList.getString("showpassword");
									}
									sData.parseFlags(flagStr);
									// Rows whose main flag is "1" go to the front, and the rest
									// keep reply order. Example: rows A(0), B(1), C(0) give [B, A,
									// C]. Two main rows A(1), B(1) give [B, A], because each later
									// one is inserted ahead of the earlier.
									if (bankList.getMainFlag().equals("1")) {
										resultB.add(0, sData);
									} else {
										resultB.add(sData);
									}

								}
								// The list is stored on the session through setPrimaryEntries.
								// loadBankList then reads the list back through getEntries, so the
								// spinner shows what the session returns, not this field directly.
								bankAccounts = resultB
										.toArray(new StockFlagConfig[0]);
								getAppConfig().getSessionManager().getCurrentSession().setPrimaryEntries(bankAccounts);
								loadBankList();
							}
							return;
						}
						/*
						 * 处理银证转账支持银行列表
						 */
						if ((tradeType == 1 || tradeType == 4) && (nFunctionId == 452 || nFunctionId == 452)) {
							if (data != null) {
								BankFundAccountRequest bankList = new BankFundAccountRequest(data);
								int count = bankList.getRowCount();
								if (count == 0 || bankList.getDataset() == null) {
									final String msgText = getActivity().getString(R.string.hs_tg_you_no_about_bank);
									DialogHelper.showTitledMessage(getActivity(), titleText, msgText,
											new CommonSelectDialog.OnDialogClickListener() {

												@Override
												public void onClickListener(
														CommonSelectDialog commonSelectDialog) {
													if (commonSelectDialog != null && commonSelectDialog.isShowing()) {
														commonSelectDialog.dismiss();
													}
													finish();
												}
											});
									return;
								}
								// The cursor is reset so the first moveNext lands on row 0, and
								// the array has exactly count slots.
								bankList.beforeFirst();
								bankAccounts = new StockFlagConfig[count];

								for (int i = 0; i < count; i++) {
									bankList.moveNext();
									bankAccounts[i] = new StockFlagConfig();
									bankAccounts[i].setName(bankList.getBankName());
									bankAccounts[i].setMarket(bankList.getMoneyType());
									bankAccounts[i].setCode(bankList.getBankNo());
									bankAccounts[i].setType(bankList.getBankAccount());
									bankAccounts[i].setRemark(bankList.getFundAccount());
									String flagStr = bankList
											.getBankPasswordRequire();
									if (flagStr == null || flagStr.trim().length() <= 0) {
										flagStr = bankList
												.getShowPassword();
									}
									bankAccounts[i].parseFlags(flagStr);

								}

								getAppConfig().getSessionManager().getCurrentSession().setSecondaryEntries(bankAccounts);
								loadBankList();
							}
							return;
						}
						// The transfer reply for tradeType 1 and 4. Error number "0" shows the
						// submitted dialog. Any other value shows the server's error text, or a
						// generic failure text when that is empty. Inputs are cleared in both
						// cases.
						if ((tradeType == 1 || tradeType == 4) && nFunctionId == 500) {
							LegacyFundTransfer addData = new LegacyFundTransfer(data);
							if (addData.getErrorNo().equals("0")) {
								String formatmsg = "";
								if (transferToStock) {
									formatmsg = String.format(
											getString(R.string.hs_tg_has_transfer_to_zhengquan),
											transferAmount);
								} else {
									formatmsg = String.format(
											getString(R.string.hs_tg_has_transfer_to_bank),
											transferAmount);
								}
								String requestID = addData.getString("entrust_no");
								if (!TextUtils.isEmpty(requestID)) {
									formatmsg += String.format(
											getString(R.string.hs_tg_commend_id),
											requestID);

								}
								DialogHelper.showEntrustResultDialogWithTitle(getActivity(), true,
										"转账请求已经提交", "请在转账流水界面查询转账结果", "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
											@Override
											public void OnClick(Dialog dialog) {
												dialog.dismiss();
											}
										});
							} else {
								String err_info = addData.getErrorInfo();
								if (TextUtils.isEmpty(err_info)) {
									err_info = getString(R.string.hs_tg_transfer_account_fail);
								}
								DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false,
										getString(R.string.hs_tg_trade_in_fail), err_info, "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
											@Override
											public void OnClick(Dialog dialog) {
												dialog.dismiss();
											}
										});
							}
							clearInputs();
							return;
						}

						// For tradeType 1 this pair is read only for entrust_no. The submitted
						// dialog appears whenever it arrives, since a non-zero return code already
						// left above.
						if (tradeType == 1 && nFunctionId == 1011) {
							LoginRequest addData = new LoginRequest(data);
							{
								String formatmsg = "";
								if (transferToStock) {
									formatmsg = String.format(
											getString(R.string.hs_tg_has_transfer_to_zhengquan),
											transferAmount);
								} else {
									formatmsg = String.format(
											getString(R.string.hs_tg_has_transfer_to_bank),
											transferAmount);
								}
								String requestID = addData.getString("entrust_no");
								if (!TextUtils.isEmpty(requestID)) {
									formatmsg += String.format(
											getString(R.string.hs_tg_commend_id),
											requestID);

								}
								DialogHelper.showSpannedSelectDialog(getActivity(), "转账请求已经提交",
										ColorHelper.highlightDigits("请在转账流水界面查询转账结果"), "", null, "", null,
										"确认", new CommonSelectDialog.OnDialogClickListener() {

											@Override
											public void onClickListener(CommonSelectDialog dialog) {
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
												}
											}
										});
							}
							clearInputs();
							return;
						}
						// For tradeType 3 the list is parsed with BankAccountRequest. The remark,
						// later used as the fund account, comes straight from the "fund_account"
						// column.
						if (tradeType == 3 && nFunctionId == 452) {
							/*
							 * 处理银证转账支持银行列表
							 */
							if (data != null) {
								BankAccountRequest bankList = new BankAccountRequest(data);
								int count = bankList.getRowCount();
								if (count == 0 || bankList.getDataset() == null) {
									final String msgText = getActivity().getString(R.string.hs_tg_you_no_about_bank);
									DialogHelper.showTitledMessage(getActivity(), titleText, msgText,
											new CommonSelectDialog.OnDialogClickListener() {

												@Override
												public void onClickListener(
														CommonSelectDialog commonSelectDialog) {
													if (commonSelectDialog != null && commonSelectDialog.isShowing()) {
														commonSelectDialog.dismiss();
													}
													finish();
												}
											});
									return;
								}
								bankList.beforeFirst();
								bankAccounts = new StockFlagConfig[count];

								for (int i = 0; i < count; i++) {
									bankList.moveNext();
									bankAccounts[i] = new StockFlagConfig();
									bankAccounts[i].setName(bankList.getBankName());
									bankAccounts[i].setMarket(bankList.getMoneyType());
									bankAccounts[i].setCode(bankList.getBankNo());
									bankAccounts[i].setType(bankList.getBankAccount());
									bankAccounts[i].setRemark(bankList
											.getString("fund_account"));
									String flagStr = bankList
											.getBankPasswordRequire();
									if (flagStr == null || flagStr.trim().length() <= 0) {
										flagStr = bankList
												.getShowPassword();
									}
									bankAccounts[i].parseFlags(flagStr);

								}

								getAppConfig().getSessionManager().getCurrentSession().setSecondaryEntries(bankAccounts);
								loadBankList();
							}
							return;
						}
						// 处理机构/个人银证转账,大集合银证转账/期权银证转账
						if (tradeType == 3 && nFunctionId == 500) {
							FundTransferRequest addData = new FundTransferRequest(data);
							if (addData.getErrorNo().equals("0")) {
								String formatmsg = "";
								if (transferToStock) {
									formatmsg = String.format(
											getString(R.string.hs_tg_transfer_to_flow_check),
											transferAmount);
								} else {
									formatmsg = String.format(
											getString(R.string.hs_tg_transfer_bank_to_flow_check),
											transferAmount);
								}

								String requestID = addData.getEntrustNo();
								if (!TextUtils.isEmpty(requestID)) {
									formatmsg += String.format(
											getString(R.string.hs_tg_commend_id),
											requestID);

								}

								DialogHelper.showEntrustResultDialogWithTitle(getActivity(), true,
										"转账请求已经提交", "请在转账流水界面查询转账结果", "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
											@Override
											public void OnClick(Dialog dialog) {
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
												}
											}
										});

							} else {
								String err_info = getString(R.string.hs_tg_transfer_account_fail);
								DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false,
										getString(R.string.hs_tg_trade_in_fail), err_info, "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
											@Override
											public void OnClick(Dialog dialog) {
												dialog.dismiss();
											}
										});
							}
							clearInputs();
							return;
						}

						/*
						 * 处理机构银证转账支持银行列表
						 */
						if (tradeType == 2 && nFunctionId == 452) {
							if (data != null) {
								BankAccountQueryRequest bankList = new BankAccountQueryRequest(data);
								int count = bankList.getRowCount();
								if (count == 0 || bankList.getDataset() == null) {
									final String msgText = getActivity().getString(R.string.hs_tg_you_no_about_bank);
									DialogHelper.showTitledMessage(getActivity(), titleText, msgText,
											new CommonSelectDialog.OnDialogClickListener() {

												@Override
												public void onClickListener(
														CommonSelectDialog commonSelectDialog) {
													if (commonSelectDialog != null && commonSelectDialog.isShowing()) {
														commonSelectDialog.dismiss();
													}
													finish();
												}
											});
									return;
								}
								bankList.beforeFirst();
								bankAccounts = new StockFlagConfig[count];

								for (int i = 0; i < count; i++) {
									bankList.moveNext();
									bankAccounts[i] = new StockFlagConfig();
									bankAccounts[i].setName(bankList.getBankName());
									bankAccounts[i].setMarket(bankList.getMoneyType());
									bankAccounts[i].setCode(bankList.getBankNo());
									bankAccounts[i].setType(bankList.getBankAccount());
									bankAccounts[i].setRemark(bankList
											.getString("fund_account"));
									String flagStr = bankList.getBankPasswordRequire();
									if (flagStr == null || flagStr.trim().length() <= 0) {
										flagStr = bankList.getString("showpassword");
									}
									bankAccounts[i].parseFlags(flagStr);

								}

								getAppConfig().getSessionManager().getCurrentSession().setSecondaryEntries(bankAccounts);
								loadBankList();
							}
							return;
						}

						// 机构银证转账返回
						if (tradeType == 2 && nFunctionId == 1011) {
							InstitutionTransferResult addRes = new InstitutionTransferResult(data);
							if (addRes.getResultCode().equals("0")) {
								String formatmsg = "";
								if (transferToStock) {
									formatmsg = String.format(
											getString(R.string.hs_tg_has_transfer_check),
											transferAmount);
								} else {
									formatmsg = String.format(
											getString(R.string.hs_tg_transfer_bank_check),
											transferAmount);
								}
								String requestID = addRes.getString("entrust_no");
								if (!TextUtils.isEmpty(requestID)) {
									formatmsg += String.format(
											getString(R.string.hs_tg_commend_id),
											requestID);

								}
								DialogHelper.showSpannedSelectDialog(getActivity(), "转账请求已经提交",
										ColorHelper.highlightDigits("请在转账流水界面查询转账结果"), "", null, "", null,
										"确认", new CommonSelectDialog.OnDialogClickListener() {

											@Override
											public void onClickListener(CommonSelectDialog dialog) {
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
												}
											}
										});

								clearInputs();
							} else {
								final String msgText = getString(R.string.hs_tg_transfer_account_fail);
								DialogHelper.showMessageDialogWithTitle(getActivity(), titleText, msgText);
							}
							return;
						}
					}
				}
			});
		}

		// Called by netWorkError below after its dialogs are queued, so a failed request never
		// leaves the progress dialog up.
		@Override
		public void errorResult() {
			BankSecuritiesActivity.this.dismissProgressDialog();
		}

		// A non-blank error text is shown as is. A blank or null one shows a generic message unless
		// isSpecialCodeType marks the code as one to stay silent on. errorResult still runs, so the
		// progress dialog is always dismissed.
		@Override
		protected void netWorkError(final INetworkEvent event) {
			try {
				if (event.getErrorInfo() != null && event.getErrorInfo().trim().length() != 0) {
					post(new Runnable() {
						@Override
						public void run() {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false,
									getString(R.string.hs_tg_commend_submit_fail), event.getErrorInfo(), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
										@Override
										public void OnClick(Dialog dialog) {
											dialog.dismiss();
										}
									});
						}
					});
				} else if (!CommonUtils.isSpecialCodeType(event.getErrorNo())) {
					post(new Runnable() {
						@Override
						public void run() {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false,
									getString(R.string.hs_tg_commend_submit_fail), getString(R.string.hs_tg_request_err), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
										@Override
										public void OnClick(Dialog dialog) {
											dialog.dismiss();
										}
									});
						}
					});
				}
			} catch (Exception e) {
				// An exception while reading the event is only logged, so control still reaches
				// errorResult.
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
			errorResult();
		}

	};

	/**
	 * Besides returning the title, this sets titleText, which the reply handler uses as the title
	 * of its error dialogs. tradeType 4 uses fixed option titles, and every other type uses string
	 * resources.
	 */
	@Override
	public CharSequence getCustomeTitle() {
		if (transferToStock) {
			if(tradeType == 4){
				titleText = "   银行转期权";
			}else{
				titleText = getResources().getString(R.string.st_banktostock);
			}
		} else {
			if(tradeType == 4){
				titleText = "   期权转银行";
			}else{
				titleText = getResources().getString(
						R.string.st_stocktobank);
			}
		}
		return titleText;
	}
	/**
	 * Written only by getCustomeTitle. It stays null until that runs.
	 */
	private String titleText;

	/**
	 * Lists the currency names for the chosen bank, in the same positions as moneyTypes.
	 */
	private Spinner moneyTypeSpinner;
	/**
	 * Its positions index bankAccounts directly, in submit and in updatePasswordRows.
	 */
	private Spinner bankTypeSpinner;

	private EditText bankPwdEdit;
	private EditText securitiesPwdEdit;
	private EditText balanceEdit;

	/**
	 * Shown or hidden per bank by updatePasswordRows. Each is hidden at first by initViews.
	 */
	private LinearLayout bankPwdRow;
	private LinearLayout securitiesPwdRow;
	private LinearLayout moneyTypeRow;

	// 布局隐藏
	private LinearLayout bankRecordRow;
	private LinearLayout queryBankRow;

	/**
	 * Read by spinner position. It must stay in the same order as the names loadBankList gives
	 * bankTypeSpinner, or the wrong bank's code and flags would be used.
	 */
	private StockFlagConfig[] bankAccounts;

	/**
	 * The replace calls on submit swap the single character at index 3, which in this starting
	 * text is the # placeholder.
	 */
	private final StringBuilder balanceHint = new StringBuilder(
			"已转入#,请及时查看确认");

	/**
	 * Both rows open other trade screens by activity id. Any other view id does nothing.
	 */
	View.OnClickListener navClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.query_bank_ll) { // 银行账户查询
				ActivityRouter.openTradeActivity(BankSecuritiesActivity.this, "1-21-6-4", null );
			} else if (v.getId() == R.id.bank_record) {//转账流水
				ActivityRouter.openTradeActivity(BankSecuritiesActivity.this, "1-21-6-3", null );
			}

		}

	};

	/**
	 * True picks the bank-to-securities title, the getFlagA password rules and direction "1".
	 * False picks the getFlagB rules and direction "2".
	 */
	private boolean transferToStock = false;// 转账标志

	/**
	 * Defaults to 1 when there is no current session. Values 1 to 4 choose which request class
	 * submit sends and which reply branches apply.
	 */
	private int tradeType; // 转账类型，区分是否多银行验证
	/**
	 * Raw text of the amount field, kept at submit so the reply handler can format it into its
	 * messages.
	 */
	private String transferAmount;

	/**
	 * Currency codes for the chosen bank, in the same order as the currency spinner's names. It is
	 * rebuilt on each bank selection, and when empty, submit sends an empty money type.
	 */
	private List<String> moneyTypes = null;

	@Override
	protected void onSetContentView(Context context, ViewGroup rootView) {
		View.inflate(context, R.layout.trade_bank_activity, getMainLayout());
	}

	/**
	 * Order matters here. Direction and tradeType must be known before the views are set up,
	 * initViews must find the spinners before loadBankList sets an adapter, and the keyboard setup
	 * needs the edit fields.
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		Intent it = getIntent();
		String activityId = "";
		// next_activity_id wins over activity_id. If neither matches a known id, transferToStock
		// keeps its default of false.
		if (it.hasExtra("next_activity_id")) {
			activityId = activityId + it.getStringExtra("next_activity_id");
		} else if (it.hasExtra("activity_id")) {
			activityId = activityId + it.getStringExtra("activity_id");
		}
		if (activityId.equals("1-21-7-2")|| activityId.equals("1-21-6-1")) {// 圈存
			transferToStock = true;
		} else if (activityId.equals("1-21-7-3")|| activityId.equals("1-21-6-2")) {// 圈提
			transferToStock = false;
		}
		tradeType = 1;
		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
			tradeType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getTradeConfig().getBankTransferType();
		}
		initViews();

		// 如果是证券转银行则不显示银行记录和银行账户查询
		if (transferToStock&&tradeType != 4) {
			bankRecordRow.setVisibility(View.VISIBLE);
			queryBankRow.setVisibility(View.VISIBLE);
		}
		loadBankList();
		applyFontScale();
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Clears what is queued on the reply handler while the screen is paused.
		networkHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Registers the three input fields with a SoftKeyboardManager tied to the scroll view. Submit
	 * calls dismiss on this manager, so it must exist before any tap on submit.
	 */
	private void applyFontScale() {
		ScrollView scroll = (ScrollView) findViewById(R.id.sv);

		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.setScrollView(scroll);
		mSoftKeyBoardForEditTextBuilder.addEditText(bankPwdEdit, 0);
		mSoftKeyBoardForEditTextBuilder.addEditText(securitiesPwdEdit, 0);
		mSoftKeyBoardForEditTextBuilder.addEditText(balanceEdit, 0);
	}

	/**
	 * Maps the activity id to the entry type used with the session. "1-21-6-x" gives 1, "1-21-7-x"
	 * and a null id give 2, and anything else gives 0.
	 */
	private int getActivityType() {
		String aId = getActivityId();
		if (aId == null) {
			return 2;
		}

		if (aId.equals("1-21-6-2") || aId.equals("1-21-6-1")) {
			return 1;
		} else if (aId.equals("1-21-7-3") || aId.equals("1-21-7-2")) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Uses the session as a cache. A null list sends a request, and its reply calls back here once
	 * stored. An empty list shows a tip and leaves the spinner as is. Otherwise the spinner gets
	 * the session's entry names.
	 */
	private void loadBankList() {
		bankAccounts = getAppConfig().getSessionManager().getCurrentSession().getEntries(getActivityType());

		if (bankAccounts == null) {
			showProgressDialog();

			// Type 1 asks by tradeType and type 2 sends the account query. For type 0 no request
			// is sent.
			if (getActivityType() == 1) {
				TradeRequests.sendByTypeSwitch(tradeType, networkHandler);
			} else if (getActivityType() == 2) {
				TradeRequests.sendAccountQuery(networkHandler);
			}
		} else {
			if (bankAccounts.length == 0) {
				final String msgText = getActivity().getString(R.string.hs_tg_you_no_about_bank);
				DialogHelper.showTipDialog(getActivity(), msgText);
				return;
			}

			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, getAppConfig().getSessionManager()
							.getCurrentSession().getEntryNames(getActivityType()));
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Once the spinner reports its selection, the listener set in initViews fills the
			// currency row and the password rows for that bank.
			bankTypeSpinner.setAdapter(bankAdapter);
		}
	}

	private void initViews() {
		moneyTypeSpinner = (Spinner) findViewById(R.id.moneytypespinner);
		bankPwdEdit = (EditText) findViewById(R.id.bankpwd);
		securitiesPwdEdit = (EditText) findViewById(R.id.securitiespwd);

		bankPwdRow = (LinearLayout) findViewById(R.id.bankpwdRow);
		securitiesPwdRow = (LinearLayout) findViewById(R.id.securitiespwdRow);

		balanceEdit = (EditText) findViewById(R.id.balance);

		AccountUtils.setMoneyInputFilter(balanceEdit);

		moneyTypeRow = (LinearLayout) findViewById(R.id.moneyTypeRow);

		bankTypeSpinner = (Spinner) findViewById(R.id.bankTypeSpinner);

		// The bank password row stays hidden until updatePasswordRows decides per bank.
		bankPwdRow.setVisibility(View.GONE);

		bankTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View selectedItemView, int position, long id) {
						// The currency row is filled only when the shown text equals the entry's
						// name and the entry has a non-blank market with a non-blank display name.
						// That gives at most one currency, and otherwise the row is hidden.
						if (null != bankAccounts) {
							String bankName = ((TextView) selectedItemView).getText().toString();
							List<String> moneyTypeTmp = new ArrayList<String>();
							moneyTypes = new ArrayList<String>();
							if (bankName.equals(bankAccounts[position].getName())) {
								if (bankAccounts[position].getMarket() != null
										&& bankAccounts[position].getMarket().trim()
												.length() > 0) {
									String moneyName = AccountUtils
											.getMoneyTypeName(bankAccounts[position].getMarket());
									if (moneyName != null
											&& moneyName.trim().length() > 0) {
										moneyTypeTmp.add(moneyName);
										moneyTypes
												.add(bankAccounts[position].getMarket());
									}
								}
							}
							if (moneyTypes.size() > 0) {
								String[] mTypes = new String[moneyTypeTmp.size()];
								moneyTypeTmp.toArray(mTypes);
								ArrayAdapter<String> moneyTypeAdapter = new ArrayAdapter<String>(BankSecuritiesActivity.this,
										android.R.layout.simple_spinner_item, mTypes);
								moneyTypeAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

								moneyTypeSpinner.setAdapter(moneyTypeAdapter);
								moneyTypeRow.setVisibility(View.VISIBLE);
							} else {
								moneyTypeRow.setVisibility(View.GONE);
							}
							// Reads the spinner's current position, so it runs after the selection
							// has changed.
							updatePasswordRows();
						}
						// Runs on every selection, even before bankAccounts is set, so typed
						// passwords and amounts never carry over to another bank.
						clearInputs();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		bankRecordRow = (LinearLayout) findViewById(R.id.bank_record);

		queryBankRow = (LinearLayout) findViewById(R.id.query_bank_ll);

		bankRecordRow.setOnClickListener(navClickListener);

		queryBankRow.setOnClickListener(navClickListener);

		final Button okBtn = (Button) findViewById(R.id.submit_ok_button);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String bankPwd = bankPwdEdit.getText().toString();
				String moneyPwd = securitiesPwdEdit.getText().toString();
				String moneyTypeStr = "";
				// A position of -1 means no bank is selected. It is checked only after the
				// currency lookup.
				int bankIndex = bankTypeSpinner.getSelectedItemPosition();
				if (moneyTypes != null && moneyTypes.size() > 0) {
					int selectedIndex = moneyTypeSpinner
							.getSelectedItemPosition();
					if (selectedIndex == -1 && moneyTypes != null
							&& selectedIndex > moneyTypes.size() - 1) {
						final String msgText = getString(R.string.hs_tg_money_type_select_err);
						DialogHelper.showTipDialog(getActivity(), msgText);
						return;
					}
					moneyTypeStr = moneyTypes.get(selectedIndex);
				}
				if (bankIndex == -1) {
					final String msgText = getString(R.string.hs_tg_bank_select_err);
					DialogHelper.showTipDialog(getActivity(), msgText);
					return;
				}

				// The flag used depends on direction: getFlagA when transferring in, getFlagB when
				// out. A value of 2 needs the bank password, 1 needs the fund password, and 3
				// needs both. For example, with flag 3 and an empty bank password, the
				// bank-password error shows first. Any other value needs neither.
				StockFlagConfig selectedBank = bankAccounts[bankIndex];
				String bankCode = selectedBank.getCode();
				String account = selectedBank.getRemark();
				String bankType = selectedBank.getType();
				if (transferToStock) {
					if (selectedBank.getFlagA() == 2) {
						if (bankPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转入失败", getString(R.string.hs_tg_bank_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
					} else if (selectedBank.getFlagA() == 1) {
						if (moneyPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转入失败", getString(R.string.hs_tg_money_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
					} else if (selectedBank.getFlagA() == 3) {
						if (bankPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转入失败", getString(R.string.hs_tg_bank_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
						if (moneyPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转入失败", getString(R.string.hs_tg_money_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
					}
				} else {
					if (selectedBank.getFlagB() == 2) {
						if (bankPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转出失败", getString(R.string.hs_tg_bank_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
					} else if (selectedBank.getFlagB() == 1) {
						if (moneyPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转出失败", getString(R.string.hs_tg_money_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
					} else if (selectedBank.getFlagB() == 3) {
						if (bankPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转出失败", getString(R.string.hs_tg_bank_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
						if (moneyPwd.trim().length() <= 0) {
							DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转出失败", getString(R.string.hs_tg_money_pwd_not_null), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
								@Override
								public void OnClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							return;
						}
					}
				}

				// Only parseability is checked. Text that Double.parseDouble rejects, such as "",
				// stops here with a direction-specific failure dialog, and anything it accepts
				// goes on unchanged as text.
				transferAmount = balanceEdit.getText().toString();
				try {
					Double.parseDouble(transferAmount);
				} catch (NumberFormatException e) {

					if (transferToStock) {
						DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, getString(R.string.hs_tg_trade_in_fail), getString(R.string.hs_tg_input_money), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
							@Override
							public void OnClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
					} else {
						DialogHelper.showEntrustResultDialogWithTitle(getActivity(), false, "转出失败", getString(R.string.hs_tg_input_money), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
							@Override
							public void OnClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
					}
					return;
				}

				// tradeType 1版本转账
				if (tradeType == 1 || tradeType == 4) {
					LegacyFundTransfer fundReq = new LegacyFundTransfer();
					if (transferToStock) {
						// 如果需要输入银行密码和资金密码
						if (selectedBank.getFlagA() == 2) {
							fundReq.setBankPassword(bankPwd);
						} else if (selectedBank.getFlagA() == 1) {
							fundReq.setFundPassword(moneyPwd);
						} else if (selectedBank.getFlagA() == 3) {
							fundReq.setBankPassword(bankPwd);
							fundReq.setFundPassword(moneyPwd);
						}
					} else {

						// 如果需要输入银行密码和资金密码
						if (selectedBank.getFlagB() == 2) {
							fundReq.setBankPassword(bankPwd);
						} else if (selectedBank.getFlagB() == 1) {
							fundReq.setFundPassword(moneyPwd);
						} else if (selectedBank.getFlagB() == 3) {
							fundReq.setBankPassword(bankPwd);
							fundReq.setFundPassword(moneyPwd);
						}

					}

					fundReq.setMoneyType(moneyTypeStr);
					fundReq.setBankNo(bankCode);
					fundReq.setTransferAmount(transferAmount);
					if (account == null || "".equals(account)) {
						fundReq.setFundAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession()
								.getFundAccount());
					} else {
						fundReq.setFundAccount(account);
					}
					fundReq.setBankAccount(bankType);
					fundReq.setTransferDirection(transferToStock ? "1" : "2");
					// Picks the word put into balanceHint. Option mode (tradeType 4) also sets
					// sub-system number 18 on the request.
					boolean isShowZQTo = transferToStock
							&& CommonUtils.isConfigValueEmptyM();
					if (tradeType == 4) {
						fundReq.setSubSystemNo(18);
						if (isShowZQTo) {
							balanceHint.replace(3, 4,
									"期权" + balanceEdit.getText().toString()
											+ "元");
						} else {
							balanceHint.replace(3, 4,
									"银行" + balanceEdit.getText().toString()
											+ "元");
						}
					} else {
						if (isShowZQTo) {
							balanceHint.replace(3, 4,
									"证券" + balanceEdit.getText().toString()
											+ "元");
						} else {
							balanceHint.replace(3, 4,
									"银行" + balanceEdit.getText().toString()
											+ "元");
						}
					}

					// The progress dialog shown here is dismissed either by the reply handler or
					// by errorResult.
					showProgressDialog();
					TradeRequests.sendLegacyFundTransfer(fundReq, networkHandler);

				} else if (tradeType == 3) {
					// tradeType 大集合圈存
					FundTransferRequest fundReq = new FundTransferRequest();
					if (transferToStock) {
						// 如果需要输入银行密码和资金密码
						if (selectedBank.getFlagA() == 2) {
							fundReq.setBankPassword(bankPwd);
						} else if (selectedBank.getFlagA() == 1) {
							fundReq.setFundPassword(moneyPwd);
						} else if (selectedBank.getFlagA() == 3) {
							fundReq.setBankPassword(bankPwd);
							fundReq.setFundPassword(moneyPwd);
						}
					} else {

						// 如果需要输入银行密码和资金密码
						if (selectedBank.getFlagB() == 2) {
							fundReq.setBankPassword(bankPwd);
						} else if (selectedBank.getFlagB() == 1) {
							fundReq.setFundPassword(moneyPwd);
						} else if (selectedBank.getFlagB() == 3) {
							fundReq.setBankPassword(bankPwd);
							fundReq.setFundPassword(moneyPwd);
						}

					}
					fundReq.setMoneyType(moneyTypeStr);
					fundReq.setBankNo(bankCode);
					fundReq.setTransferAmount(transferAmount);
					fundReq.insertString("bank_account", selectedBank.getType());
					fundReq.setFundAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
					fundReq.setTransferDirection(transferToStock ? "1" : "2");

					showProgressDialog();
					TradeRequests.sendFundTransfer(fundReq, networkHandler);
				}
				// The fields are cleared right after a send, before any reply. The handler clears
				// them again when the reply comes.
				balanceEdit.setText("");
				bankPwdEdit.setText("");
				securitiesPwdEdit.setText("");
				mSoftKeyBoardForEditTextBuilder.dismiss();

			}
		});
	}
	
	/**
	 * Shows only the password rows the chosen bank's flag for the current direction needs. A value
	 * of 4 hides both, and values outside 1 to 4 leave the rows as they were.
	 */
	private void updatePasswordRows() {
		StockFlagConfig selectedBank = bankAccounts[bankTypeSpinner
				.getSelectedItemPosition()];
		if (transferToStock) {
			if (selectedBank.getFlagA() == 2) {
				bankPwdRow.setVisibility(View.VISIBLE);
				securitiesPwdRow.setVisibility(View.GONE);
			} else if (selectedBank.getFlagA() == 1) {
				bankPwdRow.setVisibility(View.GONE);
				securitiesPwdRow.setVisibility(View.VISIBLE);
			} else if (selectedBank.getFlagA() == 3) {
				bankPwdRow.setVisibility(View.VISIBLE);
				securitiesPwdRow.setVisibility(View.VISIBLE);
			} else if (selectedBank.getFlagA() == 4) {
				bankPwdRow.setVisibility(View.GONE);
				securitiesPwdRow.setVisibility(View.GONE);
			}
		} else {
			// 如果需要输入银行密码和资金密码
			if (selectedBank.getFlagB() == 2) {
				bankPwdRow.setVisibility(View.VISIBLE);
				securitiesPwdRow.setVisibility(View.GONE);
			} else if (selectedBank.getFlagB() == 1) {
				bankPwdRow.setVisibility(View.GONE);
				securitiesPwdRow.setVisibility(View.VISIBLE);
			} else if (selectedBank.getFlagB() == 3) {
				bankPwdRow.setVisibility(View.VISIBLE);
				securitiesPwdRow.setVisibility(View.VISIBLE);
			} else if (selectedBank.getFlagB() == 4) {
				bankPwdRow.setVisibility(View.GONE);
				securitiesPwdRow.setVisibility(View.GONE);
			}
		}

	}
	
	// 清空用户输入的信息
	private void clearInputs() {
		bankPwdEdit.setText("");
		securitiesPwdEdit.setText("");
		balanceEdit.setText("");
	}
}
