/*
 * Shows a quote header for one stock: name, code, marker icons, latest price with change, open,
 * high, low, volume, amount and turnover, plus a clock that advances once a minute. setStock
 * resets the fields to placeholders and sends two requests, one for a realtime snapshot and one
 * for server time. Only after the snapshot arrives does it subscribe to pushed updates, which flow
 * through setRealTimeData or setAutoData into updatePushData and setCurrentPrice. setKlineData
 * switches the view to K-line values and holds back push rendering until onVisible restores it. UI
 * writes are posted through messageHandler, and pushData is shared between threads under dataLock.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.request.QuoteRequests;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 行情-推送数据
 */
public class QuoteObjectStockView extends LinearLayout {

    // region Fields

    protected TextView tradeStatusTv;
    protected TextView timeTv;
    protected String tradeStatusText;
    /**
     * Set from the realtime snapshot in setFieldData and passed to the turnover calculation in
     * updateKlineFields; it stays 0 until that snapshot has arrived.
     */
    protected float capitalization;

    private OnQuoteObjectStockViewAction actionListener;
    private String timeText;
    /**
     * Seconds from the first server time to the next whole minute. advanceTime adds it to
     * currentDate, then resets it to 60 so later ticks add a full minute. Example: server time
     * 10:15:42 gives 18, so the first tick moves the clock to 10:16:00 and each later tick adds 60
     * seconds.
     */
    private int secondsOffset;
    /**
     * Fires on a background thread. It is cancelled in setStock and onDetachedFromWindow, and
     * before a new one is created, so a new schedule replaces the old one rather than stacking on
     * it.
     */
    private Timer refreshTimer;

    private ImageView titleAIv;
    private ImageView titleBIv;
    private ImageView titleCIv;
    private TextView stockNameTv;

    private TextView stockCodeTv;
    private TextView newPriceTv;
    private TextView riseAndRatioTv;


    private TextView changePercentageTv;

    /**
     * 时间
     */
    private Date currentDate;

    private TextView lowDataTv;

    private TextView highTv;
    private TextView lowTv;
    private TextView openTv;
    private TextView volumeTv;
    private TextView moneyTv;
    private TextView openDataTv;
    private TextView highDataTv;
    private TextView changeHandRatioTv;
    /**
     * The stock being shown. The response callbacks change it in place (name, flags, prices, lot
     * size), and the push rendering reads from it.
     */
    private Stock stock;
    /**
     * A separate Stock built from stock in setStock, so K-line prices can be written without
     * overwriting the live prices held in stock.
     */
    private Stock klineStock;
    private TextView volumeDataTv;
    private TextView moneyDataTv;

    private RelativeLayout kcbAptLayout;
    private TextView kcbAptAmountTv;
    private TextView kcbAptMoneyTv;

    /**
     * 处理交易时间请求的返回
     */
    protected Handler messageHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {

            INetworkEvent obsMsg = (INetworkEvent) msg.obj;

            // Function 306 is the reply to the trading-day query sent after server time arrives.
            // The status text is then recomputed from the stock's stop flag.
            switch (obsMsg.getFunctionId()) {
                // 交易时间
                case 306:
                    BizDataPacket bizTimePacket = new BizDataPacket(obsMsg.getMessageBody());
                    String market_type = bizTimePacket.getString("market_type");
                    String istrade_day = bizTimePacket.getString("istrade_day");
                    updateTradeStatus();

                    break;
            }
        }

        @Override
        public void error(INetworkEvent event) {

        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * 实时行情数据回调
     */
    private IQuoteResponse<Realtime> realtimeResponse = new IQuoteResponse<Realtime>() {
        @Override
        public void onResponse(QuoteResult<Realtime> quoteResult) {
            // A non-zero error number drops this push, and the values already on screen stay.
            if (quoteResult.getErrorNo() != 0) {
                return;
            }

            Realtime realtime = quoteResult.getData();
            stock.setNewPrice(realtime.getNewPrice());
            stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
            stock.setHand(realtime.getHand());
            stock.setAnyPersent(null);
            setRealTimeData(realtime);
        }
    };

    /**
     * Guards pushData, which response callbacks and setAutoData write and resume reads.
     */
    private final Object dataLock = new Object();

    // endregion

    // region Properties

    private QuotePushDataModel pushData = null;

    /**
     * False while K-line values are displayed. Pushes still replace pushData but are not rendered
     * until resume sets this back to true.
     */
    private boolean autoRefreshEnabled = true;

    private final int invalidIndex = -1;
    private final int defaultMode = 2;
    /**
     * Becomes defaultMode when K-line data is shown, and goes back to invalidIndex when onVisible
     * restores the push display. The two values serve only as markers.
     */
    private int pendingState = invalidIndex;

    // endregion

    // region Constructors

    public QuoteObjectStockView(Context context) {
        super(context);
        initViews();
    }

    public QuoteObjectStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // endregion

    //region Override Methods

    @Override
    protected void onDetachedFromWindow() {
        // Stops the minute timer and drops queued posts, so no timer tick or posted runnable
        // updates this view after it leaves the window.
        super.onDetachedFromWindow();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
        messageHandler.removeCallbacksAndMessages(null);

    }

    // endregion

    // region Minor Methods

    private void initViews() {
        // Passing this as the root attaches the layout's children to this LinearLayout; every
        // findViewById below depends on that.
        inflate(getContext(), R.layout.stock_object_view, this);

        // 添加左右两个看其他股票的按钮
        List<Stock> stocks = ConfigManager2.getInstance().getGlobalConfig().getStockList();
        LinearLayout leftLl = (LinearLayout) findViewById(R.id.left_forward_btn);
        LinearLayout rightLl = (LinearLayout) findViewById(R.id.right_forward_btn);
        highTv = (TextView) findViewById(R.id.high_tv);
        lowTv = (TextView) findViewById(R.id.low_tv);
        openTv = (TextView) findViewById(R.id.open_tv);
        volumeTv = (TextView) findViewById(R.id.volume_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        kcbAptLayout = (RelativeLayout) findViewById(R.id.kcb_apt_ll);
        kcbAptAmountTv = (TextView) findViewById(R.id.kcb_apt_amount_data);
        kcbAptMoneyTv = (TextView) findViewById(R.id.kcb_apt_money_data);

        // With no configured stocks, or only one, there is nothing to switch to, so both arrows
        // are hidden.
        if (stocks == null || stocks.size() <= 1) {
            leftLl.setVisibility(GONE);
            rightLl.setVisibility(GONE);
        } else {
            leftLl.setVisibility(View.VISIBLE);
            rightLl.setVisibility(View.VISIBLE);

            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<Stock> dataList = null;

                    // The list is read again at click time, so config changes made after
                    // construction are picked up.
                    if (ConfigManager2.getInstance().getGlobalConfig() != null) {
                        dataList = ConfigManager2.getInstance().getGlobalConfig().getStockList();
                    }
                    // index stays 0 when the current stock is not found. In that case right
                    // selects item 1 and left selects the last item.
                    int index = 0;
                    if (dataList != null && dataList.size() > 0 && stock != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            Stock stock2 = dataList.get(i);
                            if (stock2.equals(stock)) {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (dataList != null) {
                        Stock selectObj = stock;

                        int viewId = v.getId();
                        // Wraps around both ends. With 5 stocks and the current one at index 4,
                        // right gives (4+1)%5 = 0; at index 0, left gives (0+5-1)%5 = 4. Adding
                        // the size before subtracting keeps the left result non-negative.
                        if (viewId == R.id.right_forward_btn) {
                            index++;
                            selectObj = dataList.get(index % dataList.size());
                        } else if (viewId == R.id.left_forward_btn) {
                            selectObj = dataList.get((index + dataList.size() - 1) % dataList.size());
                        }
                        // The view only reports the chosen stock; it does not reload itself, which
                        // is left to the listener.
                        if (selectObj != null && actionListener != null) {
                            actionListener.onCodeChange(selectObj);
                        }
                    }
                }
            };
            leftLl.setOnClickListener(listener);
            rightLl.setOnClickListener(listener);
        }

        titleAIv = (ImageView) findViewById(R.id.title_a_iv);
        titleBIv = (ImageView) findViewById(R.id.title_b_iv);
        titleCIv = (ImageView) findViewById(R.id.title_c_iv);
        stockNameTv = (TextView) findViewById(R.id.stock_name_tv);
        stockCodeTv = (TextView) findViewById(R.id.stock_code_tv);
        tradeStatusTv = (TextView) findViewById(R.id.trade_status_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        newPriceTv = (TextView) findViewById(R.id.new_price);
        riseAndRatioTv = (TextView) findViewById(R.id.rise_and_ratio_tv);

        openDataTv = (TextView) findViewById(R.id.open_data);

        highDataTv = (TextView) findViewById(R.id.high_data);
        lowDataTv = (TextView) findViewById(R.id.low_data);

        changeHandRatioTv = (TextView) findViewById(R.id.change_hand_ratio_data);
        changePercentageTv = (TextView) findViewById(R.id.change_percentage_tv);

        moneyDataTv = (TextView) findViewById(R.id.money_data);
        volumeDataTv = (TextView) findViewById(R.id.volume_data);

        View closeView = findViewById(R.id.close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCloseClick();
                }
            }
        });
    }

    /**
     * 动作监听器
     *
     * @param actionListener 监听器对象
     */
    public void setOnQuoteObjectStockViewAction(OnQuoteObjectStockViewAction actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 设置股票信息
     *
     * @param stock 股票
     */
    public void setStock(Stock stock) {
        // Must be called before the data and visibility methods, because resetPlaceholders,
        // onVisible and the callbacks dereference stock and klineStock. The steps run in order:
        // copy, placeholders, cancel the old clock, then new requests.
        this.stock = stock;
        this.klineStock = new Stock(this.stock);
        resetPlaceholders();
        // Stops the previous stock's clock, so it does not keep ticking until the new server time
        // arrives and schedules a fresh one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
        requestQuoteData();

    }

    private void resetPlaceholders() {
        // Shows "--" so values from the previous stock do not linger while the new requests are in
        // flight.
        highDataTv.setText("--");
        lowDataTv.setText("--");
        openDataTv.setText("--");
        if (CommonUtils.isIndexCode(stock.getCodeType())) {
            changePercentageTv.setText("");
        } else {
            if (!CommonUtils.isFutureType(stock.getCodeType())
                    && !CommonUtils.isSpecialCodeType(stock.getCodeType())) {
                changePercentageTv.setText("");
            } else {
                changePercentageTv.setText("");
            }
        }
        changeHandRatioTv.setText("--");
        volumeDataTv.setText("--");
        moneyDataTv.setText("--");
    }

    private void requestQuoteData() {

        // 请求基本数据
        int[] m_remands = new int[]{};
        // The snapshot fills in name, stop flag, markers, previous price and lot size on stock
        // before the header and push rendering rely on them.
        QuoteRequests.requestRealtime(stock, m_remands, new IQuoteResponse<Realtime>() {
            @Override
            public void onResponse(QuoteResult<Realtime> quoteResult) {
                if (quoteResult.getErrorNo() != 0) {
                    return;

                }
                Realtime realtime = quoteResult.getData();
                stock.setStopFlag(realtime.getStopFlag());
                stock.setStockName(realtime.getStockName());
                stock.setStockNameLong(realtime.getCodeNameLong());
                stock.setSpecialMarker(realtime.getSpecialMarker()); // 特殊标志

                // Futures and special code types are priced against the previous settlement, and
                // all others against the previous close, so only the matching field is filled.
                if (CommonUtils.isFutureType(stock.getCodeType())
                        || CommonUtils.isSpecialCodeType(stock.getCodeType())) {
                    stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
                } else {
                    stock.setPrevClosePrice(realtime.getPrevClosePrice());

                }
                stock.setHand(realtime.getHand()); // 手
                setFieldData(realtime);

                // 基本信息获取完毕才开始请求推送
                QuoteRequests.subscribeRealtime(stock, realtimeResponse);
            }
        });

        // 获取系统时间
        QuoteRequests.requestServerTime(stock,
                new IQuoteResponse<Long>() {
                    @Override
                    public void onResponse(QuoteResult<Long> quoteResult) {

                        if (quoteResult.getErrorNo() != 0) {
                            return;
                        }
                        // The server returns seconds; multiplying by 1000 gives the milliseconds
                        // that Date expects.
                        currentDate = new Date(quoteResult.getData() * 1000L);
                        setStatusAndTimeFirst(currentDate);

                        // 请求交易时间
                        QuoteRequests.queryDayData(stock.getCodeType(), currentDate, messageHandler);
                    }
                });
    }

    // 先设置交易信息和交易状态，再设置时间
    private void setStatusAndTimeFirst(Date date) {
        // 时间格式
        DateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
        // The time is formatted in the GMT+8 zone, whatever the device's own zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        currentDate = date;
        updateTradeStatus();
        timeText = sdf.format(date);
        // Formatting happens here on the callback thread, while the setText is posted so the label
        // is changed through the handler.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                timeTv.setText(timeText);
            }
        });
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        secondsOffset = 60;

        // 获取当前时间的秒
        secondsOffset = 60 - calendar.get(Calendar.SECOND);
        calendar.add(Calendar.SECOND, secondsOffset);

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
        refreshTimer = new Timer();
        RefreshTimerTask timerTask = new RefreshTimerTask(this);
        // The first tick comes at the next whole minute, then one every 60 000 ms. Example: at
        // 10:15:42 the delay is 18 × 1000 = 18 000 ms.
        refreshTimer.schedule(timerTask, secondsOffset * 1000, 60 * 1000);
    }

    /**
     * The text is chosen from the stop flag. The label is only updated while the time label is
     * visible, and the setText is posted because this also runs from timer and response threads.
     */
    protected void updateTradeStatus() {
        if (stock.getStopFlag() != 0) {
            tradeStatusText = "";
        } else {
            tradeStatusText = "";
        }
        if (timeTv.getVisibility() == View.VISIBLE) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    tradeStatusTv.setText(tradeStatusText);
                }
            });
        }
    }

    /**
     * Runs on the timer thread. It advances the local copy of the server time instead of querying
     * again: first by the partial-minute offset, then by 60 seconds per tick.
     */
    private void advanceTime() {
        // 将秒数的影响修正
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.SECOND, secondsOffset);
        currentDate = calendar.getTime();
        secondsOffset = 60;
        refreshTimeText();
    }

    private void refreshTimeText() {
        updateTradeStatus();
        // 时间格式
        DateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        timeText = sdf.format(currentDate);
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (timeTv != null) {
                    timeTv.setText(timeText);
                }
            }
        });
    }

    /**
     * 设置从接口获取到的数据
     *
     * @param realtime 实时行情对象
     */
    private void setFieldData(final Realtime realtime) {
        // capitalization is stored at once on the callback thread; the marker icons, name and code
        // are posted for the handler to apply.
        capitalization = realtime.getCapitalization();
        messageHandler.post(new Runnable() {

            @Override
            public void run() {
                StockMarkerLabels.applyMarkerIcons(stock, titleAIv, titleBIv, titleCIv);

                stockNameTv.setText(CommonUtils.getStockDisplayName(stock));
                stockCodeTv.setText(stock.getCode());
            }
        });
    }

    /**
     * The Realtime object is kept as the latest push model under the lock, and its price is copied
     * onto stock. It is rendered only while auto refresh is on, so K-line values are not
     * overwritten.
     */
    private void setRealTimeData(final Realtime data) {
        synchronized (dataLock) {
            pushData = data;
        }

        stock.setNewPrice(data.getNewPrice());
        if (autoRefreshEnabled) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    updatePushData(data);

                    setCurrentPrice(stock);

                }
            });
        }
    }

    /**
     * 自动推送
     */
    public void setAutoData(QuotePushDataModel data) {
        synchronized (dataLock) {
            this.pushData = data;
        }

        stock.setNewPrice(data.getNewPrice());
        if (autoRefreshEnabled) {
            messageHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Reads the pushData field when the runnable runs rather than the argument, so
                    // it renders whatever push was latest at that moment.
                    updatePushData(pushData);
                    setCurrentPrice(stock);
                }
            });
        }
    }

    /**
     * K线数据
     *
     * @param data k线数据模型
     * @param showKcb 是否显示科创板新增3个值
     * @param isFive 为true时不更新最高价和最低价
     */
    public void setKlineHeaderData(StockHeaderKlineModel data, boolean showKcb, boolean isFive) {
        setKlineData(data, showKcb, isFive);
    }

    /**
     * Null data returns without changing mode. Otherwise push rendering is paused and pendingState
     * is set, so a later onVisible knows to restore the push values; K-line prices go onto
     * klineStock, not stock.
     */
    public void setKlineData(final StockHeaderKlineModel data, final boolean showKcb, final boolean isFive) {
        if (data == null) {
            return;
        }
        autoRefreshEnabled = false;
        pendingState = defaultMode;
        klineStock.setPrevClosePrice(data.getPrevPrice());
        klineStock.setPrevSettlementPrice(data.getPrevSettlementPrice());
        klineStock.setNewPrice(data.getNewPrice());
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                setCurrentPrice(klineStock);
                updateKlineFields(klineStock, data, showKcb, isFive);
            }
        });

    }

    /**
     * 恢复标签显示；若显示过K线数据，则恢复推送数据的显示
     */
    public void onVisible() {
        // For stocks matching isCode4358Info, restores the labels and the 45 dp widths and hides
        // the extra panel, undoing the 20 dp layout that updateKlineFields applies when showKcb is
        // set.
        if (CommonUtils.isCode4358Info(stock)) {
            highTv.setText("");
            lowTv.setText("");
            openTv.setText("");
            changePercentageTv.setText("");
            volumeTv.setText("");
            moneyTv.setText("");
            highTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            lowTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            openTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            changePercentageTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            volumeTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            moneyTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            kcbAptLayout.setVisibility(GONE);
        }

        // The push display is restored only if K-line data was shown since the last restore;
        // otherwise onVisible stops after the label reset.
        if (pendingState != defaultMode) {
            return;
        }

        pendingState = invalidIndex;
        resume();

    }

    /**
     * 恢复设置
     */
    private void resume() {
        // Turns auto refresh back on, redraws the price from the live stock, and replays the
        // latest stored push, if one has arrived.
        autoRefreshEnabled = true;
        setCurrentPrice(stock);
        synchronized (dataLock) {
            if (pushData != null && stock != null) {
                updatePushData(pushData);

            }
        }
    }

    private void setCurrentPrice(Stock stock) {
        if (stock == null) {
            return;
        }
        // A zero new price means there is no trade yet. The price cell then shows the previous
        // close, or no_data if that is also zero, and the change cell shows dashes.
        if (stock.getNewPrice() == 0) {
            if (stock.getPrevClosePrice() == 0) {
                newPriceTv.setText(R.string.no_data);
            } else {
                newPriceTv.setText(QuoteManager.getTool().getDecimalFormat(stock).format(stock.getPrevClosePrice()));
            }

            riseAndRatioTv.setText("--  --");
        } else {
            newPriceTv.setText(stock.getNewPriceStr());
            stock.setAnyPersent(null);
            String lastPct = CommonUtils.removeLeadingMinus(stock.getAnyPersent());
            String lastUpDown = CommonUtils.removeLeadingMinus(stock.getUpDownStr());
            float priceDiff = stock.getUpDown();
            // Leading minus signs are stripped first and the sign is then taken from getUpDown, so
            // a sign is never doubled and zero change shows none. Example: an up-down of -0.12
            // becomes "-0.12" for both the amount and the percent prefix.
            if (priceDiff > 0) {
                lastPct = "+" + lastPct;
                lastUpDown = "+" + lastUpDown;
            } else if (priceDiff < 0) {
                lastPct = "-" + lastPct;
                lastUpDown = "-" + lastUpDown;
            }
            riseAndRatioTv.setText(String.format("", lastUpDown, lastPct));
        }
        // The colour for both cells comes from comparing the new price with the previous close.
        int color = StockMarkerLabels.getChangeColorRes(stock.getNewPrice(), stock.getPrevClosePrice());
        newPriceTv.setTextColor(color);
        riseAndRatioTv.setTextColor(color);
    }

    private void updatePushData(final QuotePushDataModel data) {
        messageHandler.post(new Runnable() {

            @Override
            public void run() {
                // Prices are formatted with the decimal format chosen for this stock. Open, high
                // and low are each coloured against the previous close.
                DecimalFormat priceFormat = QuoteManager.getTool().getDecimalFormat(stock);
                float open = data.getOpenPrice();
                float prevClose = stock.getPrevClosePrice();

                // For index, future and special code types, the turnover cell shows the previous
                // close as a price. For other types it shows the pushed turnover rate, or "--"
                // when that rate is 0.
                if (CommonUtils.isIndexCode(stock.getCodeType())
                        || CommonUtils.isFutureType(stock.getCodeType())
                        || CommonUtils.isSpecialCodeType(stock.getCodeType())) {
                    changeHandRatioTv.setText(priceFormat.format(prevClose));
                } else {
                    float changeHand = data.getTurnoverRate();
                    changeHandRatioTv.setText(changeHand == 0 ? "--" : StockFormatter.formatPercent(changeHand));
                }

                openDataTv.setText(priceFormat.format(open));
                openDataTv.setTextColor(StockMarkerLabels.getChangeColorRes(open, prevClose));
                highDataTv.setText(priceFormat.format(data.getMaxPrice()));
                highDataTv.setTextColor(StockMarkerLabels.getChangeColorRes(data.getMaxPrice(), prevClose));
                lowDataTv.setText(priceFormat.format(data.getMinPrice()));
                lowDataTv.setTextColor(StockMarkerLabels.getChangeColorRes(data.getMinPrice(), prevClose));

                // Volume is divided by the lot size. Example: 120000 with a hand of 100 shows
                // 1200.
                volumeDataTv.setText(CommonUtils.formatNumber((float) data.getVolume() / data.getHand() + "", 2));
                moneyDataTv.setText(CommonUtils.formatNumber(data.getMoney() + "", 2));
            }
        });
    }

    /**
     * 更新kline的其他股票数据
     */
    private void updateKlineFields(Stock stockTp, StockHeaderKlineModel data, boolean showKcb, boolean isFive) {
        // Runs on the handler thread from setKlineData. Labels, widths and panel visibility are
        // set first, then the values.
        if (stockTp == null || data == null) {
            return;
        }
        // The extra panel is shown only when the caller asks for it and the stock matches
        // isCode4358Info. In that case the labels narrow to 20 dp; otherwise they keep 45 dp and
        // the panel is hidden.
        if (showKcb && CommonUtils.isCode4358Info(stock)) {
            highTv.setText("");
            lowTv.setText("");
            openTv.setText("");
            changePercentageTv.setText("");
            volumeTv.setText("");
            moneyTv.setText("");
            kcbAptLayout.setVisibility(VISIBLE);
            highTv.getLayoutParams().width = CommonUtils.dpToPx(20);
            lowTv.getLayoutParams().width = CommonUtils.dpToPx(20);
            openTv.getLayoutParams().width = CommonUtils.dpToPx(20);
            changePercentageTv.getLayoutParams().width = CommonUtils.dpToPx(20);
            volumeTv.getLayoutParams().width = CommonUtils.dpToPx(20);
            moneyTv.getLayoutParams().width = CommonUtils.dpToPx(20);
        } else {
            highTv.setText("");
            lowTv.setText("");
            openTv.setText("");
            if (CommonUtils.isIndexCode(stock.getCodeType())) {
                changePercentageTv.setText("");
            } else {
                if (!CommonUtils.isFutureType(stock.getCodeType())
                        && !CommonUtils.isSpecialCodeType(stock.getCodeType())) {
                    changePercentageTv.setText("");
                } else {
                    changePercentageTv.setText("");
                }
            }
            volumeTv.setText("");
            moneyTv.setText("");
            kcbAptLayout.setVisibility(GONE);
            highTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            lowTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            openTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            changePercentageTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            volumeTv.getLayoutParams().width = CommonUtils.dpToPx(45);
            moneyTv.getLayoutParams().width = CommonUtils.dpToPx(45);
        }

        // The lot size is forced to 1 for bonds and when it is 0, so the volume division below
        // never divides by zero. Example: a hand of 100 and a volume of 50000 with a non-1 data
        // type shows 500.
        int stockHand = stock.getHand();
        if (CommonUtils.isBondCode(stock)) {
            stockHand = 1;
        }

        if (stockHand == 0) {
            stockHand = 1;
        }

        DecimalFormat priceFormat = QuoteManager.getTool().getDecimalFormat(stockTp);
        float open = data.getOpenPrice(); // 开盘

        float prevClose = stockTp.getPrevClosePrice();
        long vol = data.getTotalDealAmount();
        float cap_open = 0;

        // With data type 1 the volume is shown as given and multiplied by the lot size for
        // turnover. With other types it is divided by the lot size for display and passed unscaled
        // to the turnover calculation.
        if (data.getDataType() == 1) {
            volumeDataTv.setText(CommonUtils.formatNumber(vol + "", 2));
            cap_open = QuoteAlgorithm.calculateChangeHandValue(vol * stockHand, capitalization);
        } else {
            volumeDataTv.setText(CommonUtils.formatNumber((float) vol / stockHand + "", 2));
            cap_open = QuoteAlgorithm.calculateChangeHandValue(vol, capitalization);
        }

        // This matches the rule in updatePushData: index, future and special types show the
        // previous close, and others show the computed turnover with two decimals, or "--" when it
        // is 0.
        if (CommonUtils.isIndexCode(stockTp.getCodeType())
                || CommonUtils.isFutureType(stockTp.getCodeType())
                || CommonUtils.isSpecialCodeType(stockTp.getCodeType())) {
            changeHandRatioTv.setText(priceFormat.format(prevClose));
        } else {
            changeHandRatioTv.setText(cap_open == 0 ? "--" : CommonUtils.getTwoDecimalFormat().format(cap_open) + "%");
        }

        // Data type 2 leaves the open cell as it was.
        if (data.getDataType() != 2) {
            openDataTv.setText(priceFormat.format(open));
            openDataTv.setTextColor(StockMarkerLabels.getChangeColorRes(open, prevClose));
        }

        // When isFive is true, high and low keep their current values.
        if (!isFive) {
            highDataTv.setText(priceFormat.format(data.getMaxDealPrice()));
            highDataTv.setTextColor(StockMarkerLabels.getChangeColorRes(data.getMaxDealPrice(), prevClose));

            lowDataTv.setText(priceFormat.format(data.getMinDealPrice()));
            lowDataTv.setTextColor(StockMarkerLabels.getChangeColorRes(data.getMinDealPrice(), prevClose));
        }

        moneyDataTv.setText(CommonUtils.formatNumber(data.getTotalAmountOfMoneyStr(), 2));
        // Panel values are written only when present. A missing money value hides the panel even
        // if the branch above made it visible.
        if (data.getKcbPanVolume() != null) {
            kcbAptAmountTv.setText(CommonUtils.formatNumber(data.getKcbPanVolume(), 2));
        }
        if (data.getKcbPanMoney() != null) {
            kcbAptMoneyTv.setText(CommonUtils.formatNumber(data.getKcbPanMoney(), 2));
        }
        if (data.getKcbPanMoney() == null) {
            kcbAptLayout.setVisibility(GONE);
        }

    }

    /**
     * update timerTask
     */
    private static class RefreshTimerTask extends TimerTask {
        WeakReference<View> viewRef;

        RefreshTimerTask(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            QuoteObjectStockView quoteObjectStockView = (QuoteObjectStockView) viewRef.get();
            quoteObjectStockView.advanceTime();
        }
    }

    /**
     * 动作监听器
     */
    public interface OnQuoteObjectStockViewAction {
        /**
         * 关闭时执行
         */
        void onCloseClick();

        /**
         * 切换标的时执行
         */
        void onCodeChange(Stock stock);
    }
    // endregion
}
