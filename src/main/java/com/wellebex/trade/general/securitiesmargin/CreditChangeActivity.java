/*
 * Screen for applying to change a margin credit quota: it shows fund and quota figures, checks
 * three amount fields, confirms them in a list dialog and sends a change request under function
 * 28572. initViews sends the fund balance query (reply 705), and onResume sends the maximum quota
 * query (reply 28960). Every reply comes back to the single networkListener, which dispatches on
 * function id and writes into the views or into maxQuota. After confirmation, a config check
 * decides whether a client info query (reply 415) runs first; that reply then gates
 * submitCreditChange on two expiry flags.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request2.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogAdapter;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 融资融券额度变更
 *
 */
public class CreditChangeActivity extends AbstractTradeActivity implements
		View.OnClickListener {

	/**
	 * Adapter is fed from changeTypeItems; submitApply stops without a message when this spinner
	 * has no selected item.
	 */
	private Spinner changeTypeSpinner;

	private EditText financeAmountInput;

	private EditText lendingAmountInput;

	/**
	 * A TextWatcher in initViews trims this field to two decimals, and it is the only amount field
	 * emptied after a successful submit.
	 */
	private EditText totalAmountInput;
	/**
	 * Filled only through the date picker, in yyyyMMdd form, because its input type is TYPE_NULL.
	 */
	private EditText dateInput;

	private Button okButton;

	/**
	 * The single entry given to the spinner adapter, so the spinner offers exactly one choice.
	 */
	private String changeTypeItems[] = { "\u989d\u5ea6\u8c03\u6574\u7533\u8bf7" };

	/**
	 * Set to 2 by the spinner listener whichever position is picked.
	 */
	private int selectedIndex;

	private TextView netAssetsText;

	private TextView totalAmountText;

	/**
	 * Shows maxQuota with at most two decimals once the 28960 reply arrives.
	 */
	private TextView applyAmountText;

	/**
	 * Lesser of the total maximum quota and the sum of the financing and lending maxima from the
	 * 28960 reply; stays 0 until that reply.
	 */
	private double maxQuota;

	/**
	 * Inflates into getMainLayout() rather than the passed mianlayout.
	 */
	@Override
	protected void onSetContentView(Context context, ViewGroup mianlayout) {
		View.inflate(context, R.layout.credit_change_layout, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {

		// Base setup runs before initViews looks up views and sends the first request.
		super.onWellebexInitPage();

		initViews();

	}

	/**
	 * Must run after the layout is inflated, since every view lookup here depends on it; it also
	 * fires the fund balance query whose 705 reply fills netAssetsText and totalAmountText.
	 */
	private void initViews() {

		changeTypeSpinner = (Spinner) findViewById(R.id.change_type);
		financeAmountInput = (EditText) findViewById(R.id.new_rzed);
		lendingAmountInput = (EditText) findViewById(R.id.new_rqed);
		totalAmountInput = (EditText) findViewById(R.id.new_all);
		netAssetsText = (TextView) findViewById(R.id.net_assets);
		totalAmountText = (TextView) findViewById(R.id.total_amount);
		applyAmountText = (TextView) findViewById(R.id.apply_amount);

		// Money type "0" here matches the money_type sent later by submitCreditChange.
		FundBalanceQuery fundBalanceRequest = new FundBalanceQuery();
		fundBalanceRequest.setMoneyType("0");
		RequestHelper.addCommonParams(fundBalanceRequest);
		RequestHelper.sendRequest(fundBalanceRequest, this.networkListener);

		totalAmountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// keep at most two decimal places
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				// posDot <= 0 covers both no dot (-1) and a leading dot (0), so text like ".123"
				// is left as typed and rejected later by submitApply.
				if (posDot <= 0) {
					return;
				}
				// Deletes the third decimal; e.g. "12.345" has posDot 2 and three digits after it,
				// so the char at index 5 goes, giving "12.34". The delete fires this callback
				// again, so a pasted "1.2345" becomes "1.235" and then "1.23".
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		});

		dateInput = (EditText) findViewById(R.id.date_text);
		// TYPE_NULL keeps the soft keyboard from opening, so the click listener and picker are the
		// only way in.
		dateInput.setInputType(InputType.TYPE_NULL);
		dateInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dateInput.isEnabled()) {
					showDatePicker(dateInput);
				}
			}
		});
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changeTypeItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		changeTypeSpinner.setAdapter(adapter);
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);

		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// Registers the three amount fields with the inherited keyboard manager and the scroll
		// view; submitApply later dismisses this keyboard before showing the confirm dialog.
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
		mSoftKeyBoardForEditTextBuilder
				.addEditText(financeAmountInput, 0);
		mSoftKeyBoardForEditTextBuilder.addEditText(lendingAmountInput, 0);
		mSoftKeyBoardForEditTextBuilder.addEditText(totalAmountInput, 0);

		// The listener ignores the selected position and always writes 2.
		changeTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						selectedIndex = 2;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	/**
	 * Presets the picker from target when its text is exactly 10 characters, reading year from
	 * chars 0-3, month from 5-6 and day from 8 on; any other length or a parse failure falls back
	 * to today.
	 */
	private void showDatePicker(TextView target) {
		int _year = 0;
		int _month = 0;
		int _day = 0;
		String string;
		if (target != null) {
			string = target.getText().toString();
			if (string.length() == 10) {
				try {
					int year = Integer.parseInt(string.substring(0, 4));
					// Date 类getMonth() [0-11] ，Calendar get(MONTH) [0-11]
					_month = Integer.parseInt(string.substring(5, 7)) - 1;
					_day = Integer.parseInt(string.substring(8));
					// _year is set only after all three parses succeed, so a partial failure
					// leaves it 0 and the today branch overwrites any month already parsed.
					_year = year;
				} catch (Exception e) {
				}
			}
		}
		if (_year == 0) {
			Calendar calendar = Calendar.getInstance();
			_year = calendar.get(Calendar.YEAR);
			_month = calendar.get(Calendar.MONTH);
			_day = calendar.get(Calendar.DATE);
		}

		DatePickerDialog datePicker = new DatePickerDialog(this,
				createDateSetListener(), _year, _month, _day);
		// Relabels the positive button and passes the dialog itself as its click listener.
		datePicker.setButton("\u786e\u5b9a", datePicker);
		datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		datePicker.show();
	}

	/**
	 * Writes the picked date as yyyyMMdd with zero padding; picker months are 0-based, so month 2
	 * and day 9 give realMonth 3 and the suffix "0309".
	 */
	protected DatePickerDialog.OnDateSetListener createDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth) {
				String date = String.valueOf(year);
				int realMonth = month + 1;
				if (realMonth < 10) {
					date += "0";
				}
				date += realMonth;
				if (dayOfMonth < 10) {
					date += "0";
				}
				date += dayOfMonth;
				dateInput.setText(date);
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_btn) {
			submitApply();
		}
	}

	/**
	 * Checks the type, then the financing, lending and total amounts in that order, stopping at
	 * the first failure with a toast or dialog. Each amount is refused if blank, if it starts or
	 * ends with a dot, if it does not parse as a float, or if it parses to zero; e.g. "5." and
	 * "0.00" are both refused.
	 */
	private void submitApply() {
		if (changeTypeSpinner.getSelectedItem() == null) {

			return;
		}

		if (CommonUtils.isBlank(changeTypeSpinner.getSelectedItem().toString())) {
			ToastUtil.showShortToast(getString(R.string.hs_tg_change_type_not_null));
			return;
		}

		if (CommonUtils.isBlank(financeAmountInput.getText().toString())) {
			CommonUtils.showMessageDialog(this, "\u878d\u8d44\u989d\u5ea6\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		} else {
			String resultStr1 = financeAmountInput.getText().toString();
			if (resultStr1.startsWith(".") || resultStr1.endsWith(".")) {
				CommonUtils.showMessageDialog(this, "\u878d\u8d44\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
				return;
			} else {
				try {
					if (Float.valueOf(Float.parseFloat(resultStr1)) == 0) {
						CommonUtils.showMessageDialog(this, "\u878d\u8d44\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
						return;
					}
				} catch (Exception e) {
					CommonUtils.showMessageDialog(this, "\u878d\u8d44\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
					return;
				}
			}
		}

		if (CommonUtils.isBlank(lendingAmountInput.getText().toString())) {
			CommonUtils.showMessageDialog(this, "\u878d\u5238\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		} else {
			String resultStr2 = lendingAmountInput.getText().toString();
			if (resultStr2.startsWith(".") || resultStr2.endsWith(".")) {
				CommonUtils.showMessageDialog(this, "\u878d\u5238\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
				return;
			} else {
				try {
					if (Float.valueOf(Float.parseFloat(resultStr2)) == 0) {
						CommonUtils.showMessageDialog(this, "\u878d\u5238\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
						return;
					}
				} catch (Exception e) {
					CommonUtils.showMessageDialog(this, "\u878d\u5238\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
					return;
				}
			}
		}

		if (CommonUtils.isBlank(totalAmountInput.getText().toString())) {
			ToastUtil
					.showShortToast(getString(R.string.hs_tg_all_money_not_null));
			return;
		} else {
			String resultStr3 = totalAmountInput.getText().toString();
			if (resultStr3.startsWith(".") || resultStr3.endsWith(".")) {
				CommonUtils.showMessageDialog(this, "\u603b\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
				return;
			} else {
				try {
					if (Float.valueOf(Float.parseFloat(resultStr3)) == 0) {
						CommonUtils.showMessageDialog(this, "\u603b\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
						return;
					}
				} catch (Exception e) {
					CommonUtils.showMessageDialog(this, "\u603b\u989d\u5ea6\u8f93\u5165\u6709\u8bef");
					return;
				}
			}
		}

		// The custom keyboard is closed so it does not sit over the confirm dialog.
		if (mSoftKeyBoardForEditTextBuilder != null
				&& mSoftKeyBoardForEditTextBuilder.isShowing()) {
			mSoftKeyBoardForEditTextBuilder.dismiss();
		}

		// Rows are shown in this order: type, financing, lending, total.
		ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
		items.add(new ListDialogItem("\u53d8\u66f4\u6388\u4fe1\u7c7b\u578b", changeTypeSpinner
				.getSelectedItem().toString()));
		items.add(new ListDialogItem("\u878d\u8d44\u989d\u5ea6", financeAmountInput.getText().toString()));
		items.add(new ListDialogItem("\u878d\u5238\u989d\u5ea6", lendingAmountInput.getText()
				.toString()));
		items.add(new ListDialogItem("\u7533\u8bf7\u603b\u989d\u5ea6", totalAmountInput.getText()
				.toString()));

		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ListView lv = new ListView(this);
		lv.setVerticalScrollBarEnabled(false);
		lv.setHorizontalScrollBarEnabled(false);
		lv.setDividerHeight(0);
		lv.setSelector(new ColorDrawable(0));
		lv.setCacheColorHint(0);
		lv.setLayoutParams(lvParams);

		// Dialog width is 74.7% of the screen width.
		float dialogW = CommonUtils.getScreenWidth() * 0.747f;
		new ListDialog.ListDialogBuilder(this)
				.setSize(dialogW, -2.0F)
				.setTitle("\u4ea4\u6613\u786e\u8ba4").setCustomView(null).setListView(lv)
				.setAdapter(new ListDialogAdapter(this, items))
				.setLeftText("\u53d6\u6d88").setRightText("\u786e\u8ba4")
				.setTwoButtonListeners(new OnDialogClickListener() {
					@Override
					public void onClickListener(ListDialog dialog) {
						dialog.dismiss();
					}
				}, new OnDialogClickListener() {
					// Per-listener flag, so a second tap on confirm in the same dialog is ignored;
					// each submitApply call builds a fresh listener with the flag reset.
					private boolean isClick = false;

					@Override
					public void onClickListener(ListDialog dialog) {
						if (isClick) {
							return;
						}
						isClick = true;
						dialog.dismiss();
						// When the config check is true, the client info query runs first and its
						// 415 reply decides whether submitCreditChange is called.
						if (CommonUtils.isConfigValueEmptyF()) {
							queryRiskAssessment();
						} else {
							submitCreditChange();
						}
					}
				}).build().show();
	}

	/**
	 * The reply is handled in networkListener under function 415.
	 */
	private void queryRiskAssessment() {
		ClientInfoQuery clientInfoRequest = new ClientInfoQuery();
		clientInfoRequest.setSubSystemNo(112);
		RequestHelper.sendRequest(clientInfoRequest, this.networkListener);
	}

	/**
	 * Reads the three fields at send time, so the request carries whatever they hold when this
	 * runs. It sends fixed values for crquota_type ("2"), valid_date (empty) and money_type ("0"),
	 * and the reply is handled under 28572.
	 */
	private void submitCreditChange() {
		String resultStr3 = totalAmountInput.getText().toString();
		String resultStr1 = financeAmountInput.getText().toString();
		String resultStr2 = lendingAmountInput.getText().toString();

		TradeBusiness request = new TradeBusiness(112, 28572);
		request.insertString("crquota_type", "2");
		request.insertString("fin_apply_quota", resultStr1);
		request.insertString("slo_apply_quota", resultStr2);
		request.insertString("total_apply_quota", resultStr3);
		request.insertString("valid_date", "");
		request.insertString("money_type", "0");
		RequestHelper.sendRequest(request, this.networkListener);

	}

	/**
	 * Every reply first dismisses the progress dialog, then is dispatched by function id; ids
	 * other than the four cases are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private NetworkEventHandler networkListener = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();
			TradeBusiness request;
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] rspBytes = event.getMessageBody();
			int funcationId = event.getFunctionId();

			switch (funcationId) {
			case 28572:
				request = new TradeBusiness(rspBytes);
				// Any non-empty error info means failure and is appended to the failure text; on
				// success only the total field is cleared, while the financing and lending fields
				// keep their values.
				if (!request.getErrorInfo().equals("")) {
					DialogHelper.showTipDialog(CreditChangeActivity.this,
							getString(R.string.hs_tg_commend_fail_err_info)
									+ request.getErrorInfo());
				} else {
					DialogHelper.showTipDialog(CreditChangeActivity.this,
							getString(R.string.hs_tg_commend_sus));
					clearTotalAmount();
				}
				break;

			case 705:
				FundBalanceQuery fundBalanceResponse = new FundBalanceQuery(
						rspBytes);
				String netAssets = fundBalanceResponse.getTotalMaxQuota();
				String totalAmount = fundBalanceResponse.getNavBalance();
				// net_assets shows getNavBalance() and total_amount shows getTotalMaxQuota().
				netAssetsText.setText(totalAmount);
				totalAmountText.setText(netAssets);
				break;
			case 28960:
				TradeBusiness result = new TradeBusiness(rspBytes);
				// A missing or unparsable field counts as 0 through the parse default.
				double finMaxQuota = ParseUtils.parseDouble(
						result.getString("fin_max_quota"), 0);
				double sloMaxQuota = ParseUtils.parseDouble(
						result.getString("slo_max_quota"), 0);
				double apply = ParseUtils.parseDouble(
						result.getString("total_max_quota"), 0);
				double temp = finMaxQuota + sloMaxQuota;
				// Takes the smaller value; e.g. fin 300000 and slo 200000 give temp 500000, so a
				// total of 400000 yields 400000, while a total of 600000 yields 500000.
				maxQuota = apply > temp ? temp : apply;
				if (applyAmountText != null) {
					// The default DecimalFormat groups digits by locale and rounds to two
					// decimals, so 400000.456 shows as 400,000.46 in a locale using commas.
					DecimalFormat df = new DecimalFormat();
					df.setMaximumFractionDigits(2);
					applyAmountText.setText("" + df.format(maxQuota));
				}
				break;
			case 415:

				ClientInfoQuery response = new ClientInfoQuery(
						event.getMessageBody());
				String id_card_valid_flag = ConfigManager2
						.getInstance().getSessionManager().getCurrentSession()
						.getInfoMap().get("id_card_valid_flag");
				// valid_flag 1, 2, 4 or 5 shows the first message and stops. Otherwise, a session
				// id_card_valid_flag of "1" shows the second message, and only when neither
				// applies is the change submitted.
				if (response.getString("valid_flag").equals("1")
						|| response.getString("valid_flag").equals("2")
						|| response.getString("valid_flag").equals("4")
						|| response.getString("valid_flag").equals("5")) {
					CommonUtils.showMessageDialog(CreditChangeActivity.this,
							"\u60a8\u7684\u98ce\u9669\u8bc4\u6d4b\u5df2\u7ecf\u8fc7\u671f\uff0c\u8bf7\u53ca\u65f6\u66f4\u65b0");
				} else {
					if (id_card_valid_flag.equals("1")) {
						CommonUtils.showMessageDialog(CreditChangeActivity.this,
								"\u60a8\u7684\u8eab\u4efd\u8bc1\u5df2\u7ecf\u8fc7\u671f\uff0c\u8bf7\u53ca\u65f6\u66f4\u65b0");
					} else {
						submitCreditChange();
					}
				}
				break;
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}

	};

	private void clearTotalAmount() {
		totalAmountInput.setText("");
	}

	/**
	 * Re-sent on every resume, so the maximum quota shown is refreshed whenever the screen comes
	 * back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TradeBusiness request1 = new TradeBusiness(112, 28960);
		RequestHelper.sendRequest(request1, this.networkListener);
	}

}
