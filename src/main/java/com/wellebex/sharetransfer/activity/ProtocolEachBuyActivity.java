/*
 * Runs a share-transfer buy screen that collects a code, price, quantity, counterparty seat,
 * counterparty shareholder account and agreement number, and sends the order after a confirmation
 * dialog. Typing a code sends a code search, and networkHandler routes every reply by function id.
 * A single match or a drop-down pick sets selectedStock, which triggers a combined quote request;
 * the snapshot reply fills the limit prices and a default price, and each later price edit sends a
 * buy-quota query. Most steps read selectedStock, exchangeType, codeSearchResult and
 * queryRequestId, and most return early while selectedStock is null.
 */
package com.wellebex.sharetransfer.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.quote.CombinedPacket;
import com.wellebex.armo.sdk.common.busi.quote.HistoryTickQuote;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.armo.sdk.common.busi.quote.QuoteListReply;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.entrust2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.sharetransfer.widget.ShareTransferAboutCodeInfoLayout;
import com.wellebex.sharetransfer.widget.ThreePriceInfoView;
import com.wellebex.sharetransfer.widget.TransferCodeAndNameEditWidget;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 股权转让买入交易
 */
public class ProtocolEachBuyActivity extends AbstractTradeActivity implements OnQuotePushListener {

    /**
     * Its size listener is set in setupPriceWatcher, so each edit of the price field passes
     * through onPriceTextChanged and can send a buy-quota query.
     */
    private LimitedInputWatcher priceWatcher = new LimitedInputWatcher(4, 100);
    /**
     * Only referenced in setupPriceWatcher, where it is detached from the price field before
     * priceWatcher is attached.
     */
    private LimitedInputWatcher priceLimitWatcher = new LimitedInputWatcher(10, 100);


    /**
     * Show upLimitValue and downLimitValue from the latest snapshot; resetPriceAndQuantity puts
     * "--" back whenever the stock is cleared.
     */
    private TextView upLimitPriceView;
    private TextView downLimitPriceView;

    /**
     * Overwritten on every selectStockAccount call and left null when no holder row matches the
     * exchange type.
     */
    private String stockAccountCode;//股东代码
    /**
     * Taken as strings from the snapshot's max and min price and passed to
     * shareTransferAboutCodeInfoLayout.setPrice through updateStockDetail.
     */
    private String upLimitPrice;
    private String downLimitPrice;
    /**
     * Built by dividing the raw snapshot limits by 1000 as a float, so a raw 12340 becomes "12.34"
     * before refreshLimitPrices formats it for display.
     */
    private String upLimitValue;
    private String downLimitValue;
    /**
     * Holds the stock's latest price string only when afterMarketClose is set, and an empty string
     * otherwise; updateStockDetail passes it on for display.
     */
    private String newPriceText;

    /**
     * Its hint reports the quota from the last buy or sell reply, and "输入数量" is restored when the
     * stock is cleared.
     */
    protected EditText quantityEdit;
    private EditText priceEdit;
    private EditText counterSeatEdit;
    private EditText counterpartyAccountEdit;
    private EditText agreementNoEdit;


    /**
     * The stock the screen is working on. It is set by a single-row code search or a drop-down
     * pick, and cleared by clearStockInput and whenever new code text is typed. Price and quantity
     * buttons, quota queries, snapshot handling and pushes all return early while it is null.
     */
    protected Stock selectedStock;


    private TextView priceReduceView;
    private TextView priceAddView;
    private TextView numberReduceView;
    private TextView numberAddView;
    protected Button submitButton;

    /**
     * Replaced by the exchange type of each chosen search row and blanked once six digits are
     * typed. It selects the shareholder account and is sent with the quota, order and
     * transfer-permission requests.
     */
    protected String exchangeType = "9";


    /** 收盘后时间判定
     * True ： >= 15:00:00 时间段
     * false  < 15:00:00 时间段
     */
    private boolean afterMarketClose = false;
    /**
     * Set when the code watcher reports a "-" text; the next size callback then clears it and
     * returns without any search or reset.
     */
    private boolean skipNextTextChange = false;

    /** 下单方式 */
    protected String businessCode;
    /** 买卖方向 */
    protected String priceMode;

    /**
     * Holds the id returned by the last code search. Function-217 replies are handled only when
     * their event id equals it, so a reply to an older, superseded search is dropped.
     */
    private int queryRequestId = 0; // 代码搜索请求ID

    /**
     * The last code search reply. A drop-down pick moves its cursor to the picked position, so it
     * must still hold the rows the drop-down was built from.
     */
    private ExchangeStockQuery codeSearchResult; // 代码搜索结果

    @BindView(R.id.radio_ll)
    LinearLayout radio_ll;

    private ImageView clearCodeView;

    @BindView(R.id.transfer_code_input)
    TransferCodeAndNameEditWidget transferCodeAndNameEditWidget;

    @BindView(R.id.shareTransferAboutCodeInfoLayout)
    ShareTransferAboutCodeInfoLayout shareTransferAboutCodeInfoLayout;

    @BindView(R.id.widget_three_price)
    ThreePriceInfoView threePriceInfoView;

    @BindView(R.id.mStockAccount_SP)
    Spinner mStockAccountSP;

    TradeAutoCompleteTextView codeAutoCompleteView;
    /**
     * When true, the code watcher closes the drop-down and sends no search; clearStockInput sets
     * it back to false.
     */
    private boolean suppressTextWatch;


    /**
     * Order matters here: views are bound before bindViews reads them, and bindViews attaches the
     * code watcher before applyFontScale writes launch values, so a code passed in at launch
     * starts a search. requestServerTime goes first so afterMarketClose can be set before any
     * snapshot arrives.
     */
    @Override
    protected void onWellebexInitPage() {

        super.onWellebexInitPage();

        ButterKnife.bind(this);

        requestServerTime();
        bindViews();

        applyFontScale();

        loadStockAccounts();


        businessCode = "ABT";// 普通委托
        priceMode = "1";// 买入标识

        AutoPushUtil.registerAutoPush(this);

        transferCodeAndNameEditWidget.getmLinear().setVisibility(View.VISIBLE);
    }


    /**
     * Inflates the shared buy/sell layout into the base activity's main layout; every view looked
     * up later comes from this layout.
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.protocol_each_buy_sell_activity, getMainLayout());
    }

    /**
     * 根据启动参数填入代码、约定号和价格
     */
    private void applyFontScale() {
        // Only the "stock_key" extra produces a bundle here. When it holds a stock, selectedStock
        // is nulled before the code is written, so the code watcher does not see a matching
        // selected code and runs a fresh search, which sets the full stock details.
        Bundle bundle;

        Stock stock = (Stock) getIntent().getSerializableExtra("stock_key");

        if (stock != null) {
            bundle = new Bundle();
            bundle.putSerializable("stock_key", stock);
            bundle.remove("stock_price_key");
        } else {
            bundle = null;
        }

        if (bundle != null) {
            if (bundle.containsKey("stock_key")) {
                selectedStock = (Stock) bundle.get("stock_key");
                bundle.remove("stock_key");

                if (selectedStock != null) {
                    String code = selectedStock.getCode();
                    selectedStock = null;
                    codeAutoCompleteView.setText(code);
                    codeAutoCompleteView.setSelection(code.length());
                }

            } else if (bundle.containsKey("stock_code")) {
                String code = bundle.getString("stock_code");
                bundle.remove("stock_code");
                codeAutoCompleteView.setText(code);
                codeAutoCompleteView.setSelection(code.length());
            }
        }else {

            // With no stock extra, the code, agreement number and price come from string extras.
            // The price is written while selectedStock is still null, so no quota query is sent
            // until a search selects the stock.
            String codeS = getIntent().getStringExtra("stock_code");
            String confer = getIntent().getStringExtra("confer_no");
            String entrust_price = getIntent().getStringExtra("entrust_price");
            if (!TextUtils.isEmpty(codeS) && !TextUtils.isEmpty("confer_no") && !TextUtils.isEmpty("entrust_price")){
                codeAutoCompleteView.setText(codeS);
                agreementNoEdit.setText(confer);
                priceEdit.setText(entrust_price);
            }

        }
    }



    /**
     * Looks up the views, wires the plus/minus, clear and submit buttons, the three-price picker,
     * the drop-down pick handler and the soft keyboard. The code watcher is attached last, once
     * codeAutoCompleteView is assigned.
     */
    private void bindViews() {


        TextView buyRadio = ((TextView) findViewById(R.id.radio_et));

        // 绑定价格和数量的点击加减事件
        priceReduceView = (TextView) findViewById(R.id.price_reduce_bt);
        priceAddView = (TextView) findViewById(R.id.price_add_bt);
        numberReduceView = (TextView) findViewById(R.id.number_reduce_bt);
        numberAddView = (TextView) findViewById(R.id.number_add_bt);


        priceReduceView.setOnClickListener(clickListener);
        priceAddView.setOnClickListener(clickListener);
        numberReduceView.setOnClickListener(clickListener);
        numberAddView.setOnClickListener(clickListener);

        quantityEdit = (EditText) findViewById(R.id.number_et);
        priceEdit = (EditText) findViewById(R.id.price_et);
        counterSeatEdit = (EditText) findViewById(R.id.duifangxiwei_et);
        counterpartyAccountEdit = (EditText) findViewById(R.id.duifangstockaccount_et);
        agreementNoEdit = (EditText)findViewById(R.id.agreementno_et);

        // When the stored counter type is "7", the agreement number field accepts digits only.
        if (ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("7")) {
            agreementNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        upLimitPriceView = (TextView) findViewById(R.id.up_limit_price);
        downLimitPriceView = (TextView) findViewById(R.id.down_limit_price);

        clearCodeView = transferCodeAndNameEditWidget.getmClear();
        clearCodeView.setOnClickListener(clickListener);

        // 选中的价格填入价格输入框
        if (threePriceInfoView != null){
            // A picked price is copied only when a stock is selected and the value parses as a
            // number; anything else is dropped without a message.
            threePriceInfoView.setPriceSelectedListener(new ThreePriceInfoView.OnPriceSelected() {
                @Override
                public void onSelected(String price, int position) {
                    if (selectedStock != null) {
                        try {
                            Double.parseDouble(price);
                            priceEdit.setText(price);
                        } catch (Exception e) {
                        }

                    }
                }
            });
        }

        // 提交按钮
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(clickListener);

        setupPriceWatcher();

        clearCodeView = transferCodeAndNameEditWidget.getmClear();
        clearCodeView.setOnClickListener(clickListener);

        // Must be assigned before setupCodeWatcher and applyFontScale run, since both use this
        // field.
        codeAutoCompleteView = transferCodeAndNameEditWidget.getmCodeAndName();

        codeAutoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clearStockInput(false) keeps the typed text but drops the previous stock's
                // details. The list position is then used directly as the row index into
                // codeSearchResult.
                clearStockInput(false);
                codeSearchResult.setIndex(position);

                selectedStock = new Stock();
                selectedStock.setCode(codeSearchResult.getStockCode());
                // 代码类型
                selectedStock.setCodeType((int) codeSearchResult.getStockTypeValue());
                selectedStock.setStockName(codeSearchResult.getStockName());
                exchangeType = codeSearchResult.getExchangeType();
                // The stock is accepted only if both the name and the exchange type are non-blank;
                // accounts are then reloaded, the name is shown beside the code and quotes are
                // subscribed.
                if (codeSearchResult.getStockName().trim().length() > 0
                        && exchangeType.trim().length() > 0) {
                    loadStockAccounts();
                    codeAutoCompleteView.setRightText(codeSearchResult.getStockName());
                    subscribeQuotes();

                    // The extra stock-info quote query is sent only for the listed activity ids.
                    if (getActivityId().equals("1-21-30-1-4") || getActivityId().equals("1-21-30-1-5") || getActivityId().equals("1-21-30-1-6")
                            || getActivityId().equals("1-21-30-1-7") || getActivityId().equals("1-21-30-1-2") || getActivityId().equals("1-21-30-1-3")) {
                        queryStockInfo(codeSearchResult.getStockCode());
                    }

                }
                else {
                    // 名称和交易类型为空提示
                    ToastUtil.showShortToast(getString(R.string.hs_st_no_this_code));
                }
            }

        });

        ScrollView mScrollView = (ScrollView) findViewById(R.id.sv);
        // Every edit field is registered with the keyboard manager. refreshLimitPrices and
        // handleCodeSearchResult later show the keyboard on a chosen field only when it is already
        // showing.
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(codeAutoCompleteView, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(priceEdit, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(quantityEdit, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(counterSeatEdit, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(counterpartyAccountEdit, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(agreementNoEdit, 0);
        mSoftKeyBoardForEditTextBuilder.setScrollView(mScrollView);
        // Attached before applyFontScale runs, so text set from launch extras goes through the
        // same search path as typed text.
        setupCodeWatcher();
    }

    /**
     * One handler receives every network reply on this screen, both quote and trade, and routes it
     * by function id.
     */
    protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
        INetworkEvent event;

        @Override
        public void hsHandleMessage(Message msg) {
            // The event is kept in a field of the handler and read by the runnable on the UI
            // thread. Dispatch: 217 with the current query id goes to the code search, 36862 to
            // the snapshot, 301 to the buy quota, 2306 to server time, 105 to transfer permission,
            // 332 to the order reply, and any other id to handleSellQuota, which acts only on 300.
            event = (INetworkEvent) msg.obj;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //代码查询结果处理
                    if (event.getFunctionId() == 217 && event.getEventId() == queryRequestId) {
                        handleCodeSearchResult(event);
                        //行情快照
                    } else if (event.getFunctionId() == 36862) {
                        handleQuoteSnapshot(event);

                        //买入额度回调
                    } else if (301 == event.getFunctionId()) {
                        EnableAmountQuery2 query1 = new EnableAmountQuery2(event.getMessageBody());
                        //显示可买数量
                        handleBuyQuota(query1);
                    } else if (event.getFunctionId() == 2306) {
                        // The history count is read as seconds since the epoch, so multiplying by
                        // 1000 gives milliseconds for the GMT+8 calendar.
                        HistoryTickQuote historyTickQuote = new HistoryTickQuote(event.getMessageBody());
                        long serverTime = historyTickQuote.getHistoryCount() * 1000L;//换算为毫秒
                        Calendar serverCld = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                        serverCld.setTimeInMillis(serverTime);
                        int hour = serverCld.get(Calendar.HOUR_OF_DAY);
                        int min = serverCld.get(Calendar.MINUTE);
                        int sec = serverCld.get(Calendar.SECOND);
                        // Milliseconds since local midnight, computed in int; the largest value,
                        // 86,399,000 at 23:59:59, fits. At 15:00:00 this is 54000 × 1000 =
                        // 54,000,000, and at 14:59:59 it is 53,999,000.
                        long everyDayfiveOClocktime = (hour * 60 * 60 + min * 60 + sec) * 1000;

                        // Once set, afterMarketClose is never cleared while this activity lives.
                        if (everyDayfiveOClocktime >= 54000000L) {
                            afterMarketClose = true;
                        }
                    } else if (event.getFunctionId() == 105) {
                        TradeBusiness tradeb = new TradeBusiness(event.getMessageBody());
                        // An empty or "0" error number counts as success. A flag of "0" shows no,
                        // "1" shows yes, and any other value leaves the label as it was.
                        if (tradeb.getErrorNo().equals("") || tradeb.getErrorNo().equals("0")) {
                            String stbtrans_type_flag = tradeb.getString("stbtrans_type_flag");
                            if (stbtrans_type_flag.equals("0")) {
                                shareTransferAboutCodeInfoLayout.getIsAllow().setText(" 否");
                            } else if (stbtrans_type_flag.equals("1")) {
                                shareTransferAboutCodeInfoLayout.getIsAllow().setText(" 是");
                            }
                        }
                    }else if (event.getFunctionId() == 332) {
                        // When the reply has a row, the entrust number is appended to the success
                        // text and shown in a dialog.
                        EntrustOrderRequest er = new EntrustOrderRequest(event.getMessageBody());
                        if (er.getRowCount()>0) {
                            String entrustNo = er.getEntrustNo();
                            String sus = ProtocolEachBuyActivity.this.getString(R.string.hs_st_commend_sus_id);
                            sus+=entrustNo;
                            DialogHelper.showTipDialog(ProtocolEachBuyActivity.this, sus);
                        }
                        // Inputs are cleared whether or not a row came back, so a failed order
                        // also wipes the form.
                        clearStockInput(true);
                    } else {
                        // Reached by every id not matched above.
                        handleSellQuota(event);//卖出额度回调
                    }
                }
            });


        }

        @Override
        public void errorResult() {

        }
    };


    /**
     * Handles the clear, quantity plus/minus, price plus/minus and submit buttons. The adjust
     * buttons do nothing until a stock is selected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.clear_code_img) {
                clearStockInput(true);
            } else if (v.getId() == R.id.number_add_bt || v.getId() == R.id.number_reduce_bt) {
                String amountText;
                if (selectedStock == null) {
                    return;
                }
                // Text that does not parse counts as 0, so pressing plus on an empty field gives
                // "1000".
                amountText = quantityEdit.getText().toString();
                int amount = 0;
                try {
                    amount = ParseUtils.parseInt(amountText, 0);
                } catch (Exception e) {
                }

                // 判断是否是按钮点击
                if (v.getId() == R.id.number_add_bt) {
                    // Quantity moves in steps of 1000 and is floored at 0: "500" minus becomes
                    // -500, then 0.
                    amount += 1000;
                } else if (v.getId() == R.id.number_reduce_bt) {
                    amount -= 1000;
                }

                if (amount < 0) {
                    amount = 0;
                }

                quantityEdit.setText(amount + "");

            } else if (v.getId() == R.id.price_add_bt || v.getId() == R.id.price_reduce_bt) {

                // 判断是否是存在当前股票
                if (selectedStock == null) {
                    return;
                }

                // Text that does not parse counts as 0, so minus on an empty field stays at 0.
                String priceText = priceEdit.getText().toString();
                double price = 0;
                try {
                    price = CommonUtils.parseScaledFloat(priceText);
                } catch (Exception e) {
                }

                if (v.getId() == R.id.price_add_bt) {
                    // Price moves in steps of 0.01 and is floored at 0; for example "10.00" plus
                    // gives 10.01.
                    price += 0.01;
                } else if (v.getId() == R.id.price_reduce_bt) {
                    price -= 0.01;
                }

                if (price < 0.0) {
                    price = 0;
                }

                // Stocks of the 7168 type are always shown with two decimals; others use the
                // stock's own decimal format from QuoteManager. The new text passes through the
                // price watcher and sends a new quota query.
                if (selectedStock != null
                        && CommonUtils.isType7168(selectedStock.getCodeType())) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    priceEdit.setText(df.format(price));
                } else {
                    priceEdit.setText(QuoteManager.getTool().getDecimalFormat(selectedStock).format(price));
                }

            } else if (v.getId() == R.id.submit_button) {
                submitEntrust();
            }
        }

    };




    /**
     * Builds a one-entry list from selectedStock's code with type 7180 and one field byte, so
     * selectedStock must be set first; both callers set it just before calling.
     */
    private void queryStockInfo(String code) {
        ArrayList<CodeInfo> codeInfoList = new ArrayList<>();
        CodeInfo codeInfo = new CodeInfo(selectedStock.getCode(), 7180);
        codeInfoList.add(codeInfo);
        byte[] fileds = new byte[1];
        fileds[0] = -29;
        TradeRequests.sendQuoteList(codeInfoList, fileds, networkHandler, null);
    }

    /** 发送下单请求 */
    private void submitEntrust() {

        // The name shown beside the code is used only in the confirmation list, not in the
        // request.
        String stockCode = codeAutoCompleteView.getText().toString();
        String stockName = "";
        if (codeAutoCompleteView.getRightText() != null){
            stockName = codeAutoCompleteView.getRightText();
        }
        final String entrustAmountStr = quantityEdit.getText().toString();
        final String entrustPriceStr = priceEdit.getText().toString();

        // Any failed check has already shown its own toast, so the method just stops.
        if (!checkOrderInput(stockCode, entrustPriceStr, entrustAmountStr)) {
            return;
        }

        mSoftKeyBoardForEditTextBuilder.dismiss();

        // The request is built now but sent only from the confirm button's listener; its reply
        // arrives as function id 332.
        final EntrustOrderRequest entrustReq = new EntrustOrderRequest();
        entrustReq.setMarketFlag("1");
        entrustReq.setExchangeType(exchangeType);
        entrustReq.setStockCode(stockCode);
        entrustReq.setEntrustAmount(entrustAmountStr);
        entrustReq.setEntrustPrice(entrustPriceStr);
        entrustReq.setEntrustProp(businessCode); // 指定委托属性
        entrustReq.setEntrustBs(priceMode); // 指定委托买卖类别
        // selectStockAccount also moves the spinner to the matching account, so the selected item
        // read for the dialog below is the account actually sent.
        entrustReq.setStockAccount(selectStockAccount(exchangeType)); // 指定股东账号

        // 对方股东账号、对方席位和成交约定号
        String counterpartyAccount = counterpartyAccountEdit.getText().toString();
        String counterSeat = counterSeatEdit.getText().toString();
        entrustReq.setOppoStkaccount(counterpartyAccount);
        entrustReq.setOppoSeatno(counterSeat);
        entrustReq.setConferNo(agreementNoEdit.getText().toString());


        List<ListDialogItem> items = new ArrayList<ListDialogItem>();
        items.add(new ListDialogItem("股东账户", mStockAccountSP.getSelectedItem().toString()));
        items.add(new ListDialogItem("证券代码", stockCode));
        items.add(new ListDialogItem("证券名称", stockName));
        items.add(new ListDialogItem("委托价格", entrustPriceStr));
        items.add(new ListDialogItem("委托数量", entrustAmountStr));
        items.add(new ListDialogItem("委托方向", getCustomeTitle().toString()));
        items.add(new ListDialogItem("对方席位", counterSeatEdit.getText().toString()));
        items.add(new ListDialogItem("对方股东账号", counterpartyAccountEdit.getText().toString()));
        items.add(new ListDialogItem("成交约定号", agreementNoEdit.getText().toString()));

        // The first listener only dismisses; the second dismisses and then sends the prepared
        // request through networkHandler.
        DialogHelper.showListDialog("委托确认", new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog listDialog) {
                listDialog.dismiss();
            }
        }, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog listDialog) {
                listDialog.dismiss();
                TradeRequests.sendDefault(entrustReq, networkHandler);
            }
        }, ProtocolEachBuyActivity.this, items, null).build().show();


    }

    /**
     * Drives the code search from typing. Typing "83" opens a drop-down a quarter of the screen
     * high and searches "83". The sixth digit closes the drop-down, clears the previous stock and
     * exchange type, and searches again. Text longer than six characters after trimming sends
     * nothing, and empty text clears the stock.
     */
    private void setupCodeWatcher() {
        LimitedInputWatcher codeWatcher = new LimitedInputWatcher(3, 6); // 6位代码

        codeWatcher.setSizeListener(new TextSizeListener() {

            public void handler(CharSequence s) {

                // Consumes the flag set by the code listener below, so exactly one callback is
                // skipped.
                if (skipNextTextChange) {
                    skipNextTextChange = false;
                    return;
                }
                // When a single search result writes its own code back into the field, the text
                // equals selectedStock's code, so this path stops a second search from starting.
                if (suppressTextWatch || (selectedStock != null && selectedStock.getCode().equals(s.toString()))) {
                    codeAutoCompleteView.setAdapter(null);
                    codeAutoCompleteView.setDropDownHeight(0);
                    return;
                }

                // 当输入的代码超过六位时不再发送代码搜索请求
                if (s.toString().trim().length() > 6) {
                    return;
                }

                if (s.length() == 6) {
                    // 输入满六位时关闭下拉框
                    codeAutoCompleteView.setAdapter(null);
                    codeAutoCompleteView.setDropDownHeight(0);
                    // Clears the previous stock's details before the six-digit search, and
                    // exchangeType is emptied until a result supplies a new one.
                    clearStockInput(false);
                    exchangeType = "";
                } else {
                    // 下拉框最大高度为屏幕高度的1/4
                    codeAutoCompleteView.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                }

                if (s.length() > 0) {

                    // Typing invalidates the current stock, so price edits stop sending quota
                    // queries until a new search result is chosen.
                    selectedStock = null;
                    sendCodeQuery(s);


                } else {
                    // Reached for empty text, including the empty text written by
                    // clearStockInput(true), which causes one nested clearStockInput(false) call.
                    clearStockInput(false);
                }


            }

        });

        // A text reported as "-" makes the next size callback do nothing.
        codeWatcher.setCodeListener(new TextCodeListener() {
            @Override
            public void onTextOther(CharSequence s) {
                if (s.toString().equals("-")) {
                    skipNextTextChange = true;
                }
            }
        });


        codeAutoCompleteView.addTextChangedListener(codeWatcher);
    }

    private void resetAboutCodeInfo() {
        shareTransferAboutCodeInfoLayout.clearPrices();
    }

    /**
     * Clears the price field while selectedStock is already null in clearStockInput, so the price
     * watcher sends no quota query.
     */
    private void resetPriceAndQuantity() {
        threePriceInfoView.resetPrices();
        priceEdit.setText("");
        quantityEdit.setText("");
        quantityEdit.setHint("输入数量");
        upLimitPriceView.setText("--");
        downLimitPriceView.setText("--");
        counterSeatEdit.setText("");
        counterpartyAccountEdit.setText("");
        agreementNoEdit.setText("");
    }

    /** 清除股票输入 */
    private void clearStockInput(boolean cleanCodeInput) {
        // Nulled first so that the text resets below neither send a quota query nor match a
        // selected code in the code watcher. With cleanCodeInput true, emptying the code field
        // calls this method once more with false.
        selectedStock = null;
        if (cleanCodeInput) {
            codeAutoCompleteView.setText("");
        }
        codeAutoCompleteView.setRightText("");
        suppressTextWatch = false;
        shareTransferAboutCodeInfoLayout.clearPrices();
        transferCodeAndNameEditWidget.getmTransType().setText("");
        transferCodeAndNameEditWidget.getmLayer().setText("");
        resetAboutCodeInfo();
        resetPriceAndQuantity();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. The
     * code, price and quantity must be non-empty. The price must not be the text "0" and must
     * parse. The quantity must parse to a non-zero number, so "0.0" is refused. The counterparty
     * account, seat and agreement number must be filled.
     */
    private boolean checkOrderInput(String stockCode, String price, String amount) {

        if (TextUtils.isEmpty(stockCode)) {
            ToastUtil.showToastById(R.string.codeisnull);
            return false;
        }

        if (TextUtils.isEmpty(price)) {
            ToastUtil.showToastById(R.string.priceisnull);
            return false;
        }

        if (price.equals("0")) {
            ToastUtil.showShortToast(this.getString(R.string.hs_st_commend_price_not_zero));
            return false;
        }

        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            LogUtils2.logError("HSEXCEPTION", e.getMessage());
            ToastUtil.showToastById(R.string.priceiserror);
            return false;
        }

        if (AccountUtils.isInvalidNumber(price)) {
            ToastUtil.showToastById(R.string.priceiserror);
            return false;
        }

        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToastById(R.string.amountisnull);
            return false;
        }

        try {
            Double amountD = Double.parseDouble(amount);
            if (amountD == 0) {
                ToastUtil.showToastById(R.string.hs_st_commend_num_not_zero);
                return false;
            }

        } catch (NumberFormatException e) {
            LogUtils2.logError("HSEXCEPTION", e.getMessage());
            ToastUtil.showToastById(R.string.amountiserror);
            return false;
        }

        if (AccountUtils.isInvalidNumber(amount)) {
            ToastUtil.showToastById(R.string.amountiserror);
            return false;
        }

        if (TextUtils.isEmpty(counterpartyAccountEdit.getText().toString())) {
            ToastUtil.showShortToast(this.getString(R.string.hs_st_gudong_account_not_null));
            return false;
        }

        if (TextUtils.isEmpty(counterSeatEdit.getText().toString())) {
            ToastUtil.showShortToast(this.getString(R.string.hs_st_seat_not_null));
            return false;
        }

        if (TextUtils.isEmpty(agreementNoEdit.getText().toString())) {
            ToastUtil.showShortToast(this.getString(R.string.hs_st_trade_id_not_null));
            return false;
        }

        return true;
    }

    /**
     * Acts only on function id 300; every other id routed here is ignored.
     */
    protected void handleSellQuota(INetworkEvent event) {
        if (event.getFunctionId() == 300) {
            EntrustOrderRequest2 order = new EntrustOrderRequest2(event.getMessageBody());

            // The raw amount is shown first, so if parsing below fails the hint keeps the unparsed
            // text.
            quantityEdit.setHint("可卖" + order.getEnableAmount());
            if (order.getRowCount()>0) {
                try {
                    // A decimal amount is truncated for display, for example "1500.00" becomes
                    // 1500; an empty reply shows "可卖--".
                    quantityEdit.setHint("可卖" + (int)Float.parseFloat(order.getEnableAmount()));
                } catch (Exception e) {
                    LogUtils2.logError("HSEXCEPTION", e.getMessage());

                }
            } else {
                quantityEdit.setHint("可卖--");
            }
        }
    }

    /** 处理买入额度消息 */
    private void handleBuyQuota(EnableAmountQuery2 answer) {

        // An empty or "0" error number counts as success; on any other value the hint is left
        // unchanged.
        if (CommonUtils.isBlank((CharSequence) answer.getErrorNo()) || "0".equals(answer.getErrorNo())) {

            String amountPerHandStr = answer.getString("amount_per_hand"); // 得到手数
            String amountStr = answer.getEnableAmount();
            // When a lot size is given, the amount is rounded down to whole lots: 2350 with a lot
            // size of 100 becomes 23 × 100 = 2300. An unparsable lot size counts as 1 and an
            // unparsable amount as 0.
            if (!CommonUtils.isBlank((CharSequence) amountPerHandStr)) { // 按手数对齐
                int amountPerHand = ParseUtils.parseInt(amountPerHandStr, 1);
                long amount = ParseUtils.parseLong(amountStr, 0L);
                amountStr = String.valueOf((amount / amountPerHand)
                        * amountPerHand);
            }

            try {
                quantityEdit.setHint("可买" + amountStr);
            } catch (Exception e) {
                LogUtils2.logError("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /** 处理行情消息 */
    private void handleQuoteSnapshot(INetworkEvent event) {
        // Push is registered again on each snapshot so updates follow the stock now selected.
        AutoPushUtil.registerAutoPush(this);
        if (event.getFunctionId() == 36862) {
            // The combined reply carries one sub-packet per sub-request sent by subscribeQuotes;
            // each is decoded through MessageFactory and handled by its type.
            CombinedPacket combinedReply = new CombinedPacket(event.getMessageBody());
            int count = combinedReply.getCount();
            if (count <= 0) {
                return;
            }

            QuoteData2 answer = null;

            // A StockQuotePacket is used only when it matches selectedStock's code. It supplies
            // the limit prices, previous close and layer name. A QuoteData2 becomes the answer,
            // and when several arrive the last one wins. A QuoteListReply is read but not used.
            for (int index = 0; index < count; index++) {

                IndexedQuote quoteReply = MessageFactory.create(combinedReply.getPacket(index));
                if (quoteReply instanceof StockQuotePacket) {
                    StockQuotePacket stockQuotePacket = (StockQuotePacket) quoteReply;

                    if (stockQuotePacket != null && stockQuotePacket.getData() != null
                            && selectedStock != null && stockQuotePacket
                            .selectCode(new com.wellebex.armo.quote.CodeInfo(selectedStock.getCode(), selectedStock.getCodeType()))) {

                        stockQuotePacket.getHand(); // 手数不用

                        if (threePriceInfoView !=null){
                            upLimitPrice = stockQuotePacket.getMaxPriceStr();
                            downLimitPrice = stockQuotePacket.getMinPriceStr();

                            // The raw limits are divided by 1000; for example an up limit of 11000
                            // becomes "11.0".
                            upLimitValue = "" + stockQuotePacket.getUpLimit() / 1000f;
                            downLimitValue = "" + stockQuotePacket.getDownLimit() / 1000f;
                            // The previous close is stored on the stock so refreshLimitPrices can
                            // fall back to it when no other price is usable.
                            selectedStock.setPrevClosePrice(stockQuotePacket.getPreClosePrice());
                            selectedStock.setM_layerNamme(stockQuotePacket.getItemLabel());


                        }

                    }
                } else if (quoteReply instanceof QuoteData2) {

                    answer = (QuoteData2) quoteReply;

                    if (selectedStock != null) {
                        answer.updateCode(new com.wellebex.armo.quote.CodeInfo(selectedStock.getCode(), selectedStock.getCodeType()));
                        selectedStock.setNewPrice(answer.getNewPrice());
                    }
                } else if (quoteReply instanceof QuoteListReply) {

                    QuoteListReply quoteListReply = (QuoteListReply) quoteReply;

                }
            }

            // 没有实时行情或股票已被清除时不刷新
            if (answer == null || selectedStock == null) {
                // Without a QuoteData2 in the reply, nothing on screen changes, not even the
                // limits just stored.
                return;
            }

            // The names do not match the values: the arguments are buy price 1, sell price 1,
            // latest price, open price and previous close, in that order, each formatted for the
            // stock.
            String newPrice = AccountUtils.formatPrice(selectedStock, answer.getBuyPrice1());
            String afterMacthPrice = AccountUtils.formatPrice(selectedStock, answer.getSellPrice1());
            String buyQuoteData = AccountUtils.formatPrice(selectedStock, answer.getNewPrice());
            String buyVolumeData = AccountUtils.formatPrice(selectedStock, answer.getOpenPrice());
            String prevClosePrice = AccountUtils.formatPrice(selectedStock, selectedStock.getPrevClosePrice());
            refreshLimitPrices(newPrice, afterMacthPrice, buyQuoteData, buyVolumeData, prevClosePrice);

            if (answer != null) {

                if (threePriceInfoView != null)
                    threePriceInfoView.setRealTimeData(selectedStock, answer);

                // After the 15:00 server time the latest price goes into the detail view; before
                // that an empty string is passed.
                if (afterMarketClose) {
                    newPriceText = selectedStock.getNewPriceStr();
                } else {
                    newPriceText = "";
                }

                updateStockDetail(selectedStock);
                // Each snapshot also asks whether the stock may be transferred; the 105 branch of
                // networkHandler sets the yes/no label from stbtrans_type_flag.
                queryExchangeStock(selectedStock, exchangeType);
            }

        }
    }

    /**
     * Shows the market name for the code type, the layer name from the snapshot, and the stored
     * limit and latest price strings.
     */
    private void updateStockDetail(Stock showStock){
        transferCodeAndNameEditWidget.getmTransType().setText(ShareTransferModel.getMarketName(showStock.getCodeType()));
        transferCodeAndNameEditWidget.getmLayer().setText(showStock.getM_layerNamme());
        shareTransferAboutCodeInfoLayout.setPrice(showStock, upLimitPrice, downLimitPrice, newPriceText);
    }

    /**
     * 查询 是否能进行转让
     */

    private void queryExchangeStock(Stock stock, String exchangeType){
        // Sends the exchange type and stock code without a shareholder account; the reply is
        // routed through networkHandler.
        TradeBusiness request=new TradeBusiness(103,105);
        request.insertString("exchange_type", exchangeType);
        request.insertString("stock_code", stock.getCode());
        TradeRequests.sendDecorated(request,
                networkHandler, false);
    }

    /**
     * Picks a default price from the first positive candidate. For a buy, that is sell price 1,
     * then latest, then open, then previous close. With priceMode "2", buy price 1 is tried first
     * instead. A sell price 1 of "0.00" falls through to, say, a latest price of "10.02".
     */
    private void refreshLimitPrices(String newPrice, String afterMacthPrice,
                                    String buyQuoteData, String buyVolumeData, String prevClosePrice) {

        if (CommonUtils.isBlank((CharSequence) " ")) {

            try {
                // pick a price to display as default value
                float af = Float.parseFloat(afterMacthPrice);
                // Only the buy/sell mode changes which price is tested and used first; the later
                // fallbacks are the same for both.
                if (priceMode.equals("2")) {
                    // sell
                    af = Float.parseFloat(newPrice); // fetch the newest price
                } else {
                    newPrice = afterMacthPrice;
                }
                float bq = Float.parseFloat(buyQuoteData);
                float bv = Float.parseFloat(buyVolumeData);
                float pp = Float.parseFloat(prevClosePrice);

                // Values at or below 0.00001 count as missing. Any parse failure, such as a "--"
                // string, exits the whole chain and leaves the price field as it was.
                if (!CommonUtils.isBlank((CharSequence) newPrice) && af > 0.00001) {
                    setPriceText(newPrice);
                } else if (!CommonUtils.isBlank((CharSequence) buyQuoteData) && bq > 0.00001) {
                    setPriceText(buyQuoteData);
                } else if (!CommonUtils.isBlank((CharSequence) buyVolumeData) && bv > 0.00001) {
                    setPriceText(buyVolumeData);
                } else if (!CommonUtils.isBlank((CharSequence) prevClosePrice) && pp > 0.00001) {// previous close
                    setPriceText(prevClosePrice);
                }

            } catch (Exception e) {
                LogUtils2.logError("HSEXCEPTION", e.getMessage());

            }

            // Runs outside the try, so the limits are shown even when no default price could be
            // chosen.
            upLimitPriceView.setText(BigDecimalFormat.formatDecimalString(upLimitValue, 3));
            upLimitPriceView.setTextColor(getResources().getColor(R.color.common_f24957));
            downLimitPriceView.setText(BigDecimalFormat.formatDecimalString(downLimitValue, 3));
            downLimitPriceView.setTextColor(getResources().getColor(R.color.common_07a75a));
        }

        //将光标移动至数量输入框并跳出输入法背景板
        quantityEdit.requestFocus();
        // The keyboard is moved to the quantity field only if it is already showing; it is not
        // opened here.
        if (mSoftKeyBoardForEditTextBuilder != null&&mSoftKeyBoardForEditTextBuilder.isShowing()) {
            mSoftKeyBoardForEditTextBuilder.showKeyboard(quantityEdit);
        }

    }

    /**
     * Removing before adding keeps priceWatcher from being attached twice if this runs more than
     * once.
     */
    private void setupPriceWatcher() {

        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.removeTextChangedListener(priceLimitWatcher);

        priceWatcher.setSizeListener(new TextSizeListener() {

            public void handler(CharSequence s) {

                onPriceTextChanged(s);

            }

        });

        priceEdit.addTextChangedListener(priceWatcher);
    }

    private void onPriceTextChanged(CharSequence s) {

        // 价格变化时查询可买数量
        if (suppressTextWatch || selectedStock == null) {
            // Price edits made while no stock is selected, such as launch values or resets, send
            // no quota query.
            return;
        }

        suppressTextWatch = true;

        suppressTextWatch = false;

        // An empty price field sends no query, so the hint keeps its last value.
        if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
            sendEntrustQuery(s.toString());
        }

    }

    /**
     * 设置价格并调整价格格式和选择状态
     */
    private void setPriceText(String priceText) {
        // Without a selected stock the text is written unchanged.
        String text = priceText;
        if (selectedStock != null) {
            try {
                // For 7168-type stocks, codes starting with "42" get three decimals and others
                // two: "10.5" becomes "10.500" or "10.50".
                if (CommonUtils.isType7168(selectedStock.getCodeType())) {
                    // 以42开头的代码保留3位小数，其余保留2位
                    if (selectedStock.getCode().startsWith("42")) {
                        DecimalFormat format = new DecimalFormat("0.000");
                        text = format.format(Double.parseDouble(text));
                    } else {
                        DecimalFormat format = new DecimalFormat("0.00");
                        text = format.format(Double.parseDouble(text));
                    }
                } else {

                    // Other types go through AccountUtils.formatPrice, with text that does not
                    // parse counting as 0. If formatting throws, the method returns and the field
                    // keeps its old text.
                    text = AccountUtils.formatPrice(selectedStock, ParseUtils
                            .parseFloat(text, 0f));
                }
            } catch (Exception e) {
                // 格式化失败时不设置价格
                return;
            }
        }
        // Writing the price passes through the price watcher, which sends a buy-quota query for
        // the new value.
        priceEdit.setText(text);
        priceEdit.setSelection(priceEdit.length()); // 光标移到文本末尾

    }

    /** 发送可买数量查询 */
    protected void sendEntrustQuery(String price) {
        // Each precondition fails silently except a missing shareholder account for exchangeType,
        // which shows a toast.
        if (selectedStock == null) {
            return;
        }

        String stockAccount = selectStockAccount(exchangeType);
        if (stockAccount == null || stockAccount.length() <= 0) {
            ToastUtil.showToastById(R.string.hs_st_gudong_code_unexist);
            return;
        }

        // A price that does not parse counts as 0.0 and is skipped, as is any value at or below
        // zero.
        if (ParseUtils.parseDouble(price, 0.0) <= 0) {
            return;
        }

        EnableAmountQuery2 enableAmountQuery2=new EnableAmountQuery2();
        enableAmountQuery2.setStockAccount(stockAccount);
        enableAmountQuery2.setExchangeType(exchangeType);
        enableAmountQuery2.setStockCode(selectedStock.getCode());
        enableAmountQuery2.setEntrustPrice(price);
        enableAmountQuery2.setEntrustProp(businessCode);
        // The buy/sell flag is always "1" here, regardless of priceMode; the reply comes back as
        // function id 301.
        enableAmountQuery2.setEntrustBs("1");
        TradeRequests.sendDefault(enableAmountQuery2, networkHandler);

    }

    /** 发送代码搜索请求 */
    private void sendCodeQuery(CharSequence s) {

        // Storing the returned id makes any reply to an earlier search fail the id check in
        // networkHandler.
        queryRequestId = TradeRequests.sendCapitalQuery(networkHandler, 4, s
                .toString()); // 4-股票查询

    }

    /** 处理代码搜索结果 */
    private void handleCodeSearchResult(INetworkEvent event) {

        // Kept in a field so a later drop-down pick can move to the chosen row.
        codeSearchResult = new ExchangeStockQuery(event.getMessageBody());
        if (codeSearchResult == null || codeSearchResult.getDataset() == null) {
            return;
        }

        int size = codeSearchResult.getRowCount();

        // A single row is chosen at once without a drop-down, the same way as a manual pick.
        if (size == 1) {

            codeAutoCompleteView.setDropDownHeight(0);
            codeSearchResult.setIndex(0);

            selectedStock = new Stock();
            selectedStock.setCodeInfo(new CodeInfo(codeSearchResult.getStockCode(),
                    (short) codeSearchResult.getStockTypeValue()));
            selectedStock.setStockName(codeSearchResult.getStockName());
            exchangeType = codeSearchResult.getExchangeType();

            if (codeSearchResult.getStockName().trim().length() > 0
                    && exchangeType.trim().length() > 0) {

                loadStockAccounts();
                codeAutoCompleteView.setRightText(codeSearchResult.getStockName());
                // Writing the code back matches selectedStock's code, so the code watcher closes
                // the drop-down instead of searching again.
                codeAutoCompleteView.setText(codeSearchResult.getStockCode());
                subscribeQuotes();

                // The extra stock-info query is sent only for the same activity ids checked in the
                // drop-down pick handler.
                if (getActivityId().equals("1-21-30-1-4") || getActivityId().equals("1-21-30-1-5")
                        || getActivityId().equals("1-21-30-1-6") || getActivityId().equals("1-21-30-1-7")
                        || getActivityId().equals("1-21-30-1-2") || getActivityId().equals("1-21-30-1-3")) {
                    queryStockInfo(codeSearchResult.getStockCode());
                }

            } else {
                // 名称和交易类型为空提示
                ToastUtil.showToastById(R.string.hs_st_no_this_code);
                // When the row has no name or exchange type, focus moves to the price field, and
                // the keyboard follows only if it is showing.
                priceEdit.requestFocus();
                if (mSoftKeyBoardForEditTextBuilder != null&&mSoftKeyBoardForEditTextBuilder.isShowing()) {
                    mSoftKeyBoardForEditTextBuilder.showKeyboard(priceEdit);
                }
            }

        } else if (size > 1) {
            // Several rows reopen the drop-down at a quarter of the screen height before the list
            // is filled.
            codeAutoCompleteView.setDropDownHeight(CommonUtils.getScreenHeight() / 4);

            // 输出多个结果，显示选择框
            showCodeSuggestions(codeSearchResult);
        } else if (codeSearchResult.getRowCount() > 0) {
            return;
        } else {
            // Reached when the reply has no rows.
            ToastUtil.showShortToast(this.getString(R.string.hs_st_input_code_unexist));
        }
    }

    /** 显示代码下拉框 */
    private void showCodeSuggestions(final ExchangeStockQuery answer) {

        // The map is keyed by code, so rows sharing a code keep only the last entry, while the
        // text array keeps one line per row.
        HashMap<String, StockInfo> stocks = new HashMap<String, StockInfo>(answer.getRowCount());
        String[] descs = new String[answer.getRowCount()];
        answer.beforeFirst();
        for (int i = 0; answer.moveNext(); i++) {
            StockInfo stockInfo = new StockInfo(answer.getStockCode(), (short) answer.getStockTypeValue());
            stockInfo.setStockName(answer.getStockName());
            stocks.put(stockInfo.getCode(), stockInfo);
            // Each line reads as code, "-", then the trimmed name in half-width form.
            descs[i] = answer.getStockCode() + '-' + CommonUtils.toHalfWidth(answer.getStockName().trim());

        }

        TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(this, stocks, descs);

        // The list is filtered by the text already in the field before it is attached.
        adapter.getFilter().filter(codeAutoCompleteView.getText());

        codeAutoCompleteView.setAdapter(adapter);

        // The drop-down is shown on the next pre-draw, after the adapter is in place. The listener
        // removes itself so it runs once, and returning true lets that frame draw.
        codeAutoCompleteView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                codeAutoCompleteView.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    codeAutoCompleteView.showDropDown();
                } catch (Exception e) {
                }
                return true;
            }
        });

    }

    /**
     * 订阅行情
     */
    private void subscribeQuotes() {
        // Nothing is requested until a stock is selected.
        if (selectedStock == null) {
            return;
        }

        // Several request flags are set on one packet for the selected code.
        StockQuotePacket quote = new StockQuotePacket();
        quote.selectCode(new com.wellebex.armo.quote.CodeInfo(selectedStock.getCode(), selectedStock.getCodeType()));
        quote.setRequestFlag((byte) 72);
        quote.setRequestFlag((byte) 47);
        quote.setRequestFlag((byte) 48);
        quote.setRequestFlag((byte) 49);
        quote.setRequestFlag((byte) 2);
        quote.setRequestFlag((byte) -18);
        quote.setRequestFlag((byte) 5);
        quote.setRequestFlag((byte) 4);

        // The three sub-requests are sent as one combined packet, so their answers come back
        // together in one 36862 reply that handleQuoteSnapshot walks through.
        QuoteData2 quoteData = new QuoteData2();
        quoteData.setCodeAndRefresh(new com.wellebex.armo.quote.CodeInfo(selectedStock.getCode(), selectedStock.getCodeType()));

        QuoteListReply quoteListReply = new QuoteListReply();
        quoteListReply.requestByCode(new com.wellebex.armo.quote.CodeInfo(selectedStock.getCode(), selectedStock.getCodeType()));

        // 组合请求一次发送
        CombinedPacket combinedRequest = new CombinedPacket();

        combinedRequest.addSubRequest(quote);
        combinedRequest.addSubRequest(quoteListReply);
        combinedRequest.addSubRequest(quoteData);
        // Registered before sending so pushes for the new stock are accepted as soon as possible.
        AutoPushUtil.registerAutoPush(this);
        NetworkClient.sendBizPacket(combinedRequest, networkHandler);

    }

    /** 请求服务器时间 */
    private void requestServerTime() {
        // Sends a history tick request for a fixed code; the 2306 branch of networkHandler reads
        // its count as server time to set afterMarketClose.
        HistoryTickQuote historyTickRequest = new HistoryTickQuote();
        historyTickRequest.requestByCode(new com.wellebex.armo.quote.CodeInfo("2A01", Short.decode(
                String.valueOf(4608)).shortValue()));
        NetworkClient.sendBizPacket(historyTickRequest, networkHandler);
    }


    /** 加载股东账户列表 */
    private void loadStockAccounts() {
        // Row 0 of the holder table holds exchange types and row 1 holds account codes at the same
        // index. If the table is null, the spinner keeps its old adapter.
        CharSequence[][] accounts = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getSortedHolders();
        if (accounts == null) {
            return;
        }
        // Each spinner entry reads as exchange name, "-", then account code, in the same order as
        // the holder table.
        int size = accounts[0].length;
        CharSequence[] items = new CharSequence[size];

        for (int i = 0; i < size; i++) {
            items[i] = AccountUtils.getExchangeName(accounts[0][i]) + "-"
                    + accounts[1][i];
        }

        // selectStockAccount relies on this order matching the holder table, since it maps spinner
        // positions straight to table indexes.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item_mktbuy, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStockAccountSP.setAdapter(adapter);
    }

    /**
     * 选择股东账号
     *
     * @param exchangeType 交易类别
     * @return 当前选择的股东账号
     */

    protected String selectStockAccount(String exchangeType) {
        // 选择股东并返回其代码
        stockAccountCode = null;
        // Without an adapter, no account can be chosen and null is returned.
        if (mStockAccountSP.getAdapter() != null) {
            int len = mStockAccountSP.getAdapter().getCount();
            CharSequence[][] accounts = ConfigManager2.getInstance()
                    .getSessionManager().getCurrentSession().getSortedHolders();
            for (int i = 0; i < len; i++) {
                // The first holder whose exchange type matches is selected on the spinner and its
                // account code returned; later matches are never seen.
                if (accounts[0][i].equals(exchangeType)) {
                    mStockAccountSP.setSelection(i);
                    stockAccountCode = accounts[1][i].toString();
                    break;
                }
            }
        }

        // With no match or no adapter, null is returned.
        return stockAccountCode;
    }

    /**
     * Ignored while no stock is selected; otherwise only the entry matching selectedStock is used.
     */
    @Override
    public void onReceivedPush(List<QuotePushDataModel> pushDataModelList) {

        if (selectedStock == null) {
            return;
        }

        // The match uses indexOf with selectedStock, so it depends on the list elements' equals.
        int index = pushDataModelList.indexOf(selectedStock);
        if (index == -1) {
            return;
        }
        final QuotePushDataModel pushDataModel = pushDataModelList.get(index);
        selectedStock.setNewPrice(pushDataModel.getNewPrice());
        // The percentage is cleared and the new price stored before the UI update is posted.
        selectedStock.setAnyPersent(null);

        // Posting through networkHandler runs the update on the handler's thread, and the runnable
        // reads selectedStock at the time it runs.
        networkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (threePriceInfoView != null)
                    threePriceInfoView.setRealTimeData(selectedStock, pushDataModel);
            }
        });

    }

    /**
     * The single-entry list reflects selectedStock at the moment it is asked for.
     */
    @Override
    public List<? extends CodeInfo> getCodeInfos() {
        return Arrays.asList(selectedStock);
    }

    /**
     * Re-registers push so quote updates resume after onStop unregistered them.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        AutoPushUtil.registerAutoPush(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Push is registered again in onRestart, as well as by subscribeQuotes and each snapshot.
        AutoPushUtil.unRegisterAutoPush(this);
    }
}
