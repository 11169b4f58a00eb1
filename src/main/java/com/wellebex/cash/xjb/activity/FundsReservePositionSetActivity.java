/*
 * Lets the user set how much money stays reserved in a cash-account product, and until when. On
 * start it sends a FundInfoQuery, and networkHandler fills the code spinner, balance, deadline and
 * long-term box from the first row of the reply. Choosing a spinner entry sends a fund code query,
 * and its 7413 reply fills the product name. The set button runs checkAndSubmit and then
 * showConfirmDialog, which builds a FundBalanceUpdate and sends it only when the user confirms. A
 * 28503 reply clears the amount and queries again. productInfo, productCode and entrustNo are
 * written by the handler and read when submitting.
 */
package com.wellebex.cash.xjb.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceUpdate;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.date.DateSelectHelper;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 现金宝账户保留资金设置
 */
public class FundsReservePositionSetActivity extends AbstractTradeActivity implements View.OnClickListener {

	private TextView productNameView;
	private Spinner productCodeSpinner;

	/**
	 * Rows of the latest 7470 reply. The spinner listener moves its cursor with setIndex, and it
	 * stays null until that reply arrives, so a selection made earlier sends nothing.
	 */
	private FundInfoQuery productInfo;
	private ArrayAdapter<String> productAdapter;
	/**
	 * Taken from the first row of each 7470 reply. While it is null, checkAndSubmit stops with a
	 * tip dialog, and showConfirmDialog sends it as the fund code.
	 */
	private String productCode;
	/**
	 * Read from the first row of the 7470 reply and sent only in the isConfigValueEmptyH branch of
	 * showConfirmDialog.
	 */
	private String entrustNo;
	private EditText deadlineEdit;
	private CheckBox longTermCheck;
	private TextView balanceText;
	private String selectedProductCode;
	private TextView reserveAmountView;

	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.trade_cash_protect_funds_reserve_position_set_activity,
				getMainLayout());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		TableRow TableRow6 = (TableRow) findViewById(R.id.tableRow6);
		TableRow TableRow5 = (TableRow) findViewById(R.id.tableRow5);
		// The same flag picks the validation in checkAndSubmit and the request fields in
		// showConfirmDialog, so the rows shown here match what gets checked and sent.
		if (CommonUtils.isConfigValueEmptyH()) {
			TableRow6.setVisibility(View.VISIBLE);
			TableRow5.setVisibility(View.VISIBLE);
			this.findViewById(R.id.rappelle).setVisibility(View.VISIBLE);
			this.findViewById(R.id.tableRow3).setVisibility(View.GONE);
			this.findViewById(R.id.tableRow4).setVisibility(View.GONE);
		}
		productNameView = (TextView) findViewById(R.id.cash_register_name);
		productCodeSpinner = (Spinner) findViewById(R.id.cash_register_code);
		productCodeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int index, long id) {
						if (productInfo != null) {
							productInfo.setIndex(index);
							selectedProductCode = productInfo.getFundCode();
							TradeRequests.sendFundCodeQuery(selectedProductCode, networkHandler);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		balanceText = (TextView) findViewById(R.id.tv_xyzjbled);
		reserveAmountView = (TextView) findViewById(R.id.et_funds_reserve_position);
		reserveAmountView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// After the delete, afterTextChanged runs again, so pasted text longer than 14
				// characters is trimmed one character per call, with a toast each time. The
				// character removed is the last one, not the one just typed.
				if (s.length() > 14) {// 对长度进行限制
					s.delete(s.length() - 1, s.length());

					ToastUtil.showShortToast(getString(R.string.hs_xjb_input_more_limit));
				}
			}
		});

		Button dateConfirmBtn = (Button) findViewById(R.id.btn_sheding);
		dateConfirmBtn.setOnClickListener(this);

		deadlineEdit = (EditText) findViewById(R.id.et_qixian);
		// With TYPE_NULL no keyboard opens, so a deadline can only come from the date picker that
		// onClick opens.
		deadlineEdit.setInputType(InputType.TYPE_NULL);
		deadlineEdit.setOnClickListener(this);

		// 初始化有效期
		Calendar calendar = Calendar.getInstance();
		// Defaults to today in yyyyMMdd. The 7470 reply replaces it when the stored expiry date is
		// non-empty and non-zero.
		String dateStr = dateFormat.format(calendar.getTime());
		deadlineEdit.setText(dateStr);

		longTermCheck = (CheckBox) findViewById(R.id.cb_changqiyouxiao);
		longTermCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Disabling only blocks editing; the text stays. When the box is checked,
						// checkAndSubmit skips the deadline check and showConfirmDialog sets no
						// expiry date.
						if (isChecked) {
							deadlineEdit.setEnabled(false);
						} else {
							deadlineEdit.setEnabled(true);
						}
					}
				});
		queryProductInfo();
	}

	/**
	 * Every reply path in networkHandler dismisses this progress dialog. The method runs at start
	 * and again after a successful update, so the balance and expiry shown are refreshed.
	 */
	private void queryProductInfo() {
		showProgressDialog();
		TradeRequests.sendDecorated(new FundInfoQuery(), networkHandler, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		int resId = view.getId();
		if (resId == R.id.et_qixian) {
			DateSelectHelper.showDatePicker(this, (EditText) view,
					createDateSetListener());
		} else if (resId == R.id.btn_sheding) {
			checkAndSubmit();
		}
	}

	/**
	 * 创建日期选择器监听
	 */
	private DatePickerDialog.OnDateSetListener createDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar instance = Calendar.getInstance();
				// The DatePicker month is zero-based, as Calendar.set expects, so it is passed
				// through unchanged. The current time of day stays in the Calendar but the format
				// drops it.
				instance.set(year, monthOfYear, dayOfMonth);
				String dateStr = dateFormat.format(instance.getTime());
				deadlineEdit.setText(dateStr);
			}
		};
	}

	/**
	 * Field initialisers run at construction, before onWellebexInitPage, so this format already
	 * exists when used above.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
			Locale.getDefault());

	@SuppressWarnings("deprecation")
	private void checkAndSubmit() {
		// The product must be loaded first, then the amount (and, outside the isConfigValueEmptyH
		// branch, the deadline) must be filled.
		if (productCode != null) {
			if (CommonUtils.isConfigValueEmptyH()) {
				if ("".equals(reserveAmountView.getText().toString())) {
					DialogHelper.showTipDialog(FundsReservePositionSetActivity.this,getString(R.string.hs_xjb_set_money_submit));
					return;
				}
			} else {
				// The deadline is required only when the long-term box is unchecked, while the
				// amount is always required; both failures share one message.
				if ((!longTermCheck.isChecked() && deadlineEdit.getText()
						.toString().equals(""))
						|| ("".equals(reserveAmountView.getText().toString()))) {
					DialogHelper.showTipDialog(FundsReservePositionSetActivity.this,getString(R.string.hs_xjb_set_deadline_money_submit));
					return;
				}
			}
			showConfirmDialog();
		} else {
			DialogHelper.showTipDialog(FundsReservePositionSetActivity.this,getString(R.string.hs_xjb_no_check_pro_info));
		}
	}

	@SuppressWarnings("deprecation")
	private void showConfirmDialog() {
		ArrayList<ListDialogItem> itemList = new ArrayList<ListDialogItem>();
		// Built before the dialog and captured by the confirm listener, so it is sent only if the
		// user confirms.
		final FundBalanceUpdate fundBalanceUpdate = new FundBalanceUpdate();
		fundBalanceUpdate.setFundCode(productCode);

		// In this branch entrust_no and a fixed expiry are sent. Otherwise a checked long-term box
		// leaves the expiry unset, and an unchecked one sends the deadline text.
		if (CommonUtils.isConfigValueEmptyH()) {
			fundBalanceUpdate.insertString("entrust_no", entrustNo);
			fundBalanceUpdate.setExpiryDate("29991230");
			itemList.add(new ListDialogItem("产品代码：", productCode));
			itemList.add(new ListDialogItem("产品名称：", productNameView.getText().toString()));
			itemList.add(new ListDialogItem("保留金额：", reserveAmountView.getText().toString()));
		} else {
			if (longTermCheck.isChecked()) {
				String contentInfo = "期限：长期有效\r\n\r\n保留金额：" + reserveAmountView.getText().toString();
				itemList.add(new ListDialogItem("期限：", "长期有效"));
				itemList.add(new ListDialogItem("保留金额：", reserveAmountView.getText().toString()));
			} else {
				itemList.add(new ListDialogItem("期限：", deadlineEdit.getText().toString()));
				itemList.add(new ListDialogItem("保留金额：", reserveAmountView.getText().toString()));
				fundBalanceUpdate.setExpiryDate(deadlineEdit.getText()
						.toString());
			}
		}
		// The amount is sent as the raw field text. Nothing here parses it; its length is only
		// capped at 14 by the text watcher.
		fundBalanceUpdate.setOfcashBalance(reserveAmountView.getText().toString());

		// The first listener cancels by dismissing the dialog. The second dismisses, shows
		// progress and sends the update, whose reply arrives as 28503.
		DialogHelper
				.showTradeListDialog(new OnDialogClickListener() {
					@Override

					public void onClickListener(ListDialog dialog) {
						dialog.dismiss();
					}
				}, new OnDialogClickListener() {

					@Override
					public void onClickListener(ListDialog dialog) {
						dialog.dismiss();
						showProgressDialog();
						TradeRequests.sendDecorated(fundBalanceUpdate, networkHandler, false);
					}
				}, FundsReservePositionSetActivity.this, itemList, "")
				.build()
				.show();
	}

	@SuppressLint("HandlerLeak")
	private Handler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message message) {
			INetworkEvent event = (INetworkEvent) message.obj;
			int functionId = event.getFunctionId();
			byte[] data = event.getMessageBody();
			dismissProgressDialog();
			if (functionId == 7470) {
				// Each reply builds a new adapter, and moveNext is called once, so the spinner
				// holds at most the first row's code.
				productInfo = new FundInfoQuery(data);
				productAdapter = new ArrayAdapter<String>(
						FundsReservePositionSetActivity.this,
						android.R.layout.simple_spinner_item);
				productAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				if (productInfo.moveNext()) {
					productCode = productInfo.getFundCode();
					productAdapter.add(productCode);
					productInfo.getExpiryDate();
					entrustNo = productInfo.getString("entrust_no");// 委托序号
					balanceText.setText(productInfo.getOfcashBalance());
					// Example: an expiry of "" or "0" ticks the long-term box, while a non-zero
					// date such as one in yyyyMMdd form goes into the deadline field.
					if (!productInfo.getExpiryDate().equals("")
							&& Integer.parseInt(productInfo.getExpiryDate()) != 0) {
						deadlineEdit.setText(productInfo.getExpiryDate());
					} else {
						longTermCheck.setChecked(true);
					}
				}
				// Picking an entry in the spinner with this adapter sends the fund code query,
				// whose 7413 reply fills productNameView.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						productCodeSpinner.setAdapter(productAdapter);
					}
				});
			} else if (functionId == 28503) {
				// After a successful update the amount is cleared and the product is queried
				// again, so the displayed balance and expiry reflect the new setting.
				ToastUtil.showShortToast(getResources().getString(R.string.success));
				reserveAmountView.setText("");
				queryProductInfo();
			} else if (functionId == 7413) {
				FundInfoQueryRequest infoQueryRequest = new FundInfoQueryRequest(data);
				productNameView.setText(infoQueryRequest.getFundName());
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};

}
