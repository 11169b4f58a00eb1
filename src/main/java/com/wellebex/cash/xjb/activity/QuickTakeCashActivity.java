/*
 * Quick cash withdrawal from a money fund. Typing a 6-character code makes onFundCodeInput send a
 * fund info query. Its 7413 reply sets the name and productKey, then requestTakeCash asks for the
 * available amount, shown from the 7472 reply. The OK button validates, asks for confirmation, and
 * sends a FundEntrustRequest. Its 7488 reply shows the result and resets the fields. All replies
 * go through responseHandler on the UI thread.
 */
package com.wellebex.cash.xjb.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.fund.FundEntrustRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;

public class QuickTakeCashActivity extends AbstractTradeActivity implements
		View.OnClickListener {
	private EditText codeEdit;
	private TextView nameView;
	private TextView enableTakeView;
	private EditText realtimeTakeEdit;

	/**
	 * The code most recently queried. It is compared with the field text so a code is not queried
	 * twice, and it becomes "" whenever resetFields runs.
	 */
	private String fundCode;
	private String productKey; // 基金公司字段
	private String serialNo;

	private TextSizeListener textSizeListener = new TextSizeListener() {

		@Override
		public void handler(CharSequence s) {
			onFundCodeInput(s);

		}
	};

	private void onFundCodeInput(CharSequence s) {

		// Example: with "000001" already queried, retyping the same code sends nothing. After a
		// shorter entry, fundCode ends as "" (resetFields overwrites the null), so the next
		// 6-character code differs and is queried.
		if (s.length() == 6) {
			if ((fundCode == null && isFundCodeValid())
					|| (fundCode != null && !codeEdit.getText().toString()
			.equals(fundCode))) {
				fundCode = codeEdit.getText().toString();
				// Cleared so that validateAndConfirm blocks submission until this code's 7413
				// reply supplies a new value.
				productKey = null;
				showProgressDialog();
				nameView.setText("");
				enableTakeView.setText("");
				FundInfoQueryRequest infoQueryRequest = new FundInfoQueryRequest();
				infoQueryRequest.setFundCode(fundCode);
				infoQueryRequest.insertString("ofund_type", "m");
				TradeRequests.sendRequest(infoQueryRequest, responseHandler);
			}
		} else {
			fundCode = null;
			resetFields(false);
			
		}
	}

	/**
	 * Passing true also clears the code field; name and available amount are always cleared.
	 */
	private void resetFields(boolean full) {
		fundCode = "";
		if (full) {
			codeEdit.setText("");
		}
		nameView.setText("");
		enableTakeView.setText("");
	}

	private void initSoftKeyBoard() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(QuickTakeCashActivity.this,0);
		oldSoftKeyBoardForEditText.init(scrollView);
		// Both the code field and the amount field take input from the custom keyboard.
		oldSoftKeyBoardForEditText.addEditViewListener(codeEdit);
		oldSoftKeyBoardForEditText.addEditViewListener(realtimeTakeEdit);
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.cash_quick_take_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		initViews();
	}

	private void initViews() {
		codeEdit = (EditText) findViewById(R.id.cash_code);
		nameView = (TextView) findViewById(R.id.cash_name);
		enableTakeView = (TextView) findViewById(R.id.cash_enable_take);
		realtimeTakeEdit = (EditText) findViewById(R.id.cash_realtime_take);
		Button okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);

		LimitedInputWatcher countListener = new LimitedInputWatcher(
				1, 6); // 基金代码长度必须为6位
		// The watcher reports changes to textSizeListener, which forwards them to onFundCodeInput.
		countListener.setSizeListener(textSizeListener);
		codeEdit.addTextChangedListener(countListener);
		initSoftKeyBoard();
		
		String[] allKind = "所有产品- ".split("-");
	}

	@Override
	public void onClick(View view) {
		int resId = view.getId();
		if (resId == R.id.ok_btn) {
			validateAndConfirm();
		}
	}



	private void sendTakeRequest() {
		// This local reads the field text at send time and shadows the fundCode field.
		String fundCode = codeEdit.getText().toString();
		String entrustMoney = realtimeTakeEdit.getText().toString();

		showProgressDialog();
		FundEntrustRequest request = new FundEntrustRequest();
		request.setFundCode(fundCode);
		// productKey comes from the 7413 reply for the current code and is null until it has
		// arrived.
		request.setFundCompany(productKey);
		request.setEntrustAmount(entrustMoney);
		TradeRequests.sendDefault(request, responseHandler);
	}

	private boolean isFundCodeValid() {
		String fundCode = codeEdit.getText().toString();
		// True only for exactly six characters; the characters themselves are not checked here.
		return fundCode != null && fundCode.length() == 6;
	}

	private CommonSelectDialog.OnDialogClickListener confirmListener = new CommonSelectDialog.OnDialogClickListener() {
		@Override
		public void onClickListener(CommonSelectDialog dialog) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			sendTakeRequest();
		}
	};

	/**
	 * Checks run in order: code not blank, code length, productKey received, amount not blank,
	 * amount parses as a double. The parse is only a test, and the original text is what gets
	 * sent.
	 */
	private void validateAndConfirm() {
		String code = codeEdit.getText().toString();
		if (CommonUtils.isBlank(code)) {
			ToastUtil.showToastById(R.string.hs_xjb_prod_code_not_null);
			return;
		}
		if (!isFundCodeValid()) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_input_fund_code_unuse));
			return;
		}
		if (productKey == null) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_no_find_prod_code));
			return;
		}
		String money = realtimeTakeEdit.getText().toString();
		if (CommonUtils.isBlank(money)) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_get_money_num_not_null));
			return ;
		}
		try {
			Double.parseDouble(money);
		} catch (Exception e) {
			ToastUtil.showToastById(R.string.hs_xjb_pre_money_input_err);
			return ;
		}
		// "否" only closes the dialog, while "是" goes to confirmListener, which closes it and calls
		// sendTakeRequest.
		DialogHelper.showSelectDialogTwoButtons(QuickTakeCashActivity.this, "提示",
				getString(R.string.hs_xjb_is_quxian), "否", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}, "是", confirmListener);

	}

	protected Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// The reply is handled on the UI thread, and the progress dialog is dismissed for
			// every reply before the function id is checked.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					INetworkEvent event = (INetworkEvent) msg.obj;
					dismissProgressDialog();
					// A non-zero return code shows the error text and skips all reply handling.
					if (event.getReturnCode() != 0) {
						Toast.makeText(QuickTakeCashActivity.this,
								event.getErrorInfo(), Toast.LENGTH_SHORT).show();
						return;
					}
					byte[] data = event.getMessageBody();
					if (data != null) {
						int functionId = event.getFunctionId();
						if (functionId == 7413) {
							FundInfoQueryRequest request = new FundInfoQueryRequest(data);
							// Exactly one row is required. Otherwise productKey stays null and
							// validateAndConfirm keeps blocking the withdrawal.
							if (request.getRowCount() == 1) {
								nameView.setText(request.getFundName());
								productKey = request.getFundCompany();
								requestTakeCash(fundCode, productKey);
								
							} else {
								ToastUtil.showShortToast(getString(R.string.hs_xjb_no_find_prod_code));
							}
						} else if (functionId == 7472) {
							EnableAmountQuery request = new EnableAmountQuery(
									data);
							if (request.getRowCount() == 1) {
								enableTakeView.setText(request.getEnableSell());
							}
						} else if (functionId == 7488) {
							FundEntrustRequest request = new FundEntrustRequest(data);
							// An error number of "0" or "" counts as success and shows the entrust
							// number; anything else shows the error info.
							if (!"0".equals(request.getErrorNo()) && !"".equals(request.getErrorNo())) {
								DialogHelper.showTipDialog(QuickTakeCashActivity.this,getString(R.string.hs_xjb_commend_fail_err_info) + request.getErrorInfo());
							} else {
								DialogHelper.showTipDialog(QuickTakeCashActivity.this, getString(R.string.hs_xjb_commend_sus_id) + request.getEntrustNo());
							}
							// The code text stays in the field while fundCode becomes "", name and
							// available amount are cleared.
							resetFields(false);// 委托返回后重置界面
						} else if (functionId == 415) {
							ClientInfoQuery request = new ClientInfoQuery(data);
							// The organ property from the 415 reply is stored in serialNo.
							serialNo = request.getOrganProp();
						}
					}
				}
			});
		}
	};



	/**
	 * Sends the available-amount query for the code and company from the 7413 reply; its 7472
	 * reply fills enableTakeView when it has exactly one row.
	 */
	private void requestTakeCash(String fundCode,String productKey) {
		EnableAmountQuery request = new EnableAmountQuery();
		request.setFundCode(fundCode);
		request.setFundCompany(productKey);
		TradeRequests.sendDefault(request, responseHandler);
	}
}
