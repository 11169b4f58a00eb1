/*
 * Lists withdrawable entries and cancels one on request. requestData sends an ActionInRequest with
 * action "1", and a reply with function id 9055 becomes lastResponse and is displayed. Tapping a
 * row's button records its position in index, points lastResponse at that row and asks for
 * confirmation. Confirming sends an AllotEntrustRequest built from that row's entrust_no and
 * allot_no. A reply with function id 9052 removes the row at index, redraws the list and requests
 * it again, so index must still refer to that row when the reply arrives.
 */
package com.wellebex.trade.other.refinance.loan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.credit.request.ActionInRequest;
import com.wellebex.armo.sdk.common.busi.credit.request.AllotEntrustRequest;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

/**
 * 撤单页面
 */
public class LoanWithdrawActivity extends
		TradeListActivity<SixInfoButtonViewBsName> {

	/**
	 * Created on first use and then shared by every row's button.
	 */
	private View.OnClickListener itemClickListener5;
	/**
	 * Position of the row whose button was last tapped; the 9052 reply deletes this row.
	 */
	private int index;

	@Override
	protected void onSetContentView(Context context, ViewGroup body) {
		View.inflate(context, R.layout.trade_withdraw_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Configures the base list: function id, empty-list text, grouping key and per-row
		// buttons.
		functionId = 401;
		emptyMessage = "当前您没有可撤单！";
		groupKey = "1-21-22-1-4";
		useButtonView = true;
	}

	@Override
	protected boolean requestData() {
		// Always returns true; the progress dialog is shown before the request is sent.
		showProgressDialog();
		ActionInRequest bizDataPacket = new ActionInRequest();
		bizDataPacket.setActionIn("1");
		TradeRequests.sendDecorated(bizDataPacket, networkHandler, true);
		return true;
	}

	@Override
	protected void processResponse(byte[] data, int functionId) {
		if (functionId == 9052) {
			ToastUtil.showToastById(R.string.hs_tother_withdraw_commend_commit_sus);
			// Example: after tapping the button tagged 2, row 2 is removed locally and redrawn at
			// once, and then a fresh list is requested to replace it.
			lastResponse.deleteRow(index);
			displayResult(lastResponse);
			requestData();
		} else if (functionId == 9055) {
			lastResponse = new ColumnIndexBusiness(data);
			displayResult(lastResponse);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 撤单
	 * 
	 * @param bizDataPacket
	 */
	public void withdraw(BizDataPacket bizDataPacket) {
		// Only the prompt text uses this packet; the confirm listener reads entrust_no and
		// allot_no from lastResponse at its current index.
		String entrustNo = ((ColumnIndexBusiness) bizDataPacket)
				.getString("entrust_no");
		String message;
		if (entrustNo != null && entrustNo.trim().length() > 0) {
			message = "确认撤单？" + "委托号：" + entrustNo;
		} else {
			message = "确认撤单？";
		}
		DialogUtils.showConfirmDialog(this, message,
				createConfirmListener(), createCancelListener());
	}

	private DialogInterface.OnClickListener createConfirmListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button acts, which lets this same listener also serve as the
				// negative button in getListener.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					String entrustNo = lastResponse.getString("entrust_no");
					// A missing or blank entrust number sends nothing and shows a data-error toast
					// instead.
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						showProgressDialog();
						AllotEntrustRequest bizDataPacket = new AllotEntrustRequest();
						bizDataPacket.setEntrustNo(entrustNo);
						bizDataPacket.setAllotNo(lastResponse
								.getString("allot_no"));
						TradeRequests.sendDefault(bizDataPacket,
								networkHandler);
					} else {
						ToastUtil
								.showToastById(R.string.hs_tother_data_err_lack_commend);
					}
				}
			}
		};
	}

	private DialogInterface.OnClickListener createCancelListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}

	@Override
	public View.OnClickListener getListener() {
		if (itemClickListener5 == null) {
			itemClickListener5 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row button carries its position as an Integer tag; setting
					// lastResponse's index makes every later getString read that row.
					index = (Integer) v.getTag();
					lastResponse.setIndex(index);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							LoanWithdrawActivity.this);
					builder.setTitle("提示");
					String message = getString(R.string.hs_tother_is_sure_withdraw);
					String entrustNo = lastResponse.getString("entrust_no");
					// The entrust number is added to the prompt only when it is present.
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						message = message
								+ " "
								+ getString(R.string.hs_tother_commend_id)
								+ entrustNo;
					}
					builder.setMessage(message);
					builder.setPositiveButton("确定",
							createConfirmListener());
					builder.setNegativeButton("取消",
							createConfirmListener());
					builder.show();
				}
			};
		}
		return itemClickListener5;
	}

	@Override
	public String getButtonName() {
		return "撤单";
	}

	@Override
	protected void onDataReceived(byte[] data, int functionId) {
		// All received data goes through processResponse, so function ids other than 9052 and 9055
		// are ignored.
		processResponse(data, functionId);
	}

}
