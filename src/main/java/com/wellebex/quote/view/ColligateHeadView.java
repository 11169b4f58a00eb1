/*
 * Builds the stock quote header: price and change row, header colour driven by price movement, an
 * add-to-favourites toggle, a full-screen popup of tabbed detail panels, and extra market-specific
 * panels that are fetched asynchronously and appended below. setStock resets everything through
 * setupTabs and then starts at most one loader picked by stock type, while setFieldData,
 * setAutoData and setRealTimeData feed live prices. Push data is stored in pushData under
 * priceLock and painted on the main thread through the shared handler. setKlineData and
 * setStatisticsData switch displayMode, turn autoRefresh off and hide views; restoreFromKline and
 * restoreFromStatistics undo this and repaint from the stored push. setTimer, setQuoteDate and
 * setFieldData read the current stock, so they belong after setStock.
 */
package com.wellebex.quote.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.AHStock;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.quote.base.model.HkBreakerCas;
import com.wellebex.quote.base.model.HkBreakerVcm;
import com.wellebex.quote.base.model.KCBBasicData;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.quote.base.model.NeeqIssue;
import com.wellebex.quote.base.model.OptionInfo;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.integration.quotation.model.StockHeaderStatisticsModel;
import com.wellebex.quote.integration.quotation.panel.StockQuotationPanel;
import com.wellebex.quote.integration.quotation.view.LongHuBangView;
import com.wellebex.quote.integration.quotation.view.RelativeBlockView;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuoteTimeUtils;
import com.wellebex.quote.view.colligatehead.AHComparisonView;
import com.wellebex.quote.view.colligatehead.BaseColligateView;
import com.wellebex.quote.view.colligatehead.HkBreakerRowsHolder;
import com.wellebex.quote.view.colligatehead.KcbBasicHeader;
import com.wellebex.quote.view.colligatehead.KcbViewHolder;
import com.wellebex.quote.view.colligatehead.NeeqAgmtHeader;
import com.wellebex.quote.view.colligatehead.NeeqIssueHeader;
import com.wellebex.quote.view.colligatehead.StockLsHeader;
import com.wellebex.quote.view.colligatehead.StockStatisticsHolder;
import com.wellebex.quote.view.colligatehead.UkHeader;
import com.wellebex.quote.view.colligatehead.VoteProfitLongHeader;
import com.wellebex.quote.widget.VerticalScrollView;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 行情综合头部视图。
 */
public class ColligateHeadView extends LinearLayout implements View.OnClickListener
{
    private LinearLayout headerLayout; // 头部，需要设置背景色

    private LinearLayout upDownLayout; // 涨跌信息
    private TextView priceView; // 现价
    private TextView upDownValueView; // 涨跌值
    private TextView upDownPercentView; // 涨跌幅

    private LinearLayout upDownRightLayout; // 右边
    private TextView rightRow1View; // 右边第1行
    private TextView rightRow2View; // 右边第2行

    private RelativeLayout titleWidget; // 头部控件背景颜色设置
    private ImageView myStockIcon; // 添加自选图标
    private TextView myStockText; // 添加自选文本
    private RelativeLayout myStockLayout; // 添加自选布局
    private Animation myStockAnimation; // 添加自选动画
    /**
     * Flipped only in onAnimationEnd, not at click time, so it reflects the list state once the
     * icon animation has finished.
     */
    private boolean myStockCollected; // 是否已经添加过自选

    private FrameLayout quotationContainer; // 行情主指标view的容器
    private StockQuotationPanel quotationFields; // 行情主指标
    private ImageView seeMoreFieldsIcon; // 点击展开更多指标
    /**
     * Full-screen popup holding moreDetailView; built once in initQuotationViews and reused for
     * every stock.
     */
    private PopupWindow moreDetailPopup; // 显示更多指标
    private SlidingTabLayout tabLayout;
    /**
     * Rebuilt by setupTabs; a tab position reported by tabLayout is used directly as an index into
     * this list.
     */
    private List<TabEntity> tabItems = new ArrayList<>();
    private VerticalScrollView dataScrollView; // 行情数据
    private LongHuBangView longHuBangView; // 龙虎榜
    private RelativeBlockView relativeBlockView; // 相关板块

    private LinearLayout hkBreakerLayout; // 港股CAS、VCM
    /**
     * Created on the main thread when CAS or VCM data first arrives; setCASAutoData and
     * setVCMAutoData bind into whichever instance was created last.
     */
    private HkBreakerRowsHolder hkBreakerView;
    private LinearLayout otherInfoLayout; // 其他信息
    private BaseColligateView ahStockInfoView; // AH股比价
    /**
     * Kept after the UK request so setUKAutoData can patch the premium rate and rebind the same
     * object.
     */
    private HLTBasicData hltBasicData;
    private BaseColligateView hltInfoView; // UK价差信息
    private KcbViewHolder kcbFieldsView;        	// 科创板指标
    private LinearLayout seeMoreFieldsLayout;    	// 查看更多指标的布局
    private LinearLayout kcbFieldsLayout;           // 科创板指标布局
    private View moreDetailView; // 更多指标视图
    /**
     * Layout params of moreDetailView; setupTabs changes their height between wrap-content and a
     * fixed 506dp and then reapplies them.
     */
    private ViewGroup.LayoutParams detailLayoutParams; // 更多指标布局参数

    private Stock stock;
    private Stock optionUnderlyingStock;// 期权标的
    /**
     * Supplied from outside through setTimer; AH polling is skipped while it is null or shut down.
     */
    private ScheduledExecutorService timer;
    /**
     * Handle of the repeating AH request; the AH callback cancels it when a request returns an
     * error.
     */
    private ScheduledFuture ahPollFuture;
    private Date quoteDate;
    /**
     * Option expiry as the decimal string of OptionInfo.getOptionExpireDate(); showExpireDate
     * splits its first eight characters.
     */
    private String expireDateText;
    /**
     * Volatile because setCurrentPrice can run on any thread that calls setKlineData, not only the
     * main thread.
     */
    private volatile PriceChangedListener priceListener;
    /**
     * Guards pushData, which push threads write and refreshPrice reads on the main thread.
     */
    private final Object priceLock = new Object();
    private QuotePushDataModel pushData = null;
    /**
     * False while kline or statistics data is shown: setAutoData still stores pushes but stops
     * painting them until a restore method sets it back.
     */
    private boolean autoRefresh = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One of modeNone, modeStatistics or modeKline; each restore method acts only when the
     * matching mode is set.
     */
    private int displayMode = -1;
    // 期权标的相关
    private LinearLayout optionUnderlyingLayout; // 标的
    private TextView optionStockNameView; // 名称和代码
    private TextView optionNewPriceView; // 现价、涨跌、涨跌幅
    private TextView optionUpDownValueView;
    private TextView optionUpDownPercentView;

    private final int modeNone = -1;
    private final int modeStatistics = 1;
    private final int modeKline = 2;

    /**
     * Type values stored in TabEntity; the tab listener compares against them to pick the panel to
     * show.
     */
    private final int tabQuoteData = 1;
    private final int tabLongHuBang = 2;
    private final int tabRelativeBlock = 3;

    private StockLsHeader intervalStatisticsView;
    private StockStatisticsHolder statisticsQuotationView;

    /**
     * Cleared by setOptionUnderlyingPrice so setAutoData stops repainting the underlying while a
     * fixed price is shown.
     */
    public boolean optionPriceEnabled = true;

    public ColligateHeadView(Context context)
    {
        super(context);
        // Both constructors inflate and wire all child views through initView, so every field
        // below is set before any public method runs.
        initView();
    }

    public ColligateHeadView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    /**
     * 设置定时器，用于轮询AH股比价数据。
     */
    public void setTimer(ScheduledExecutorService timer)
    {
        // Only stored here; polling starts below, and setupTabs drops the future reference on the
        // next stock.
        this.timer = timer;

        // AH comparison polling runs only when the "is_show_ah_stocklist" preference is on.
        if (!ConfigManager2.getInstance().getPreferences().getBoolean("is_show_ah_stocklist")) return;
        // Bond codes poll, isCode4358Info stocks never do, and other stocks poll only for special
        // stock types; the first matching branch wins.
        if (CommonUtils.isBondCode(stock))
            ahPollFuture = startAhPolling();
        else if (CommonUtils.isCode4358Info(stock)) return;
        else if (CommonUtils.isSpecialStockType(stock.getCodeType()))
            ahPollFuture = startAhPolling();
    }

    private void initView()
    {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates into this LinearLayout, so the findViewById calls below search the inflated
        // header.
        LayoutInflater.from(getContext()).inflate(R.layout.quote_colligate_head_view, this);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        hkBreakerLayout = (LinearLayout) findViewById(R.id.ll_hk_vcm_cas);
        otherInfoLayout = (LinearLayout) findViewById(R.id.other_info_position);
        initViews();
        initQuotationViews();
        initOptionUnderlyingViews();
        SkinManager.getInstance().applySkin(this);
        // moreDetailView belongs to the popup rather than this view's tree, so it needs its own
        // skin pass, and it exists only after initQuotationViews.
        SkinManager.getInstance().applySkin(moreDetailView);
    }

    private void initViews()
    {
        initUpDownViews();
        initStatisticsViews();
        initMyStockViews();
    }

    private void initUpDownViews()
    {
        upDownLayout = (LinearLayout) findViewById(R.id.up_down_layout);
        priceView = (TextView) findViewById(R.id.TV_price_current);
        upDownValueView = (TextView) findViewById(R.id.TV_up_down_value);
        upDownPercentView = (TextView) findViewById(R.id.TV_up_down_percent);

        upDownRightLayout = (LinearLayout) findViewById(R.id.up_down_right_layout);
        rightRow1View = (TextView) findViewById(R.id.right_row1);
        rightRow2View = (TextView) findViewById(R.id.right_row2);
    }

    private void initMyStockViews()
    {
        myStockLayout = (RelativeLayout) findViewById(R.id.mystock_layout);
        myStockIcon = (ImageView) findViewById(R.id.mystock_icon);
        myStockText = (TextView) findViewById(R.id.mystock_text);

        // 自选点击事件
        myStockLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignores taps while the icon animation runs; the state flips at its end, so a
                // second tap would otherwise toggle from stale state.
                if (myStockAnimation.hasStarted() && !myStockAnimation.hasEnded())
                {
                    return;
                }
                if (myStockCollected)
                {
                    // On a failed remove a toast is shown and the icon and state stay as they
                    // were.
                    if (!MyStockManager.removeMyStock(stock) || stock == null) {
                        ToastUtil.showShortToast(CommonUtils.getStockDisplayName(stock) + "");
                        return;
                    }
                    ToastUtil.showShortToast(CommonUtils.getStockDisplayName(stock) + "");
                    // The animation's end handler flips myStockCollected and redraws the icon,
                    // completing the toggle.
                    myStockIcon.startAnimation(myStockAnimation);
                } else
                {
                    if (!MyStockManager.addMyStock(stock) || stock == null) {
                        ToastUtil.showShortToast(CommonUtils.getStockDisplayName(stock) + "");
                        return;
                    }
                    ToastUtil.showShortToast(CommonUtils.getStockDisplayName(stock) + "");
                    myStockIcon.startAnimation(myStockAnimation);
                }
            }
        });

        // 添加自选股动画
        myStockAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_add_mystock_icon);
        // One repeat in REVERSE mode plays the scale forward then back; onAnimationEnd fires once
        // after both passes.
        myStockAnimation.setRepeatCount(1);
        myStockAnimation.setRepeatMode(Animation.REVERSE);
        myStockAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
                // The active icon is shown during the animation for adds and removes alike;
                // updateMyStockIcon sets the final icon afterwards.
                myStockIcon.setImageResource(R.drawable.btn_collect_activation);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                myStockCollected = !myStockCollected;
                updateMyStockIcon();
            }
        });
    }

    /**
     * 更新是否已经自选状态
     */
    private void updateMyStockIcon()
    {
        // Picks icon and text from myStockCollected alone; callers set that flag first.
        if (myStockCollected)
        {
            myStockIcon.setImageResource(R.drawable.btn_collect_activation);
            myStockText.setText("");
        } else
        {
            myStockIcon.setImageResource(R.drawable.btn_collect);
            myStockText.setText("");
        }
    }

    /**
     * 设置tabs
     */
    private void setupTabs()
    {
        // Forgets the previous stock's AH polling handle; setTimer assigns a new one.
        ahPollFuture = null;
        // No effect unless kline data is showing; otherwise it repaints prices and restores views
        // hidden by setKlineData.
        restoreFromKline(); // 恢复状态
        // 清空头部视图
        otherInfoLayout.removeAllViews();
        hltInfoView = null;
        hltBasicData = null;
        ahStockInfoView = null;
        showNoDataText(); // 显示无数据
        quotationFields.setStock(stock);

        // Default layout for a new stock: price row shown, right column, interval statistics,
        // breaker rows, main indicators and option underlying hidden.
        upDownLayout.setVisibility(View.VISIBLE);
        upDownRightLayout.setVisibility(View.GONE);
        intervalStatisticsView.setVisibility(View.GONE);
        // 隐藏CAS、VCM
        hideHkBreakerView();
        hideQuotationViews();
        seeMoreFieldsLayout.setVisibility(View.VISIBLE);
        optionUnderlyingLayout.setVisibility(View.GONE);

        // Futures get no expand icon for the more-fields popup.
        if (CommonUtils.isFutureType(stock.getCodeType()))
        {
            seeMoreFieldsIcon.setVisibility(View.GONE);
        } else
        {
            seeMoreFieldsIcon.setVisibility(View.VISIBLE);
        }

        // 更新自选状态
        updateMyStockIcon();
        // The quote-data tab is always added first, which is why selectTab(0) below shows it.
        tabItems.clear();
        // 行情数据tab
        TabEntity quotationTab = new TabEntity();
        quotationTab.setType(tabQuoteData);
        quotationTab.setTitle("");
        tabItems.add(quotationTab);

        // Height wraps content unless the panel has more than 12 detail fields; e.g. 13 fields
        // fixes the popup at 506dp, 12 keep wrap-content.
        detailLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    if (quotationFields.getDetailCount() > 12) {
		    detailLayoutParams.height = CommonUtils.dpToPx(506);
	    }

        // 龙虎榜tab
        if (isWinnersTabShown(stock))
        {
            TabEntity longHuBangTab = new TabEntity();
            longHuBangTab.setType(tabLongHuBang);
            longHuBangTab.setTitle("");
            tabItems.add(longHuBangTab);
        }
        // 相关板块
        if (isRelativeBlockSupported(stock)) {
            relativeBlockView.clearData();
            TabEntity relativeBlockTab = new TabEntity();
            relativeBlockTab.setType(tabRelativeBlock);
            relativeBlockTab.setTitle("");
            tabItems.add(relativeBlockTab);
            detailLayoutParams.height = CommonUtils.dpToPx(506);// 弹窗高度
        }
        // Tabs are set before the height change below takes effect on moreDetailView.
        tabLayout.setView(tabItems);
        tabLayout.selectTab(0);
        moreDetailView.setLayoutParams(detailLayoutParams);
    }

    public void setHangYeBlock(String rightRow1, String rightRow2) {
        // The right column is filled only for stocks that support related blocks; other calls are
        // ignored.
        if (!isRelativeBlockSupported(stock)) { return; }
        upDownRightLayout.setVisibility(View.VISIBLE);
        rightRow1View.setText(rightRow1);
        rightRow2View.setText(rightRow2);
    }

    /**
     * 显示到期日
     */
    private void showExpireDate()
    {
        // Posted to the main thread because setFieldData and setQuoteDate may be called from other
        // threads.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                upDownRightLayout.setVisibility(View.VISIBLE);
                String expireDateStr = expireDateText;

                // Needs at least eight characters; the first eight are split 4-2-2 and joined with
                // hyphens, e.g. "AAAABBCC" becomes "AAAA-BB-CC".
                if (expireDateStr != null && expireDateStr.length() > 7)
                {
                    SimpleDateFormat format = new SimpleDateFormat("");
                    String sub1 = expireDateStr.substring(0, 4);
                    String sub2 = expireDateStr.substring(4, 6);
                    String sub3 = expireDateStr.substring(6, 8);
                    expireDateStr = sub1 + "-" + sub2 + "-" + sub3;
                    rightRow1View.setText(expireDateStr + "");
                    // Remaining days are computed only once quoteDate is known; setQuoteDate calls
                    // this again when it arrives.
                    if (null != quoteDate)
                    {
                        try
                        {
                            // Uses the raw expiry string, not the hyphenated one; on a parse
                            // failure the error is logged and the second row keeps its old text.
                            int days = StockFormatter.daysBetween(expireDateText, format.format(quoteDate));
                            rightRow2View.setText("" + days + "");
                        } catch (ParseException e)
                        {
                            LogUtils2.error("HSEXCEPTION", e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化行情主字段
     */
    private void initQuotationViews() {
        quotationContainer = (FrameLayout) findViewById(R.id.quotation_position);
        seeMoreFieldsLayout = (LinearLayout) findViewById(R.id.see_more_fields_layout);
        seeMoreFieldsIcon = (ImageView) findViewById(R.id.see_more_fields_icon);
        seeMoreFieldsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreFields();
            }
        });
        // The panel drives the main indicator rows and later receives realtime, push, kline, UK
        // and KCB updates from this view.
        quotationFields = new StockQuotationPanel((LinearLayout) findViewById(R.id.stock_quotation_data_layout), getContext());

        // Inflated without a parent so it lives only inside the popup created below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quote_colligate_detail_down_view, null);
        moreDetailView = view.findViewById(R.id.moreDetailDownView);
        // Captured once so setupTabs can change the popup height without inflating again.
        detailLayoutParams = moreDetailView.getLayoutParams();
        dataScrollView = (VerticalScrollView) moreDetailView.findViewById(R.id.quote_colligate_data);
        quotationFields.attachDetailPanel(dataScrollView);

        longHuBangView = (LongHuBangView) moreDetailView.findViewById(R.id.longhubang_data);
        relativeBlockView = (RelativeBlockView) moreDetailView.findViewById(R.id.relative_block_data);

        tabLayout = (SlidingTabLayout) moreDetailView.findViewById(R.id.indicator);
        tabLayout.setTextUnselectColor(SkinManager.getColor("tabViewDefaultTextColor"));

        tabLayout.setOnTabSelectListener(new OnTabSelectListener()
        {

            @Override
            public void onTabSelect(int position, View view)
            {
                // Shows one of the three panels by tab type; winners and related-block data are
                // loaded on every selection of their tab.
                int type = tabItems.get(position).getType();
                if (type == tabQuoteData)
                {
                    dataScrollView.setVisibility(View.VISIBLE);
                    longHuBangView.setVisibility(View.GONE);
                    relativeBlockView.setVisibility(View.GONE);
                } else if (type == tabLongHuBang)
                {
                    dataScrollView.setVisibility(View.GONE);
                    longHuBangView.setVisibility(View.VISIBLE);
                    relativeBlockView.setVisibility(View.GONE);
                    longHuBangView.setStock(stock);
                } else if (type == tabRelativeBlock)
                {
                    dataScrollView.setVisibility(View.GONE);
                    longHuBangView.setVisibility(View.GONE);
                    relativeBlockView.setVisibility(View.VISIBLE);
                    relativeBlockView.loadRelativeBlocks(stock);
                }
            }

            @Override
            public void onTabReselect(int arg0, View arg1)
            {
            }
        });
        // The popup covers the whole window; its backdrop drawable fills the area around the
        // detail view.
        moreDetailPopup = new PopupWindow(view);
        moreDetailPopup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        moreDetailPopup.setWidth(LayoutParams.MATCH_PARENT);
        moreDetailPopup.setHeight(LayoutParams.MATCH_PARENT);
        moreDetailPopup.setClippingEnabled(false);

        // Taps on the backdrop, outside the detail content, dismiss the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDetailPopup.dismiss();
            }
        });

        // An empty listener makes the content clickable, so taps inside it are consumed there and
        // do not reach the backdrop's dismiss listener.
        moreDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
        moreDetailView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDetailPopup.dismiss();
            }
        });
        // Sets up the KCB indicator holder used by setKlineData.
        initKcbViews();// 科创板
    }

    /**
     * 点击显示更多指标。
     */
    public void showMoreFields() {
        // Does nothing before the popup exists, while it is already open, or before setupTabs has
        // built any tab.
        if (null == moreDetailPopup)
            return;
        if (moreDetailPopup.isShowing())
            return;
        if (tabItems.isEmpty())
            return;
        tabLayout.selectTab(tabLayout.getCurrentTab());
        // The context must be an Activity, since the popup is anchored to its window's decor view.
        moreDetailPopup.showAtLocation(((Activity) getContext()).getWindow()
                .getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void hideMoreFields() {
        if (null == moreDetailPopup)
            return;
        if (!moreDetailPopup.isShowing())
            return;
        moreDetailPopup.dismiss();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Closes the popup when the window disappears so it does not stay over the next screen.
        if (visibility == GONE) hideMoreFields();
    }

    public static boolean isRelativeBlockSupported(Stock stock) {
	    // True only when the stock fits none of the listed categories; it reads stock fields, so
	    // the stock must not be null.
	    return !(CommonUtils.isIndexCode(stock.getCodeType())
			    || CommonUtils.isSpecialCodeType(stock.getCodeType())
			    || CommonUtils.isFutureType(stock.getCodeType())
			    || CommonUtils.isTradableStock(stock)
			    || CommonUtils.isOpenFund(stock)
			    || CommonUtils.isBondCode(stock)
			    || CommonUtils.isBondType15(stock)
			    || CommonUtils.isType7168(stock.getCodeType())
			    || StockMarkerLabels.isMarkerTypeJ(stock.getSpecialMarker()));
    }

    public static boolean isWinnersTabShown(Stock stock) {
        // Off entirely unless the "is_show_winners_list" preference is set.
        if (!ConfigManager2.getInstance().getPreferences().getBoolean("is_show_winners_list")) {
            return false;
        }
        return CommonUtils.isSpecialStockType(stock.getCodeType()) && !CommonUtils.isIndexCode(stock.getCodeType());
    }

    /**
     * 设置静态数据，底部行情相关。
     */
    public void setFieldData(Stock stock, Realtime realtime) {
        // Replaces the stock without the reset that setStock performs; only marker J stocks
        // rebuild tabs here.
        this.stock = stock;
        // For futures the option expiry is stored and shown; without OptionInfo the right column
        // is left unchanged.
        if (CommonUtils.isFutureType(stock.getCodeType())) {
            OptionInfo info = realtime.getOptionInfo();
            if (info != null) {
                expireDateText = String.valueOf(info.getOptionExpireDate());
                showExpireDate();
            }
        }
        if (StockMarkerLabels.isMarkerTypeJ(stock.getSpecialMarker())) {
            setupTabs();
        }
        // Main indicator rows are refreshed for every stock after the optional tab rebuild.
        quotationFields.updateRealtime(stock, realtime);

        // Marker J loads the UK spread panel; otherwise a masked or nibble-15 marker that is not a
        // special code type appends a vote-profit header.
        final long specialMarker = stock.getSpecialMarker();
        if (StockMarkerLabels.isMarkerTypeJ(specialMarker))
            loadHltBasicData(); // UK价格模块
        else if ((QuoteTimeUtils.isMaskedMarketFlag(specialMarker)
            || QuoteTimeUtils.isTypeNibble15(specialMarker))
            && !QuoteTimeUtils.isSpecialCodeType(specialMarker)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VoteProfitLongHeader voteProfitLongHeader = new VoteProfitLongHeader(getContext());
                    voteProfitLongHeader.setData(specialMarker);
                    // Appended to otherInfoLayout, which setupTabs clears on the next setStock.
                    otherInfoLayout.addView(voteProfitLongHeader.getView());
                }
            });
        }
    }

    /**
     * 设置当前价格、涨跌额、涨跌幅，并通知价格监听器。
     */
    private void setCurrentPrice(Stock stock)
    {
        if (stock == null) { return; }
        // A zero new price means no current quote: the previous close is shown if present, else
        // no-data, and both change fields show no-data.
        if (stock.getNewPrice() == 0)
        {
            if (stock.getPrevClosePrice() == 0)
            {
                priceView.setText(R.string.no_data); // 现价无数据
            } else
            {
                priceView.setText(QuoteManager.getTool().getDecimalFormat(stock).format(stock.getPrevClosePrice()));
            }
            upDownPercentView.setText(R.string.no_data); // 涨跌幅无数据
            upDownValueView.setText(R.string.no_data); // 涨跌额无数据
        } else
        {
            priceView.setText(stock.getNewPriceStr());
            stock.setAnyPersent(null);
            // Signs are stripped and then re-added from getUpDown, so zero change gets no sign;
            // e.g. upDown -0.5 with "-0.50" gives "-0.50", upDown 0.5 gives "+0.50".
            String percent = CommonUtils.removeLeadingMinus(stock.getAnyPersent());
            String value = CommonUtils.removeLeadingMinus(stock.getUpDownStr());
            float upDown =  stock.getUpDown();
            if (upDown > 0)
            {
                percent = "+" + percent;
                value = "+" + value;
            } else if (upDown < 0)
            {
                percent = "-" + percent;
                value = "-" + value;
            }
            upDownPercentView.setText(percent);
            upDownValueView.setText(value);
        }
        // Colour comes from new price against previous close and goes to the header, breaker rows
        // and title widget.
        int res = StockMarkerLabels.getChangeColorRes(stock.getNewPrice(), stock.getPrevClosePrice());
        applyBackgroundColor(res);
        if (priceListener != null) {
            // The listener gets the three texts as displayed, no-data text included, joined by two
            // spaces.
            String text = priceView.getText() + "  " + upDownValueView.getText() + "  " + upDownPercentView.getText();
            priceListener.changed(stock, text);
        }
    }

    /**
     * 处理行情推送数据。
     */
    public void setAutoData(QuotePushDataModel data)
    {
        // Only pushes matching the current stock update it; the same push is then checked against
        // the option underlying below.
        if (stock.equals(data))
        {
            synchronized (priceLock)
            {
                // Stored even when autoRefresh is off, so refreshPrice can paint the latest push
                // when a restore method runs.
                pushData = data;
            }
            // The new price is set on the calling thread at once; only the painting is posted.
            stock.setNewPrice(data.getNewPrice());
            if (autoRefresh)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Reads the pushData field when it runs, so queued posts paint the newest
                        // stored push rather than the one that queued them.
                        quotationFields.updateWithPush(stock, pushData);
                        setCurrentPrice(stock);
                    }
                });
            }
        }
        // The underlying repaints only while optionPriceEnabled is true; setOptionUnderlyingPrice
        // turns that off.
        if (data.equals(optionUnderlyingStock))
        {
            optionUnderlyingStock.setNewPrice(data.getNewPrice());
            if (optionPriceEnabled)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setOptionUnderlyingCurrentPrice(optionUnderlyingStock);
                    }
                });
            }
        }
    }

    public void setRealTimeData(Stock stock, final QuotePushDataModel data)
    {
        // Unlike setAutoData there is no match check and no autoRefresh check: every call updates
        // this view's stock and is painted.
        synchronized (priceLock)
        {
            pushData = data;
        }
        this.stock.setNewPrice(data.getNewPrice());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                quotationFields.updateWithPush(ColligateHeadView.this.stock, data);
                setCurrentPrice(ColligateHeadView.this.stock);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (stock == null)
            return;
    }

    /**
     * 显示无数据。
     */
    public void showNoDataText()
    {
        // Resets price, change and both right-column rows to the no-data string; setupTabs calls
        // it for every new stock.
        String text = getResources().getString(R.string.no_data);
        upDownPercentView.setText(text);
        priceView.setText(text);
        upDownValueView.setText(text);

        rightRow1View.setText(text);
        rightRow2View.setText(text);
    }

    /**
     * 设置stock，并设置各参数等。
     */
    public void setStock(Stock stock)
    {
        this.stock = stock;
        // Favourite state is read from MyStockManager for each new stock before setupTabs redraws
        // the icon.
        myStockCollected = MyStockManager.hasMyStock(stock);
        // The header is coloured only when a previous close exists; otherwise it keeps its
        // previous colour until prices arrive.
        if (stock.getPrevClosePrice() > 0)
        {
            applyBackgroundColor(StockMarkerLabels.getChangeColorRes(stock.getNewPrice(), stock.getPrevClosePrice()));
        }
        // Runs before the loaders so their panels are added to an emptied otherInfoLayout.
        setupTabs();
        // At most one loader runs: bond codes get CAS/VCM rows, isCode4358Info stocks KCB data,
        // isType7168 stocks NEEQ data.
        if (CommonUtils.isBondCode(this.stock))
            loadHkClosingBid();
        else if (CommonUtils.isCode4358Info(this.stock))
            loadKcbBasicData();
        else if (CommonUtils.isType7168(this.stock.getCodeType()))
            loadNeeqInfo();
    }

    /**
     * 应用到所有使用headerLayout背景色的控件上。
     */
    private void applyBackgroundColor(int res) {
        // The value goes to setBackgroundColor, so it is used as a colour int, not a resource id;
        // titleWidget is optional.
        headerLayout.setBackgroundColor(res);
        hkBreakerLayout.setBackgroundColor(res);
        if (titleWidget != null) {
            titleWidget.setBackgroundColor(res);
        }
    }

    /**
     * 设置titleWidget，设置背景色。
     */
    public void setTitleWidget(RelativeLayout widget) {
        // Once set, the title widget is recoloured together with the header on every price change.
        this.titleWidget = widget;
    }

    /**
     * 设置涨跌回调监听器。
     */
    public void setPriceChangedListener(PriceChangedListener listener) {
        this.priceListener = listener;
    }

    /**
     * Called from setCurrentPrice with the stock and its joined price text, on whichever thread
     * ran that method.
     */
    public interface PriceChangedListener {
        public void changed(Stock stock, String updownStr);
    }

    public void setBondZhanKuanDays(final Stock stock, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Updated on the main thread through the panel's updateField with the given stock
                // and value.
                quotationFields.updateField(stock, value);
            }
        });
    }

    private void initStatisticsViews() {
        intervalStatisticsView = new StockLsHeader(findViewById(R.id.interval_statistics_layout));
        statisticsQuotationView = new StockStatisticsHolder(findViewById(R.id.statistics_quotation_layout));
    }

    /**
     * 显示K线头部数据。
     */
    public void setKlineData(StockHeaderKlineModel data) {
        // Live painting stops before the null check, so even a null model freezes the header until
        // a restore method runs.
        autoRefresh = false;
        if (data == null) return;
        displayMode = modeKline;

        // A copy carries the kline bar's prices, so the cached stock keeps its live values for
        // restoreFromKline.
        Stock temp = new Stock(stock);
        temp.setPrevClosePrice(data.getPrevPrice());//昨收价
        temp.setPrevSettlementPrice(data.getPrevSettlementPrice());//昨结价
        temp.setNewPrice(data.getNewPrice());//最新价
        temp.setHand(stock.getHand());
        setCurrentPrice(temp);

        // KCB stocks with data type 1 swap the main indicators for the KCB fields; other cases
        // update the panel from the kline model.
        if (CommonUtils.isCode4358Info(stock)
                && data.getDataType() == 1) {
            quotationFields.fillHeader(temp, data, kcbFieldsView); // 设置科创板指标
            hideQuotationViews();
            kcbFieldsLayout.setVisibility(View.VISIBLE);
            // hideView tags the views so restoreFromKline can bring back exactly those that were
            // visible.
            hideView(upDownRightLayout, true);
        } else {
            quotationFields.updateKline(temp, data);
            hideView(upDownRightLayout, true);
            hideView(seeMoreFieldsIcon, false);
        }
    }

    /**
     * 隐藏view，并设置tag为"VISIBLE"。
     */
    private void hideView(View view, boolean gone) {
        // Only visible views are tagged, so a restore never shows a view that was already hidden;
        // gone frees its space, invisible keeps it.
        if (view.getVisibility() == View.VISIBLE) {
            view.setTag("VISIBLE");
            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * tag为"VISIBLE"时恢复view可见。
     */
    private void restoreView(View view) {
        // The tag is cleared on restore, so restoring the same view twice has no further effect.
        if (view.getTag() != null && view.getTag().equals("VISIBLE")) {
            view.setTag(null);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从K线状态恢复头部显示。
     */
    public void restoreFromKline() {
        // Returns at once unless kline data is showing, which lets setupTabs call it for every new
        // stock.
        if (displayMode != modeKline) return;
        displayMode = modeNone;
        autoRefresh = true;
        // Repaints the live price and the last stored push over the kline values.
        refreshPrice(); // 更新价格为最新的，让其恢复现状
        // For isCode4358Info stocks the container children shown by setKlineData are hidden again
        // and the more-fields row is restored.
        if (CommonUtils.isCode4358Info(stock)) {
            hideQuotationViews();
            seeMoreFieldsLayout.setVisibility(View.VISIBLE);
            restoreView(seeMoreFieldsIcon);
            restoreView(upDownRightLayout);
        }
        restoreView(upDownRightLayout);
        restoreView(seeMoreFieldsIcon);
    }

    //设置最新数据
    private void refreshPrice() {
        // Repaints the price row first, then reapplies the stored push under the lock so it cannot
        // change mid-update.
        setCurrentPrice(stock);
        synchronized (priceLock) {
            if (pushData != null && stock != null) {
                quotationFields.updateWithPush(stock, pushData);
            }
        }
    }

    private void initOptionUnderlyingViews() {
        optionUnderlyingLayout = (LinearLayout) findViewById(R.id.option_underlying_layout);
        optionStockNameView = (TextView) optionUnderlyingLayout.findViewById(R.id.stock_name_code);
        optionNewPriceView = (TextView) optionUnderlyingLayout.findViewById(R.id.new_price);
        optionUpDownValueView = (TextView) optionUnderlyingLayout.findViewById(R.id.up_down_value);
        optionUpDownPercentView = (TextView) optionUnderlyingLayout.findViewById(R.id.up_down_percent);
    }

    public void setOptionUnderlyingStock(Stock underlyingStock) {
        // A null underlying is ignored and the previous one stays in use.
        if (underlyingStock == null) return;
        optionUnderlyingStock = underlyingStock;
        // 显示期权标的
        handler.post(new Runnable() {
            @Override
            public void run() {
                optionUnderlyingLayout.setVisibility(View.VISIBLE);
                // Shows name and code as "name(code)" on the main thread, followed by its current
                // price.
                optionStockNameView.setText(optionUnderlyingStock.getStockName() + "(" + optionUnderlyingStock.getCode() + ")");
                setOptionUnderlyingCurrentPrice(optionUnderlyingStock);
            }
        });
    }

    private void setOptionUnderlyingCurrentPrice(Stock underlyingStock) {
        if (underlyingStock == null) return;
        // Same zero-price rules as setCurrentPrice, but the texts come from the ETF getters and
        // only text colours change, not backgrounds.
        if (underlyingStock.getNewPrice() == 0) {
            if (underlyingStock.getPrevClosePrice() == 0) {
                optionNewPriceView.setText(R.string.no_data);
            } else {
                optionNewPriceView.setText(QuoteManager.getTool().getDecimalFormat(underlyingStock).format(underlyingStock.getPrevClosePrice()));
            }
            optionUpDownPercentView.setText(R.string.no_data);
            optionUpDownValueView.setText(R.string.no_data);
        } else {
            optionNewPriceView.setText(underlyingStock.getETFNewPriceStr());
            optionUpDownValueView.setText(underlyingStock.getETFUpDownStr());
            underlyingStock.setAnyPersent(null);
            optionUpDownPercentView.setText(underlyingStock.getAnyPersent());
        }

        int res = StockMarkerLabels.getChangeColorRes(underlyingStock.getNewPrice(), underlyingStock.getPrevClosePrice());
        optionNewPriceView.setTextColor(res);
        optionUpDownValueView.setTextColor(res);
        optionUpDownPercentView.setTextColor(res);
    }

    public void setOptionUnderlyingPrice(float prevClosePrice, float newPrice) {
        // Shows a fixed price pair; live pushes stop repainting the underlying until
        // resumeOptionUnderlyingPrice.
        this.optionPriceEnabled = false;// 停止行情刷新
        // Copies the stored underlying, so setOptionUnderlyingStock must have been called; the
        // original keeps its live prices.
        Stock other = new Stock(optionUnderlyingStock);
        other.setPrevClosePrice(prevClosePrice);
        other.setNewPrice(newPrice);
        setOptionUnderlyingCurrentPrice(other);
        hideView(upDownRightLayout, true);
    }

    public void resumeOptionUnderlyingPrice() {
        // Repaints from the stored underlying, which setAutoData kept updating while painting was
        // off.
        this.optionPriceEnabled = true;
        setOptionUnderlyingCurrentPrice(optionUnderlyingStock);
        restoreView(upDownRightLayout);
    }

    public void setQuoteDate(Date date) {
        this.quoteDate = date;
        // Reads the current stock's code type, so setStock must come first; only futures show the
        // expiry countdown.
        if (CommonUtils.isFutureType(stock.getCodeType())) showExpireDate();
    }

    /**
     * 显示区间统计。
     */
    public void setStatisticsData(StockHeaderStatisticsModel data) {
        // Live painting stops before the null check, as in setKlineData.
        autoRefresh = false;
        if (data == null) return;
        displayMode = modeStatistics;
        upDownLayout.setVisibility(View.GONE);
        hideQuotationViews();
        float prevClosePrice = data.getPrevPrice();
        // The header colour follows the interval's new price against its previous price, not the
        // live quote.
        applyBackgroundColor(StockMarkerLabels.getChangeColorRes(data.getNewPrice(), prevClosePrice));
        intervalStatisticsView.bind(stock, data);
        // The quote holder also receives the panel's base price alongside the interval data.
        statisticsQuotationView.bind(stock, data, quotationFields.getBasePrice());
        intervalStatisticsView.setVisibility(View.VISIBLE);
        statisticsQuotationView.setVisibility(View.VISIBLE);
    }

    // 隐藏行情主视图容器中的所有子视图
    private void hideQuotationViews() {
        // Hides every child of the indicator container, whichever of them the current mode had
        // shown.
        for (int i = 0, size = quotationContainer.getChildCount(); i < size; i++) {
            quotationContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    // 从区间统计返回
    public void restoreFromStatistics() {
        // autoRefresh is set before the mode check, so this call re-enables painting even when no
        // statistics are showing.
        autoRefresh = true;
        if (displayMode != modeStatistics) return;
        displayMode = modeNone;

        intervalStatisticsView.setVisibility(View.GONE);
        hideQuotationViews();
        // Repaints live price and stored push before the price row becomes visible again.
        refreshPrice();
        upDownLayout.setVisibility(View.VISIBLE);
        seeMoreFieldsLayout.setVisibility(View.VISIBLE);
    }

    // =========================================CAS VCM===========================================

    private void loadHkClosingBid() {
        // Asks for CAS data first; an error stops here, while an empty result or zero timestamp
        // falls back to the VCM request.
        final IQuoteResponse<HkBreakerCas> callback = new IQuoteResponse<HkBreakerCas>() {
            @Override
            public void onResponse(QuoteResult<HkBreakerCas> result) {
                if (result.getErrorNo() != 0) return;
                final HkBreakerCas data = result.getData();
                if (result == null || data == null || data.getTimeStamp() == 0) {
                    loadHkMarketSurvey();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new rows holder replaces any earlier one each time CAS data is
                            // shown.
                            hkBreakerView = new HkBreakerRowsHolder(hkBreakerLayout, "");
                            hkBreakerView.bindCas(data);
                            hkBreakerLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        QuoteManager.getDataCenter().sendHkClosingBid(stock, callback);
    }

    private void loadHkMarketSurvey() {
        // VCM request; an error or null data leaves the breaker rows unchanged.
        final IQuoteResponse<HkBreakerVcm> callback = new IQuoteResponse<HkBreakerVcm>() {
            @Override
            public void onResponse(QuoteResult<HkBreakerVcm> result) {
                if (result.getErrorNo() != 0) return;
                HkBreakerVcm data = result.getData();
                if (data != null) {
                    String endTime = "";
                    // The end time arrives as a number, so a morning time loses its leading zero;
                    // five digits are padded to six, e.g. 93000 becomes "093000".
                    if (String.valueOf(data.getVcmEndTime()).length() == 5){
                        endTime = '0' + String.valueOf(data.getVcmEndTime());
                    }else {
                        endTime = String.valueOf(data.getVcmEndTime());
                    }
                    String startTime = String.valueOf(data.getVcmStartTime());
                    // Start and end times go on to the server-time query, which decides whether
                    // and how long the rows are shown.
                    startVcmCountdown(data, startTime, endTime);
                }
            }
        };
        QuoteManager.getDataCenter().sendHkMarketSurvey(stock, callback);
    }

    /**
     * VCM倒计时
     */
    private void startVcmCountdown(final HkBreakerVcm data, final String startTime, final String endTime) {
        IQuoteResponse<Long> callback = new IQuoteResponse<Long>() {
            @Override
            public void onResponse(QuoteResult<Long> result) {
                if (result.getErrorNo() != 0) return;
                // The stock may have changed while waiting; the reply is ignored unless the
                // current stock is still a bond code.
                if (!CommonUtils.isBondCode(stock))
                    return;

                if (data != null) {
                    // End time as seconds of the day from the HHmmss string, e.g. "103000" gives
                    // 10*3600+30*60+0 = 37800.
                    long endTime_late = (Long.parseLong(endTime.substring(0,2))*60*60+Long.parseLong(endTime.substring(2,4))*60+Long.parseLong(endTime.substring(4,6)));
                    long serverTimeStamp = result.getData();
                    long max = 0;
                    // Without a server time the delay is the window length, end minus start, e.g.
                    // "100000" to "103000" gives 37800-36000 = 1800 s.
                    if (serverTimeStamp <= 0) {
                        max = Long.parseLong(endTime.substring(0,2))*60*60+Long.parseLong(endTime.substring(2,4))*60+Long.parseLong(endTime.substring(4,6))
                                -Long.parseLong(startTime.substring(0,2))*60*60-Long.parseLong(startTime.substring(2,4))*60-Long.parseLong(startTime.substring(4,6));
                    }

                    SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
                    Date d = new Date(serverTimeStamp * 1000);
                    String newServerTime = format.format(d);
                    String serverTime = newServerTime.substring(8);
                    long timeNow = (Long.parseLong(serverTime.substring(0,2))*60*60+Long.parseLong(serverTime.substring(2,4))*60+Long.parseLong(serverTime.substring(4,6)));
                    boolean isLate = !CommonUtils.isBlank(endTime) && Long.parseLong(serverTime) > Long.parseLong(endTime);
                    // Past the end time the rows are hidden; otherwise they are shown and a
                    // delayed hide is scheduled.
                    if (isLate) {
                        hideHkBreakerView();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hkBreakerView = new HkBreakerRowsHolder(hkBreakerLayout, "");
                                hkBreakerView.bindVcm(data);
                                hkBreakerLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        // 到结束时间后隐藏
                        if (serverTimeStamp > 0 ) {
                            max = (endTime_late - timeNow);
                        }
                        // The delay is in seconds, hence the factor 1000 for postDelayed's
                        // milliseconds.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideHkBreakerView();
                            }
                        }, max * 1000);
                    }
                }
            }
        };
        QuoteRequests.queryQuoteTime(stock, callback);
    }

    /** The breaker (CAS / VCM) event ended: its rows are hidden. */
    public void clearBreakerData() {
        hideHkBreakerView();
    }

    public void hideHkBreakerView() {
        // Posted, so it may be called from network callbacks as well as from the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hkBreakerLayout.setVisibility(View.GONE);
            }
        });
    }

    public void setCASAutoData(HkBreakerCas data) {
        // Binds directly on the calling thread, unlike the other updates here, and needs a holder
        // created by an earlier CAS or VCM response.
        hkBreakerView.bindCas(data);
    }

    public void setVCMAutoData(HkBreakerVcm data) {
        hkBreakerView.bindVcm(data);
    }

    // ================================AH对比===========================================

    private void loadAhStockInfo() {
        final IQuoteResponse<AHStock> callback = new IQuoteResponse<AHStock>() {
            @Override
            public void onResponse(QuoteResult<AHStock> result) {
                // An error cancels the polling future, so no further AH requests are scheduled for
                // this stock.
                if (result.getErrorNo() != 0) {
                    if (ahPollFuture != null) ahPollFuture.cancel(true);
                    return;
                }
                final AHStock data = result.getData();
                if (data == null) {
                    return;
                }
                // Replies without data or without a code are skipped silently and polling
                // continues.
                if (TextUtils.isEmpty(data.getCode())) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The comparison view is created once per stock and rebound on each poll;
                        // setupTabs nulls it for the next stock.
                        if (ahStockInfoView == null) {
                            ahStockInfoView = new AHComparisonView(getContext());
                            otherInfoLayout.addView(ahStockInfoView.getView());
                        }
                        ((AHComparisonView) ahStockInfoView).bind(data);
                    }
                });
            }
        };
        QuoteRequests.queryAHInfo(stock, callback);
    }

    private ScheduledFuture startAhPolling() {
        // Returns null when there is no usable timer, leaving ahPollFuture unset.
        if (timer == null || timer.isShutdown()) return null;
        // First request after 1 s, then 15 s after each run finishes; requests run on the timer
        // thread and post UI work to the handler.
        return timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Log.i("", Thread.currentThread().getName() + "\trequestAHCodeInfo");
                loadAhStockInfo();
            }
        }, 1, 15, TimeUnit.SECONDS);
    }

    // ================================UK价差===========================================

    private void loadHltBasicData() {
        final IQuoteResponse<HLTBasicData> callback = new IQuoteResponse<HLTBasicData>() {
            @Override
            public void onResponse(QuoteResult<HLTBasicData> result) {
                if (result.getErrorNo() != 0) return;
                // Stored before posting so setUKAutoData can patch it; the panel is updated on the
                // callback thread.
                hltBasicData = result.getData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each successful reply adds a new UK header to otherInfoLayout.
                        hltInfoView = new UkHeader(getContext());
                        ((UkHeader) hltInfoView).bind(hltBasicData);
                        otherInfoLayout.addView(hltInfoView.getView());
                    }
                });
                quotationFields.updateHlt(result.getData());

            }
        };
        QuoteRequests.queryHltInfo(stock, callback);
    }

    public void setUKAutoData(float premiumRate) {
        // Premium-rate pushes are ignored until the UK header and its data exist.
        if (hltInfoView == null || hltBasicData == null) return;
        hltBasicData.setHLTPremiumRate(StockFormatter.formatPercent(premiumRate));
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((UkHeader) hltInfoView).bind(hltBasicData);
            }
        });
    }

    // ==========================科创板===========================================

    private void initKcbViews() {
        kcbFieldsLayout = (LinearLayout) findViewById(R.id.kcb_fields_layout);
        // The holder wraps the KCB layout that setKlineData fills and shows.
        kcbFieldsView = new KcbViewHolder(kcbFieldsLayout);
    }

    /**
     * 加载科创板基础数据
     */
    public void loadKcbBasicData() {
        final IQuoteResponse<KCBBasicData> callback = new IQuoteResponse<KCBBasicData>() {
            @Override
            public void onResponse(final QuoteResult<KCBBasicData> result) {
                // On success a KCB header is appended on the main thread and the panel is updated
                // on the callback thread.
                if (result.getErrorNo() != 0) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        KcbBasicHeader header = new KcbBasicHeader(getContext());
                        header.setData(result.getData());
                        otherInfoLayout.addView(header.getView());
                    }
                });
                quotationFields.updateKcb(stock, result.getData());
            }
        };
        QuoteRequests.queryKcbInfo(stock, callback);
    }

    // ==========================新三板===========================================

    void loadNeeqInfo() {
        final IQuoteResponse<NeeqIssue> callback1 = new IQuoteResponse<NeeqIssue>() {
            @Override
            public void onResponse(QuoteResult<NeeqIssue> result) {
                if (result.getErrorNo() != 0) return;
                // Issue data is shown only when the detail part is present; the header gets the
                // stock's type code before binding.
                if (result.getData() == null || result.getData().getIssueDetailData() == null) {
                    return;
                }
                final NeeqIssue issue = result.getData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NeeqIssueHeader header = new NeeqIssueHeader(getContext());
                        header.setTypeCode(stock.getTypeCode());
                        header.bind(issue);
                        otherInfoLayout.addView(header.getView());
                    }
                });
            }
        };
        // The issue request is always sent; the agreement request below depends on a preference.
        QuoteRequests.queryNeeqIssue(stock, callback1);

        // Agreement data loads only when the "is_show_stock_detail_offer_info" preference string
        // is "1"; both replies append independently, in arrival order.
        if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("is_show_stock_detail_offer_info"))) {
            // 配置开启时加载NeeqAgmt数据
            final IQuoteResponse<NeeqAgmt> callback2 = new IQuoteResponse<NeeqAgmt>() {
                @Override
                public void onResponse(QuoteResult<NeeqAgmt> result) {
                    if (result.getErrorNo() != 0) return;
                    final NeeqAgmt agmt = result.getData();
                    if (agmt == null || agmt.getAgmtDetailData() == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NeeqAgmtHeader header = new NeeqAgmtHeader(getContext());
                            header.setCode(stock.getTypeCode());
                            header.bind(agmt);
                            otherInfoLayout.addView(header.getView());
                        }
                    });
                }
            };
            QuoteRequests.queryNeeqAgmt(stock, callback2);
        }
    }

}
