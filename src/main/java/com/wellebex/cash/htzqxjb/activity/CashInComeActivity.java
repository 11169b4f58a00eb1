/*
 * Shows the cash product's income history as a list and puts one income figure into the pre_income
 * text. On page setup the date picker is set to the last 30 days. A list adapter with two or three
 * columns is built, chosen by CommonUtils.isConfigValueEmptyC(), and the matching query (function
 * 28045 via TradeBusiness, or 7452 via FundShareQueryRequest) is sent for the fund code held by
 * FundNetValueManager. A date search sends a FundShareQueryRequest for the chosen range, using the
 * fund code from the intent. Every reply goes to networkListener, which turns the rows into
 * QueryItems, puts the newest first, gives them to the adapter and queues a refresh.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.manager.FundNetValueManager;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeDateSearchView;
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
import java.util.List;

/**
 * 现金宝--收益明细
 */
public class CashInComeActivity extends AbstractTradeActivity {
	/**
	 * Cleared by the first 7452 reply that has rows. Only that reply forces the headline to the
	 * newest "143" shares value; later replies change it only when a row's date matches
	 * selectedDate.
	 */
	public boolean isFirst = true;
	private TradeDateSearchView dateSearchView;
	private TitleListViewAdapter adapter;
	/**
	 * Rebuilt on every reply that has rows and handed to the adapter as its row list.
	 */
	private ArrayList<QueryItem> incomeList;
	private Intent intent;
	private TitleListView titleListView;
	private String fundCode;
	/**
	 * Today's date, formatted by AccountUtils.formatDate and set in applyFontScale. Reply rows
	 * whose date equals it write their income into the headline.
	 */
	private String selectedDate;
	private TextView preIncomeText;

	@Override
	protected void onSetContentView(Context context, ViewGroup layout) {
		View.inflate(context, R.layout.cash_in_comes_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		preIncomeText = (TextView) findViewById(R.id.pre_income);
		dateSearchView = (TradeDateSearchView) findViewById(R.id.date_search);
		dateSearchView.setOnDateSearchListener(dateSearchListener);
		// The picker range ends today and starts 30 days earlier. Setting DATE below 1 works
		// because the default Calendar is lenient: day 10 minus 30 gives day -20, which resolves
		// into the previous month. Calendar.MONTH is zero-based as passed to buildDateString.
		long defaultTime = System.currentTimeMillis();
		Date tmpDate = new Date(defaultTime);
		Calendar tmpCalendar = Calendar.getInstance();
		tmpCalendar.setTime((tmpDate));
		String endDate = CommonUtils.buildDateString(tmpCalendar.get(Calendar.YEAR),
				tmpCalendar.get(Calendar.MONTH), tmpCalendar.get(Calendar.DATE));

		tmpCalendar.set(Calendar.DATE, tmpCalendar.get(Calendar.DATE) - 30);
		String startDate =  CommonUtils.buildDateString(tmpCalendar.get(Calendar.YEAR),
				tmpCalendar.get(Calendar.MONTH), tmpCalendar.get(Calendar.DATE));

		dateSearchView.setBeginEndDate(startDate,endDate);

		// 读取参数
		intent = getIntent();
		// This intent fund code is used only by date searches. The first query in applyFontScale
		// uses FundNetValueManager's code instead.
		fundCode = intent.getStringExtra("fundCode");

		applyFontScale();

	}

	/**
	 * Builds the list adapter with its columns, attaches it to titleListView and sends the first
	 * 30-day income query. It is called once, from onWellebexInitPage.
	 */
	private void applyFontScale() {
		adapter = new TitleListViewAdapter(this);

		// The adapter's function id follows the same config switch as the query sent below: 28045
		// for the two-column layout, 7452 for the three-column one.
		if(CommonUtils.isConfigValueEmptyC()){
			adapter.setFunctionId(28045);
		}
		else {
			adapter.setFunctionId(7452);
		}
		// Titles and column ids must have the same count: two entries ("1,1") for date and income,
		// three ("1,1,1") when the amount column is added.
		final String[] titles = CommonUtils.isConfigValueEmptyC()?new String[] { "日期", "收益" }: new String[] { "日期","参与金额", "收益" };
		TitleColumns columns = new TitleColumns(titles);
		if(CommonUtils.isConfigValueEmptyC())
		columns.setColumnIds("1,1");
		else
			columns.setColumnIds("1,1,1");

		adapter.setTitleData(columns);

		// Both callbacks are empty, so tapping a row or a menu item does nothing.
		adapter.setMenuListener(
				new OnItemMenuClickListener() {

					@Override
					public void onItemMenu(TitleListViewAdapter adapter,
							MenuItem2 item, int titleIndex, int row) {

					}

					@Override
					public void onItem(int row) {
					}
				});

		titleListView.setAdapter(adapter);
		long defaultTime = System.currentTimeMillis();

		Date tmpDate = new Date(defaultTime);
		Calendar tmpCalendar = Calendar.getInstance();
		tmpCalendar.setTime((tmpDate));
		// selectedDate is read before the calendar is moved back 30 days, so it stays today. The
		// same calendar then supplies begin_date.
		selectedDate = AccountUtils.formatDate(tmpCalendar);
		if(CommonUtils.isConfigValueEmptyC()){
			TradeBusiness business = new TradeBusiness(
					103,28045);
			String fundCode = FundNetValueManager.getInstance().getFundCode();
			business.insertString("prod_code",fundCode);
			business.insertString("end_date", AccountUtils.formatDate(tmpCalendar));//结束日期为查询当前日期
			// add(-30) changes the calendar shared with end_date, so end_date has to be written
			// before this line.
			tmpCalendar.add(Calendar.DATE,-30);//当前日期向前推三十天
			business.insertString("begin_date", AccountUtils.formatDate(tmpCalendar));
			TradeRequests.sendDefault(business, networkListener);
		}
		else{
			FundShareQueryRequest business = new FundShareQueryRequest();
			String fundCode = FundNetValueManager.getInstance().getFundCode();
			business.setFundCode(fundCode);
			business.setEndDate(AccountUtils.formatDate(tmpCalendar));
			tmpCalendar.add(Calendar.DATE,-30);
			business.insertString("begin_date", AccountUtils.formatDate(tmpCalendar));
			TradeRequests.sendDefault(business,networkListener);

		}
	}

	/**
	 * Runs when the user picks a range. The picker gives dates with dashes, and removing them
	 * turns yyyy-MM-dd into yyyyMMdd. This path always builds a FundShareQueryRequest, so its
	 * reply takes the 7452 branch. ofund_type is added only together with a non-blank fund code.
	 */
	private TradeDateSearchView.OnDateSearchListener dateSearchListener = new TradeDateSearchView.OnDateSearchListener(){
		@Override
		public void onDateSearch(String startDate, String endDate, int type) {
			FundShareQueryRequest request = new FundShareQueryRequest();
			if (!CommonUtils.isBlank(fundCode)) {
				request.setFundCode(fundCode);
				request.insertString("ofund_type", "m");
			}
			request.setEndDate(endDate.replace("-", ""));
			request.insertString("begin_date", startDate.replace("-", ""));

			// Clears the rows before sending, so the old range does not stay visible while the new
			// reply is pending.
			if (adapter != null) {
				adapter.setRows(null);
				adapter.notifyDataSetChanged();
			}
			RequestHelper.sendRequest(request, networkListener);
		}
	};

	private NetworkEventHandler networkListener = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			// msg.obj is cast to INetworkEvent, and the reply's function id picks how the body is
			// parsed.
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event.getFunctionId() == 7452) {
				FundShareQueryRequest request = new FundShareQueryRequest(event.getMessageBody());
				// With zero rows the headline becomes "暂无收益" and the list keeps whatever rows it
				// had.
				if (request.getRowCount() > 0) {
					incomeList = new ArrayList<QueryItem>();
					request.beforeFirst();
					final ArrayList<QueryItem> arr = new ArrayList<QueryItem>();

					List<String> itemArr=new ArrayList<String>();
					while (request.moveNext()){
						// Only rows with business flag "143" become list rows. The balance goes to
						// the middle column and the shares to the income column; in the two-column
						// layout only the shares are shown, as the income column.
						if(!CommonUtils.isBlank(request.getString("business_flag")) && request.getString("business_flag").equals("143")){
							QueryItem queryItem = new QueryItem();
							queryItem.setCell0(new CellStyle(request.getString("date")));
							if(CommonUtils.isConfigValueEmptyC()){
								queryItem.setCell1(new CellStyle(request.getShares()));
							}
							else {
								queryItem.setCell1(new CellStyle(request.getBalance()));
								queryItem.setCell2(new CellStyle(request.getShares()));
							}
							arr.add(queryItem);
							// Any row dated selectedDate overwrites the headline as the loop
							// reaches it, so the last matching row wins.
							if(request.getString("date").equals(selectedDate) && !CommonUtils.isBlank(request.getString("business_flag")) && request.getString("business_flag").equals("143")){
								preIncomeText.setText(request.getShares());
							}

							// Collects the "143" shares values in reply order, for the first-reply
							// headline below.
							if(!CommonUtils.isBlank(request.getString("business_flag")) && request.getString("business_flag").equals("143")){
								itemArr.add(request.getShares());
							}
						}
					}
					// Copies arr backwards into incomeList, so reply rows A, B, C are listed C, B,
					// A.
					if (arr.size() > 0) {
						for (int i = arr.size() - 1; i >= 0; i--) {
							incomeList.add(arr.get(i));
						}
					}
					// After the reverse, index 0 holds the shares of the last "143" row in the
					// reply. If no row had that flag, itemArr is empty, get(0) throws, and the
					// headline shows "0.00".
					if(isFirst){
						isFirst=false;
						try{
							Collections.reverse(itemArr);
							preIncomeText.setText(itemArr.get(0));
						}catch(Exception e){
							preIncomeText.setText("0.00");
						}

					}

					adapter.setRows(incomeList);
					// The refresh is queued through networkListener.post instead of being called
					// inline, after setRows has swapped in the new list.
					networkListener.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
				else{
					preIncomeText.setText("暂无收益");
				}
			}
			else if (event.getFunctionId() == 28045){
				TradeBusiness request = new TradeBusiness(event.getMessageBody());
				if (request.getRowCount() > 0) {
					incomeList = new ArrayList<QueryItem>();
					request.beforeFirst();
					final ArrayList<QueryItem> arr = new ArrayList<QueryItem>();
					while (request.moveNext()){
						// Only rows with flag "44143" are kept. Cell0 takes init_date and cell1
						// takes occur_amount.
						if("44143".equals(request.getString("business_flag"))){
							QueryItem queryItem = new QueryItem();
							queryItem.setCell0(new CellStyle(request.getString("init_date")));
							queryItem.setCell1(new CellStyle(request.getString("occur_amount")));
							arr.add(queryItem);
							if(request.getString("init_date").equals(selectedDate) && "44143".equals(request.getString("business_flag"))){
								preIncomeText.setText(request.getString("occur_amount"));
							}

						}
					}
					if (arr.size() > 0) {
						for (int i = arr.size() - 1; i >= 0; i--) {
							incomeList.add(arr.get(i));
						}
						// 按日期降序排列
						Collections.sort(incomeList, new Comparator() {
							@Override
							public int compare(Object o1, Object o2) {
								return compareItems((QueryItem) o1, (QueryItem) o2);
							}

							public int compareItems(QueryItem left,  // element 1
													QueryItem right) {  // element 2
								int d1 = Integer.valueOf(left.getCell0().getText());
								int d2 = Integer.valueOf(right.getCell0().getText());

								return (d2-d1);
							}
						});
					}

					adapter.setRows(incomeList);
					networkListener.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});

				}
				else{
					preIncomeText.setText("暂无收益");
				}
			}
		}

		// Empty, so a failed request leaves the list and headline as they were.
		@Override
		public void errorResult() {

		}

	};

	@Override
	public CharSequence getCustomeTitle() {
		return "收益明细";
	}


}
