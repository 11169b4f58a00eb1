/*
 * Product page for the cash product: yesterday's income, available amount, total income, the
 * latest yield figures and a net-value chart with week, month, quarter and year tabs.
 * FundNetValueManager holds the fund code and net values. This page registers dataHandler with it,
 * requests period 0 on setup and a period on each tab tap, and dataHandler redraws the chart and
 * yield texts from the manager's list. The trade queries (28045 or 7452 for daily income, 10451
 * for total income, 10486 for available amount on every resume) all reply to networkListener,
 * which routes each one to its text by function id. onDestroy unregisters the handler.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.manager.FundNetValueManager;
import com.wellebex.cash.htzqxjb.view.CustomCurveChart;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.Calendar;
import java.util.Date;

/**
 *产品信息详情页面
 */
public class CashProductInfoActivity extends AbstractTradeActivity implements View.OnClickListener{

    /**
     * Filled only by dataHandler from the manager's net values and its max and min.
     */
    private CustomCurveChart curveChart;
    private TextView incomeText,enableAmountText,totalIncomeText;
    /**
     * Both are set from the last net-value entry: the value as a percent with three decimals, the
     * amount with four.
     */
    private TextView newNhReturnText,newWhReturnText;//最新年化收益率
    /**
     * Yesterday's date from AccountUtils.formatDate. Only income rows dated this day fill
     * incomeText.
     */
    private String selectedDate;

    @Override
    protected void onSetContentView(Context context, ViewGroup layout) {
        View.inflate(context, R.layout.cash_product_info_activity, getMainLayout());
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
        incomeText = (TextView) findViewById(R.id.income_text);//最后一日收益
        enableAmountText= (TextView) findViewById(R.id.pre_input_price);//可用金额
        totalIncomeText= (TextView) findViewById(R.id.total_income);//累计收益
        newNhReturnText= (TextView) findViewById(R.id.new_nhretur);//最新年化收益率
        newWhReturnText= (TextView) findViewById(R.id.new_whreturn);
        curveChart = (CustomCurveChart) findViewById(R.id.line_chart);
        // dataHandler is registered before the first queryNetValues call, and onDestroy clears it
        // again.
        FundNetValueManager.getInstance().setHandler(dataHandler);
        FundNetValueManager.getInstance().queryNetValues(0);
        findViewById(R.id.income_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the income area opens the route "1-21-17-1" through ActivityRouter.
                ActivityRouter.openTradeActivity(CashProductInfoActivity.this,"1-21-17-1",null);
            }
        });
        applyFontScale();
    }

    /**
     * Sends the daily income query for the 30 days ending yesterday, chosen by the same config
     * switch as the income list page, and then the total-income query. It is called once, from
     * onWellebexInitPage.
     */
    private void applyFontScale() {
        // 86400000 ms is 24 × 60 × 60 × 1000, one day, so the calendar and selectedDate hold
        // yesterday.
        long defaultTime = System.currentTimeMillis()-86400000;
        //默认查询前一天的收益
        Date tmpDate = new Date(defaultTime);
        Calendar tmpCalendar = Calendar.getInstance();
        tmpCalendar.setTime((tmpDate));
        selectedDate = AccountUtils.formatDate(tmpCalendar);
        if(CommonUtils.isConfigValueEmptyC()){
            TradeBusiness business = new TradeBusiness(
                    103,28045);
            String fundCode = FundNetValueManager.getInstance().getFundCode();
            business.insertString("prod_code",fundCode);
            business.insertString("end_date", AccountUtils.formatDate(tmpCalendar));
            // Moves the calendar back 30 days after end_date is written. The lenient Calendar
            // resolves a day below 1 into the earlier month.
            tmpCalendar.set(Calendar.DATE,tmpCalendar.get(Calendar.DATE)-30);
            business.insertString("begin_date", AccountUtils.formatDate(tmpCalendar));
            TradeRequests.sendDefault(business,networkListener);
        }
        else{
            FundShareQueryRequest business = new FundShareQueryRequest();
            String fundCode = FundNetValueManager.getInstance().getFundCode();
            business.setFundCode(fundCode);
            business.setEndDate(AccountUtils.formatDate(tmpCalendar));
            tmpCalendar.set(Calendar.DATE,tmpCalendar.get(Calendar.DATE)-30);
            business.insertString("begin_date", AccountUtils.formatDate(tmpCalendar));
            business.setStartDate(AccountUtils.formatDate(tmpCalendar));
            TradeRequests.sendDefault(business,networkListener);
        }
        // The total-income query (10451) is sent in both config branches. Its reply fills
        // totalIncomeText from income_balance.
        ColumnIndexBusiness cashBusiness = new ColumnIndexBusiness(103, 10451);
        cashBusiness.insertString("prod_code", FundNetValueManager.getInstance().getFundCode());
        TradeRequests.sendDefault(cashBusiness, networkListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the available amount is requeried when the user returns from
        // another screen. The 10486 reply goes to showEnableAmount.
        queryEnableAmount(FundNetValueManager.getInstance().getFundCode());

    }

    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The last entry of the net-value list is treated as the latest. The chart is still
            // updated below when the list is null or empty.
            if (FundNetValueManager.getInstance().getNetValues() != null && FundNetValueManager.getInstance().getNetValues().size() > 0) {
                double value = FundNetValueManager.getInstance().getNetValues().get(FundNetValueManager.getInstance().getNetValues().size() - 1).getValue();
                newNhReturnText.setText(AccountUtils.formatWithPattern(value,"0.000")+"%");
                double amount = FundNetValueManager.getInstance().getNetValues().get(FundNetValueManager.getInstance().getNetValues().size() - 1).getAmount();
                newWhReturnText.setText(AccountUtils.formatWithPattern(amount,"0.0000"));
                }
            curveChart.setData(FundNetValueManager.getInstance().getNetValues(),
                    FundNetValueManager.getInstance().getMaxNetValue(), FundNetValueManager.getInstance().getMinNetValue());



        }
    };

    private NetworkEventHandler networkListener = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Scans every row. The last row dated selectedDate with flag "143" wins, giving its
            // shares to incomeText and its balance to enableAmountText. If no row matches, both
            // show "--"; with zero rows, both are cleared.
            if (event.getFunctionId() == 7452) {
                FundShareQueryRequest request = new FundShareQueryRequest(event.getMessageBody());
                if (request.getRowCount() > 0) {
                    String preincome="--";
                    String enableaccount="--";
                    request.beforeFirst();
                    while (request.moveNext()){
                        if(request.getString("date").equals(selectedDate) && !CommonUtils.isBlank(request.getString("business_flag")) && request.getString("business_flag").equals("143")){
                            preincome = request.getShares();
                            enableaccount = request.getBalance();
                        }
                    }
                    incomeText.setText(preincome);
                    enableAmountText.setText(enableaccount);
                } else {
                    incomeText.setText("");
                    enableAmountText.setText("");
                }
            }
            else if(event.getFunctionId()== 10451){
                // A blank income_balance shows "--".
                ColumnIndexBusiness cashIndexBusiness = new ColumnIndexBusiness(event.getMessageBody());
                totalIncomeText.setText(CommonUtils.isBlank(cashIndexBusiness.getString("income_balance"))?"--":cashIndexBusiness.getString("income_balance"));
            }
            else if(event.getFunctionId()== 28045){
                // Shows occur_amount of the last "44143" row dated selectedDate. With no such row,
                // or no rows at all, it shows "暂无收益".
                TradeBusiness request = new TradeBusiness(event.getMessageBody());
                if (request.getRowCount() > 0) {
                    String preincome="暂无收益";
                    request.beforeFirst();
                    while (request.moveNext()){
                        if(request.getString("init_date").equals(selectedDate) && "44143".equals(request.getString("business_flag"))){
                            preincome = request.getString("occur_amount");

                        }
                    }
                    incomeText.setText(preincome);
                } else {
                    incomeText.setText("暂无收益");
                }
            }
            else if (event.getFunctionId() == 10486) {
                // enableAmountText is also written by the 7452 branch, so whichever reply is
                // handled later decides what is shown.
                showEnableAmount(event.getMessageBody());
            }
        }

        @Override
        public void errorResult() {

        }

    };

    @Override
    public void onClick(View v) {
        // The periods map to queryNetValues indices: 0 week, 1 month, 2 quarter, 3 year. The
        // chosen label gets color14 and the others stock_stop_color. Index 0 is also the initial
        // query in onWellebexInitPage, so week is the default.
        if (v.getId() == R.id.week) {
            ((TextView)findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.color14));
            ((TextView)findViewById(R.id.month)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.quarter)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.year)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            FundNetValueManager.getInstance().queryNetValues(0);
        }else if (v.getId() == R.id.month) {
            ((TextView)findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.month)).setTextColor(getResources().getColor(R.color.color14));
            ((TextView)findViewById(R.id.quarter)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.year)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            FundNetValueManager.getInstance().queryNetValues(1);
        }else if (v.getId() == R.id.quarter) {
            ((TextView)findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.month)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.quarter)).setTextColor(getResources().getColor(R.color.color14));
            ((TextView)findViewById(R.id.year)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            FundNetValueManager.getInstance().queryNetValues(2);
        }else if (v.getId() == R.id.year) {
            ((TextView)findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.month)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.quarter)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView)findViewById(R.id.year)).setTextColor(getResources().getColor(R.color.color14));
            FundNetValueManager.getInstance().queryNetValues(3);
        }else if (v.getId() == R.id.des_layout) {
             // The E config is checked first and opens route "1-21-17-16". Otherwise the C config
             // opens CashHelpSXActivity. If neither holds, the tap does nothing.
             if(CommonUtils.isConfigValueEmptyE())
                 ActivityRouter.openTradeActivity(this, "1-21-17-16", null);
            else if(CommonUtils.isConfigValueEmptyC())
                 startActivity(new Intent(this,CashHelpSXActivity.class));
        }else if (v.getId() == R.id.cancel_btn) {
            // The cancel and confirm buttons only route to "1-21-17-14" and "1-21-17-15".
            ActivityRouter.openTradeActivity(this, "1-21-17-14", null);
        }
        else if (v.getId() == R.id.confir_btn) {
            ActivityRouter.openTradeActivity(this, "1-21-17-15", null);
        }
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The id "head_text" has to match the check in onHeaderClick. setButtons places it at
        // position 1 with the text R.string.set.
        HeaderTypeName hMain = new HeaderTypeName("head_text", getResources().getString(R.string.set));
        mHeaderView.setButtons(1,hMain);

    }

    @Override
    public void onHeaderClick(String id) {
        super.onHeaderClick(id);
        if ("head_text".equals(id)) {
            // Tapping the header button opens route "1-21-17-8".
            ActivityRouter.openTradeActivity(this, "1-21-17-8", null);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "现金宝";
    }

    private void queryEnableAmount(String prod_code) {
        TradeBusiness business = new TradeBusiness(103,
                10486);
        business.insertString("prod_code", prod_code);
        TradeRequests.sendDefault(business, networkListener);
    }

    /**
     * Parses a 10486 reply. An empty or missing enable_amount shows "0" instead of a blank.
     */
    private void showEnableAmount(byte[] buffer) {
        TradeBusiness business = new TradeBusiness(buffer);

        if (!TextUtils.isEmpty(business.getString("enable_amount"))) {
            enableAmountText.setText(business.getString("enable_amount"));
        } else {
            enableAmountText.setText("0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending dataHandler messages and clears the manager's handler, so later net-value
        // results do not reach this destroyed page's views.
        dataHandler.removeCallbacksAndMessages(null);
        FundNetValueManager.getInstance().setHandler(null);
    }

}
