/*
 * A screen for moving money between bank accounts returned by one account query. On init it wires
 * the spinners, balance views and submit handler, then requests the accounts. The reply replaces a
 * shared BankInfoQuery cursor and fills one adapter used by both the source and target spinners.
 * Picking an account moves that cursor and redraws that side's balances and currency list, and the
 * picked positions are stored so the cursor can be repositioned later. Submit checks the amount,
 * asks for confirmation and sends the transfer; a success reply clears the amount and queries the
 * accounts again.
 */
package com.wellebex.trade.general.multibank;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.bank.BankInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 *         主辅资金划转.
 */
public class MultiBankMasterSlaveActivity extends AbstractTradeActivity {
	/**
	 * Both account spinners share accountAdapter, so they list the same rows in the same order and
	 * a spinner position equals a BankInfoQuery row index.
	 */
	private ArrayAdapter<String> accountAdapter, inCurrencyAdapter,
			outCurrencyAdapter;
	private Spinner outMoneyTypeSpinner, inMoneyTypeSpinner;
	private Button submitButton;
	private EditText amountEditText;
	private TextView outCurrentBalance, inCurrentBalance, outEnableBalance,
			inEnableBalance;
	/**
	 * A single row cursor over the queried accounts, set from the account reply; every reader
	 * calls setIndex first because both sides move it.
	 */
	private BankInfoQuery accountInfo;
	/**
	 * Codes derived from the selected currency labels; the transfer request sends only
	 * outCurrencyCode.
	 */
	private String outCurrencyCode, inCurrencyCode;
	/**
	 * Selected source and target positions, kept apart from accountInfo's cursor, which either
	 * spinner may move.
	 */
	private int outAccountIndex = 0, inAccountIndex = 0;

	@Override
	public CharSequence getCustomeTitle() {
		return "主辅资金划转";
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup innerView) {
		View
				.inflate(context, R.layout.multi_bank_master_slave_transfer,
						getMainLayout());

	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// initSpinners must run first because it assigns amountEditText, which applyFontScale
		// registers with the keyboard manager.
		initSpinners();

		applyFontScale();
		// The request goes out last, so its reply finds the adapters and views already set up.
		requestAccounts();
	}

	/**
	 * Registers the amount field with a SoftKeyboardManager and gives it the page's scroll view.
	 */
	private void applyFontScale() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(amountEditText, 0);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
	}

	/**
	 * 请求主辅银证
	 */
	private void requestAccounts() {
		TradeRequests.queryBankAccounts(networkCallback);
	}

	private void initSpinners() {
		accountAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		accountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		outCurrencyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		outCurrencyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inCurrencyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		inCurrencyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner outAccountSpinner = (Spinner) findViewById(R.id.outAccountSpinner);
		Spinner inAccountSpinner = (Spinner) findViewById(R.id.inAccountSpinner);
		outMoneyTypeSpinner = (Spinner) findViewById(R.id.moneytypespinner);
		inMoneyTypeSpinner = (Spinner) findViewById(R.id.in_moneytypespinner);

		outAccountSpinner.setAdapter(accountAdapter);
		inAccountSpinner.setAdapter(accountAdapter);
		outMoneyTypeSpinner.setAdapter(outCurrencyAdapter);
		inMoneyTypeSpinner.setAdapter(inCurrencyAdapter);

		outCurrentBalance = (TextView) findViewById(R.id.out_current_balance);
		inCurrentBalance = (TextView) findViewById(R.id.in_current_balance);
		outEnableBalance = (TextView) findViewById(R.id.out_enable_balance);
		inEnableBalance = (TextView) findViewById(R.id.in_enable_balance);

		amountEditText = (EditText) findViewById(R.id.balance);

		outAccountSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {

					}

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The cursor is moved before the balances are read, and the position is
						// stored so confirmTransfer can find this row after the other spinner has
						// moved the cursor.
						accountInfo.setIndex(position);
						updateBalances(accountInfo, true);
						outAccountIndex = position;
					}
				});

		inAccountSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {

					}

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						accountInfo.setIndex(position);
						updateBalances(accountInfo, false);
						inAccountIndex = position;
					}
				});

		outMoneyTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The label shown in the spinner is mapped back to a code by
						// AccountUtils.getMoneyTypeCode, then stored as a string.
						outCurrencyCode = String.valueOf(AccountUtils
								.getMoneyTypeCode(outCurrencyAdapter.getItem(position)));
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {

					}
				});

		inMoneyTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						inCurrencyCode = String.valueOf(AccountUtils
								.getMoneyTypeCode(inCurrencyAdapter.getItem(position)));
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {

					}
				});

		submitButton = (Button) findViewById(R.id.submit_ok_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same position means the same account row, so a transfer to itself is
				// rejected before the amount is looked at.
				if (inAccountIndex == outAccountIndex) {
					DialogHelper.showMessage(getActivity(),
							getString(R.string.hs_tg_account_not_same));
					return;
				}
				String amount = amountEditText.getText().toString();

				// The empty case is checked first, then AccountUtils.isIllegalMoney, and only then
				// is the amount parsed.
				if (TextUtils.isEmpty(amount)) {
					DialogHelper.showMessage(getActivity(),
							getString(R.string.hs_tg_account_money_not_null));
					return;
				} else if (AccountUtils.isIllegalMoney(amount)) {
					DialogHelper.showMessage(getActivity(),
							getString(R.string.hs_tg_money_illeage));
					return;
				}

				try {
					// An amount with a decimal point must be at least 0.01, so "0.005" is rejected
					// and "0.01" passes; a whole number only has to be non-zero, so "0" is
					// rejected and "5" passes.
					if (amount.contains(".")) {
						double money = Double.valueOf(Double
								.parseDouble(amount));
						if (money < 0.01) {
							DialogHelper.showMessage(
									getActivity(),
									getString(R.string.hs_tg_transfer_money_not_less_one_per));
							return;
						}

					} else {
						long money = Long.parseLong(amount);
						if (money == 0) {
							DialogHelper.showMessage(
									getActivity(),
									getString(R.string.hs_tg_transfer_money_not_less_one_per));
							return;
						}
					}
				} catch (NumberFormatException e) {
					LogUtils2.logMessage("HSEXCEPTION", e.getMessage());
					DialogHelper.showMessage(getActivity(),
							getString(R.string.hs_tg_transfer_money_err));
					return;
				}

				confirmTransfer(amount);
			}
		});

	}

	/**
	 * Shows the entered amount for confirmation. Cancel only closes the dialog; confirm sends the
	 * transfer.
	 */
	private void confirmTransfer(final String amount) {
		String message = getString(R.string.hs_tg_money_num_is) + amount;
		DialogHelper.showConfirmDialog(getActivity(), "提示", message, "取消", new
				CommonSelectDialog.OnDialogClickListener() {

			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		}, "确定", new CommonSelectDialog.OnDialogClickListener() {

			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				showProgressDialog();
				// The target's bank number is read first and the cursor is left on the source row,
				// so the next getBankNo returns the source; reversing these steps would send the
				// same account twice.
				accountInfo.setIndex(inAccountIndex);
				String inBankNo = accountInfo.getBankNo();
				accountInfo.setIndex(outAccountIndex);

				// The reply arrives on networkCallback as a 9603 event.
				TradeRequests.transferBetweenBanks(accountInfo.getBankNo(), inBankNo,
						amount, outCurrencyCode, networkCallback);
			}
		});

	}

	/**
	 * Handles both the account-query and transfer replies; the work is posted to the UI thread
	 * because it touches views and adapters.
	 */
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(final Message message) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Dismissed for every reply, whatever request it answers.
					dismissProgressDialog();
					// 接收
					INetworkEvent event = (INetworkEvent) message.obj;

					switch (event.getFunctionId()) {
						case 9603:
							// After a successful transfer the amount is cleared and the accounts
							// are queried again, so the balances shown are refreshed.
							String message = getString(R.string.hs_tg_transfer_account_sus) + "！";
							DialogHelper.showAlertDialog(getActivity(), "主辅资金划转", message, "关闭",
									null);
							amountEditText.setText("");
							requestAccounts();
							break;
						case 9602:
							// The adapter is cleared before rows are added, so a repeated query
							// does not append duplicate labels. With zero rows the spinners stay
							// empty and handling stops after the alert.
							accountInfo = new BankInfoQuery(event.getMessageBody());
							accountAdapter.clear();
							if (accountInfo.getRowCount() == 0) {
								String noAccountInfo = getString(R.string.hs_tg_no_account_info);
								DialogHelper.showAlertDialog(getActivity(), "主辅资金划转",
										noAccountInfo, "关闭", null);
								return;
							}

							// beforeFirst followed by moveNext visits each row once, adding labels
							// in row order and keeping adapter positions equal to row indices.
							accountInfo.beforeFirst();
							while (accountInfo.moveNext()) {
								accountAdapter.add(formatAccountLabel(accountInfo));
							}
							accountAdapter.notifyDataSetChanged();
							// The cursor returns to row 0 before the outgoing currencies are built
							// from it; updateAllBalances then repositions it using the stored
							// indices.
							accountInfo.setIndex(0);
							refreshOutCurrencies(accountInfo);
							updateAllBalances(accountInfo);
							break;

						default:
							break;
					}
				}
			});
		}

		@Override
		public void errorResult() {
			// A failed request only hides the progress dialog, with no message.
			dismissProgressDialog();
		}

		@Override
		protected void logicalError(INetworkEvent event) {
			// A business error from the server is shown, and pressing the dialog's button closes
			// the whole screen.
			DialogHelper.showAlertDialog(MultiBankMasterSlaveActivity.this.getActivity(),
					"主辅资金划转", event.getErrorInfo(), "关闭",
					new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							MultiBankMasterSlaveActivity.this.finish();

						}
					});
		}
	};

	@SuppressWarnings("deprecation")
	private String formatAccountLabel(BankInfoQuery query) {
		// Builds a label such as "[<bank no><bank name> <type>]". With no type name, account type
		// "1" becomes 主 and "0" becomes 辅; any other value leaves type unchanged, and a null is
		// appended as the text "null".
		StringBuffer buffer = new StringBuffer().append("[")
				.append(query.getBankNo()).append(query.getBankName()).append(" ");

		String type = query.getAccountTypeName();

		if (type == null || "".equals(type)) {
			String accountType = query.getAccountType();
			if (query.getAccountType() != null) {
				if ("1".equals(accountType)) {
					type = "主";
				} else if ("0".equals(accountType))
					type = "辅";
			}
		}
		buffer.append(type).append("]");
		return buffer.toString();
	}

	/**
	 * 更新转出方可能币种
	 */
	private void refreshOutCurrencies(BankInfoQuery query) {
		// Fills the outgoing list with at most one label taken from the row's money type: "0"
		// gives 人民币, "1" gives 美元 and "2" gives 港币. Any other code leaves the list empty.
		outCurrencyAdapter.clear();
		if (query.getMoneyType().equals("0")) {
			outCurrencyAdapter.add("人民币");
		} else if (query.getMoneyType().equals("1")) {
			outCurrencyAdapter.add("美元");
		} else if (query.getMoneyType().equals("2")) {
			outCurrencyAdapter.add("港币");
		}
		// Setting the adapter again makes the spinner start over from the rebuilt list.
		outMoneyTypeSpinner.setAdapter(outCurrencyAdapter);
		outCurrencyAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新转入方可能币种
	 *
	 */
	private void refreshInCurrencies(BankInfoQuery query) {
		// Uses the same code-to-label mapping as refreshOutCurrencies for the incoming list, but
		// only notifies the adapter and does not set it on the spinner again.
		inCurrencyAdapter.clear();
		if(query.getMoneyType().equals("0"))
			inCurrencyAdapter.add("人民币");
		else if(query.getMoneyType().equals("1"))
			inCurrencyAdapter.add("美元");
		else if (query.getMoneyType().equals("2"))
			inCurrencyAdapter.add("港币");
		inCurrencyAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the current balance and the "collect_balance" field from the cursor's current row, so
	 * the caller must position the cursor first. It then rebuilds that side's currency list.
	 */
	private void updateBalances(BankInfoQuery query, boolean outFlag) {
		if (outFlag) {
			outCurrentBalance.setText(query.getCurrentBalance());
			outEnableBalance.setText(query.getString("collect_balance"));

			refreshOutCurrencies(query);
		} else {
			inCurrentBalance.setText(query.getCurrentBalance());
			inEnableBalance.setText(query.getString("collect_balance"));

			refreshInCurrencies(query);
		}
	}

	private void updateAllBalances(BankInfoQuery query) {
		// Redraws both sides from the stored indices after a new result; when this returns, the
		// cursor is left on the target row.
		query.setIndex(outAccountIndex);
		outCurrentBalance.setText(query.getCurrentBalance());
		outEnableBalance.setText(query.getString("collect_balance"));
		refreshOutCurrencies(query);

		query.setIndex(inAccountIndex);
		inCurrentBalance.setText(query.getCurrentBalance());
		inEnableBalance.setText(query.getString("collect_balance"));

	}
}
