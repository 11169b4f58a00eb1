/*
 * Shows the reserved cash balance with its last update time and lets the user submit a new amount.
 * Startup sends a FundModifyQuery whose reply fills the two read-only fields from the first row
 * with money type "0". Submitting checks the text and sends a FundBalanceUpdate. A reply with a
 * dataset clears the input and sends the query again, so the shown balance refreshes. Both replies
 * arrive in the one callback and are told apart by function id.
 */
package com.wellebex.winner.etc;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceUpdate;
import com.wellebex.armo.sdk.common.busi.request3.FundModifyQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class FundEtcContractReserveCashActivity extends AbstractTradeActivity
		implements View.OnClickListener {

	private EditText currentMoneyEdit;
	private EditText timeEdit;
	private EditText modifyEdit;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context,
				R.layout.fund_etc_contract_reserve_cash_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The currency spinner has a single entry and is never read; the query reply is filtered
		// to money type "0" instead.
		Spinner moneyTypeSpinner = (Spinner) findViewById(R.id.money_type_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				new String[] { "人民币"
						});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		moneyTypeSpinner.setAdapter(adapter);
		currentMoneyEdit = (EditText) findViewById(R.id.current_money_edit);
		currentMoneyEdit.setEnabled(false);
		timeEdit = (EditText) findViewById(R.id.time_edit);
		timeEdit.setEnabled(false);
		modifyEdit = (EditText) findViewById(R.id.modify_edit);
		modifyEdit.setFocusable(true);
		modifyEdit.setFocusableInTouchMode(true);
		modifyEdit.requestFocus();
		Button okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		TextView tipText = (TextView) findViewById(R.id.tip_text);
		String tip = ConfigManager2.getInstance().getPreferences()
				.getString("econtract_prefund_prompt");
		if (!TextUtils.isEmpty(tip)) {
			// The preference holds literal backslash-n pairs, which become real line breaks here;
			// an empty or null tip keeps the layout's own text.
			tip = tip.replace("\\n", "\n");
			tipText.setText(tip);
		}
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.init(sv);
		oldSoftKeyBoardForEditText.addEditViewListener(modifyEdit);
		applyFontScale();
	}

	/**
	 * Shows progress and sends the balance query; it runs at startup and again after each
	 * successful update.
	 */
	private void applyFontScale() {
		showProgressDialog();
		FundModifyQuery request = new FundModifyQuery();
		TradeRequests.sendDefault(request, callback);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-15-5");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			submitPreMoney();
			break;
		}
	}

	private void clearModifyEdit() {
		modifyEdit.setText("");
	}

	private void submitPreMoney() {
		String text = modifyEdit.getText().toString();
		if (CommonUtils.isBlank(text)) {
			ToastUtil.showShortToast(getString(R.string.hs_fund_input_pre_money));
		} else {
			boolean isCorrect = true;
			// Splits on dots and requires every piece to satisfy CommonUtils.isIntegerString, so
			// "12.50" checks "12" and "50". Any failing piece shows the money error toast and
			// nothing is sent.
			String[] moneyArray = text.split("\\.");
			for (int i = 0; i < moneyArray.length; i++) {
				if (!CommonUtils.isIntegerString(moneyArray[i])) {
					isCorrect = false;
					break;
				}
			}
			if (!isCorrect) {
				ToastUtil.showShortToast(getString(R.string.hs_fund_money_err));
			} else {
				showProgressDialog();
				FundBalanceUpdate request = new FundBalanceUpdate();
				// The amount is sent exactly as typed.
				request.setOfcashBalance(text);
				TradeRequests.sendDefault(request, callback);
			}
		}
	}

	private NetworkEventHandler callback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			int functionId = event.getFunctionId();
			byte[] buffer = event.getMessageBody();
			// The progress dialog is closed for every reply before it is dispatched.
			dismissProgressDialog();
			if (functionId == 28504) { // 预留量查询
				FundModifyQuery modifyQuery = new FundModifyQuery(buffer);
				// A null dataset leaves both fields unchanged; otherwise the loop stops at the
				// first row whose money type is "0", and later rows of that type are ignored.
				if (modifyQuery.getDataset() != null) {
					for (int i = 0; i < modifyQuery.getRowCount(); i++) {
						modifyQuery.setIndex(i);
						if (modifyQuery.getMoneyType().equals(String.valueOf(0))) {
							currentMoneyEdit.setText(modifyQuery.getOfcashBalance());
							timeEdit.setText(modifyQuery.getUpdateDate() + "    "
									+ modifyQuery.getUpdateTime());
							break;
						}
					}
				}
			} else if (functionId == 28503) { // 输入预留量
				FundBalanceUpdate update = new FundBalanceUpdate(buffer);
				// Success is judged only by the reply having a dataset. On success the input is
				// cleared and the query re-sent, so the fields show the new balance.
				if (update.getDataset() != null) {
					ToastUtil.showShortToast(getString(R.string.hs_fund_pre_money_set_sus));
					clearModifyEdit();
					applyFontScale();
				} else {
					ToastUtil.showShortToast(getString(R.string.hs_fund_pre_money_set_fail));
				}
			}
		}

		@Override
		public void errorResult() {
			// Only the progress dialog is closed; the fields and the typed amount keep their
			// values.
			dismissProgressDialog();
		}
	};
}
