/*
 * Shows yesterday's income and a list of daily income for a fixed product code. On init, a
 * two-column adapter is built and one 28045 query is sent for the period from 30 days before
 * yesterday up to yesterday. networkCallback keeps only rows with business_flag "44143" and lists
 * them newest first. It also sets the label from the row dated yesterday, or shows "暂无收益" when the
 * reply has no rows.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 现金宝 -> 收益明细
 */
public class HtzqCashInComeActivity extends AbstractTradeActivity {

	private TextView preIncomeText;
	private TitleListView titleListView;
	private TitleListViewAdapter adapter;
	private ArrayList<QueryItem> incomeItems;
	/**
	 * Holds yesterday's date, made by AccountUtils.formatDate. It is compared as a string with
	 * each row's init_date, so both must use the same format.
	 */
	private String queryDate;

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		View.inflate(context, R.layout.htzq_cash_in_comes_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		preIncomeText = (TextView) findViewById(R.id.pre_income);

		applyFontScale();
	}

	/**
	 * Besides the adapter, this builds and sends the income query; it is called once, from
	 * onWellebexInitPage.
	 */
	private void applyFontScale() {
		adapter = new TitleListViewAdapter(this);
		adapter.setFunctionId(28045);
		String[] names = { "日期", "收益" };
		TitleColumns columns = new TitleColumns(names);
		columns.setColumnIds("1,1");

		adapter.setTitleData(columns);
		adapter.setMenuListener(new OnItemMenuClickListener() {

			@Override
			public void onItemMenu(TitleListViewAdapter titleListViewAdapter,
					MenuItem2 menuItem, int itemIndex, int count) {
			}

			@Override
			public void onItem(int inow) {
			}
		});

		titleListView.setAdapter(adapter);
		// Subtracts 86,400,000 ms, which is one day, from the current time.
		long tomorrowtime = System.currentTimeMillis() - (1000 * 60 * 60 * 24);
		Date date = new Date(tomorrowtime);
		Calendar now = Calendar.getInstance();
		now.setTime(date);

		// 昨天日期
		queryDate = AccountUtils.formatDate(now);

		TradeBusiness queryMonthIncome = new TradeBusiness(103, 28045);
		queryMonthIncome.insertString("prod_code", "000434");
		// end_date is formatted before the calendar is moved back, so this call must stay ahead of
		// now.add.
		queryMonthIncome.insertString("end_date", AccountUtils.formatDate(now));
		// Moves the calendar back 30 days for begin_date. For example, if yesterday is day 31 of a
		// month, begin_date falls on day 1 of that month.
		final int month = -30;
		now.add(Calendar.DATE, month);
		queryMonthIncome.insertString("begin_date",
				AccountUtils.formatDate(now));
		TradeRequests.sendDefault(queryMonthIncome, networkCallback);
	}

	private NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent netEvent = (INetworkEvent) msg.obj;
			if (netEvent.getFunctionId() == 28045) {
				TradeBusiness responseBiz = new TradeBusiness(
						netEvent.getMessageBody());
				// With zero rows, neither the adapter nor incomeItems is touched; only the label
				// changes.
				if (responseBiz.getRowCount() > 0) {
					incomeItems = new ArrayList<QueryItem>();
					responseBiz.beforeFirst();
					ArrayList<QueryItem> tempItems = new ArrayList<QueryItem>();
					while (responseBiz.moveNext()) {
						if ("44143".equals(responseBiz.getString("business_flag"))) {
							QueryItem item = new QueryItem();
							item.setCell0(new CellStyle(responseBiz.getString("init_date")));
							item.setCell1(new CellStyle(responseBiz
									.getString("occur_amount")));
							tempItems.add(item);
							// The label is set only when a flagged row has init_date equal to
							// queryDate; otherwise it keeps its layout text.
							if (responseBiz.getString("init_date")
									.equals(queryDate)
									&& "44143".equals(responseBiz.getString("business_flag"))) {
								preIncomeText.setText(responseBiz.getString("occur_amount"));
							}
						}
					}
					// The reversed copy is then sorted. Collections.sort is stable, so rows with
					// the same date keep their reversed order.
					if (tempItems.size() > 0) {
						// reverse order
						int size = tempItems.size();
						for (int i = size - 1; i >= 0; i--) {
							incomeItems.add(tempItems.get(i));
						}
						Collections.sort(incomeItems, new Comparator() {

							@Override
							public int compare(Object lhs, Object rhs) {
								return compareItems((QueryItem) lhs,
										(QueryItem) rhs);
							}

							// Parses each date cell as an Integer and returns e2 - e1, which puts
							// larger values first. Cell text that is not an integer throws
							// NumberFormatException.
							public int compareItems(QueryItem e1, QueryItem e2) {
								String s1 = e1.getCell0().getText();
								String s2 = e2.getCell0().getText();
								int result = 0;
								Integer i1 = Integer.valueOf(s1);
								Integer i2 = Integer.valueOf(s2);
								result = i2 - i1;
								return result;
							}
						});

					}
					// If rows exist but none are flagged 44143, an empty list is set here.
					// notifyDataSetChanged is then posted to the handler's queue.
					adapter.setRows(incomeItems);

					networkCallback.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});

				} else {
					preIncomeText.setText("暂无收益");
				}

			}
		}

		@Override
		public void errorResult() {
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		return "收益明细";
	}

}
