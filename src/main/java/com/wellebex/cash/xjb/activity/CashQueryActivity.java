/*
 * Lists the rows returned by a FundInfoQuery and lets the user modify or cancel one of them.
 * Clicks on a row reach itemClickListener2. The modify and cancel buttons move lastResponse's
 * cursor to that row and then open a dialog; any other click opens or closes the adapter's per-row
 * menu. Each dialog builds its request from lastResponse at the current cursor and sends it to
 * networkHandler. onDataReceived shows a success or failure tip for each reply and calls
 * requestData again, and renderList can drop rows whose code is not among the cash accounts before
 * it builds the adapter.
 */
package com.wellebex.cash.xjb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceUpdate;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundRegisterRequest;
import com.wellebex.armo.sdk.common.busi.request3.OfcashStatusRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixTradeButtonWithMenuName;

public class CashQueryActivity extends TradeListActivity<SixTradeButtonWithMenuName> {
	
	private PopupWindow popupWindow;
	private final int requestId = 101;
	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_withdraw_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7470;
		useButtonView=false;
		findViewById(R.id.operate).setVisibility(View.GONE);
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
	}
	
	@Override
	protected boolean requestData() {
		// Also called after every modify or cancel reply in onDataReceived, so the list reloads
		// from the server after each change.
		TradeRequests.sendDecorated(new FundInfoQuery(), networkHandler, true);
		return true;
	}
	
	@Override
	public View.OnClickListener getListener() {
		// renderList hands this listener to the adapter through setDataSetWithClick when there is
		// no check listener.
		return itemClickListener2;
	}
	private final View.OnClickListener itemClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each clicked view must carry its row position as an Integer tag; a missing tag makes
			// this unboxing throw.
			int position = (Integer) v.getTag();
			if (v.getId() == R.id.BT_modify) {
				// The cursor must move before the dialog opens, because showModifyDialog and
				// showCancelDialog read every field from lastResponse at its current index.
				lastResponse.setIndex(position);
				showModifyDialog();
				
			} else if (v.getId() == R.id.BT_cancel) {
				lastResponse.setIndex(position);
				showCancelDialog();
				
			} else {
				DataSetTableAdapter adapter = (DataSetTableAdapter) listAdapter;
				// Toggles the open menu: if the menu is open on row 3, clicking row 3 sets -1 and
				// closes it, while clicking row 5 moves it to 5.
				if (position == adapter.getMenuPosition()) {
					adapter.setMenuPosition(-1);
				} else {
					adapter.setMenuPosition(position);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Dispatches on view ids that are compared with string resource ids, and it leaves
	 * lastResponse's cursor where it is, so a dialog opened here acts on whatever row is current.
	 */
	private final View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (popupWindow!=null&&popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			int id = v.getId();
			if(id==R.string.xjb_cash_query_opera_modify){
				showModifyDialog();
			}else if(id==R.string.xjb_cash_query_opera_cancel){
				showCancelDialog();
			}
		}
	};
	
	private int screenHeight = 0;
	/**
	 * Builds a form from the current row: the code, the balance and the date are read-only, and
	 * only the new amount and the status spinner can be edited.
	 */
	private void showModifyDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View registerView = factory.inflate(R.layout.cash_query_activity, null);
		final EditText amountEdit = (EditText) registerView.findViewById(R.id.cash_register_money);
		final EditText codeEdit = (EditText) registerView.findViewById(R.id.cash_register_code);
		final EditText newMoneyEdit = (EditText) registerView.findViewById(R.id.cash_register_new_money);
		TextView dateTextView = (TextView) registerView.findViewById(R.id.cash_register_date);
		final Spinner statusSpinner = (Spinner) registerView.findViewById(R.id.cash_register_status);
		// The spinner position is sent back as the status value, so position 0 becomes "0" and
		// position 1 becomes "1" in the OfcashStatusRequest.
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] { "正常", "停止" });
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);
		// The layout's own OK button is hidden because the AlertDialog supplies its own confirm
		// and cancel buttons.
		registerView.findViewById(R.id.ok_btn).setVisibility(View.GONE);
		codeEdit.setEnabled(false);
		amountEdit.setEnabled(false);
		dateTextView.setEnabled(false);
		codeEdit.setText(lastResponse.getString("fund_account"));
		amountEdit.setText(lastResponse.getString("ofcash_balance"));
		dateTextView.setText(lastResponse.getString("open_date"));
		// The fund name row is hidden when the row has no fund_name, or only blank text there.
		if(CommonUtils.isBlank(lastResponse.getString("fund_name"))){
			registerView.findViewById(R.id.fund_name_row).setVisibility(View.GONE);
		}
		
		String status = lastResponse.getString("ofcash_status");
		// Accepts either the label or the code: "正常" or "0" selects position 0, and "停止" or "1"
		// selects position 1. Any other value leaves the spinner at its default first entry.
		if ("正常".equals(status) || "0".equals(status)) {
			statusSpinner.setSelection(0);
		} else if ("停止".equals(status) || "1".equals(status)) {
			statusSpinner.setSelection(1);
		} 

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("                      正在进行修改");
		builder.setView(registerView);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The config check decides which request is sent. When it is true, a
				// FundBalanceUpdate carries the trimmed new amount and the row's entrust_no.
				// Otherwise an OfcashStatusRequest carries the untrimmed amount, the status and
				// the account fields. Fields are read from lastResponse when the button is
				// pressed, not when the dialog opened.
				if (CommonUtils.isConfigValueEmptyH()) {
					FundBalanceUpdate request = new FundBalanceUpdate();
					request.setFundCode(lastResponse.getString("fund_code"));
					request.setOfcashBalance(newMoneyEdit.getText().toString().trim());
					request.insertString("entrust_no", lastResponse.getString("entrust_no"));
					TradeRequests.sendDefault(request, networkHandler);	
				}else {
					OfcashStatusRequest request = new OfcashStatusRequest();
					request.setFundCode(lastResponse.getString("fund_code"));
					request.setFundCompany(lastResponse.getString("fund_company"));
					request.setStockAccount(lastResponse.getString("stock_account"));
					request.setTransAccount(lastResponse.getString("trans_account"));
					request.setOfcashBalance(newMoneyEdit.getText().toString());
					request.setOfcashStatus(String.valueOf(statusSpinner.getSelectedItemPosition()));
					TradeRequests.sendDefault(request, networkHandler);	
				}
			}
		});

		// The listener does nothing; AlertDialog dismisses itself when either button is pressed.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.show();
	}

	/**
	 * Asks for confirmation and, on OK, sends a FundRegisterRequest built from the company, code
	 * and account fields of the row under the cursor.
	 */
	private void showCancelDialog() {
		String op = getString(R.string.hs_xjb_op_carefully);
		String tip = getString(R.string.hs_xjb_is_unregist);
		String cancel = "取消";
		String ok = "确定";
		
		CommonSelectDialog.OnDialogClickListener negativeListener = new CommonSelectDialog.OnDialogClickListener() {
			
			@Override
			public void onClickListener(CommonSelectDialog commonSelectDialog) {
				if (commonSelectDialog != null && commonSelectDialog.isShowing()) {
					commonSelectDialog.dismiss();
				}
				
			}
		};
		
		CommonSelectDialog.OnDialogClickListener positiveListener = new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog commonSelectDialog) {
				// The dialog is closed before the request goes out, so it does not stay on screen
				// while the reply is pending.
				if (commonSelectDialog != null && commonSelectDialog.isShowing()) {
					commonSelectDialog.dismiss();
				}
				FundRegisterRequest request = new FundRegisterRequest();
				request.setFundCompany(lastResponse.getString("fund_company"));
				request.setFundCode(lastResponse.getString("fund_code"));
				request.setStockAccount(lastResponse.getString("stock_account"));
				request.setTransAccount(lastResponse.getString("trans_account"));
				TradeRequests.sendDefault(request, networkHandler);

			}
		};
		DialogHelper.showSelectDialogTwoButtons(this, tip, op, cancel, negativeListener, ok, positiveListener);
	}

	@Override
	protected void onDataReceived(byte[] data, int functionId) {
		// Runs before the id checks so that any progress dialog closes, even for replies whose id
		// matches none of the branches below.
		dismissProgressDialog();
		// Each branch decodes the reply with the same class that built the request and then
		// reloads the list whatever the outcome.
		if (functionId == 7476) {
			FundRegisterRequest response = new FundRegisterRequest(data);
			String errorNo = response.getErrorNo();
			// An errorNo of "0" or an empty one counts as success, while a null errorNo falls
			// through to the failure tip.
			if ("0".equals(errorNo) || "".equals(errorNo)) {
				DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_regist_sus));
			} else {
				DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_regist_fail_err_info) + response.getErrorInfo());
			}
			requestData();
		} else if (functionId == 7471) {
			OfcashStatusRequest response = new OfcashStatusRequest(data);
			String errorNo = response.getErrorNo();
			if ("0".equals(errorNo) || "".equals(errorNo)) {
				DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_update_sus));
			} else {
				DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_update_fail_err_info) + response.getErrorInfo());
			}
			requestData();
		} else if (functionId == 28503) {
			FundBalanceUpdate response = new FundBalanceUpdate(data);
			String errorNo = response.getErrorNo();
			if ("0".equals(errorNo) || "".equals(errorNo)) {
				DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_update_sus));
			} else {
				DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_update_fail_err_info) + response.getErrorInfo());
			}
			requestData();
		}
	}


	@Override
	protected void renderList(ColumnIndexBusiness data) {
		// When there is no item class, the base rendering is used and the filtering and custom
		// adapter below are skipped.
		if (getDataClass() == null) {
			super.renderList(data);
		} else {
			if (CommonUtils.isConfigValueEmptyG()) {
				// Filtering happens only when config G is empty and filterCash returns a non-null
				// array.
				String[] prodCodes = filterCash();
				if (prodCodes != null) {
					for (int i = 0; i < data.getRowCount(); i++) {
						data.setIndex(i);
						boolean matched = false;
						String prodCode = null;
						for (int j = 0; j < prodCodes.length; j++) {
							// This single activity id matches on fund_code, while every other id
							// matches on prod_code.
							if(getActivityId().equals("1-21-17-2")){
								prodCode = data.getString("fund_code");
							}else {
								prodCode = data.getString("prod_code");
							}
							
							if (!CommonUtils.isBlank(prodCode)) {
								if (prodCode.equals(prodCodes[j])) {
									matched = true;
								}
							}
						}
						// Rows with a blank code are kept, and rows whose code is in no list entry
						// are deleted. Decrementing i makes the row that shifts into slot i get
						// checked too. For example, with rows A, B and C where B fails, B is
						// deleted at i=1, i drops to 0 and then returns to 1, which now holds C.
						if (!CommonUtils.isBlank(prodCode) && !matched) {
							data.deleteRow(i);
							i--;
						}
					}
				}
			}

			// A new adapter is built on every render, so the menu position is back at the
			// adapter's initial value after each reload.
			DataSetTableAdapter<SixTradeButtonWithMenuName> adapter = new DataSetTableAdapter<SixTradeButtonWithMenuName>(
					this, getDataClass());
			adapter.setOperationTypeNames(getOperationTypeNames());
			// A check listener takes priority; the click listener and the button label are used
			// only when none is set.
			if (getCheckLinstener() != null) {
				adapter.setDataSetWithCheck(data, getCheckLinstener());
			} else {
				adapter.setDataSetWithClick(data, getListener(), getButtonName());
			}
			setListAdapter(adapter);
		}
	}
	
	/**
	 * 从清单中过滤需要显示的资产账户
	 */
	public String[] filterCash() {
		// The result of getCashAccounts(true) is returned as is, and a null result turns off
		// filtering in renderList.
		String[] prodCodes = null;
		prodCodes = AccountUtils.getCashAccounts(true);
		return prodCodes;
	}

	@Override
	public String getButtonName() {
		return "操作";
	}
}
