/*
 * List screen of contracts queried with compact_postpone_status "0", where each row has a button
 * that opens a confirm dialog. requestData, called on resume and after each submit reply, sends a
 * 706 query; processResponse stores the reply in lastResponse and displays it. Tapping a row's
 * button moves lastResponse to that row and opens the dialog. On confirm, and only when the
 * session's contract apply mode is 3, a 771 packet carries that row's fields in debit_str. The 771
 * reply shows a success toast or the error text, then reloads the list.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 合约展期申请
 */
public class MarginContractActivity extends
		TradeListActivity<SixInfoButtonViewBsName> {

	/**
	 * Contract apply mode, read from the current session's margin config at init; only the value 3
	 * lets the confirm button send anything.
	 */
	private int status;
	private View.OnClickListener listener;
	/**
	 * Row index taken from the tapped button's tag; it is applied to lastResponse so that later
	 * getString calls read that row.
	 */
	private int selectedPosition;

	/**
	 * Formats epoch milliseconds as the year, then a two-digit month, then a two-digit day, in the
	 * GMT+8 zone.
	 */
	public static String getTime(long time) {
		Date date1 = new Date(time);
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+8"));
		calendar.setTime(date1);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		StringBuilder builder = new StringBuilder();
		builder.append(calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from zero, hence the +1. Values below 10 get a leading zero, so
		// month index 2 gives "03" and day 7 gives "07".
		builder.append(month + 1 > 9 ? Integer.toString(month + 1) : "0" + (month + 1));
		builder.append(day > 9 ? Integer.toString(day) : "0" + day);
		return builder.toString();
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 706;
		emptyMessage = getString(R.string.hs_tg_no_rongquan_record);
		groupKey = "1-21-9-7-2";
		// Read once at init, so a session change while the screen is open is not seen.
		status = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getMarginConfig().getContractApplyMode();
		useButtonView = true;
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		// The progress dialog is shown first, and the 706 reply comes back through onDataReceived
		// into processResponse.
		querySignStatus();
		return true;
	}

	private void querySignStatus() {
		ColumnIndexBusiness packet1 = new ColumnIndexBusiness(112, 706);
		packet1.insertString("compact_postpone_status", "0");
		TradeRequests.sendPacket(packet1, networkHandler, true);
	}

	@Override
	protected void processResponse(byte[] data, int functionNo) {
		// The reply's function number chooses the branch: 706 fills the list, 771 reports a
		// submit, and any other number is ignored.
		switch (functionNo) {
		case 706:
			// The reply is kept in lastResponse because the row buttons and the confirm dialog
			// read from it later.
			lastResponse = new ColumnIndexBusiness(data);
			displayResult(lastResponse);
			break;
		case 771:
			BizDataPacket result = new BizDataPacket(data);
			// Blank error info counts as success.
			if (CommonUtils.isBlank(result.getErrorInfo()))
				ToastUtil.showToastById(R.string.hs_tg_heyue_show_commend_commit_sus);
			else
				ToastUtil.showShortToast(result.getErrorInfo());
			// The list is queried again after both success and failure.
			requestData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground reloads the list.
		requestData();
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		View.inflate(context, R.layout.trade_withdraw_activity,
				getMainLayout());
	}

	public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: {
					// Any other apply mode closes the dialog without sending a request.
					if (status == 3) {
						showProgressDialog();
						String serialNo = lastResponse.getString("serial_no");
						// debit_str joins init_date, exchange_type, serial_no and debit_type of
						// the current row with commas and ends it with "|". For example, values A,
						// B, C and D give "A,B,C,D|".
						StringBuilder str = new StringBuilder();
						str.append(lastResponse.getString("init_date"));
						str.append(",");
						str.append(lastResponse.getString("exchange_type"));
						str.append(",");
						str.append(serialNo);
						str.append(",");
						str.append(lastResponse.getString("debit_type"));
						str.append("|");
						BizDataPacket packet1 = new BizDataPacket(112, 771);
						packet1.insertString("debit_str", str.toString());
						TradeRequests.sendPacket(packet1, networkHandler, false);

					}
					break;
				}
				}
			}
		};
	}

	public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};

	}

	@Override
	public View.OnClickListener getListener() {
		// Built once and reused for every row button.
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag must be an Integer row index; setIndex makes the dialog's later
					// reads use that row of lastResponse.
					selectedPosition = (Integer) v.getTag();
					lastResponse.setIndex(selectedPosition);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MarginContractActivity.this);
					builder.setTitle("提示");
					builder.setMessage("是否申请?");
					builder.setPositiveButton("确定",
							getPositiveButtonOnClickListener());
					builder.setNegativeButton("取消",
							getPositiveButtonOnClickListener());
					builder.show();
				}
			};
		}
		return listener;
	}

	@Override
	protected void onDataReceived(final byte[] data, final int functionNo) {
		// Received data goes straight to processResponse, so the switch there handles both reply
		// types.
		processResponse(data, functionNo);
	}

	@Override
	public String getButtonName() {
		return "申请";
	}

}
