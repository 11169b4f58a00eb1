/*
 * Shows the user's stock repurchase contracts on three tabs, with a header of principal and
 * interest totals above the list. Startup binds the views, sends the interest query and loads the
 * list. tabType is the shared state that selects the request in loadHistroyData, the adapter in
 * createAdapter and the rendering path in fillTable. onClick changes tabType, shows or hides the
 * date row, and refreshes the list. Replies with function id 28540 reach dispatchOtherEvent, which
 * fills the header.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.repo.ExchangeTypeRequest;
import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.common.busi.margin.repo.QuotaInterestResponse;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.CalendarAdapter;
import com.wellebex.trade.other.stockrepurchase.item.ExpiryGroupAdapter;
import com.wellebex.winner.trade.adapter.InfoListAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.tradepage.WinnerTradeHistroyPage;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MyRepurchaseActivity extends WinnerTradeHistroyPage implements
		View.OnClickListener {
	private TextView totalAmountText;// 总本金
	private TextView totalInterestText;// 总利息
	private TextView paidInterestText;// 已结利息
	private TextView unpaidInterestText;// 未结利息
	private Button calendarButton;// 日历
	private Button detailButton;// 明细
	private Button treatedButton;// 已了结
	/**
	 * Holds 1, 2 or 3. Any other value makes loadHistroyData return null and sends createAdapter
	 * to ExpiryGroupAdapter.
	 */
	private int tabType = 1;// 1 日历 ，2 明细，3已了结
	/**
	 * While true, the detail tab sends empty back dates and ignores the date boxes. Only onClick
	 * clears it, after its refresh call, and nothing in this class sets it back to true.
	 */
	private boolean useDefaultDates = true;// 是否没有修改过日期

	@Override
	protected int getLayoutId() {
		return R.layout.my_purchase_activity;
	}

	/**
	 * The order matters here: the buttons must be bound before refreshData, because
	 * loadHistroyData restyles them.
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		initQueryViews();
		initData();
		refreshData();
	}

	private void initQueryViews() {
		totalAmountText = (TextView) findViewById(R.id.zongbenjin_tv);
		totalInterestText = (TextView) findViewById(R.id.zonglixi_tv);
		paidInterestText = (TextView) findViewById(R.id.yijielixi_tv);
		unpaidInterestText = (TextView) findViewById(R.id.weijielixi_tv);
		calendarButton = (Button) findViewById(R.id.rili_btn);
		detailButton = (Button) findViewById(R.id.mingxi_btn);
		treatedButton = (Button) findViewById(R.id.yiliaojie_btn);
		calendarButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		treatedButton.setOnClickListener(this);
	}

	/**
	 * Each branch highlights its own button, resets the other two, shows the progress dialog and
	 * builds that tab's request. Only the calendar tab shows the cal_tips hint.
	 */
	@Override
	protected BizDataPacket loadHistroyData(String startDate, String endDate) {
		if (1 == tabType) {
			calendarButton.setBackgroundResource(R.drawable.repurchase_btn_select);
			detailButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			treatedButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			showProgressDialog();
			findViewById(R.id.cal_tips).setVisibility(View.VISIBLE);
			// The calendar tab sends a request with no date parameters, so the date boxes have no
			// effect on it.
			ExchangeTypeRequest currentRequest = new ExchangeTypeRequest();
			return currentRequest;
		} else if (2 == tabType) {
			detailButton.setBackgroundResource(R.drawable.repurchase_btn_select);
			calendarButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			treatedButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			findViewById(R.id.cal_tips).setVisibility(View.GONE);
			showProgressDialog();

			MarginContractInfo retracementRequest = new MarginContractInfo();
			retracementRequest.setQueryType("33");
			// Begin and end dates are always empty. Only the back-date pair carries a range.
			retracementRequest.setBeginDate("");
			retracementRequest.setEndDate("");
			if (useDefaultDates) {
				retracementRequest.setBackBeginDate("");
				retracementRequest.setBackEndDate("");
			} else {
				retracementRequest.setBackBeginDate(startDate);
				retracementRequest.setBackEndDate(endDate);
			}
			return retracementRequest;
		} else if (3 == tabType) {
			treatedButton.setBackgroundResource(R.drawable.repurchase_btn_select);
			detailButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			calendarButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			findViewById(R.id.cal_tips).setVisibility(View.GONE);
			showProgressDialog();

			MarginContractInfo retracementRequest = new MarginContractInfo();
			retracementRequest.setQueryType("2");
			retracementRequest.setBeginDate("");
			retracementRequest.setEndDate("");
			// The settled tab always sends the current box values. onClick has already filled
			// these with AccountUtils defaults.
			retracementRequest.setBackBeginDate(startDate);
			retracementRequest.setBackEndDate(endDate);
			return retracementRequest;
		}
		return null;
	}

	/**
	 * This returns null when the date boxes are missing or the range is reversed, and dismisses
	 * the progress dialog that callers have already shown. When end parses to a smaller integer
	 * than start (for example start "5", end "3"), a toast appears and no request is built. Blank
	 * boxes skip the check. Otherwise the table is cleared with fillTable(null) before the tab's
	 * request is returned.
	 */
	@Override
	protected BizDataPacket getRequestPacket() {
		if (startDateEdit != null && endDateEdit != null) {
			String start = startDateEdit.getText().toString();
			String end = endDateEdit.getText().toString();
			if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
				int s = Integer.parseInt(start);
				int e = Integer.parseInt(end);
				if (e < s) {
					ToastUtil.showShortToast(getString(R.string.hs_tother_deadline_not_early_start));
					dismissProgressDialog();
					return null;
				}
			}
			fillTable((ColumnIndexBusiness) null);
			return loadHistroyData(start, end);
		} else {
			dismissProgressDialog();
			return null;
		}
	}

	/**
	 * Sends a QuotaInterestResponse packet as the query. dispatchOtherEvent turns replies with
	 * function id 28540 into the four header values.
	 */
	public void initData() {
		showProgressDialog();
		QuotaInterestResponse interestRequest = new QuotaInterestResponse();
		TradeRequests.sendDefault(interestRequest, messageHandler);
	}

	/**
	 * A tab switch sets tabType before refreshData, so the request and adapter built next match
	 * the new tab.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rili_btn) {
			tabType = 1;
			showProgressDialog();
			findViewById(R.id.date_row).setVisibility(View.GONE);
			refreshData();
		} else if (id == R.id.mingxi_btn) {
			tabType = 2;
			findViewById(R.id.date_row).setVisibility(View.VISIBLE);
			showProgressDialog();
			// The detail tab starts with empty date boxes. The settled tab gets default dates
			// instead.
			startDateEdit.setText("");
			endDateEdit.setText("");
			refreshData();
			useDefaultDates = false;
		} else if (id == R.id.yiliaojie_btn) {
			tabType = 3;
			findViewById(R.id.date_row).setVisibility(View.VISIBLE);
			showProgressDialog();
			AccountUtils.setDefaultDates(startDateEdit, endDateEdit);
			refreshData();
		}

	}

	@Override
	protected void dispatchOtherEvent(INetworkEvent messsage) {
		int requestID = messsage.getFunctionId();
		byte[] result = messsage.getMessageBody();
		// A reply without a body is ignored, so the header keeps its previous values.
		if (null == result)
			return;
		if (28540 == requestID) {
			QuotaInterestResponse response = new QuotaInterestResponse(result);
			this.totalAmountText.setText(response.getTotalDebit());
			this.totalInterestText.setText(response.getInterestDebit());
			this.paidInterestText.setText(response.getSettleUnreInterest());
			// Unsettled interest is interest debit minus settled interest, as decimals. For example,
			// "120.50" - "20.25" shows "100.25". Empty text counts as zero; non-numeric text throws
			// NumberFormatException.
			BigDecimal unsettled = toAmount(response.getInterestDebit()).subtract(
					toAmount(response.getSettleUnreInterest()));
			this.unpaidInterestText.setText(unsettled.toPlainString());

		}

	}

	/**
	 * Null or whitespace-only text counts as zero, and other text is trimmed before parsing. For
	 * example, " 12.5 " gives 12.5.
	 */
	private static BigDecimal toAmount(String text) {
		if (text == null || text.trim().length() == 0) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(text.trim());
	}

	/**
	 * The calendar tab gets CalendarAdapter. The detail and settled tabs get ExpiryGroupAdapter.
	 * Both group rows by the key from getGroup.
	 */
	@Override
	protected InfoListAdapter createAdapter() {
		if (1 == tabType) {
			return new CalendarAdapter(this, getGroup());
		} else {
			return new ExpiryGroupAdapter(this, getGroup());
		}
	}

	@Override
	protected void fillTable(ColumnIndexBusiness response) {
		// The adapter is reset first, so the calendar branch always builds a new one for each
		// response.
		adapter = null;

		if (1 == tabType) {
			if (columnIndexes == null) {
				columnIndexes = new ArrayList<Integer>(6);
			} else {
				columnIndexes.clear();
			}

			// With a null response (as getRequestPacket passes), only the column indexes are reset
			// and the list keeps its adapter. A negative row count is treated the same way.
			if (response == null || response.getRowCount() < 0)
				return;
			if (null != response.getFilledRow2Columns()) {
				titleViews[0].setText("变动原因");
				titleViews[1].setText("预估出账金额");
				titleViews[2].setVisibility(View.GONE);
			}

			if (null == adapter) {
				adapter = createAdapter();
				listView.setAdapter(adapter);
			}
			// With zero rows, the user sees a no-record message and the list is detached from the
			// adapter that was just set.
			if (response.getRowCount() == 0) {
				DialogHelper.showMessage(this, getString(R.string.hs_tother_no_record));
				adapter = null;
				listView.setAdapter(null);
				return;
			}

			adapter.setSixColumns(response, columnIndexes);
			adapter.notifyDataSetChanged();
		} else {
			super.fillTable(response);
		}
	}

	@Override
	protected String getGroup() {
		return "date_back";
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}
}
