/*
 * Hosts the stock detail chart area. A tab strip chooses between an intraday chart, a five-day
 * chart and K-line charts of several periods. For codes that CommonUtils treats as futures it also
 * offers a breakeven panel and a K-line of an underlying stock, and a quote-position panel can sit
 * on the right. setStock must run first: it builds the tabs, creates the side panels and selects a
 * period, and every tab or menu choice then goes through switchPeriod. Quote replies and pushes
 * reach the charts through the setQuote methods, and two handlers pass chart events back to the
 * shared ColligateHeadView.
 */
package com.wellebex.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.business.KlineDataManager;
import com.wellebex.common.utils.business.OnDataCompletedListener;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.activity.KlineSettingActivity;
import com.wellebex.quote.activity.StockDetailLandscapeActivity;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.StockTrendMerge;
import com.wellebex.quote.base.model.StockVirtualAuction;
import com.wellebex.quote.base.model.TrendDataDto;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.TrendVirtualAuctionDto;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.integration.option.view.OptionBreakevenAnalysisView;
import com.wellebex.quote.integration.quotation.model.StockHeaderStatisticsModel;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuotePushConverter;
import com.wellebex.quote.utils.QuoteTimeUtils;
import com.wellebex.quote.widget.StockDetailScrollview;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.trend.FenshiMainView;
import com.wellebex.quote.widget.trend.FenshiView;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StockDetailView extends LinearLayout {

    private Stock stock;
    private Stock optionUnderlyingStock;
    /**
     * The value -1 matches no tab and no menu period, so the first setStock replaces it with the
     * first tab's type through validatePeriod.
     */
    private short period = -1; // 当前周期，初始为-1
    private SlidingTabLayout tabLayout;
    /**
     * Holds the tab of type 2, which opens the period menu; it is renamed to the period picked
     * there, and indexOf finds it again in tabList.
     */
    private TabEntity currentTab;
    private List<TabEntity> tabList;
    private FenshiMainView fenshiMainView;
    private FenshiView fenshiView;
    private KlineViewMain dayKlineView;
    private KlineViewMain secondaryKlineView;
    private OptionBreakevenAnalysisView breakevenView;
    private ImageButton settingBtn;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private CheckBox showFivePriceCheckBox;
    private PopupWindow popupWindow;
    /**
     * Runs redraw and scroll steps on the main looper, whatever thread delivered the data.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes the first onResume skip selectPeriod, because setStock has just selected the period.
     */
    private boolean firstLoad = true;
    /**
     * Receives messages from the underlying-stock K-line: a focused bar shows its price against
     * the previous close in the head view, and leaving focus restores the head view.
     */
    private Handler secondaryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9997:
                    float prevClosePrice = msg.getData().getFloat("prevClosePrice");
                    float price = msg.getData().getFloat("newPrice");
                    colligateHeadView.setOptionUnderlyingPrice(prevClosePrice, price);
                    break;
                case 9998:
                    colligateHeadView.resumeOptionUnderlyingPrice();
                    break;
            }
        }
    };
    private ColligateHeadView colligateHeadView;
    private OnBreakevenAnalysisListener breakevenListener;
    private OnTempFsTouchListener tempFsListener;

    /**
     * Shared by the intraday chart, the day K-line and the quote-position panel. Each case turns a
     * chart event into a head view, title or panel update, or opens landscape mode.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 798:
                    // Codes that pass checkStock move the quote-position panel to tab 3; all
                    // others go to tab 1.
                    if (CommonUtils.checkStock(stock, true)) {
                        fivePrice.setCurrentTab(3);
                    } else {
                        fivePrice.setCurrentTab(1);
                    }
                    break;
                case 799:
                    fivePrice.setCurrentTab(1);
                    break;
                case 9997: // 分时和k线图联动
                    setKlineFoucusData(msg.getData());
                    break;
                case 988:
                case 9998: {// 恢复k线显示
                    colligateHeadView.restoreFromKline();
                    break;
                }
                case 990: {
                    Bundle bundle = msg.getData();
                    // A missing overlap price is read as -1, and the head view then leaves the
                    // K-line figures.
                    fenshiMainView.setTitlOverlapPriceAndAveragePrice(bundle.getFloat("fenshi_overlap_price", -1),
                                                                      bundle.getString("fenshi_average_price"),
                                                                      bundle.getFloat("prevClosePrice"));
                    colligateHeadView.restoreFromKline();
                    break;
                }
                case 987:
                    fenshiMainView.setTitlOverlapPriceAndAveragePrice(msg.getData().getFloat("fenshi_overlap_price", -1),
                                                                      msg.getData().getString("fenshi_average_price"),
                                                                      msg.getData().getFloat("prevClosePrice"));
                    // In this case the head view shows the K-line model carried serialized in the
                    // bundle instead of being restored.
                    colligateHeadView.setKlineData((StockHeaderKlineModel) msg.getData().getSerializable(StockHeaderKlineModel.TAG));
                    break;
                case 989:
                case 9993: {
                    openLandscape();
                    break;
                }
                case 9992: {
                    // The statistics model travels serialized in the bundle under a fixed key.
                    StockHeaderStatisticsModel headerStatisticsModel = (StockHeaderStatisticsModel) msg.getData().getSerializable("statistics_model");
                    colligateHeadView.setStatisticsData(headerStatisticsModel);
                    break;
                }
            }
        }
    };
    /**
     * Used when the merged service is switched off; a nonzero error number drops the reply without
     * any update.
     */
    private IQuoteResponse<TrendDataModel> trendResponse = new IQuoteResponse<TrendDataModel>() {
        @Override
        public void onResponse(QuoteResult<TrendDataModel> result) {
            if (result.getErrorNo() != 0) {
                return;
            }
            TrendDataModel trendDataModel = result.getData();
            setQuoteTrendPacket(trendDataModel);
        }
    };
    /**
     * Rebuilds a TrendDataModel from the merged reply, then hands the auction part on separately.
     */
    private IQuoteResponse<StockTrendMerge> mergedTrendResponse = new IQuoteResponse<StockTrendMerge>() {
        @Override
        public void onResponse(QuoteResult<StockTrendMerge> result) {
            if (result.getErrorNo() != 0) {
                return;
            }
            StockTrendMerge data = result.getData();
            TrendDataModel trendDataModel = new TrendDataModel();
            trendDataModel.setCode(data.getCode());
            trendDataModel.setCodeType(data.getCodeType());
            trendDataModel.setHand(data.getHand());
            trendDataModel.setOpenPrice(data.getOpenPrice());
            trendDataModel.setMaxPrice(data.getMaxPrice());
            trendDataModel.setMinPrice(data.getMinPrice());
            trendDataModel.setPriceUnit(data.getPriceUint());
            trendDataModel.setCurrentVolume(data.getCurrentVolume());


            // The lead trend wins when present and marks the model with extra 1; otherwise the
            // plain trend is used. If both are absent, the chart still gets a model with the
            // header values but no items.
            TrendDataDto trendDataDto = data.getLeadTrendDataDto();
            if (trendDataDto == null) {
                trendDataDto = data.getTrendDataDto();
            } else {
                trendDataModel.setExtra(1);
            }
            if (trendDataDto != null) {
                trendDataModel.setItems(trendDataDto.getPriceVolItems());
                // oneDaySize is the item count, or 0 for a null list.
                trendDataModel.setOneDaySize(trendDataDto.getPriceVolItems() == null ? 0 : trendDataDto.getPriceVolItems().size());
            }
            setQuoteTrendPacket(trendDataModel);


            TrendVirtualAuctionDto trendVirtualAuctionDto = data.getVirtualAuctionDto();
            if (trendVirtualAuctionDto != null) {
                List<StockVirtualAuction> stockVirtualAuctions = trendVirtualAuctionDto.getData();
                if (stockVirtualAuctions != null) {
                    for (StockVirtualAuction auction : stockVirtualAuctions) {
                        // Auction prices are divided by the price unit in place before they reach
                        // the chart, while the trend items are passed on as they came, with the
                        // unit set on the model.
                        auction.setPrice(auction.getPrice() / data.getPriceUint());
                    }
                    setQuoteVirtualAuctionPacket(stockVirtualAuctions);
                }
            }
        }
    };

    public StockDetailView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public StockDetailView(final Context context) {
        super(context);
        initView();

    }

    /**
     * Inflates the layout, wires the tab, setting and checkbox listeners, and reads the stored
     * display settings. No stock is known yet, so the tabs and charts wait for setStock.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.quote_stockdetail_tab_view, this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View view) {
                // Choosing the menu tab never changes the period itself; only a pick inside the
                // menu does.
                if (tabList.get(position).getType() == 2) { // 更多周期tab, 则弹出popwindow
                    showPeriodMenu(view);
                } else {
                    // Every other tab type is a period code, taken straight from its TabEntity.
                    short period = (short) tabList.get(position).getType();
                    switchPeriod(period);
                }
            }

            @Override
            public void onTabReselect(int position, View view) {
            }
        });

        // 未选中tab的文字颜色随皮肤变化
        if ("night".equals(SkinManager.getInstance().getCurrentSkin())) {
            tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_d4_text_sub));
        } else {
            tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_c4_text_sub));
        }

        settingBtn = (ImageButton) findViewById(R.id.setting);
        settingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting screen can change the adjustment type, which onResume compares with
                // klinePeriod when the host resumes.
                Intent intent = new Intent(getContext(), KlineSettingActivity.class);
                getContext().startActivity(intent);
            }
        });

        leftLayout = (LinearLayout) findViewById(R.id.left_main_view_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_content_layout);
        showFivePriceCheckBox = (CheckBox) findViewById(R.id.image_gone_right_tab);
        // The stored status may be null when nothing has been saved yet. It is then treated as
        // "0".
        showFivePriceStatus = ConfigManager2.getInstance().getLocalStorage().getValue("show_five_price_status");
        // Checked means hidden: checking stores 1 and hides the right panel, unchecking stores 0
        // and shows it, and the value is saved at once.
        showFivePriceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showFivePriceStatus = isChecked ? "1" : "0";
                if ("0".equals(showFivePriceStatus)) {
                    rightLayout.setVisibility(View.VISIBLE);
                } else {
                    rightLayout.setVisibility(View.GONE);
                }
                ConfigManager2.getInstance().getLocalStorage().setValue("show_five_price_status", showFivePriceStatus);
            }
        });
        // Setting the checked state here fires the listener above when the state changes, which
        // also writes the value back to storage.
        showFivePriceCheckBox.setChecked("1".equals(showFivePriceStatus));
        SkinManager.getInstance().refreshView(this);

        // klinePeriod holds the adjustment type string used by setKlinePeriod; onResume calls
        // equals on it, so it must be set here first.
        klinePeriod = QuoteSettings.getInstance().getFuquanType();
    }

    /**
     * A quick-trade price was picked: unless the quick-trade float view is showing, the panel
     * switches to its trade-detail tab (2), as the landscape screen does.
     */
    public void onQuickClickTab(Boolean floatViewShowing) {
        // A null argument counts as not showing.
        if (!Boolean.TRUE.equals(floatViewShowing) && fivePrice != null) {
            fivePrice.setCurrentTab(2);
        }
    }

    /**
     * Must be set before setStock, because every period switch resets this head view.
     */
    public void setColligateHeadView(ColligateHeadView headView) {
        this.colligateHeadView = headView;
    }

    /**
     * 显示分时图，分日还是分时
     * @param five 是否五日分时
     */
    private void showFenshi(boolean five) {

        // Built once and reused; later calls only change the five-day flag and the stock.
        if (fenshiMainView == null) {
            fenshiMainView = new FenshiMainView(getContext());
            fenshiMainView.setOverlapListener(new FenshiOverlapListener(fenshiMainView));
            fenshiMainView.setShowSkin(true);
            fenshiMainView.setLand(false);
            fenshiView = fenshiMainView.getFenShiView();
            fenshiView.setShowSkin(true);
            fenshiView.setShowPreClosePriceLine(true);
            fenshiView.setShowVirtualAuction(true);
            fenshiView.setShowBuySellPoint(true);
            fenshiView.setShowCostLine(true);
            fenshiView.setCanBeFocused(true);
            fenshiView.setMsgHandler(msgHandler);
        }
        fenshiMainView.setFive(five);
        fenshiMainView.setCurrentCodeInfo(stock);
        if (five) {
            // Five-day mode loads five days of trend data and the history, and it has no right
            // panel.
            requestFiveTrend();

            KlineDataManager.getInstance().requestHistory(stock);

            layoutPanels(fenshiMainView, null);
        } else {
            // The single-day chart loads trend data and trades; the trades callback refreshes the
            // chart through a weak reference.
            requestTrend();

            FenshiCompleteListener fenshiCompleteListener = new FenshiCompleteListener(fenshiView);
            KlineDataManager.getInstance().requestTrades(stock, fenshiCompleteListener);

            // Index codes get no quote-position panel, matching setStock, which creates fivePrice
            // only for non-index codes.
            if (CommonUtils.isIndexCode(stock.getCodeType())) {
                layoutPanels(fenshiMainView, null);
            } else {
                layoutPanels(fenshiMainView, fivePrice.getView());
            }

            // For futures, the underlying stock is attached when one has been set.
            if (CommonUtils.isFutureType(stock.getCodeType())) {
                if (optionUnderlyingStock != null) {
                    fenshiMainView.setOptionUnderlyingStock(optionUnderlyingStock);
                }
            }
        }

    }

    /**
     * 显示K线
     */
    private void showKline(short period) {

        // Created once; the stored adjustment type is applied only at creation, and later changes
        // arrive through onResume.
        if (dayKlineView == null) {
            dayKlineView = new KlineViewMain(getContext());
            dayKlineView.setHeadView(colligateHeadView);
            dayKlineView.setLand(false);
            dayKlineView.updateIndicatorState();
            dayKlineView.getKlineView().setTempFsTouchListener(tempFsListener);
            dayKlineView.setMsgHandler(msgHandler);
            klinePeriod = QuoteSettings.getInstance().getFuquanType();
            setKlinePeriod(dayKlineView, klinePeriod);
        }
        dayKlineView.setCurStock(stock);
        dayKlineView.setPeriod(period);

        // Only the daily period also starts the repeated K-line point request.
        if (period == 16) {
            refreshStock(stock);
        }

        layoutPanels(dayKlineView, null);
    }

    /**
     * 显示下层K线
     */
    private void showSecondaryKline() {
        // Always shows the underlying stock at period 16 and reports to secondaryHandler, so its
        // focus events show the underlying price in the head view.
        if (secondaryKlineView == null) {
            secondaryKlineView = new KlineViewMain(getContext());
            secondaryKlineView.setHeadView(colligateHeadView);
            secondaryKlineView.setLand(false);
            secondaryKlineView.updateIndicatorState();
            secondaryKlineView.hideLandControls();
            secondaryKlineView.getKlineView().setSecondary(true);
            secondaryKlineView.setMsgHandler(secondaryHandler);
            setKlinePeriod(secondaryKlineView, klinePeriod);
        }
        secondaryKlineView.setCurStock(optionUnderlyingStock);
        secondaryKlineView.setPeriod((short) 16);
        // Requests points for the underlying stock, not for stock.
        refreshStock(optionUnderlyingStock);
        layoutPanels(secondaryKlineView, null);
    }

    /**
     * Builds the tab list from the stock type. The menu tab, type 2, is kept in currentTab so it
     * can be renamed later.
     */
    private void initTabs() {
        tabList = new ArrayList<>();
        // Futures get breakeven (3), intraday (0), day K (16), the menu tab and the underlying
        // K-line (4), so a future's first tab is the breakeven panel.
        if (CommonUtils.isFutureType(stock.getCodeType())) { // 期货
            tabList.add(new TabEntity(3, "盈亏分析"));
            tabList.add(new TabEntity(0, "分时"));
            tabList.add(new TabEntity(16, "日K"));
            currentTab = new TabEntity(2, "周K");
            currentTab.setMode(2);
            currentTab.setIconResId(SkinManager.getInstance().isOtherSkin("night") ? R.drawable.skin_icon_12_arrow_down_night : R.drawable.skin_icon_12_arrow_down_day);
            tabList.add(currentTab);
            tabList.add(new TabEntity(4, "标的"));
            tabLayout.setView(tabList);
        } else {
            tabList.add(new TabEntity(0, "分时"));
            // Other codes get intraday, an optional five-day tab, day, week and month K-lines, and
            // the menu tab last.
            if (QuoteTimeUtils.isFiveDayShown(stock)) {
                tabList.add(new TabEntity(1, "5日"));
            }
            tabList.add(new TabEntity(16, "日K"));
            tabList.add(new TabEntity(128, "周K"));
            tabList.add(new TabEntity(144, "月K"));
            currentTab = new TabEntity(2, "分钟");
            currentTab.setMode(2);
            currentTab.setIconResId(SkinManager.getInstance().isOtherSkin("night") ? R.drawable.skin_icon_12_arrow_down_night : R.drawable.skin_icon_12_arrow_down_day);
            tabList.add(currentTab);
            tabLayout.setView(tabList);
        }
        tabLayout.setView(tabList);
    }

    public ImageButton getSettingBtn() {
        return settingBtn;
    }

    /**
     * Forwards the price only after an underlying stock is set, which setOptionUnderlyingStock
     * allows only for futures.
     */
    public void updateBreakeven(float optionUnderlyingPrice) {
        if (optionUnderlyingStock != null) {
            breakevenView.onUnderlyingPrice(optionUnderlyingPrice);
        }
    }

    public void setBreakevenAnalysisListener(OnBreakevenAnalysisListener listener) {
        this.breakevenListener = listener;
    }

    public void setTempFsTouchListener(OnTempFsTouchListener listener) {
        this.tempFsListener = listener;
    }

    /**
     * Clears every chart that has been built and returns the head view to its statistics display,
     * so no focus data carries over to the next period.
     */
    private void resetCharts() {
        colligateHeadView.restoreFromStatistics();
        if (fenshiMainView != null) {
            fenshiMainView.reset();
        }
        if (dayKlineView != null) {
            dayKlineView.getKlineView().reset();
        }
        if (secondaryKlineView != null) {
            secondaryKlineView.getKlineView().reset();
        }
    }

    /**
     * Every tab and menu choice ends here. It stores the period, resets the charts and turns the
     * breakeven auto refresh and listener off, then turns them back on only for period 3.
     */
    private void switchPeriod(final short period) {
        this.period = period;
        resetCharts();
        if (breakevenView != null) {
            breakevenView.setAutoRefresh(false);
        }
        if (breakevenListener != null) {
            breakevenListener.onCheckedChanged(false);
        }
        // A code with no case here, such as 2, leaves the charts reset and the panels as they
        // were.
        switch (period) {
            case 0: {
                showFenshi(false);
                break;
            }
            case 1: {
                showFenshi(true);
                break;
            }
            case 3: {
                if (breakevenView != null) {
                    breakevenView.setAutoRefresh(true);
                }
                if (breakevenListener != null) {
                    breakevenListener.onCheckedChanged(true);
                }
                layoutPanels(breakevenView, null);
                break;
            }
            // All K-line codes share one view, and showKline passes the code on to it.
            case 16:
            case 48:
            case 80:
            case 96:
            case 64:
            case 144:
            case 128:
            case 192: {
                showKline(period);
                break;
            }
            case 4: {
                showSecondaryKline();
                break;
            }
        }
    }

    /**
     * Requests K-line points now and once more after 3 seconds, the second time only if the view
     * is still shown. The stock is captured, so the delayed call asks for the same stock as the
     * first.
     */
    private void refreshStock(final Stock stock) {
        KlineDataManager.getInstance().requestKlinePoints(stock);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShown()) {
                    KlineDataManager.getInstance().requestKlinePoints(stock);
                }
            }
        }, 3000);
    }

    /**
     * Clears the chart, then requests the five-day trend; a failed reply is dropped.
     */
    private void requestFiveTrend() {
        if (stock == null) {
            return;
        }
        fenshiView.clearAll();
        QuoteRequests.queryTrendMulti(stock, 0, 5, new IQuoteResponse<TrendDataModel>() {
            @Override
            public void onResponse(QuoteResult<TrendDataModel> result) {
                if (result.getErrorNo() != 0) {
                    return;
                }
                setQuoteFiveTrendPacket(result.getData());
            }
        });
    }

    private String showFivePriceStatus;
    private String klinePeriod;

    /**
     * Builds head view figures from a focused bar. The previous close fills both the previous
     * settlement and the previous price fields, and every model built here has dataType 1.
     */
    private void setKlineFoucusData(Bundle data) {
        StockHeaderKlineModel headerKlineModel = new StockHeaderKlineModel();
        headerKlineModel.setNewPrice(data.getFloat("newPrice"));
        headerKlineModel.setPrevSettlementPrice(data.getFloat("prevClosePrice"));
        headerKlineModel.setPrevPrice(data.getFloat("prevClosePrice"));
        headerKlineModel.setOpenPrice(data.getFloat("openPrice"));
        headerKlineModel.setMaxDealPrice(data.getFloat("maxPrice"));
        headerKlineModel.setMinDealPrice(data.getFloat("minPrice"));
        headerKlineModel.setTotalDealAmount(data.getLong("amount"));
        headerKlineModel.setTotalAmountOfMoneyStr(data.getString("money"));
        headerKlineModel.setDataType(1);
        headerKlineModel.setKcbPanMoney(data.getString("kcb_pan_money"));
        headerKlineModel.setKcbPanVolume(data.getString("kcb_pan_amount"));
        colligateHeadView.setKlineData(headerKlineModel);
    }

    /**
     * 显示分钟菜单
     * @param view anchor
     */
    private void showPeriodMenu(View view) {
        // The popup is built once. Each menu item carries its period code as a Short tag, which
        // the shared click listener reads back.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.colligate_more_pop_window,
                                                                         null);

            contentView.setBackgroundResource(R.drawable.skin_down_box_day);
            contentView.setTag(R.id.skin_tag_id, "skin:skin_down_box:background");
            SkinManager.getInstance().refreshView(contentView);
            View.OnClickListener periodClickListener;
            TextView periodWeek = (TextView) contentView.findViewById(R.id.colligate_period_week);
            periodWeek.setTag((short) 128);
            TextView periodMonth = (TextView) contentView.findViewById(R.id.colligate_period_month);
            periodMonth.setTag((short) 144);

            TextView period1minu = (TextView) contentView.findViewById(R.id.colligate_1_minu);
            period1minu.setTag((short) 192);
            TextView period5minu = (TextView) contentView.findViewById(R.id.colligate_5_minu);
            period5minu.setTag((short) 48);
            TextView period15minu = (TextView) contentView.findViewById(R.id.colligate_15_minu);
            period15minu.setTag((short) 64);
            TextView period30minu = (TextView) contentView.findViewById(R.id.colligate_30_minu);
            period30minu.setTag((short) 80);
            TextView period60min = (TextView) contentView.findViewById(R.id.colligate_60_minu);
            period60min.setTag((short) 96);
            periodClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A click renames the menu tab to the chosen period, selects that tab,
                    // switches to the period and closes the popup.
                    short period = ((Short) v.getTag()).shortValue();
                    currentTab.setTitle(periodName(period));
                    tabLayout.setCurrentTab(tabList.indexOf(currentTab));
                    switchPeriod(period);
                    popupWindow.dismiss();
                }
            };
            periodWeek.setOnClickListener(periodClickListener);
            periodMonth.setOnClickListener(periodClickListener);
            period1minu.setOnClickListener(periodClickListener);
            period5minu.setOnClickListener(periodClickListener);
            period15minu.setOnClickListener(periodClickListener);
            period30minu.setOnClickListener(periodClickListener);
            period60min.setOnClickListener(periodClickListener);
            popupWindow = new PopupWindow(contentView,
                                          view.getWidth() + CommonUtils.dpToPx(20),
                                          ViewGroup.LayoutParams.WRAP_CONTENT,
                                          true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // When the current period is not a menu period, the highlight goes back to
                    // that period's own tab. Example: on day K (16), opening the menu and
                    // dismissing it without a choice re-selects the day K tab instead of leaving
                    // the menu tab marked.
                    if (!isPeriodAvailable(period)) {
                        for (int i = 0; i < tabList.size(); i++) {
                            if (tabList.get(i).getType() == period) {
                                tabLayout.setCurrentTab(i);
                                break;
                            }
                        }
                    }
                    tabLayout.setEnabled(true);
                }
            });
        }
        // The underlying-stock entry is shown only for futures; this is checked on every show,
        // since the stock can change.
        popupWindow.getContentView().findViewById(R.id.option_underlying_layout).setVisibility(CommonUtils.isFutureType(stock.getCodeType()) ? VISIBLE : GONE);
        popupWindow.showAsDropDown(view, -CommonUtils.dpToPx(10), 0);
    }

    /**
     * True for periods reached through the menu: the minute periods always, and week and month
     * only for futures, whose strip has no week or month tab. For other codes 128 and 144 are
     * tabs, so 128 gives false.
     */
    private boolean isPeriodAvailable(short period) {
        switch (period) {
            case 48:
            case 80:
            case 96:
            case 64:
            case 192:
                return true;
            case 144:
            case 128:
                return CommonUtils.isFutureType(stock.getCodeType());
        }

        return false;
    }

    /**
     * The order matters: the tabs need stock, fivePrice must exist before an intraday chart is
     * laid out, breakevenView must exist before period 3 is shown, and the period is checked
     * against the new tabs before it is selected.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        initTabs();
        if (!CommonUtils.isIndexCode(this.stock.getCodeType())) {
            initFivePrice();

        }
        if (CommonUtils.isFutureType(this.stock.getCodeType())) {
            breakevenView = new OptionBreakevenAnalysisView(getContext());
        } else {
            // Non-futures drop the futures-only views and the underlying stock.
            breakevenView = null;
            secondaryKlineView = null;
            optionUnderlyingStock = null;
        }

        validatePeriod();

        selectPeriod(period);
    }

    /**
     * Keeps the period if a tab has it or the menu offers it; otherwise it falls back to the first
     * tab. Example: the initial -1 matches neither, so a stock starts on intraday (0) and a future
     * on breakeven (3), and a future left on 4 becomes 0 for a stock.
     */
    private void validatePeriod() {
        boolean unavailable = true;
        for (TabEntity tab : tabList) {
            if (period == tab.getType()) {
                unavailable = false;
                break;
            }
        }
        if (unavailable && isPeriodAvailable(period)) {
            unavailable = false;
        }
        if (unavailable) {
            period = (short) tabList.get(0).getType();
        }
    }

    /**
     * Ignored unless the current stock is a future; setStock must have run first.
     */
    public void setOptionUnderlyingStock(Stock stock) {
        if (CommonUtils.isFutureType(this.stock.getCodeType())) {
            optionUnderlyingStock = stock;
            updateBreakeven(optionUnderlyingStock.getNewPrice());
        }
    }

    /**
     * The data is set on the calling thread, while the redraw and a one-pixel scroll of the detail
     * scroll view are posted to the main looper. The redraw runs only while period 0 is active,
     * and the lookup needs the context to be an Activity.
     */
    public void setQuoteVirtualAuctionPacket(final List<StockVirtualAuction> result) {
        if (result == null) {
            return;
        }


        if (fenshiView != null) {
            fenshiView.setStock(stock);
            fenshiView.setVirtualAuctionData(result, stock);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (period == 0) {
                        fenshiView.postInvalidate();
                    }
                    StockDetailScrollview scrollView = (StockDetailScrollview) ((Activity) getContext()).findViewById(R.id.Sl_detail);
                    if (scrollView != null) {
                        scrollView.scrollBy(0, 1);
                    }
                }
            });
        }
    }

    /**
     * Passes the quote date to whichever of the intraday chart and the breakeven panel have been
     * built.
     */
    public void setQuoteTime(Date quoteTime) {
        if (fenshiView != null) {
            fenshiView.setQuoteDate(quoteTime);
        }

        if (breakevenView != null) {
            breakevenView.setQuoteDate(quoteTime);
        }
    }


    /**
     * Follows the same post pattern as setQuoteVirtualAuctionPacket; if no intraday chart has been
     * built, the data is dropped.
     */
    public void setQuoteTrendPacket(final TrendDataModel result) {
        if (stock == null) {
            return;
        }
        if (fenshiView != null) {
            fenshiView.setStock(stock);
            fenshiView.setTrendData(result);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (period == 0) {
                        fenshiView.postInvalidate();
                    }
                    StockDetailScrollview scrollView = (StockDetailScrollview) ((Activity) getContext()).findViewById(R.id.Sl_detail);
                    if (scrollView != null) {
                        scrollView.scrollBy(0, 1);
                    }
                }
            });

        }
    }

    /**
     * Sends one push to the day K-line, the quote-position panel and the breakeven panel; the
     * breakeven update is posted to the main looper.
     */
    public void setQuoteRealTimePacket(final QuotePushDataModel result) {
        if (stock == null) {
            return;
        }
        if (dayKlineView != null) {
            dayKlineView.setQuoteRealTimePacket(result);
        }
        if (fivePrice != null) {
            // For special-market codes, the pushed levels are used only when the multi-level
            // service flag is off; otherwise this push leaves the panel's levels alone.
            if (CommonUtils.isSpecialMarket(stock.getCodeType())) {
                boolean isServiceHkMultiLevel = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
                if (!isServiceHkMultiLevel) {
                    fivePrice.setFivePriceHkData(QuotePushConverter.toFivePriceModel(result));
                }
            } else {
                fivePrice.setFivePriceData(QuotePushConverter.toFivePriceModel(result));
            }
        }
        if (breakevenView != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    breakevenView.onPushData(result);
                }
            });
        }


    }

    /**
     * The panel gets the auto data first, and then the same object goes through the ordinary
     * realtime path.
     */
    public void setAutoData(QuotePushDataModel autoData) {
        if (stock == null || autoData == null) {
            return;
        }
        if (fivePrice != null) {
            fivePrice.setAutoData(autoData);
        }

        setQuoteRealTimePacket(autoData);

    }

    public void setHKFivePrice(FivePriceData data) {
        fivePrice.setFivePriceHkData(data);
    }

    /**
     * The intraday chart refreshes only on period 0; the day K-line and the breakeven panel get
     * the fields whenever they exist.
     */
    public void setQuoteFieldPacket(final Realtime result) {
        if (stock == null || result == null) {
            return;
        }
        if (period == 0) {
            if (fenshiView != null) {
                fenshiView.refresh();
            }
        }
        if (dayKlineView != null) {
            dayKlineView.setQuoteFieldsPacket(result);
        }
        if (breakevenView != null) {
            breakevenView.bindOption(stock, result);
        }

    }

    /**
     * Passes the stock and the current period code so the landscape screen can open on the same
     * chart; the request code is 0.
     */
    private void openLandscape() {
        if (stock != null) {
            Intent intent = new Intent(getContext(), StockDetailLandscapeActivity.class);
            intent.putExtra("stock_key", stock);
            intent.putExtra("stock_detail_landscape_type", period);
            ((Activity) getContext()).startActivityForResult(intent, 0);
        }
    }

    /**
     * Shares msgHandler, so the panel's own messages can switch its tabs.
     */
    private void initFivePrice() {
        fivePrice = new QuotePositionView(getContext(), stock, msgHandler);
    }

    /**
     * Posted so it runs after the current event; losing focus moves the panel to tab 2.
     */
    public void onFocusChanged(final boolean hasFocus) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!hasFocus && fivePrice != null) {
                    fivePrice.setCurrentTab(2);
                }
            }
        });
    }

    /**
     * Saves the adjustment type, then maps 0, 1 and 2 to the first argument of applyRangeRequest.
     * Any other string is saved without touching the view, and a null view returns before anything
     * is saved.
     */
    private void setKlinePeriod(KlineViewMain klineView, String period) {
        if (klineView == null) {
            return;
        }
        QuoteSettings.getInstance().saveFuquanType(period);
        switch (period) {
            case "0":
                klineView.applyRangeRequest(0, 0);
                break;
            case "1":
                klineView.applyRangeRequest(1, 0);
                break;
            case "2":
                klineView.applyRangeRequest(2, 0);
                break;
        }
    }

    private QuotePositionView fivePrice;

    /**
     * Unlike the single-day path, the five-day redraw is not limited to period 0 and uses this
     * view's own post.
     */
    private void setQuoteFiveTrendPacket(final TrendDataModel result) {
        if (stock == null) {
            return;
        }
        if (fenshiView != null) {
            fenshiView.setStock(stock);
            fenshiView.setTrendData(result);
            post(new Runnable() {
                @Override
                public void run() {
                    fenshiView.postInvalidate();
                }
            });
        }
    }

    /**
     * A server config switch chooses between one merged request and separate trend and auction
     * requests. Both paths end in setQuoteTrendPacket and setQuoteVirtualAuctionPacket.
     */
    private void requestTrend() {
        if (stock == null) {
            return;
        }
        fenshiView.clearAll();
        if (ConfigManager2.getInstance().getServerConfig().isShown("service_mg_quote")) {
            QuoteRequests.queryTrendMerge(stock, shouldRequestAuction(), mergedTrendResponse);
        } else {
            QuoteRequests.queryTrend((CodeInfo) stock, trendResponse);
            if (shouldRequestAuction()) {
                QuoteRequests.queryTrendAuction(stock, new IQuoteResponse<List<StockVirtualAuction>>() {
                    @Override
                    public void onResponse(QuoteResult<List<StockVirtualAuction>> result) {
                        if (result.getErrorNo() != 0) {
                            return;
                        }
                        List<StockVirtualAuction> packet = result.getData();
                        setQuoteVirtualAuctionPacket(packet);

                    }
                });
            }
        }
    }

    /**
     * True only for restricted stocks, and only when the stored setting is not 2; a missing
     * setting counts as on.
     */
    private boolean shouldRequestAuction() {//是否请求竞价分时
        if (CommonUtils.isRestrictedStock(stock)) {
            if ("2".equals(ConfigManager2.getInstance().getLocalStorage().getValue("key_fenshi_call_auction"))) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Puts leftView in the left container and rightView, if there is one, in the right container;
     * the checkbox is visible only when there is a right view.
     */
    private void layoutPanels(View leftView, View rightView) {
        // right
        rightLayout.removeAllViews();
        if (rightView == null) {
            rightLayout.setVisibility(GONE);
            showFivePriceCheckBox.setVisibility(View.GONE);

        } else {
            // addView throws for a view that already has a parent, so the old parent is emptied
            // first.
            if (rightView.getParent() != null) {
                ((ViewGroup) rightView.getParent()).removeAllViews();
            }
            rightLayout.addView(rightView, new LayoutParams(LayoutParams.MATCH_PARENT,
                                                            LayoutParams.MATCH_PARENT));
            // The panel is hidden only for "1". A status that was never stored (null) shows it,
            // just as "0" does.
            if (!"1".equals(showFivePriceStatus)) {
                rightLayout.setVisibility(VISIBLE);
            } else {
                rightLayout.setVisibility(View.GONE);
            }
            showFivePriceCheckBox.setVisibility(View.VISIBLE);
        }

        // left
        leftLayout.removeAllViews();
        // The right padding of the left container narrows to 1dp beside a right panel and is 10dp
        // otherwise.
        leftLayout.setPadding(CommonUtils.dpToPx(10),
                              0,
                              CommonUtils.dpToPx(rightView != null ? 1 : 10),
                              0);
        if (leftView.getParent() != null) {
            ((ViewGroup) leftView.getParent()).removeAllViews();
        }
        leftLayout.addView(leftView, new LayoutParams(LayoutParams.MATCH_PARENT,
                                                      LayoutParams.MATCH_PARENT));
    }

    /**
     * Menu periods need the menu tab renamed and selected by hand before the switch; tab periods
     * are selected by type in the strip.
     */
    public void selectPeriod(short period) {
        if (isPeriodAvailable(period)) { // 菜单中的周期
            currentTab.setTitle(periodName(period));
            tabLayout.setCurrentTab(tabList.indexOf(currentTab));
            switchPeriod(period);
        } else { // 直接显示在tab上的周期
            tabLayout.selectTabByType(period);
        }
    }

    /**
     * Titles for menu periods; any other code gives the menu tab's default title.
     */
    private String periodName(int period) {
        switch (period) {
            case 192:
                return getResources().getString(R.string.Period1Minute);
            case 48:
                return getResources().getString(R.string.Period5Minute);
            case 64:
                return getResources().getString(R.string.Period15Minute);
            case 80:
                return getResources().getString(R.string.Period30Minute);
            case 96:
                return getResources().getString(R.string.Period60Minute);
            case 144:
                return getResources().getString(R.string.PeriodMonth);
            case 128:
                return getResources().getString(R.string.PeriodWeek);
            default:
                return "分钟";
        }
    }

    /**
     * On later resumes, reselecting the period reloads the current chart. A changed adjustment
     * type is applied to both K-line views, and both views are reset in either case.
     */
    public void onResume() {

        if (!firstLoad) {
            selectPeriod(period);
        } else {
            firstLoad = false;
        }

        // 复权变化
        String type = QuoteSettings.getInstance().getFuquanType();
        if (!klinePeriod.equals(type)) {
            klinePeriod = type;
            setKlinePeriod(dayKlineView, klinePeriod);
            setKlinePeriod(secondaryKlineView, klinePeriod);
        }

        if (dayKlineView != null) {
            dayKlineView.resetKline();
        }
        if (secondaryKlineView != null) {
            secondaryKlineView.resetKline();
        }
    }

    /**
     * Resets the charts and stops auto push for the intraday chart; onResume later reselects the
     * period.
     */
    public void onPause() {
        resetCharts();
        if (fenshiMainView != null) {
            AutoPushUtil.unRegisterAutoPush(fenshiMainView);
        }
    }

    /**
     * Stops the intraday chart's timers if that chart was ever built.
     */
    public void onDestroy() {
        if (fenshiView != null) {
            fenshiView.stopTimers();
        }
    }


    /**
     * Handed to the day K-line's chart in showKline and read only when that view is first built,
     * so it must be set before then.
     */
    public interface OnTempFsTouchListener {
        void fsBtTouchListener();

        void cancelForbiddenScroll();
    }

    /**
     * Told false on every period switch and true when the breakeven panel is shown.
     */
    public interface OnBreakevenAnalysisListener {
        public void onCheckedChanged(boolean isChecked);
    }

    /**
     * 当交易数据请求完成之后刷新分时图
     */
    public static class FenshiCompleteListener implements OnDataCompletedListener {

        /**
         * A weak reference, so a pending trades request does not keep a discarded chart from being
         * collected.
         */
        private WeakReference<FenshiView> viewRef;

        public FenshiCompleteListener(FenshiView chart) {
            viewRef = new WeakReference<>(chart);
        }

        @Override
        public void onComplete() {
            if (viewRef != null) {
                FenshiView chart = viewRef.get();
                if (chart != null) {
                    chart.refresh();
                }
            }
        }
    }
}
