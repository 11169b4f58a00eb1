/*
 * Lists cancellable orders and cancels one after a confirmation dialog. The shared functionId
 * tells processResponse which reply it is holding: 7787 for the list query and 28760 for a cancel.
 * A row button selects the row in lastResponse, and a positive answer sends the cancel. The cancel
 * result shows a toast and then reloads the list.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.stock.query.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseQuery;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

/***
 * 委托撤单列表
 *
 */
public class RZDXWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> {
	/**
	 * Created once on first request and shared by all row buttons.
	 */
	private View.OnClickListener clickListener;
	/**
	 * Position of the last tapped row; it also stays as the current row of lastResponse for the
	 * confirm listener.
	 */
	private int selectedPosition;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		// 初始化布局
		View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		emptyMessage = "当前您没有可撤单！";
		useButtonView = true;
	}

	@Override
	public String getButtonName() {
		return "";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		// Set before sending, so the reply is handled by the superclass list logic rather than as
		// a cancel result.
		functionId = 7787;
		RepurchaseQuery data = new RepurchaseQuery();
		data.setQueryMode("1");
		data.setQueryType("0");
		data.setDateRange("", "1");
		TradeRequests.sendRepurchaseQuery(data, networkHandler, true);
		return true;
	}

	private DialogInterface.OnClickListener createConfirmListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int which) {
				// The same listener is installed on both buttons; only the positive button acts,
				// and everything else falls to default.
				switch (which) {
				// 正面回调
				case DialogInterface.BUTTON_POSITIVE:
					// Reads the row selected by the button listener, since lastResponse's index
					// was moved there before the dialog was shown.
					String entrustNo = lastResponse.getString("entrust_no");
					if (entrustNo == null || entrustNo.trim().length() <= 0) {
						ToastUtil.showToastById(R.string.hs_tother_data_err_lack_commend);
						return;
					}
					// Switched before sending so processResponse treats the next reply as the
					// cancel result.
					functionId = 28760;
					EntrustNoRequest requestData = new EntrustNoRequest();
					requestData.setEntrustNo(entrustNo);
					TradeRequests.sendDefault(requestData, networkHandler);
					break;
				default:
					break;
				}
			}
		};
	}

	public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		};
	}

	public View.OnClickListener getListener() {
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				public void onClick(View v) {
					// The button tag must hold the row position as an Integer, otherwise the cast
					// fails.
					selectedPosition = (Integer) v.getTag();
					lastResponse.setIndex(selectedPosition);
					AlertDialog.Builder builder = new AlertDialog.Builder(RZDXWithdrawActivity.this);
					builder.setTitle("");
					String entrustNo = lastResponse.getString("entrust_no");
					// With no entrust number the dialog message is left empty, and the positive
					// button then only shows a toast.
					entrustNo = (entrustNo != null && entrustNo.trim().length() > 0) ? "是否撤单? 委托号：" + entrustNo : "";
					builder.setMessage(entrustNo);
					builder.setPositiveButton("", createConfirmListener());
					builder.setNegativeButton("", createConfirmListener());
					builder.show();
				}
			};
		}
		return clickListener;
	}

	@Override
	protected void onDataReceived(byte[] result, int stateCode) {
		processResponse(result, stateCode);
	}

	@Override
	protected void processResponse(byte[] result, int stateCode) {
		// After a cancel reply, requestData reloads the list and resets functionId to 7787, so
		// later replies take the list path again.
		if (functionId == 28760) {
			EntrustNoRequest tradeResponse = new EntrustNoRequest(result);
			if ("".equals(tradeResponse.getErrorNo()) || "0".equals(tradeResponse.getErrorNo())) {
				ToastUtil.showShortToast("");
			} else {
				ToastUtil.showShortToast(tradeResponse.getErrorInfo());
			}
			requestData();
		} else {
			super.processResponse(result, stateCode);
		}
	}
}
