/*
 * Redemption form. It asks for the product list, fills the code spinner with the fund codes in row
 * order, and for each selection shows the name and status and queries the amount that can be sold.
 * The OK button checks the input and sends a FundEntrustRequest. Every reply comes through
 * responseHandler, which dispatches on the function id. productList and accountNo are shared
 * between these steps: accountNo is set only in requestProductInfo, so a submission uses the fund
 * company of the last product whose amount was queried. After each entrust reply the form is
 * cleared and the amount is queried again.
 */
package com.wellebex.cash.xjb.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 赎回
 */
public class CashRedeemActivity extends AbstractTradeActivity implements View.OnClickListener {
	
	/**
	 * Rows from the latest list reply, read through a movable cursor; it stays null until that
	 * reply arrives, which is why the selection listener checks it.
	 */
	private FundInfoQueryRequest productList;
	private ArrayAdapter<String> codeAdapter;
	private Spinner codeSpinner,statusSpinner;
	private EditText amountEdit;
	private TextView nameView, enableAmountView;
	/**
	 * Indexes line up with statusCodes: position 0 shows the first name and stands for code "0".
	 */
	private String[] statusNames = new String[] { "正常开放", "停止" };
	@SuppressWarnings("unused")
	private String[] statusCodes = new String[] { "0", "1" };
	private String accountNo;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.cash_redeem_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		applyFontScale();
	}
	
	/**
	 * Despite the name, binds the form views, sets up both spinners and the custom keyboard, and
	 * sends the first product list query.
	 */
	private void applyFontScale() {
		codeSpinner = (Spinner) findViewById(R.id.cash_register_code);
		amountEdit = (EditText) findViewById(R.id.cash_redeem_amount);
		nameView = (TextView) findViewById(R.id.cash_register_name);
		enableAmountView = (TextView) findViewById(R.id.cash_redeem_enable_amount);
		statusSpinner = (Spinner) findViewById(R.id.cash_register_status);
		
		ImageView image = (ImageView) findViewById(R.id.quote_open_group_id);
		if (CommonUtils.isConfigValueEmptyM()) {
			image.setVisibility(View.GONE);
		}
		
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				statusNames);
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);
		
		// Choosing a status does nothing, and submitRedeem never reads the status spinner.
		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The status spinner is locked when either config check is true.
		if(CommonUtils.isConfigValueEmptyE() ||CommonUtils.isConfigValueEmptyM() ){
			statusSpinner.setClickable(false);
		}
		Button okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, Integer.valueOf(0));
		oldSoftKeyBoardForEditText.init(sv);
		oldSoftKeyBoardForEditText.addEditViewListener(amountEdit);
		
		// The code spinner gets its adapter only when this reply arrives, so until then
		// submitRedeem finds no selected item and returns.
		TradeRequests.queryFundList(responseHandler);

		codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (productList != null) {
					productList.setIndex(position);
					nameView.setText(productList.getFundName());
					// A status that matches neither code makes indexOfStatus return -1.
					statusSpinner.setSelection(indexOfStatus(productList.getStatus()));
					requestProductInfo();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void requestProductInfo() {
		// The cursor is set again from the spinner because other code moves it, such as the loop
		// in the list handler; this method is also how resetForm re-queries the amount.
		productList.setIndex(codeSpinner.getSelectedItemPosition());
		accountNo = productList.getFundCompany();
		String prodCode = productList.getFundCode();
		EnableAmountQuery request = new EnableAmountQuery();
		request.setFundCode(prodCode);
		request.setFundCompany(accountNo);
		TradeRequests.sendDefault(request, responseHandler);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		if (viewId == R.id.ok_btn) {
			submitRedeem();
		}
	}

	private void submitRedeem() {
		// There is no selected item before the list reply arrives or when the list is empty.
		if(codeSpinner.getSelectedItem()==null){
			return;
		}
		String productCode = codeSpinner.getSelectedItem().toString();
		if (CommonUtils.isBlank(productCode)) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_prod_code_not_null));
			return;
		}

		String amount = amountEdit.getText().toString();
		if (CommonUtils.isBlank(amount)) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_redeem_num_not_null));
			return;
		}
		try {
			// The parse only checks the input: "12.5" passes, "12a" shows the error toast, and the
			// string is sent exactly as typed.
			Double.parseDouble(amount);
		} catch (Exception e) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_redeem_num_input_err));
			return;
		}
		
		// responseHandler closes this progress dialog on any reply and also in errorResult.
		showProgressDialog();
		FundEntrustRequest request = new FundEntrustRequest();
		request.setFundCode(productCode);
		request.setFundCompany(accountNo);
		request.setEntrustAmount(amount);
		TradeRequests.sendDefault(request, responseHandler);
	}
	
	private NetworkEventHandler responseHandler = new NetworkEventHandler() {
		
		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] data = event.getMessageBody();
			int functionId = event.getFunctionId();
			if (functionId == 7413) {
				productList = new FundInfoQueryRequest(data);
				
				// Codes are added in row order, so a spinner position equals a productList row
				// index, which the selection listener relies on.
				codeAdapter = new ArrayAdapter<String>(CashRedeemActivity.this, android.R.layout.simple_spinner_item);
				codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < productList.getRowCount(); i++) {
					productList.setIndex(i);
					codeAdapter.add(productList.getFundCode());
				}
				// The adapter is set through runOnUiThread, so the spinner is only touched on the
				// UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						codeSpinner.setAdapter(codeAdapter);
					}
				});
			} else if (functionId == 7472) {
				EnableAmountQuery query = new EnableAmountQuery(data);
				enableAmountView.setText(query.getEnableSell());
			} else if (functionId == 7473) {
				FundEntrustRequest response = new FundEntrustRequest(data);
				// A blank errorNo or "0" counts as success.
				if (CommonUtils.isBlank(response.getErrorNo()) || "0".equals(response.getErrorNo())) {
					DialogHelper.showTipDialog(CashRedeemActivity.this, getString(R.string.hs_xjb_commend_sus));
				} else {
					DialogHelper.showTipDialog(CashRedeemActivity.this, getString(R.string.hs_xjb_commend_fail_err_info) + response.getErrorInfo());
				}
				// Runs after both success and failure, so the amount field is cleared and the
				// sellable amount is fetched again either way.
				resetForm(true);
			}
		}
		
		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};

	/**
	 * Clears the inputs and puts the status back to position 0, but keeps the selected product and
	 * re-queries its sellable amount.
	 */
	private void resetForm(boolean isSuccess) {
		amountEdit.setText("");
		enableAmountView.setText("");
		statusSpinner.setSelection(0);
		requestProductInfo();
	}

	/**
	 * Returns -1 when the status matches no code; if several match, the last one wins.
	 */
	private int indexOfStatus(String status) {
		int index = -1;
		for (int i = 0; i < statusCodes.length; i++) {
			if (statusCodes[i].equals(status)) {
				index = i;
			}
		}
		return index;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
