/*
 * Lists contracts that can be redeemed (type "1") or bought back (type "2"), each row carrying an
 * action button. Tapping a row's button positions lastResponse on that row and asks for
 * confirmation. Confirming sends a JoinContractRequest built from the row's fields. Replies with
 * id 7786 are filtered by funder_no and contract ids in onDataReceived and then bound to the list.
 * Once functionId is 7798, processResponse shows the submission outcome and calls requestData
 * again to refresh the list.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.common.busi.stock.query.JoinContractRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

public class RZDXStockBackActivity extends
		TradeListActivity<SixInfoButtonViewBsName> {
	private String type = "1";
	/**
	 * The row index read from the tapped button's tag.
	 */
	private int selectedPosition;
	private View.OnClickListener buttonListener;
	private String buttonName = "赎回";

	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// emptyMessage gets the same text whatever the type, and the branches below only change
		// the button label.
		emptyMessage = getString(R.string.hs_tother_cur_no_back_order);
		type = getIntent().getStringExtra("type");
		groupKey = getIntent().getStringExtra("fromActivity");
		useButtonView = true;
		
		if (type.equals("1")) {
			buttonName = "赎回";
			emptyMessage = getString(R.string.hs_tother_cur_no_back_order);
		} else if (type.equals("2")) {
			buttonName = "购回";
			emptyMessage = getString(R.string.hs_tother_cur_no_back_order);
		}
	}
	
	@Override
	protected boolean requestData() {
		showProgressDialog();
		MarginContractInfo contractInfo = new MarginContractInfo();
		contractInfo.setQueryType("1");
		contractInfo.setSrpKind("!");
		// funder_no is sent as the type itself, "1" or "2".
		contractInfo.insertString("funder_no", type);
		TradeRequests.sendDecorated(contractInfo, networkHandler, true);
		return true;
	}
	
	
	private DialogInterface.OnClickListener buildConfirmListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The same listener serves both dialog buttons, so only the positive button sends
				// anything.
				if (which == AlertDialog.BUTTON_POSITIVE) {
					// Setting functionId routes the coming reply to the 7798 branch of
					// processResponse.
					functionId = 7798;
					JoinContractRequest request = new JoinContractRequest();
					// The fields come from the row that lastResponse was positioned on when the
					// button was tapped.
					request.setExchangeType(lastResponse.getString("exchange_type"));
					request.setDateBack(lastResponse.getString("date_back"));
					request.setJoinContractId(lastResponse.getString("join_contract_id"));
					request.insertString("srp_kind", lastResponse.getString("srp_kind"));
					TradeRequests.sendDefault(request, networkHandler);
				}
			}
		};
	}

	public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		};
	}
	
	@Override
	public String getButtonName() {
		return buttonName;
	}
	
	@Override
	public View.OnClickListener getListener() {
		// The listener is created once and shared by every row. Each click finds its row through
		// the view's Integer tag.
		if (buttonListener==null) {
			buttonListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					selectedPosition = (Integer)view.getTag();
					lastResponse.setIndex(selectedPosition);
					AlertDialog.Builder builder = new AlertDialog.Builder(RZDXStockBackActivity.this);
					builder.setTitle("提示");
					String message = String.format(getString(R.string.hs_tother_is),getButtonName());
					String entrustNo = lastResponse.getString("entrust_no");
					// The entrust number is added to the message only when it is non-blank.
					if (entrustNo!=null&&entrustNo.trim().length()>0) {
						message += " "+getString(R.string.hs_tother_commend_id)+entrustNo;
					}
					builder.setMessage(message);
					builder.setPositiveButton("确定", buildConfirmListener());
					builder.setNegativeButton("取消", buildConfirmListener());
					builder.show();
				}
			};
		}
		return buttonListener;
	}
	
	
	@Override
	protected void onDataReceived(byte[] response, int reqId) {
		if (reqId == 7786) {
			lastResponse = new ColumnIndexBusiness(response);
			lastResponse.setFunctionId(reqId);
			if (lastResponse == null || lastResponse.getDatasetRaw() == null) {
				return;
			}
			if (!CommonUtils.isBlank(lastResponse.getErrorNo()) && !"0".equals(lastResponse.getErrorNo())) {
				if (!TextUtils.isEmpty(lastResponse.getErrorInfo())) {
					ToastUtil.showShortToast(lastResponse.getErrorInfo());
				} else {
					ToastUtil.showShortToast(emptyMessage);
				}
				return;
			}
			for (int i = 0; i < lastResponse.getRowCount(); i++) {
				lastResponse.setIndex(i);
				if (type.equals("1")) {
					// Type "1" drops rows with funder_no "2", type "2" drops rows with funder_no
					// "1", and both drop rows whose join_contract_id differs from contract_id. A
					// row with funder_no "1" and both ids "C9" stays for type "1".
					if (lastResponse.getString("funder_no").equals("2") || !lastResponse.getString("join_contract_id").equals(lastResponse.getString("contract_id"))) {
						lastResponse.deleteRow(i);
						// Deleting shifts later rows down, so the index steps back to re-check the
						// same position.
						i--;
					}
				} else if (type.equals("2")) {
					if (lastResponse.getString("funder_no").equals("1") || !lastResponse.getString("join_contract_id").equals(lastResponse.getString("contract_id"))) {
						lastResponse.deleteRow(i);
						i--;
					}
				}
			}
			bindResponse(lastResponse);
			if (lastResponse.getRowCount() == 0) {
				if (!CommonUtils.isBlank(emptyMessage)) {
					ToastUtil.showShortToast(emptyMessage);
				}
			}
		}
	}
	
	@Override
	protected void processResponse(byte[] response, int reqId) {
		if (functionId == 7798) {
			JoinContractRequest jr = new JoinContractRequest(response);
			// An empty or "0" error number counts as success. In both outcomes the list is queried
			// again so it reflects the new state.
			if ("".equals(jr.getErrorNo())||"0".equals(jr.getErrorNo())) {
				ToastUtil.showShortToast(getString(R.string.hs_tother_back_commend_commit_sus));
			} else {
				ToastUtil.showShortToast(jr.getErrorInfo());
			}
			requestData();
		} else {
			super.processResponse(response, reqId);
		}
	}
}
