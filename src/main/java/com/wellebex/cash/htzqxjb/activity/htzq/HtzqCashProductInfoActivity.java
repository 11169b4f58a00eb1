/*
 * Shows the cash product's earnings page: yesterday's income, cumulative income, available amount,
 * the latest annualized yield and per-ten-thousand return, and a yield curve. On init it hands
 * refreshHandler to the HtzqFundYieldHelp singleton, asks it for history period 0, and sends three
 * trade requests. All three replies arrive at networkCallback, which routes each by function id to
 * its TextView. The period tabs recolour themselves and ask the helper for another period;
 * refreshHandler, when messaged, reads the helper's cached list for the current fund code to fill
 * the yield texts and the chart. The remaining buttons and the header only route to other screens.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.view.CustomCurveChart;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.Calendar;
import java.util.Date;

/**
 * 现金理财信息页面
 */
public class HtzqCashProductInfoActivity extends AbstractTradeActivity
		implements OnClickListener {

	private CustomCurveChart curveChart;
	private TextView incomeText;// 昨日收益(标题)
	private TextView preInputPrice;//参考预计收益
	private TextView totalIncome;//累计收益
	
	private TextView nhReturnText;//年化收益率
	private TextView whReturnText;//万份收益
	/**
	 * Set in queryIncomeData before the income request is sent, and compared by the 28045 reply
	 * handler with each row's init_date, so both sides must use the same AccountUtils format.
	 */
	private String yesterdayDate;// 昨天日期
	

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.htzq_cash_in_come_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		findViewById(R.id.week).setOnClickListener(this);
		findViewById(R.id.month).setOnClickListener(this);
		findViewById(R.id.quarter).setOnClickListener(this);
		findViewById(R.id.year).setOnClickListener(this);
		findViewById(R.id.des_layout).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.confir_btn).setOnClickListener(this);
		incomeText = ((TextView)findViewById(R.id.income_text));
		preInputPrice = ((TextView)findViewById(R.id.pre_input_price));
		totalIncome = ((TextView)findViewById(R.id.total_income));
		nhReturnText = ((TextView)findViewById(R.id.new_nhretur));
		whReturnText = ((TextView)findViewById(R.id.new_whreturn));
		curveChart = ((CustomCurveChart)findViewById(R.id.line_chart));
		
		// The helper gets refreshHandler before any load is asked for, so loaded data can reach
		// the yield views; index 0 is the same index the week tab uses.
		HtzqFundYieldHelp.getInstance().init(HtzqCashProductInfoActivity.this, refreshHandler);// 基金信息 收益
		HtzqFundYieldHelp.getInstance().loadYieldHistory(0, HtzqFundYieldHelp.getInstance().getFundCode());// 加载图表数据
		findViewById(R.id.income_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityRouter.openTradeActivity(HtzqCashProductInfoActivity.this, "", null);

					}
				});
		// Sends the three earnings requests; each one fills its own view when its reply comes
		// back.
		queryIncomeData();
	}

	private void queryIncomeData() {
		//取昨天的日期
		Date date=new Date(System.currentTimeMillis()-1000*60*60*24);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		yesterdayDate = AccountUtils.formatDate(calendar);
		
		//请求30天的收益明细
		TradeBusiness tradeIncomeQueryBussiness = new TradeBusiness(103, 28045);

		tradeIncomeQueryBussiness.insertString(
				"prod_code", "");
		// end_date is formatted before the calendar is moved back, so these two inserts must stay
		// in this order.
		tradeIncomeQueryBussiness.insertString(
				"end_date", AccountUtils.formatDate(calendar));
		// A day of month below 1 relies on the lenient Calendar rolling into earlier months: a day
		// of 5 becomes -25, which normalizes to 30 days earlier in the previous month.
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) - 30);
		tradeIncomeQueryBussiness.insertString(
				"begin_date", AccountUtils.formatDate(calendar));
		
		TradeRequests.sendDefault(
				tradeIncomeQueryBussiness, networkCallback);
		
		//请求累计收益
		ColumnIndexBusiness incomeQueryBusiness = new ColumnIndexBusiness(103, 10451);
		incomeQueryBusiness.insertString("prod_code", "");
		RequestHelper.sendRequest(incomeQueryBusiness, networkCallback);
		
		//查询可用金额
		queryEnableAmount();
	}

	/**
	* @Description: 查询可用金额
	*/
	public void queryEnableAmount() {
		// The reply under 10486 fills preInputPrice, and it falls back to 0.00 when enable_amount
		// is empty.
		TradeBusiness tradeRequest = new TradeBusiness(103, 10486);
		tradeRequest.insertString("prod_code", "");
		TradeRequests.sendDefault(tradeRequest, networkCallback);
	}
	
	/**
	 * 刷新收益率和图表
	 */
	Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Checks for a null or empty list before reading the last element, which holds the
			// latest point; with three points, index 2 is shown. Otherwise both texts show a dash
			// placeholder.
			if (HtzqFundYieldHelp.getInstance().getYieldList(HtzqFundYieldHelp.getInstance().getFundCode()) != null && HtzqFundYieldHelp.getInstance().getYieldList(HtzqFundYieldHelp.getInstance().getFundCode()).size() > 0) {
				nhReturnText.setText(AccountUtils.formatValue(HtzqFundYieldHelp.getInstance().getYieldList(HtzqFundYieldHelp.getInstance().getFundCode()).get(HtzqFundYieldHelp.getInstance().getYieldList(HtzqFundYieldHelp.getInstance().getFundCode()).size() - 1).getValue()) + "%");
				whReturnText.setText(AccountUtils.formatValue(HtzqFundYieldHelp.getInstance().getYieldList(HtzqFundYieldHelp.getInstance().getFundCode()).get(HtzqFundYieldHelp.getInstance().getYieldList(HtzqFundYieldHelp.getInstance().getFundCode()).size() - 1).getAmount()));
			} else {
				nhReturnText.setText("--");
				whReturnText.setText("--");
			}
			// The chart gets the list and the helper's max and min bounds whether or not the list
			// had data.
			curveChart.setData(
							HtzqFundYieldHelp.getInstance().getYieldList(HtzqFundYieldHelp.getInstance().getFundCode()), 
							HtzqFundYieldHelp.getInstance().getMaxYield(HtzqFundYieldHelp.getInstance().getFundCode()), 
									HtzqFundYieldHelp.getInstance().getMinYield(HtzqFundYieldHelp.getInstance().getFundCode()));// 加载图表数据
		}
	};
	
	@SuppressLint("HandlerLeak")
	NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// Each reply updates exactly one view.
			if (event.getFunctionId() == 28045) {
				TradeBusiness business = new TradeBusiness(
						event.getMessageBody());
				int len = business.getRowCount();
				if (len > 0) {
					String resultString = "";
					business.beforeFirst();
					// Every row is visited and a later match overwrites an earlier one, so the
					// last row dated yesterday with business flag 44143 supplies the amount; if
					// rows came back but none matched, the text is cleared.
					while (business.moveNext()) {
						if (business.getString("init_date").equals(yesterdayDate) && "44143".equals(business.getString("business_flag"))) {
							resultString = business.getString("occur_amount");
						}
					}
					incomeText
							.setText(resultString);

				} else// 无数据
					incomeText.setText("");

			} else if (event.getFunctionId() == 10451) {
				ColumnIndexBusiness business = new ColumnIndexBusiness(
						event.getMessageBody());
				// A blank income_balance, as judged by AccountUtils.isBlankValue, shows 0.00.
				totalIncome
						.setText((AccountUtils.isBlankValue(business
								.getString("income_balance"))) ? "0.00" : business
								.getString("income_balance"));

			} else if (event.getFunctionId() == 10486) {
				TradeBusiness business = new TradeBusiness(
						event.getMessageBody());
				if (!TextUtils.isEmpty(business.getString("enable_amount"))) {
					preInputPrice.setText(business
							.getString("enable_amount"));
				} else {
					preInputPrice.setText("0.00");
				}
			}
		}

		// Failures are ignored, so the views keep whatever they showed before.
		@Override
		public void errorResult() {

		}
	};

	@Override
	public void onClick(View v) {
		// Each tab highlights itself with color14, greys the other three, and loads history with
		// its own index: week 0, month 1, quarter 2, year 3.
		if (v.getId() == R.id.week) {
			((TextView) findViewById(R.id.week)).setTextColor(getResources()
					.getColor(R.color.color14));
			((TextView) findViewById(R.id.month)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.quarter)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.year)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			HtzqFundYieldHelp.getInstance().loadYieldHistory(0, HtzqFundYieldHelp.getInstance().getFundCode());// 加载图表数据
		} else if (v.getId() == R.id.month) {
			((TextView) findViewById(R.id.week)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.month)).setTextColor(getResources()
					.getColor(R.color.color14));
			((TextView) findViewById(R.id.quarter)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.year)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			HtzqFundYieldHelp.getInstance().loadYieldHistory(1, HtzqFundYieldHelp.getInstance().getFundCode());// 加载图表数据
		} else if (v.getId() == R.id.quarter) {
			((TextView) findViewById(R.id.week)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.month)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.quarter)).setTextColor(getResources()
					.getColor(R.color.color14));
			((TextView) findViewById(R.id.year)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			HtzqFundYieldHelp.getInstance().loadYieldHistory(2, HtzqFundYieldHelp.getInstance().getFundCode());// 加载图表数据
		} else if (v.getId() == R.id.year) {
			((TextView) findViewById(R.id.week)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.month)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.quarter)).setTextColor(getResources()
					.getColor(R.color.stock_stop_color));
			((TextView) findViewById(R.id.year)).setTextColor(getResources()
					.getColor(R.color.color14));
			HtzqFundYieldHelp.getInstance().loadYieldHistory(3, HtzqFundYieldHelp.getInstance().getFundCode());// 加载图表数据
		} else if (v.getId() == R.id.des_layout) {
			// Opens the help screen directly, not through ActivityRouter.
			startActivity(new Intent(this, HtzqCashHelpActivity.class));

		} else if (v.getId() == R.id.cancel_btn) {
			// Cancel and confirm both go to the same trade activity route.
			ActivityRouter.openTradeActivity(this, "", null);
		} else if (v.getId() == R.id.confir_btn) {
			ActivityRouter.openTradeActivity(this, "",null);
		}
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		String title = getResources().getString(R.string.set);
		HeaderTypeName headerName = new HeaderTypeName("head_text", title);
		// Adds one header button with id head_text, which onHeaderClick matches to forward to the
		// trade screen.
		mHeaderView.setButtons(1, headerName);
	}

	@Override
	public void onHeaderClick(String id) {
		super.onHeaderClick(id);
		if ("head_text".equals(id)) {

			ActivityNavigator.forwardTrade(this, "", null);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}
}
