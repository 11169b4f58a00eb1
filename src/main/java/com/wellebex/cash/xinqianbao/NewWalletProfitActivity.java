/*
 * Shows a cash wallet fund's details by chaining trade requests through one network handler and
 * drawing yield history through a second handler. Each resume sends an account query. Its 7470
 * reply picks the fund code, starts the web introduction fetch, asks for fund details and starts
 * yield-history queries. The first 7413 reply after that sets fundInfo and sends the profit-share,
 * purchase-limit and available-amount requests, whose replies fill text views. Most click handlers
 * read the shared fields (fundCode, fundInfo, tradeBusiness and the limit strings) to pass data to
 * the next screens, so they depend on that request chain having run.
 */
package com.wellebex.cash.xinqianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.activity.CashCancelReserActivity;
import com.wellebex.cash.htzqxjb.activity.CashInComeActivity;
import com.wellebex.cash.xinqianbao.base.CustomCurveChart;
import com.wellebex.cash.xinqianbao.base.FundYieldHistory;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.cash.xinqianbao.views.WordAlignTextView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.PriceInfo;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 新钱包详情
 *
 */

public class NewWalletProfitActivity extends AbstractTradeActivity implements View.OnClickListener {

    /**
     * Set from the fund details in the 7413 reply and passed to the settings and change screens.
     */
    private String fundName;
    /**
     * Chosen in the 7470 reply as the fund of the first account row whose ofcashacct_status is
     * "0"; if no row matches it keeps its previous value, which is null on the first load.
     */
    private String fundCode;
    /**
     * Static reference to the current instance. It is set in onWellebexInitPage and cleared in
     * onDestroy.
     */
    public static NewWalletProfitActivity newWalletProfitActivity;
    /**
     * Client type of the current session; the 10610 reply compares it with "1" to decide which
     * limit fields to read.
     */
    private String configFlag;
    /**
     * Account rows from the 7470 reply. After the row loop its index rests on the matched row, or
     * on the last row when none matched, so later getString("fund_company") calls read that row.
     */
    private TradeBusiness tradeBusiness;
    /**
     * Fund details from the latest 7413 reply; null until then, and handRightSetButton and the
     * agreement click do nothing while it is null.
     */
    private FundInfoQueryRequest fundInfo;
    /**
     * Reset to false just before each fund-detail request sent from the 7470 reply and set true by
     * the first 7413 reply, so only that reply sends the follow-up requests; later 7413 replies
     * only refresh fundInfo and the total income.
     */
    private boolean profitRequested;
    /**
     * Built in loadIntroduction from the fund code, fetched by the background thread and handed to
     * the product-introduction screen.
     */
    private String productIntroUrl;
    private WordAlignTextView introduceView;
    /**
     * Written by the background introduction thread and read on the handler's thread after message
     * 567 arrives.
     */
    private Spanned introSpanned;
    /**
     * Latest introduction fetch thread; each 7470 reply replaces it with a new one.
     */
    private Thread introThread;
    private TextView preInputPriceText, annualReturnText, weeklyReturnText, incomeText, totalIncomeText, nameText, codeText, interestRateText;
    /**
     * Yield history for the selected range; each tab click replaces it with a new instance, and
     * the handler always reads whichever instance is current.
     */
    private FundYieldHistory yieldHistory;
    /**
     * Limit strings from the 10610 reply, forwarded unchanged to the change screen; null until
     * that reply arrives.
     */
    private String miniMoney, maxPdShare, appendMoney;
    private CustomCurveChart lineChart;
    private TextView tipsText;
    /**
     * Purchase-limit tip with three placeholders, filled in by the 10610 reply: "+" for the
     * first-purchase minimum, "=" for the top-up minimum and "-" for the daily per-account limit.
     */
    String mTradeCommissionTemplate = "首次最低+元起购，追加最低=元起购，单帐户每日限额-元";
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    /**
     * Registers this instance in the static field, reads the client type and binds the views; the
     * view fields bound here must be set before any reply handler writes to them.
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        configFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientType();
        newWalletProfitActivity = this;
        initViews();
    }

    /**
     * Sends the account query on every resume, which restarts the whole request chain from the
     * 7470 reply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //得到相关的数据
        FundInfoQuery query = new FundInfoQuery();
        TradeRequests.sendDefault(query, networkHandler);
    }

    /**
     * Dispatches replies by function id. The checks are separate ifs, so a 7413 reply runs both
     * the total-income block and the fund-details block, in that order.
     */
    @SuppressLint("HandlerLeak")
    NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            int functionId = event.getFunctionId();
            if (functionId == 7470) {
                //账户和基金代码信息
                tradeBusiness = new TradeBusiness(event
                        .getMessageBody());
                // Stops at the first row with status "0"; the break leaves the business index on
                // that row for the fund_company read below.
                for (int i = 0; i < tradeBusiness.getRowCount(); i++) {
                    tradeBusiness.setIndex(i);
                    if (tradeBusiness.getString(
                            "ofcashacct_status").equals("0")) {
                        fundCode = tradeBusiness.getString("fund_code");
                        break;
                    }
                }
                //加载介绍
                loadIntroduction(fundCode);
                // The fund-detail request takes the fund company from the row the index rests on;
                // clearing profitRequested just before sending lets its first 7413 reply start the
                // follow-up requests.
                FundInfoQueryRequest queryRequest = new FundInfoQueryRequest();
                queryRequest.insertString("ofund_type", "m");
                queryRequest.setFundCompany(tradeBusiness.getString("fund_company"));
                queryRequest.setFundCode(fundCode);
                profitRequested = false;
                TradeRequests.sendDefault(queryRequest, networkHandler);
                // Posted so the views and the yield history are set after this reply is handled.
                // The year tab is highlighted, and ranges 0 and 3 are queried on one instance; in
                // onClick those numbers belong to the week and year tabs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        codeText.setText(fundCode);

                        yieldHistory = new FundYieldHistory(fundCode);
                        yieldHistory.setHandler(handler);
                        ((TextView) findViewById(R.id.new_week)).setTextColor(getResources().getColor(R.color.stock_stop_color));
                        ((TextView) findViewById(R.id.new_month)).setTextColor(getResources().getColor(R.color.stock_stop_color));
                        ((TextView) findViewById(R.id.new_quarter)).setTextColor(getResources().getColor(R.color.stock_stop_color));
                        ((TextView) findViewById(R.id.new_year)).setTextColor(getResources().getColor(R.color.color14));
                        yieldHistory.queryNetValues(0);
                        yieldHistory.queryNetValues(3);
                    }
                });

            }

            // Total income for the fund; a blank income_balance is shown as "0.00".
            if (functionId == 7413) {//查询余额
                FundInfoQueryRequest request = new FundInfoQueryRequest(event.getMessageBody());
                String balance = request.getString("income_balance");
                if (CommonUtils.isBlank(balance)) {
                    totalIncomeText.setText("0.00");
                } else {
                    totalIncomeText.setText(balance);
                }
            }
            /*****基金收益历史******/
            if (functionId == 7452) {
                // Parses the reply as a FundShareQueryRequest, the type requestProfitData sends,
                // and keeps the shares of rows whose business_flag is "44143".
                FundShareQueryRequest request = new FundShareQueryRequest(event.getMessageBody());
                if (request.getRowCount() > 0) {
                    Double shares = (double) 0;
                    // Rewinds the cursor so moveNext starts at the first row.
                    request.beforeFirst();
                    List<String> arrayList = new ArrayList<String>();
                    while (request.moveNext()) {
                        if (!CommonUtils.isBlank(request.getString("business_flag")) && (request.getString("business_flag").equals("44143")))
                            arrayList.add(request.getShares());
                        if (!CommonUtils.isBlank(request.getShares()) && !CommonUtils.isBlank(request.getString("business_flag")) && (request.getString("business_flag").equals("44143"))) {
                            shares += Double.valueOf(request.getShares());
                        } else {
                            shares = shares + 0;
                        }
                    }
                    // Reversing the list and taking index 0 shows the last matching row's shares.
                    // For example, flagged rows with "1.20" then "1.35" show "1.35". With no
                    // matching row, get(0) throws and the catch shows "0.00".
                    try {
                        Collections.reverse(arrayList);
                        incomeText.setText(arrayList.get(0));
                    } catch (Exception e) {
                        incomeText.setText("0.00");
                    }
                }
            }

            // fundInfo is refreshed on every 7413 reply, before the profitRequested check. The
            // follow-up requests read it, so it must be assigned first.
            if (functionId == 7413) {//基金详情
                fundInfo = new FundInfoQueryRequest(event.getMessageBody());
                if (profitRequested) {
                    return;
                }
                profitRequested = true;
                requestProfitData();
                // Asks for the purchase limits of this product code; the reply comes back under
                // 10610.
                TradeBusiness limitQuery = new TradeBusiness(10610);
                limitQuery.insertString("prod_code", fundInfo.getFundCode());
                TradeRequests.sendDefault(limitQuery, networkHandler);
                fundName = fundInfo.getFundName();
                nameText.setText(fundName);
                requestEnableAmount();
            }
            if (functionId == 7472) {
                handleBalance(event.getMessageBody());
            }
            // Fills the tip from the limit fields and writes "0" for any blank one. For example,
            // 1000, 100 and 50000 go into the three slots. String.replace swaps every occurrence,
            // and the template field itself is overwritten, so the first reply uses up the
            // placeholders and later replies leave the text unchanged.
            if (functionId == 10610) {
                TradeBusiness detailBusiness = new TradeBusiness(event.getMessageBody());
                maxPdShare = detailBusiness.getString("max_pdshare");
                String fundCode1 = detailBusiness.getString("prod_code");
                // configFlag is read once in onWellebexInitPage. Which pair of limit fields is used
                // is fixed for the life of this screen.
                if (configFlag.equals("1")) {
                    miniMoney = detailBusiness.getString("min_orgfapp_balance");
                    appendMoney = detailBusiness.getString("org_lowlimit_balance2");
                } else {
                    miniMoney = detailBusiness.getString("min_perfapp_balance");
                    appendMoney = detailBusiness.getString("min_share2");
                }
                if (CommonUtils.isBlank(miniMoney))
                    mTradeCommissionTemplate = mTradeCommissionTemplate.replace("+", "0");
                else
                    mTradeCommissionTemplate = mTradeCommissionTemplate.replace("+", miniMoney);
                if (CommonUtils.isBlank(appendMoney))
                    mTradeCommissionTemplate = mTradeCommissionTemplate.replace("=", "0");
                else
                    mTradeCommissionTemplate = mTradeCommissionTemplate.replace("=", appendMoney);
                if (CommonUtils.isBlank(maxPdShare))
                    mTradeCommissionTemplate = mTradeCommissionTemplate.replace("-", "0");
                else
                    mTradeCommissionTemplate = mTradeCommissionTemplate.replace("-", maxPdShare);
                tipsText.setText(mTradeCommissionTemplate);
            }
        }
    };

    /**
     * Sends the share query for the last 30 days and a second fund-detail request. It reads
     * fundInfo, so it can only run after the 7413 branch has assigned it.
     */
    private void requestProfitData() {
        final long timeInMillis = System.currentTimeMillis();
        Date date = new Date(timeInMillis);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        FundShareQueryRequest request = new FundShareQueryRequest();
        request.setFundCode(fundCode);
        request.setEndDate(AccountUtils.formatDate(instance));
        // Setting DAY_OF_MONTH below 1 rolls back into earlier months under Calendar's default
        // lenient mode. For example, 10 March becomes day -20, which resolves to 8 February in a
        // non-leap year, 30 days earlier.
        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) - 30);
        // The same start date is sent both as a raw begin_date field and through setStartDate.
        request.insertString("begin_date", AccountUtils.formatDate(instance));
        request.setStartDate(AccountUtils.formatDate(instance));
        TradeRequests.sendDefault(request, networkHandler);
        // If this request is answered as 7413, profitRequested is already true, so the reply
        // refreshes fundInfo and the total income without sending the follow-ups again.
        FundInfoQueryRequest detailQuery = new FundInfoQueryRequest();
        detailQuery.setFundCode(fundCode);
        detailQuery.setFundCompany(fundInfo.getFundCompany());
        detailQuery.insertString("ofund_type", "m");
        TradeRequests.sendDefault(detailQuery, networkHandler);
    }

    /**
     * Hides three items, sends every tappable view to onClick and keeps the text views and the
     * chart that the reply handlers write to.
     */
    private void initViews() {
        introduceView = (WordAlignTextView) findViewById(R.id.new_product_introduction_tv);


        findViewById(R.id.new_item_cb_v).setVisibility(View.GONE);
        findViewById(R.id.new_quotation).setVisibility(View.GONE);
        findViewById(R.id.new_item_cb).setVisibility(View.GONE);
        findViewById(R.id.new_agreement_iv_1).setOnClickListener(this);
        findViewById(R.id.new_tv_more).setOnClickListener(this);
        findViewById(R.id.new_iv_more).setOnClickListener(this);
        findViewById(R.id.new_rl).setOnClickListener(this);
        findViewById(R.id.new_geng_duo_iv).setOnClickListener(this);
        findViewById(R.id.new_geng_duo_tv).setOnClickListener(this);
        findViewById(R.id.new_help).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.confir_btn).setOnClickListener(this);
        findViewById(R.id.income_layout).setOnClickListener(this);
        findViewById(R.id.new_week).setOnClickListener(this);
        findViewById(R.id.new_month).setOnClickListener(this);
        findViewById(R.id.new_quarter).setOnClickListener(this);
        findViewById(R.id.new_year).setOnClickListener(this);
        findViewById(R.id.xinqianbao_bangzhu).setOnClickListener(this);
        preInputPriceText = (TextView) findViewById(R.id.new_pre_input_price);
        annualReturnText = (TextView) findViewById(R.id.new_nhretur);
        weeklyReturnText = (TextView) findViewById(R.id.new_whreturn);
        lineChart = (CustomCurveChart) findViewById(R.id.line_chart);
        incomeText = (TextView) findViewById(R.id.new_income_text);
        totalIncomeText = (TextView) findViewById(R.id.neew_total_income);
        nameText = (TextView) findViewById(R.id.new_name);
        codeText = (TextView) findViewById(R.id.new_code);
        interestRateText = (TextView) findViewById(R.id.new_interest_rate);
        tipsText = (TextView) findViewById(R.id.new_tisi_tv);
    }

    /**
     * Queries the available amount for the fund and company held in fundInfo, so it must run after
     * fundInfo is set.
     */
    private void requestEnableAmount() {
        EnableAmountQuery enableAmountRequest = new EnableAmountQuery();
        enableAmountRequest.setFundCode(fundInfo.getFundCode());
        enableAmountRequest.setFundCompany(fundInfo.getFundCompany());
        TradeRequests.sendDefault(enableAmountRequest, networkHandler);
    }

    @Override
    protected void onSetContentView(Context ctx, ViewGroup parent) {
        // Inflates the screen layout into the main layout supplied by the base activity.
        View.inflate(ctx, R.layout.new_wallet_profit_activity, getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Adds a header button whose event name "head_text" onHeaderClick sends to
        // handRightSetButton.
        HeaderTypeName typeName = new HeaderTypeName("head_text", "设置");
        mHeaderView.setButtons(1, typeName);

    }


    @Override
    public void onHeaderClick(String event) {
        super.onHeaderClick(event);
        if (event.equals("head_text")) {
            handRightSetButton();
        }
    }

    /**
     * Opens the settings screen with the fund code, the name and a ListItemBase built from
     * fundInfo; it returns without action until the fund details have arrived.
     */
    public void handRightSetButton() {
        if (fundInfo == null) {
            return;
        }
        Intent intent = new Intent(this, NewWalletSettingActivity.class);
        intent.putExtra("fundCode", fundCode);
        intent.putExtra("fundName", fundName);
        intent.putExtra("ListItemBase", new ListItemBase(0, fundInfo.getFundName(), fundInfo.getFundCode(), "", fundInfo.getEnOtherFlag(), "", 0.0, "", "", "", false, false, false, false, false, false));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // The agreement screen gets a ListItemBase built from fundInfo, so this click is ignored
        // until the fund details arrive.
        if (v.getId() == R.id.new_agreement_iv_1 && fundInfo != null) {
            Intent intent = new Intent(this, NewWalletAgreementActivity.class);
            intent.putExtra("ListItemBase", new ListItemBase(0, fundInfo.getFundName(), fundInfo.getFundCode(), "", fundInfo.getEnOtherFlag(), "", 0.0, "", "", "", false, false, false, false, false, false));
            intent.putExtra("title", "产品协议");
            intent.putExtra("display", "0");
            intent.putExtra("newAgreeSign", true);
            //电子签名产品协议入口
            intent.putExtra("electronic_signature_agreement", "product_introduce");
            startActivity(intent);
        }
        // productIntroUrl is null until the first 7470 reply has run loadIntroduction.
        if (v.getId() == R.id.new_tv_more || v.getId() == R.id.new_iv_more) {
            Intent intent = new Intent(this, NewWalletAgreementActivity.class);
            intent.putExtra("display", "1");
            intent.putExtra("title", "产品介绍");
            intent.putExtra("ProductIntroduce", productIntroUrl);
            startActivity(intent);
        }
        // Passes the limit strings, which stay null until the 10610 reply, and the interest rate
        // exactly as it is displayed.
        if (v.getId() == R.id.new_rl || v.getId() == R.id.new_geng_duo_iv || v.getId() == R.id.new_geng_duo_tv) {
            Intent intent = new Intent(this, NewWalletChangeActivity.class);
            intent.putExtra("fundCode", fundCode);
            intent.putExtra("fundName", fundName);
            intent.putExtra("mini_money", miniMoney);
            intent.putExtra("max_pdshare", maxPdShare);
            intent.putExtra("append", appendMoney);
            intent.putExtra("newInterestRate", interestRateText.getText().toString());
            startActivity(intent);
        }
        if (v.getId() == R.id.new_help) {
            ActivityRouter.openActivityById(this, "1-70");

        }
        // The fund code is read from codeText, which the posted 7470 work fills in.
        if (v.getId() == R.id.confir_btn) {//转出
            Intent intent = new Intent(this, NewWalletTakeMoneyActivity.class);
            intent.putExtra("newCode", codeText.getText().toString().trim());
            startActivity(intent);
        }
        // fund_company is read from the account row that tradeBusiness's index rests on.
        if (v.getId() == R.id.cancel_btn && tradeBusiness != null) {
            Intent intent = new Intent(this, CashCancelReserActivity.class);
            intent.putExtra("newCode", codeText.getText().toString().trim());
            intent.putExtra("fund_company", tradeBusiness.getString("fund_company"));
            intent.putExtra("title", "取消预约");
            startActivity(intent);
        }
        if (v.getId() == R.id.income_layout) {
            Intent intent = new Intent(this, CashInComeActivity.class);
            intent.putExtra("fundCode", fundCode);
            intent.putExtra("title", "收益明细");
            startActivity(intent);
        }
        // Each range tab highlights itself, greys the other three and starts a fresh
        // FundYieldHistory; week, month, quarter and year map to ranges 0, 1, 2 and 3.
        if (v.getId() == R.id.new_week) {//七日年化
            ((TextView) findViewById(R.id.new_week)).setTextColor(getResources().getColor(R.color.color14));
            ((TextView) findViewById(R.id.new_month)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_quarter)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_year)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            yieldHistory = new FundYieldHistory(fundCode);
            yieldHistory.setHandler(handler);
            yieldHistory.queryNetValues(0);

        }
        if (v.getId() == R.id.new_month) {//月
            ((TextView) findViewById(R.id.new_month)).setTextColor(getResources().getColor(R.color.color14));
            ((TextView) findViewById(R.id.new_week)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_quarter)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_year)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            yieldHistory = new FundYieldHistory(fundCode);
            yieldHistory.setHandler(handler);
            yieldHistory.queryNetValues(1);

        }
        if (v.getId() == R.id.new_quarter) {//季
            ((TextView) findViewById(R.id.new_quarter)).setTextColor(getResources().getColor(R.color.color14));
            ((TextView) findViewById(R.id.new_week)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_month)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_year)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            yieldHistory = new FundYieldHistory(fundCode);
            yieldHistory.setHandler(handler);
            yieldHistory.queryNetValues(2);
        }
        if (v.getId() == R.id.new_year) {//年
            ((TextView) findViewById(R.id.new_year)).setTextColor(getResources().getColor(R.color.color14));
            ((TextView) findViewById(R.id.new_week)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_month)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            ((TextView) findViewById(R.id.new_quarter)).setTextColor(getResources().getColor(R.color.stock_stop_color));
            yieldHistory = new FundYieldHistory(fundCode);
            yieldHistory.setHandler(handler);
            yieldHistory.queryNetValues(3);
        }
        if (v.getId() == R.id.xinqianbao_bangzhu) {//温馨提示
            showDialog();
        }

    }


    /**
     * Receives message 567 from the introduction thread, plus the yield-history messages of
     * whichever FundYieldHistory was given this handler through setHandler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Message 567 posts the introduction text to the view and returns before the pause and
            // the chart redraw.
            if (msg.what == 567) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        introduceView.setText(introSpanned);

                    }
                });
                return;
            }
            // Pauses the handler's thread for 100 ms before reading the history.
            SystemClock.sleep(100);
            // Message 0 also fills the three rate labels from the last (newest) history entry, or
            // with zero text when the history is null or empty.
            if (msg.what == 0) {
                if (null != yieldHistory.getHistory() && yieldHistory.getHistory().size() > 0) {
                    annualReturnText.setText(yieldHistory.getHistory().get(yieldHistory.getHistory().size() - 1).getPrice() + "%");
                    weeklyReturnText.setText("" + yieldHistory.getHistory().get(yieldHistory.getHistory().size() - 1).getAveragePriceText());
                    interestRateText.setText(yieldHistory.getHistory().get(yieldHistory.getHistory().size() - 1).getPrice() + "%");
                } else {
                    interestRateText.setText("0.000%");
                    annualReturnText.setText("0.000%");
                    weeklyReturnText.setText("0.00");
                }
            }
            // Every message other than 567 redraws the chart from the current history and its
            // yield bounds.
            lineChart.setData(yieldHistory.getHistory(), yieldHistory.getMaxYield(), yieldHistory.getMinYield(), true);
        }

        ;
    };

    @Override
    public CharSequence getCustomeTitle() {
        return "新钱包";
    }

    //温馨提示
    public void showDialog() {
        // Shows the trade-time notice with a single confirm button and no click listener.
        DialogHelper.showMessageWithButton((Context) this, "提示信息", getString(R.string.hs_xjb_trade_time_true), "确定", (CommonSelectDialog.OnDialogClickListener) null);
    }

    /*查可用余额*/
    private void handleBalance(byte[] info) {

        // TextUtils.isEmpty is true for both null and "", so a missing amount shows as "0.00".
        EnableAmountQuery query = new EnableAmountQuery(info);
        if (!TextUtils.isEmpty(query.getEnableAmount())) {
            preInputPriceText.setText(query.getEnableAmount());
        } else {
            preInputPriceText.setText("0.00");
        }
    }

    /**
     * 结束界面之前执行
     */
    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points to this instance, so a newer
        // screen's registration is kept.
        super.onDestroy();
        if (newWalletProfitActivity == this)
            newWalletProfitActivity = null;
        if (handler != null && introThread != null)
            handler.removeCallbacks(introThread);
        finish();
    }

    /**
     * 加载产品介绍信息
     */
    private void loadIntroduction(String index) {
        // Fetches the introduction page on a new thread, turns the first div with class "in" into
        // introSpanned and signals the handler with 567. Any failure is only logged, and the view
        // keeps its current text.
        if (introThread != null) {
            handler.removeCallbacks(introThread);
        }
        // The URL is built from type 0 and the fund code passed in.
        productIntroUrl = AccountUtils.getIntroduceUrl(0, index);
        introThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(productIntroUrl).get();
                    Elements el = doc.select("div.in");
                    // el.get(0) throws when no div matches, which sends control to the catch and
                    // skips message 567.
                    introSpanned = Html.fromHtml(el.get(0).toString());
                    handler.sendEmptyMessage(567);
                } catch (Exception e) {
                    LogUtils2.e("HSEXCEPTION", e.getMessage());
                }
            }
        });
        introThread.start();
    }
}
