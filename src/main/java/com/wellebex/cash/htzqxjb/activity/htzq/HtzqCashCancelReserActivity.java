/*
 * Lists reservations that can be cancelled and lets the user cancel one. requestData sends 10481,
 * and the prodta_no from that reply drives the 10485 detail query. processResponse keeps only rows
 * whose cancel_flag is "1" and displays them. Tapping a row's button records its index and asks
 * for confirmation. On OK the row's allot_no goes out as 10484, and a reply carrying an entrust
 * number removes the row and reloads the list.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.EntrustNoRequest;
import com.wellebex.cash.R;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.HtzqFundYieldHelp;
import com.wellebex.winner.trade.views.BottomToastDialog;
import com.wellebex.winner.trade.views.OkCancelDialog;
import com.wellebex.winner.trade.views.item.FourTradeButtonView;

public class HtzqCashCancelReserActivity extends TradeListActivity<FourTradeButtonView> {
	private int selectedPosition;
	private View.OnClickListener clickListener;
	/**
	 * Reads the row chosen in getListener, because the click there moved lastResponse's index to
	 * it. entrust_no only decides whether to send; allot_no is the value that goes out.
	 */
	ToastDialogCallBack cancelCallback = new ToastDialogCallBack() {
		@Override
		public void onOkClick() {
			String entrustNo = lastResponse.getString("entrust_no");
			String allot_no = lastResponse.getString("allot_no");
			if (entrustNo == null || entrustNo.trim().equals("")) {
				ToastUtil.showShortToast("委托编号为空！");
			} else {
				showProgressDialog();
				cancelReserve(allot_no);
			}
		}

		@Override
		public void onCancelClick() {
		}

		@Override
		public void onDismiss() {
		}
	};

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.htzq_cash_cancel_reser_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		this.emptyMessage = "无预约纪录！";
		// 10485 matches the detail query that queryAllotDetail sends.
		this.functionId = 10485;
		this.showButtons = true;
		this.groupKey = "1-21-5-5";
	}

	private void requestReserveList() {
		TradeBusiness business = new TradeBusiness(103, 10481);
		TradeRequests.sendDefault(business, networkHandler);
	}

	private void queryAllotDetail(String prodtaNo) {
		ColumnIndexBusiness bus = new ColumnIndexBusiness(103, 10485);
		bus.insertString("prodta_no", prodtaNo);
		bus.insertString("prod_code", HtzqFundYieldHelp.getInstance().getCashFundCode());
		TradeRequests.sendCallWithFlag(bus, networkHandler, true);
	}

	private void cancelReserve(String allotNo) {
		TradeBusiness business = new TradeBusiness(103, 10484);
		business.insertString("allot_no", allotNo);
		TradeRequests.sendDefault(business, networkHandler);
	}

	@Override
	protected boolean requestData() {
		requestReserveList();
		return true;
	}

	@Override
	protected void processResponse(byte[] data, int functionId) {
		lastResponse = new ColumnIndexBusiness(data);
		lastResponse.setFunctionId(functionId);
		// Deleting row i shifts the next row into i, so i steps back to check that row. For
		// example, flags 0,0,1 delete twice at index 0 and keep the third row.
		for (int i = 0; i < lastResponse.getRowCount(); i++) {
			lastResponse.setIndex(i);
			if (!lastResponse.getString("cancel_flag").equals("1")) {
				lastResponse.deleteRow(i);
				i--;
			}
		}
		// Display is posted with runOnUiThread so the list views are updated on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				displayResult(lastResponse);
			}
		});
	}

	@Override
	protected void onDataReceived(byte[] data, int functionId) {
		switch (functionId) {
		case 10481:
			TradeBusiness business = new TradeBusiness(data);
			queryAllotDetail(business.getString("prodta_no"));
			break;
		case 7404:
		case 10484:
			EntrustNoRequest response = new EntrustNoRequest(data);
			// A missing entrust number or zero rows counts as failure. On success any server error
			// text is appended to the success message.
			if (response.getEntrustNo() == null || response.getRowCount() == 0) {
				new BottomToastDialog(this, "取消失败").show();
			} else {
				String errorInfo = "取消成功！" + response.getErrorInfo();
				if (response.getErrorInfo() == null || response.getErrorInfo().equals("")) {
					errorInfo = "取消成功！";
				}
				new BottomToastDialog(this, errorInfo).show();
				// The selected row is dropped from the current response and redrawn before the
				// full list is requested again.
				lastResponse.deleteRow(selectedPosition);
				displayResult(lastResponse);
				requestData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void displayResult(ColumnIndexBusiness response) {
		if (response == null) {
			return;
		}
		fillHeader(response);
		renderList(response);
		// An empty list still draws the header and then shows emptyMessage as a toast.
		if (response.getRowCount() == 0) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showShortToast(emptyMessage);
				}
			});
		}

	}

	@Override
	public View.OnClickListener getListener() {
		if (this.clickListener == null) {
			this.clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row buttons carry their index as an Integer tag. It is kept for the delete
					// after success and set as lastResponse's current row so cancelCallback reads
					// that row.
					selectedPosition = (Integer) v.getTag();
					lastResponse.setIndex(selectedPosition);
					OkCancelDialog dialog = new OkCancelDialog(HtzqCashCancelReserActivity.this, "是否取消该预约？", "取消", "不取消",
							cancelCallback);
					dialog.show();
				}
			};
		}
		return clickListener;
	}

	@Override
	protected void fillHeader(ColumnIndexBusiness columns) {
		if (columns == null) {
			return;
		}
		// The header text comes from these fixed labels; the server's column data is only checked
		// for presence.
		String[] colsName = { "日期", "", "操作", "金额", "", "" };
		if (columns.getFilledRow2Columns() == null) {
			ToastUtil.showShortToast("标题信息返回异常");
		} else {
			String col_1 = joinText(colsName[0], colsName[1]);
			String col_2 = colsName[2] + "/" + colsName[3];
			if (col_1 == null) {
				tableHeaderLabels[0].setVisibility(View.GONE);
			} else {
				tableHeaderLabels[0].setText(col_1);
			}
			if (col_2 == null) {
				tableHeaderLabels[1].setVisibility(View.GONE);
			} else {
				tableHeaderLabels[1].setText(col_2);
			}
			boolean dismiss = false;
			// The third header label is always hidden.
			tableHeaderLabels[2].setVisibility(View.GONE);
			// A label whose only slash is its last character loses the slash and what follows, so
			// "A/" becomes "A". Once a label is empty, that label and every later one have their
			// parent view hidden.
			for (TextView textView : tableHeaderLabels) {
				if (!dismiss) {
					String content = textView.getText().toString();
					if (content.length() != 0 && content.length() - 1 == content.indexOf("/")) {
						textView.setText(content.substring(0, content.indexOf("/")));
					}
				}
				if ("".equals(textView.getText().toString())) {
					dismiss = true;
				}
				if (dismiss) {
					ViewParent tr = textView.getParent();
					if (tr != null && tr instanceof View) {
						((View) tr).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public String getButtonName() {
		return "取消";
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "预约明细";
	}
}
