/*
 * Drives a stock buy or sell order screen that stacks an order entry view, a five-level price
 * panel, an intraday chart and a positions list inside one nested scroll view. When the entry view
 * resolves a code it calls setStock, which requests a realtime snapshot; that snapshot and later
 * pushes keep the price limits, prices and panels current. A submit from a subclass's doSubmit
 * goes through a confirmation dialog and optional risk checks. submitOrder then sends the order or
 * sends it through delist or risk-warning dialogs chosen by stockPlate, and networkHandler
 * dispatches every response by function id. currentStock, pendingRequest and stockPlate are shared
 * by all of these paths, and initViews must run before any lifecycle or network callback touches
 * the views.
 */
package com.wellebex.winner.trade.biz.newstock.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.sign.DelistSignPacket;
import com.wellebex.armo.sdk.common.busi.sign.RiskWarningSignPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustResultPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockDelistSignPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockRiskWarningSignPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogAdapter;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.nestedscrollview.HsNestedScrollView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.biz.cdr.cdrinterface.CdrSignInterface;
import com.wellebex.winner.trade.biz.cdr.help.CdrRiskPrincipleProcess;
import com.wellebex.winner.trade.biz.cdr.help.CdrUserHelper;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.elig.ZszqStockEligDialog;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FivePriceConverter;
import com.wellebex.winner.trade.utils.QuantityAdjuster;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.EntrustNestedScrollView;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;
import com.wellebex.winner.trade.views.TradeFenshiChartView;
import com.wellebex.winner.trade.views.entrustview.HsNewTradeNormalEntrustView;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 此界面包含五档行情、分时图和持仓列表控件。
 */
@SuppressLint("ViewConstructor")
public abstract class AbstractNewTradeStockEntrustPage extends TabPage implements OnQuotePushListener {
    /**
     * Its minimum height is set to headerHeight dp in onLayout, once the shelter view has a
     * measured height.
     */
    private LinearLayout entrustMainLayout;
    /** 顶部委托布局的最小高度（dp） */
    private final int headerHeight = 325;
    private final int bottomHeight = 265;
    /** 页面刷新时间间隔 */
    private final int refreshIntervalMs = 3000;
    /** 遮挡图像控件引用 */
    private View shelterView;
    /** 委托控件引用 */
    protected HsNewTradeNormalEntrustView entrustView;
    /** This screen's current stock object. */
    protected Stock currentStock;
    /** 持仓列表控件 */
    protected TradeTitleRecyclerView titleRecyclerView;
    private LinearLayout priceProtectRow;
    /** 价格保护输入框 */
    private EditText priceProtectEt;
    private EditText entrustCodeEt;
    /**
     * Search overlay for codes. While it is visible, onResume returns early, and each position
     * response hands it the holdings through setHoldList.
     */
    private HsTradeCodeSearchLayout codeSearchLayout;
    /**
     * Adapter for the positions list, filled by updateHoldList. Its page type 403 is the same id
     * as the default stockHoldFuncId.
     */
    private TradeRecyclerViewAdapter holdAdapter;
    /**
     * Created with an empty key in initViews. It turns a position query response into list items
     * and column titles.
     */
    private TradeQueryBusiness queryBusiness;
    /** 是否已经完成过布局比例计算 */
    private boolean laidOut;
    /**
     * True while the scroll is locked at the top with the chart showing. onScrollChanged uses it
     * to pick which threshold decides the next snap.
     */
    private boolean topLocked;
    /** 遮挡图的测量高度 */
    private int shelterHeight;
    /**
     * Built in initViews around continueEntrustCallback, so a passed check ends in
     * continueEntrust.
     */
    protected StockEligPrincipleProcessSerevice eligProcess;
    /**
     * Its continue callback also calls continueEntrust. It is created here, but this class never
     * calls it.
     */
    private CdrSignInterface cdrRiskProcess;
    private CdrUserHelper cdrUserHelper;
    /**
     * Used only for the special-market multi-level request in subscribeQuote. Error responses are
     * ignored, and the queue is converted with the current stock's hand size before it reaches the
     * five-price panel.
     */
    private IQuoteResponse<EntrustQueue> entrustQueueResponse = new IQuoteResponse<EntrustQueue>() {
        @Override
        public void onResponse(QuoteResult<EntrustQueue> response) {
            if (response.getErrorNo() != 0) {
                return;
            }
            if (fivePriceView != null) {
                fivePriceView.setDataModel(currentStock,
                        FivePriceConverter.fromEntrustQueue(response.getData(), currentStock.getHand()));
            }
        }
    };
    /**
     * Taken from entrustView in initViews. The special quantity keys on the keyboard call
     * calculateQuantity on it with modes 1 to 4.
     */
    private QuantityAdjuster amountKbUtils;
    /**
     * Set by parseStockInfo. "Z" sends submitOrder and the eligibility flow to the delist dialogs,
     * "S" sends them to the risk-warning dialogs, and any other value sends the order directly.
     */
    protected String stockPlate;
    /**
     * Shown as the last trading day in the delist dialogs. It stays null until parseStockInfo
     * reads a non-empty packet.
     */
    protected String delistDate;
    protected String residualDays;
    /**
     * Extra warning text added to the delist confirmation and to the risk-warning notice messages.
     */
    protected String warningInfo;
    protected EntrustNestedScrollView scrollView;
    /**
     * Rebuilt from each position response when the list view exists. selectHoldItem moves its row
     * cursor, so it must be non-null before a row is tapped.
     */
    protected ColumnIndexBusiness holdResult;
    /**
     * Holds 230 dp until initViews converts it to pixels once; every later use treats it as
     * pixels. It is both the chart height and the scroll offset that hides the chart.
     */
    private int fenshiHeight = 230;
    // 委托前买入价
    private String presetPrice;
    /**
     * Filled from the realtime snapshot. checkPriceWarning skips the range test while either limit
     * is 0.
     */
    private float upperLimit;
    private float lowerLimit;
    protected boolean entrustSubmitting;
    /**
     * Added to the confirmation list under the label 买卖方向, unless
     * CommonUtils.isConfigValueEmptyC() is true.
     */
    protected String bsDirectionName = "委托买入";

    /**
     * "1" is treated as buying (see handlePriceChange) and "2" as selling. The value picks the
     * search show type, the hand-size handling and the confirmation title.
     */
    protected String entrustBsType = "1";
    private ZszqStockEligDialog eligDialog;
    /** The order confirmation on screen (the STAR-market pages close it when shown again). */
    protected ListDialog dialog;
    /**
     * The context given to the constructor. onInputTextListener casts it to Activity, so the page
     * has to be hosted directly in an Activity context.
     */
    protected Context hostContext;
    private LinearLayout mainEntrustLayout;
    /**
     * The last order packet handed to submitOrder or kept by the confirm dialog. Every resubmit
     * button, every agreement follow-up and the eligibility pass send this packet again.
     */
    protected BizDataPacket pendingRequest;

    /**
     * Found in initViews. getEntrustEnable reads its enabled state, and setSubmitButton restyles
     * it for buy or sell.
     */
    private Button okButton;

    /**
     * Starts true and nothing here changes it, so any price that parses as a positive number
     * reaches applyPrice in handlePriceChange.
     */
    private boolean autoPriceFill = true;

    /**
     * Responses with this id are parsed as StockEntrustPacket and shown by
     * showEntrustResultWithView.
     */
    private int entrustResultFuncId = 302;

    /**
     * Responses with this id refresh the positions list in handleNetworkEvent.
     */
    private int stockHoldFuncId = 403;

    /** 代码输入触发搜索的最大长度 */
    private int maxCodeLength = 6;

    /**
     * Runs the permission check when isRiskCheckEnabled() is true. Its callbacks re-enable the
     * submit button and, on success, call submitOrder with pendingRequest.
     */
    private NewStockPermissionChecker submitHelper;

    /**
     * May be missing from the inflated layout, so most uses check for null first.
     */
    private FivePriceInfoView fivePriceView;

    /**
     * The Operation callbacks read entrustView only when they are called, so they work only after
     * initViews has assigned it.
     */
    protected AbstractNewTradeStockEntrustPage(Context context, TabViewPagerController controller) {
        super(context, controller);
        this.hostContext = context;

        submitHelper = new NewStockPermissionChecker(context, new Operation() {

            @Override
            public void submit() {
                // Re-enables the button first, because submitOrder may open further dialogs whose
                // cancel paths expect the button to be usable.
                setEntrustEnable(true);
                submitOrder(pendingRequest);
            }

            @Override
            public void cancelSubmit() {
                setEntrustEnable(true);
            }

            @Override
            public String getCode() {
                return entrustView.getCode();
            }

            @Override
            public String getStockName() {
                return entrustView.getStockName();
            }

            @Override
            public String getExchangeType() {
                return entrustView.getExchangeType();
            }

            @Override
            public String getAccount() {
                return entrustView.getStockAccount();
            }
        });
    }

    /**
     * Refreshing reloads only the positions list; quotes come from subscribeQuote and pushes.
     */
    @Override
    public void refresh() {
        requestData();
    }

    /**
     * Picks the layout variant from the config checks, with isConfigValueEmptyC taking priority
     * over isConfigValueEmptyE. Every variant must contain the ids that initViews looks up.
     */
    protected void inflateBuyPage() {

        int resId = R.layout.new_trade_stock_buystock_page;
        if (CommonUtils.isConfigValueEmptyC()) {
            resId = R.layout.sx_new_trade_stock_buystock_page;
        } else if (CommonUtils.isConfigValueEmptyE()) {
            resId = R.layout.ht_new_trade_stock_buystock_page;
        }

        inflate(getContext(), resId, this);
    }

    @Override
    protected void onResume() {
        // While the code search overlay is open, the whole resume is skipped, including
        // super.onResume and push registration.
        if (codeSearchLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onResume();
        // onClose sets the chart to null, so a null chart means the page is closed and nothing is
        // refreshed or registered.
        if (fenshiChartView == null) {
            return;
        }

        // Throttled refresh, then loadBundleArgs picks up any stock passed in since the last
        // resume, then push registration starts again.
        refreshIfExpired();
        loadBundleArgs();
        AutoPushUtil.registerAutoPush(AbstractNewTradeStockEntrustPage.this);

    }

    /**
     * Requests data on the first call or when more than refreshIntervalMs has passed. Example:
     * last refresh at t; a resume at t+2000 ms sends nothing, and one at t+3500 ms sends a request
     * and moves the timestamp.
     */
    private void refreshIfExpired() {
        if (lastRefreshTime == 0L || System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs) {
            requestData();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * 上一次刷新时间
     */
    private long lastRefreshTime;
    /**
     * Two separate keyboards: keyboard serves the order entry fields and scroll view, and
     * searchKeyboard serves the code search overlay, which showSubmitConfirm dismisses.
     */
    protected INewSoftKeyboard keyboard = new SoftKeyboardManager(getContext()), searchKeyboard = new SoftKeyboardManager(getContext());

    @Override
    protected void onPause() {
        super.onPause();
        // Drops queued runnables on the handler, including delayed scroll snaps and pending
        // setEntrustEnable posts, before pushes are unregistered.
        networkHandler.removeCallbacksAndMessages(null);
        AutoPushUtil.unRegisterAutoPush(AbstractNewTradeStockEntrustPage.this);
    }

    /**
     * An empty value is ignored, so the buy default "1" stays in place.
     */
    public void setEntrustBsType(String bsType) {
        if (!TextUtils.isEmpty(bsType)) {
            this.entrustBsType = bsType;
        }
    }

    @Override
    protected void initViews() {
        // Business helpers are created first. fenshiHeight is converted to pixels before
        // initScrollView passes it to the scroll view, and the layout is inflated before any
        // findViewById call.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("");
        eligProcess = StockEligPrincipleProcessFactory.create(hostContext, continueEntrustCallback);
        cdrRiskProcess = new CdrRiskPrincipleProcess(hostContext, new CdrRiskPrincipleProcess.CdrContinueEntruest() {
            @Override
            public void cdrGoEntruest() {
                continueEntrust();

            }

        });

        // One-time conversion from dp to pixels. Running initViews twice would convert the already
        // converted value again.
        fenshiHeight = CommonUtils.dpToPx(fenshiHeight);

        inflateBuyPage();
        shelterView = findViewById(R.id.shelter_view);
        mainEntrustLayout = (LinearLayout) findViewById(R.id.main_entrust_layout);
        entrustView = (HsNewTradeNormalEntrustView) findViewById(R.id.tradenormalentrustview);
        EditText amountEditText = (EditText) findViewById(R.id.amount_et);
        TextView enableAmountText = (TextView) findViewById(R.id.enable_tv);
        // The quantity helper lives inside the entry view, so it can only be taken after that view
        // is found.
        amountKbUtils = entrustView.getmTradeAmountKbUtils();
        entrustView.setStatusChangedListener(statusListener);
        entrustView.setKeyBoard(keyboard);
        // initScrollView assigns scrollView, and the scroll listener just below dereferences it.
        initScrollView();

        if (scrollView != null) {
            keyboard.setScrollView(scrollView);
        }
        scrollView.setScrollCompleteListener(new EntrustNestedScrollView.onScrollCompleteListener() {
            @Override
            public void scrollStop() {
                // When scrolling stops within the chart area and no stock is loaded,
                // onScrollChanged scrolls back to fenshiHeight so the chart stays hidden.
                if (scrollView.getScrollY() <= fenshiHeight && currentStock == null) {
                    onScrollChanged(scrollView.getScrollY());
                }
            }

            @Override
            public void scrollComplete() {
                // Above the chart offset, the snap runs 100 ms later on networkHandler and reads
                // the scroll position at that moment.
                if (scrollView.getScrollY() < fenshiHeight) {
                    networkHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onScrollChanged(scrollView.getScrollY());
                        }
                    }, 100);
                }
            }
        });
        fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);
        if (fivePriceView != null) {
            fivePriceView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelected() {
                @Override
                public void onSelected(String price, int type) {
                    // A tapped price is copied into the entry view only when a stock is loaded and
                    // the text parses as a double; anything else is silently ignored.
                    if (currentStock != null) {
                        try {
                            Double.parseDouble(price);
                            entrustView.setPrice(price);

                        } catch (Exception e) {

                        }
                    }
                }
            });
        }

        // The same debounced listener starts the submit both from this button and from the
        // keyboard's OK key.
        okButton = (Button) findViewById(R.id.trade_ok_btn);
        okButton.setOnClickListener(okClickListener);
        entrustCodeEt = (EditText) findViewById(R.id.entrust_code_et);

        initKeyboardListener();
        entrustMainLayout = (LinearLayout) findViewById(R.id.entrust_main_layout);
        codeSearchLayout = (HsTradeCodeSearchLayout) findViewById(R.id.hs_trade_code_search_layout);
        codeSearchLayout.setKeyBoard(searchKeyboard);
        // The entry view gets both the search overlay and the main layout so it can switch between
        // them.
        entrustView.setSearchLayout(codeSearchLayout, mainEntrustLayout);

        codeSearchLayout.setCodeSearchLayoutClearListener(new HsTradeCodeSearchLayout.CodeSearchLayoutClearListener() {
            @Override
            public void onClear() {
                // Clearing the search overlay clears the loaded stock and the code text together.
                clearStock(true);
            }
        });
        fenshiChartView = (TradeFenshiChartView) findViewById(R.id.fenshi_view);

        // Runs here once entrustView exists, and again on each onResume.
        loadBundleArgs();
        priceProtectRow = (LinearLayout) findViewById(R.id.price_protect_row);
        priceProtectEt = (EditText) findViewById(R.id.price_protect);
        titleRecyclerView = (TradeTitleRecyclerView) findViewById(R.id.trade_titlelist);
        holdAdapter = new TradeRecyclerViewAdapter(getContext());
        holdAdapter.setPageType(403);

        // The list view may be absent from a layout variant; when it is, no adapter or row click
        // listener is attached.
        if (titleRecyclerView != null) {
            titleRecyclerView.setAdapter(holdAdapter);
            titleRecyclerView.setOnItemMenuClickListener(itemMenuListener);
        }

    }

    /**
     * Subclasses may override this, but the override must assign scrollView, because initViews
     * uses it right afterwards.
     */
    protected void initScrollView() {
        scrollView = (EntrustNestedScrollView) findViewById(R.id.sv);
        scrollView.setFenshiHeight(fenshiHeight);
        scrollView.setNestedScrollListener(new HsNestedScrollView.NestedScrollListener() {
            @Override
            public void setNestedChildHeight(int height) {
                // The nested list's maximum height follows the space the scroll view reports. When
                // isConfigValueEmptyC() is true the title row is subtracted: 800 px available with
                // a 60 px title gives 740 px.
                titleRecyclerView.getRecyclerView().setMaxHeight(
                        CommonUtils.isConfigValueEmptyC() ? height
                                - titleRecyclerView.getTitleLayout().getMeasuredHeight() : height);
            }
        });

        // View.OnScrollChangeListener exists only from API 23, so older devices never get this
        // auto-lock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A jump to the top larger than half the chart height locks the view at the
                    // top. Example: chart 600 px, scrolling from 400 to 0 gives 400 > 300 and
                    // locks when a stock is loaded.
                    if (scrollY == 0) {
                        int max = oldScrollY - scrollY;
                        if (max > fenshiHeight / 2 && currentStock != null) {
                            setScrollLocked(true);
                        }
                    }
                }
            });
        }
    }

    private void initKeyboardListener() {
        keyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
            // Debounce state for the keyboard OK key, separate from the button's own counter. A
            // tap less than 1000 ms after the last accepted one is ignored.
            private long lastClickTime = 0;

            @Override
            public void onOkClick(boolean ok) {
                if (ok) {
                    long tempTime = Calendar.getInstance().getTimeInMillis();
                    long mTempTime = lastClickTime;
                    if ((tempTime - mTempTime) > 1000L) {
                        lastClickTime = tempTime;
                        doSubmit();
                    }
                }
            }

            // Reacts only while the code field has focus. A non-empty entry of up to maxCodeLength
            // characters opens the hidden overlay with that text. Returning true tells the
            // keyboard that the input was handled here.
            @Override
            public boolean onInputTextListener(String priceStr) {
                if (((Activity) hostContext).getCurrentFocus().getId() != R.id.entrust_code_et) {
                    return false;
                }
                if (!TextUtils.isEmpty(priceStr) && priceStr.length() <= maxCodeLength) {
                    if (codeSearchLayout.getVisibility() == View.GONE) {
                        codeSearchLayout.show(priceStr);
                    }
                }
                return true;
            }

            @Override
            public void onKeyboardVisibleChange(boolean visible) {
            }

            // Any touch releases the scroll lock. Touching an empty code field opens the search
            // overlay with show type 1 for buy or 2 for sell; other entrustBsType values open
            // nothing.
            @Override
            public void onTouchListener(View view, MotionEvent ev) {
                setScrollLocked(false);
                if (shouldShowCodeSearch() && view.getId() == R.id.entrust_code_et) {

                    if (entrustBsType.equals("1")) {
                        codeSearchLayout.setShowType(1);
                        // 输入框为空并且搜索界面不可见时显示搜索界面
                        if (CommonUtils.isBlank(((TextView) view).getText().toString()) && codeSearchLayout.getVisibility() == View.GONE) {
                            codeSearchLayout.show(null);
                        }
                    } else if (entrustBsType.equals("2")) {
                        codeSearchLayout.setShowType(2);

                        // 输入框为空并且搜索界面不可见时显示搜索界面
                        if (CommonUtils.isBlank(((TextView) view).getText().toString()) && codeSearchLayout.getVisibility() == View.GONE) {
                            codeSearchLayout.show(null);
                        }
                    }
                }

            }

            // Key codes 1402002 to 1402005 map in order to quantity modes 1 to 4; other keys do
            // nothing.
            @Override
            public void onSpecialKeyClick(int keyCode) {
                switch (keyCode) {
                    case 1402002:
                        amountKbUtils.calculateQuantity(1);
                        break;
                    case 1402003:
                        amountKbUtils.calculateQuantity(2);
                        break;
                    case 1402004:
                        amountKbUtils.calculateQuantity(3);
                        break;
                    case 1402005:
                        amountKbUtils.calculateQuantity(4);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reads one-shot arguments and removes each key after use. A price above 0.00001 becomes text,
     * so 12.5 becomes "12.5", while a missing key gives 0 and clears presetPrice. stock_key takes
     * priority over stock_code, and either one clears the current stock first.
     */
    private void loadBundleArgs() {
        Bundle bundle = getBundle();
        float preset = (float) bundle.getDouble("stock_price_key");
        if (preset > 0.00001) {
            presetPrice = "" + preset;
        } else {
            presetPrice = null;
        }
        bundle.remove("stock_price_key");

        if (bundle.containsKey("stock_key")) {
            clearStock(true);
            currentStock = (Stock) bundle.get("stock_key");
            bundle.remove("stock_key");
            if (currentStock != null) {
                // Setting the code type before the code lets the entry view resolve the code
                // within that type.
                entrustView.setCodeType(currentStock.getCodeType() + "");
                entrustView.setCode(currentStock.getCode());
            }
        } else if (bundle.containsKey("stock_code")) {
            clearStock(true);
            String code = bundle.getString("stock_code");
            bundle.remove("stock_code");
            entrustView.setCode(code);
        }
    }

    /**
     * 选中持仓列表的某个Item
     *
     * @param index
     */
    protected void selectHoldItem(int index) {

        holdResult.setIndex(index);

        String stockCode = holdResult.getString("stock_code");
        String stockInner = holdResult.getString("stock_account");

        entrustView.doClearData(true);
        try {
            JSONObject tag = new JSONObject();
            final String exchangeType = holdResult.getString("exchange_type");
            if (!TextUtils.isEmpty(exchangeType)) {
                tag.put("type", "stock_exchange_type");
                tag.put("stock_exchange_type_value", exchangeType);
                entrustView.setTag(tag);
            }
        } catch (JSONException e) {
        }
        // Asks the scroll view to scroll when the selected stock loads.
        scrollView.setNeedScroll(true);
        entrustView.setPassStockAccount(stockInner);
        entrustView.setCode(stockCode);
    }

    /**
     * Ignored while the page is hidden or closed. A preset price is applied once and then cleared.
     * A null stock clears the panels but keeps the typed code.
     */
    protected void setStock(Stock stockInfo) {
        if (!isShowing()) {
            return;
        }

        if (fenshiChartView == null) {
            return;
        }

        currentStock = stockInfo;
        if (!CommonUtils.isBlank(presetPrice)) {
            entrustView.setPrice(presetPrice);
            presetPrice = null;
        }
        if (stockInfo != null) {
            // A non-null stock gets a quote subscription, and the chart receives it as its tag.
            subscribeQuote();
            fenshiChartView.setTag(stockInfo);
        } else {
            clearStock(false);
        }
    }

    /**
     * Receives either the price text the user entered or the literal "1"; see handlePriceChange
     * for which case sends which.
     */
    protected abstract void applyPrice(String price);

    /**
     * With a loaded stock that is not code-4358 info and a hidden or disabled price editor,
     * applyPrice("1") is sent. Otherwise a blank price on the buy side clears the enable amount.
     * Otherwise the price must parse above 0.00001: "0" and "abc" are dropped, and "10.2" becomes
     * applyPrice("10.2").
     */
    private void handlePriceChange(String priceStr) {

        if (currentStock != null && !CommonUtils.isCode4358Info(currentStock) && (!entrustView.isPriceEditorShown() || !entrustView.getPriceEditorEnabled())) {
            applyPrice("1");
        } else if (CommonUtils.isBlank(priceStr) && "1".equals(entrustBsType)) {
            // 买的时候清除可买
            entrustView.setEnableAmount("");
        } else if (autoPriceFill || entrustView.isPriceEditorShown()) {
            float price;
            try {
                price = Float.parseFloat(priceStr);
            } catch (Exception e) {
                return;
            }
            if (0.00001 > price) {
                return;
            }
            applyPrice(priceStr);
        }

    }

    /**
     * Disables submit before the dialog opens; every dialog exit path re-enables it. The width is
     * 74.7% of the screen, so 1080 px gives about 807 px.
     */
    protected void showSubmitConfirm(final BizDataPacket request) {
        setEntrustEnable(false);
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The list returned by getSubmitConfirmMsg is added to below, so subclasses that override
        // it should return a list that can be changed.
        ArrayList<ListDialogItem> list = getSubmitConfirmMsg();

        float tableWidth = CommonUtils.getScreenWidth() * 0.747f;
        if (!CommonUtils.isBlank(bsDirectionName) && !CommonUtils.isConfigValueEmptyC()) {
            list.add(new ListDialogItem("买卖方向", bsDirectionName));
        }
        String warning = "";
        // The price and amount warning is computed only for code types that pass isType4096; other
        // types show no tips.
        if (currentStock != null && CommonUtils.isType4096(currentStock.getCodeType())) {
            warning = checkPriceWarning(entrustView.getPrice());
        }

        showConfirmDialog(request, context, list, warning, -2, tableWidth);
        searchKeyboard.dismiss();
    }

    /**
     * The left button only closes the dialog and re-enables submit. The right one is guarded by a
     * flag so repeated taps act once. Without CDR or risk checks it calls submitOrder. The risk
     * check wins over CDR when both are on, and CDR without a loaded stock submits directly.
     */
    private void showConfirmDialog(final BizDataPacket packet, Context context, ArrayList<ListDialogItem> list,
                                   String warning, float tableHeight, float tableWidth) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView listView = new ListView(hostContext);

        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(0x00000000));
        listView.setCacheColorHint(0);
        listView.setLayoutParams(params);


        dialog = new ListDialog.ListDialogBuilder(context)
                .setSize(tableWidth, tableHeight)
                .setTitle(getSubmitConfirmTitle())
                .setCustomView((LinearLayout) null)
                .setListView(listView)
                .setAdapter(new ListDialogAdapter(context, list))
                .setLeftText("取消")
                .setRightText("确认")
                .setTwoButtonListeners(new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                }, new OnDialogClickListener() {
                    private boolean clicked = false;
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        if (clicked)
                            return;
                        clicked = true;
                        setEntrustEnable(true);
                        dialog.dismiss();
                        setEntrustEnable(true);
                        final String stockAcc = entrustView.getStockAccount();
                        final String stockName = entrustView.getStockName();
                        if (isCdrEnabled() || isRiskCheckEnabled()) {
                            // Kept so the permission checker's submit callback can resend this
                            // packet later.
                            pendingRequest = packet;
                            if (isRiskCheckEnabled()) {
                                    ClientSession cs = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                                    submitHelper.handleOrder(entrustView.getStockType(), cs);

                            } else if (isCdrEnabled()) {
                                if (currentStock == null) {
                                    submitOrder(packet);
                                    return;
                                }
                                // CdrUserHelper decides whether to continue. On continue the
                                // permission check still runs when it is enabled, and otherwise
                                // the packet is submitted.
                                cdrUserHelper = new CdrUserHelper(hostContext, currentStock, packet, stockAcc,
                                        stockName, "false", new CdrUserHelper.ContinueEntruest() {
                                    @Override
                                    public void goToEntrust() {
                                        if (isRiskCheckEnabled()) {
                                            ClientSession cs = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                                            submitHelper.handleOrder(entrustView.getStockType(), cs);

                                        } else {
                                            submitOrder(packet);
                                        }
                                    }

                                    @Override
                                    public void setBtnEnableTrue() {
                                        setEntrustEnable(true);
                                    }
                                });
                            }
                        } else {
                            submitOrder(packet);
                        }
                    }
                })
                .setTips(warning)
                .build();
        dialog.show();
    }

    /**
     * Only when isConfigValueEmptyC() is true does the title follow entrustBsType ("1" buy, "2"
     * sell); every other case uses 交易确认.
     */
    protected String getSubmitConfirmTitle() {
        String title = "交易确认";
        if (CommonUtils.isConfigValueEmptyC()) {
            if (entrustBsType == "1") {
                title = "买入确认";
            } else if (entrustBsType == "2") {
                title = "卖出确认";
            }
        }
        return title;
    }

    /**
     * Stores the packet for resubmission and then routes it. With the "1-27" feature, plate "Z"
     * opens the delist confirmation when the trade_enable_delist preference is set, or an
     * info-only notice otherwise. Plate "S" opens the risk-warning notice. Everything else is sent
     * straight away.
     */
    protected void submitOrder(BizDataPacket request) {
        pendingRequest = request;

        if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27") && "Z".equals(stockPlate)) { // 退市整理股票
            if (ConfigManager2.getInstance().getPreferences().getBoolean("trade_enable_delist")) {
                showDelistConfirm();
            } else {
                showDelistInfo();
            }
        } else if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27") && "S".equals(stockPlate)) { // 风险警示股票
            showRiskWarningNotice();
        } else {
            TradeRequests.sendDefault(request, networkHandler);
        }
    }

    /**
     * In entrust-prop mode the price range is not checked. Otherwise a price above upperLimit or
     * below lowerLimit returns a warning at once, so limits 9.00/11.00 with price 11.5 return the
     * high-price text. Only then is the amount compared: amount 500 against a blank enable amount
     * (parsed as 0) gives the quantity warning.
     */
    protected String checkPriceWarning(String price) {
        String warn = "";
        if (entrustView instanceof HsNewTradeNormalEntrustView && entrustView.isEntrustPropMode()) {
            warn = "";
        } else if (upperLimit != 0 && lowerLimit != 0) {
            float fPrice = Float.valueOf(price);
            if (fPrice > upperLimit) {
                warn = hostContext.getString(R.string.hs_trade_commend_price_more_close_price);
            } else if (fPrice < lowerLimit) {
                warn = hostContext.getString(R.string.hs_trade_commend_price_less_close_price);
            }
        }
        if (!CommonUtils.isBlank(warn)) {
            return warn;
        }

        int amount = ParseUtils.parseInt(entrustView.getAmount(), 0);
        int enableAmount = ParseUtils.parseInt(entrustView.getEnableAmount(), 0);
        if (amount > enableAmount) {
            warn = hostContext.getString(R.string.hs_trade_num_err_trade_not_sus);
        }
        return warn;
    }

    protected ArrayList<ListDialogItem> getSubmitConfirmMsg() {
        return entrustView.getSubmitConfirmMsg();
    }

    /**
     * Hook for responses that handleNetworkEvent does not route itself. Subclasses return their
     * own handled flag; the base returns false.
     */
    protected boolean handleOtherEvent(INetworkEvent event) {
        return false;
    }

    /**
     * Position responses refresh the list and id 272 goes to the eligibility flow. Only the
     * fallback's result is returned; the two fixed cases return false.
     */
    private boolean handleNetworkEvent(INetworkEvent event) {
        LogUtils2.info("请求fid:" + event.getFunctionId(), "mStockHoldFuncId:" + stockHoldFuncId);
        if (event.getFunctionId() == stockHoldFuncId) {
            updateHoldList(event);
        } else if (event.getFunctionId() == 272) {
            handleEligEvent(event);
        } else {
            return handleOtherEvent(event);
        }

        return false;
    }

    /**
     * A blank or "0" error number counts as success: the stock and code are cleared, and the
     * entrust number is appended to the message. The first button opens the order query screen for
     * the session type, the second only refreshes. On failure, cancel re-enables submit, and
     * resubmit sends pendingRequest through submitOrder again, plate dialogs included.
     */
    private void showEntrustResult(final String errorNo, String errorInfo, String reference) {

        if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
            clearStock(true);

            if (!CommonUtils.isBlank(reference)) {
                errorInfo = errorInfo + " 委托号：" + reference;
            }
            DialogHelper.showEntrustResultDialog(getContext(), true, errorInfo, null, new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {
                    dialog.dismiss();
                    onEntrustResultClosed();
                    requestData();
                    ClientSession cs = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

                    // Margin sessions open a different post id. The special-account branch sets
                    // the same id as the default.
                    String postid = "1-21-4-9";
                    if (cs.isMargin()) {
                        postid = "1-21-9-1-8";
                    } else if (cs.isSpecialAccount()) {
                        postid = "1-21-4-9";
                    }
                    ActivityRouter.openTradeActivity(getContext(), postid, null);
                }
            }, "确认", new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {
                    dialog.dismiss();
                    onEntrustResultClosed();
                    requestData();
                }
            });
        } else {
            DialogHelper.showEntrustResultDialog(getContext(), false, errorInfo == null ? "委托失败" : errorInfo, "取消", new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {
                    dialog.dismiss();
                    setEntrustEnable(true);
                }
            }, "重新提交", new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {
                    submitOrder(pendingRequest);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Empty; both success buttons call it before refreshing the positions.
     */
    private void onEntrustResultClosed() {

    }


    /**
     * Same flow as showEntrustResult, but the entrust-number label comes from a string resource
     * and the first success button is labelled 查看委托.
     */
    private void showEntrustResultWithView(final String errorNo, String errorInfo, String reference) {

        if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
            clearStock(true);

            if (!CommonUtils.isBlank(reference)) {
                errorInfo = errorInfo + " " + hostContext.getString(R.string.hs_trade_commend_id) + reference;
            }
            DialogHelper.showEntrustResultDialog(getContext(), true, errorInfo, "查看委托", new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {//查看委托
                    dialog.dismiss();
                    onEntrustResultClosed();
                    requestData();
                    ClientSession cs = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    String postid = "1-21-4-9";
                    if (cs.isMargin()) {
                        postid = "1-21-9-1-8";
                    } else if (cs.isSpecialAccount()) {
                        postid = "1-21-4-9";
                    }
                    ActivityRouter.openTradeActivity(getContext(), postid, null);
                }
            }, "确认", new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {
                    dialog.dismiss();
                    onEntrustResultClosed();
                    requestData();
                }
            });
        } else {
            DialogHelper.showEntrustResultDialog(getContext(), false, errorInfo == null ? "委托失败" : errorInfo, "取消", new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {
                    dialog.dismiss();
                    setEntrustEnable(true);
                }
            }, "重新提交", new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(final Dialog dialog) {
                    submitOrder(pendingRequest);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * A null item list leaves the old rows in place. holdResult and the search overlay's holdings
     * are updated only when the list view exists.
     */
    private void updateHoldList(INetworkEvent event) {
        List<QueryItem> items = queryBusiness.getItems(event);
        if (items == null) {
            return;
        }
        holdAdapter.setItems(items);
        holdAdapter.setColumnInfo(queryBusiness.getTitle());
        if (titleRecyclerView != null) {
            titleRecyclerView.setColumnInfo(queryBusiness.getTitle());
            titleRecyclerView.refresh();
            holdResult = new ColumnIndexBusiness(event.getMessageBody());
            codeSearchLayout.setHoldList(holdResult);
        }
    }

    /**
     * Sends the position query only when a session exists. The session's margin flag picks the
     * query variant, and the reply returns with stockHoldFuncId.
     */
    protected void requestData() {
        ClientSession cs = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (cs != null) {
            TradeRequests.sendPositionQuery(networkHandler, null, cs.isMargin());
        }
    }

    /**
     * Subclasses return false to stop touches and clear taps from opening the code search.
     */
    protected boolean shouldShowCodeSearch() {
        return true;
    }

    private void setPriceLimits(float upper, float lower) {
        this.upperLimit = upper;
        this.lowerLimit = lower;
    }

    /**
     * With a stock loaded and the view locked, any offset above 10 px unlocks, which scrolls to
     * fenshiHeight. When unlocked, a stop more than 10 px short of the chart offset locks. Example
     * at 600 px: y=595 unlocks, y=500 locks. Without a stock the view always returns to
     * fenshiHeight.
     */
    public void onScrollChanged(int y) {
        if (currentStock != null) {
            if (topLocked) {
                if (y > 10) {
                    setScrollLocked(false);
                } else {
                    setScrollLocked(true);
                }
            } else {
                if (y < fenshiHeight && fenshiHeight - y > 10) {
                    setScrollLocked(true);
                } else {
                    setScrollLocked(false);
                }
            }
        } else {
            scrollContent(0, fenshiHeight);
        }
    }

    /**
     * Locking scrolls to 0 and resets the positions list to its first row unless row 0 already
     * sits exactly at the top. Unlocking scrolls to fenshiHeight so the chart is hidden.
     */
    private void setScrollLocked(boolean locked) {
        this.topLocked = locked;
        if (locked) {
            scrollContent(0, 0);
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) titleRecyclerView.getRecyclerView().getLayoutManager();

            if (mLayoutManager.findFirstVisibleItemPosition() != 0 || (mLayoutManager.findViewByPosition(0).getTop() != 0)) {
                titleRecyclerView.getRecyclerView().scrollToPosition(0);
            }
        } else {
            scrollContent(0, fenshiHeight);
        }
    }

    private void scrollContent(int x, int y) {
        scrollView.scrollTo(x, y);
    }

    /**
     * Runs its sizing once, on the first changed layout. With a measured shelter height the entry
     * block gets headerHeight dp, and the list gets the rest minus its top margin. For example,
     * 1600 px shelter minus 975 px header (325 dp at density 3) minus 30 px margin gives 595 px.
     * The chart becomes visible afterwards.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && !laidOut) {
            shelterHeight = shelterView.getMeasuredHeight();
            if (shelterHeight > 0) {
                entrustMainLayout.setMinimumHeight(CommonUtils.dpToPx(headerHeight));
                entrustView.requestLayout();
                fivePriceView.requestLayout();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleRecyclerView.getLayoutParams();
                titleRecyclerView.setMinimumHeight(shelterHeight - CommonUtils.dpToPx(headerHeight) - params.topMargin);

            }
            fenshiChartView.setVisibility(View.VISIBLE);
            laidOut = true;
        }
        super.onLayout(changed, left, top, right, bottom);

        // The shelter view only covers the first layout pass and is hidden after it.
        if (shelterView.getVisibility() == View.VISIBLE) {
            shelterView.setVisibility(View.GONE);
        }
        // With no stock loaded and the view above the chart offset by more than 10 px, the scroll
        // is pushed back to fenshiHeight.
        if (currentStock == null && scrollView != null && scrollView.getScrollY() < fenshiHeight - 10) {
            setScrollLocked(false);
        }

    }

    /**
     * Clears pending handler work. The chart is nulled because onResume and setStock treat a null
     * chart as a closed page.
     */
    @Override
    protected boolean onClose() {
        if (networkHandler != null) {
            networkHandler.removeCallbacksAndMessages(null);
        }
        fenshiChartView = null;
        return super.onClose();
    }

    private TradeFenshiChartView fenshiChartView;

    /**
     * A null event counts as failure and a non-zero return code goes to netWorkError. Id 302 is
     * shown through View.post. Id 7714 is shown directly in the handler. Every other id is posted
     * back to this handler for handleNetworkEvent.
     */
    protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message message) {
            final INetworkEvent event = (INetworkEvent) message.obj;
            if (event == null) {
                errorResult();
                return;
            }
            if (event.getReturnCode() != 0) {
                netWorkError(event);
                return;
            }
            if (event.getFunctionId() == entrustResultFuncId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        StockEntrustPacket packet = new StockEntrustPacket(event.getMessageBody());
                        String errorNo = packet.getEntrustErrorNo();
                        String errorInfo = packet.getErrorInfo();
                        String entrustNo = packet.getEntrustNo();
                        showEntrustResultWithView(errorNo, errorInfo, entrustNo);
                    }
                });
                return;
            }
            if (event.getFunctionId() == 7714) {
                EntrustResultPacket packet = new EntrustResultPacket(event.getMessageBody());
                String errorNo = packet.getEntrustErrorNo();
                String errorInfo = packet.getErrorInfo();
                String entrustNo = packet.getEntrustNo();
                showEntrustResult(errorNo, errorInfo, entrustNo);
                return;
            }
            AbstractNewTradeStockEntrustPage.this.networkHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleNetworkEvent(event);
                }
            });
        }

        // Re-enables submit only when the button is currently disabled, posting the change to the
        // handler.
        @Override
        public void errorResult() {
            if (!getEntrustEnable()) {
                AbstractNewTradeStockEntrustPage.this.networkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setEntrustEnable(true);
                    }
                });
            }
        }

        // 7766 only shows a toast and 819206 shows nothing. Blank error text shows no dialog but
        // still calls errorResult, so the button is re-enabled. Ids 302 and 7714 get a dialog
        // with a resubmit button, and all others get a one-button notice.
        @Override
        protected void netWorkError(INetworkEvent event) {
            new BizDataPacket(event.getMessageBody()).getErrorInfo();
            event.getErrorNo();
            final String errorInfo = event.getErrorInfo();
            final int functionId = event.getFunctionId();
            if (event.getFunctionId() == 7766) {
                ToastUtils.show(errorInfo);
            } else if (819206 != event.getFunctionId()) {
                if (CommonUtils.isBlank(errorInfo)) {
                    errorResult();
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (functionId != 302 && functionId != 7714) {
                            DialogHelper.showSelectDialogOneButton(getContext(), "提示", errorInfo, "确定",
                                    new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                        } else {
                            DialogHelper.showEntrustResultDialog(getContext(), false, errorInfo, "取消",
                                    new EntrustResultDialog.OnResultClickListener() {
                                        @Override
                                        public void OnClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }, "重新提交", new EntrustResultDialog.OnResultClickListener() {
                                        @Override
                                        public void OnClick(Dialog dialog) {
                                            submitOrder(pendingRequest);
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                });
            }
            // Reached for 7766, 819206 and every dialog case, so any network error that carries
            // text also restores the submit button.
            errorResult();
        }
    };

    /**
     * The button press is debounced: with accepted taps at 0 ms, a tap at 600 ms is ignored and
     * one at 1200 ms passes, since 1200 − 0 > 1000. The first tap always passes because
     * lastClickTime starts at 0.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.trade_ok_btn) {
                long tempTime = Calendar.getInstance().getTimeInMillis();
                long mTempTime = lastClickTime;
                if ((tempTime - mTempTime) > 1000L) {
                    lastClickTime = tempTime;
                    doSubmit();
                }
            }
        }
    };

    /**
     * The first successful snapshot registers for pushes. The snapshot also saves the price limits
     * that checkPriceWarning relies on. If no stock is set when it arrives, the stock-dependent
     * part is skipped.
     */
    private IQuoteResponse<Realtime> realtimeResponse = new IQuoteResponse<Realtime>() {
        @Override
        public void onResponse(QuoteResult<Realtime> response) {
            if (response.getErrorNo() != 0) {
                return;
            }
            Realtime data = response.getData();
            AutoPushUtil.registerAutoPush(AbstractNewTradeStockEntrustPage.this);


            // 量化手数
            int handNum = data.getHand();
            if ((handNum != 0) && entrustBsType.equals("2")) {
                entrustView.setDividedMod(handNum, entrustBsType);
            } else if ((handNum != 0) && entrustBsType.equals("1")) {
                entrustView.setDividedMod(handNum, entrustBsType);
            }

            if (currentStock == null) {
                return;
            }

            // A near-zero previous close in the snapshot keeps the stock's existing value.
            if (!CommonUtils.isNearZero(data.getPrevClosePrice())) {
                currentStock.setPrevClosePrice(data.getPrevClosePrice());
            }
            setPriceLimits(data.getUpperLimit(), data.getLowerLimit());
            entrustView.setPriceUpLow(StockFormatter.formatByCode(data, data.getUpperLimit()),
                    StockFormatter.formatByCode(data, data.getLowerLimit()));
            currentStock.setNewPrice(data.getNewPrice());
            setNewPrice(currentStock);
            // Subclasses receive bid 1, ask 1, latest, open and previous close, each formatted
            // with the stock's precision.
            showEntrustDialog(
                    AccountUtils.formatPrice(currentStock, data.getQueue().getBuyPrice1()),
                    AccountUtils.formatPrice(currentStock, data.getQueue().getSellPrice1()),

                    AccountUtils.formatPrice(currentStock, data.getNewPrice()),
                    AccountUtils.formatPrice(currentStock, data.getOpenPrice()),
                    AccountUtils.formatPrice(currentStock, currentStock.getPrevClosePrice()));

            boolean isSupport = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
            boolean isHK = CommonUtils.isSpecialMarket(currentStock.getCodeType());

            // Special-market stocks with multi-level support get their five-price panel from
            // entrustQueueResponse instead, so the snapshot leaves it alone.
            if (!isHK || !isSupport) {
                // 若为港股，特殊处理，使用专用行情
                // 5档行情
                if (fivePriceView != null) {
                    FivePriceData priceData = FivePriceConverter.fromPushData(data);
                    fivePriceView.setDataModel(currentStock, priceData);
                }
            }
        }
    };


    // 初始化持仓表的点击事件监听
    private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
        // Tapping a position row loads that stock into the order form; menu actions are ignored.
        @Override
        public void onItem(int pos) {
            selectHoldItem(pos);
        }

        @Override
        public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menuItem, int pos, int index) {

        }
    };

    /**
     * No request is made without a stock. Special-market stocks with the is_support_hk_multi_level
     * preference also request the multi-level queue, and every stock requests the realtime merge
     * snapshot.
     */
    private void subscribeQuote() {
        if (currentStock == null) {
            return;
        }

        boolean isSupport = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
        boolean isHK = CommonUtils.isSpecialMarket(currentStock.getCodeType());

        // 若为港股，特殊处理，使用专用行情

        if (isHK && isSupport) {
            TradeRequests.sendHkMultiLevel(currentStock, entrustQueueResponse);
        }

        TradeRequests.sendRealtimeMerge(currentStock, realtimeResponse);
    }

    /**
     * The panels are reset, the scroll unlocked and submit disabled only when a stock was loaded.
     * The entry view is cleared in every case, with clearCode deciding whether the typed code goes
     * too.
     */
    protected void clearStock(boolean clearCode) {
        if (currentStock != null) {
            currentStock = null;
            if (fivePriceView != null) {
                fivePriceView.resetPrices();
            }
            if (fenshiChartView != null) {
                fenshiChartView.setTag(null);
            }
            setScrollLocked(false);
            setEntrustEnable(false);
        }
        entrustView.doClearData(clearCode);
    }

    /**
     * Reads the ok button's own enabled state. setEntrustEnable changes the entry view's submit
     * button through a posted runnable.
     */
    private boolean getEntrustEnable() {
        return okButton.isEnabled();
    }

    /**
     * The change runs later on networkHandler rather than immediately, and onPause or onClose can
     * drop it before it runs.
     */
    protected void setEntrustEnable(final boolean enable) {
        networkHandler.post(new Runnable() {

            @Override
            public void run() {
                entrustView.setSubmitBtnEnabled(enable);
            }
        });
    }

    /**
     * Type 0 gives the buy background and the "highest buy price" hint for price protection. Any
     * other type gives the sell style. The type is also passed to the amount keyboard.
     */
    protected final void setSubmitButton(int type, String title) {
        int noselectedbackId;
        if (type == 0) {
            noselectedbackId = R.drawable.t_trade_submit_buy_selector_bg;
        } else {
            noselectedbackId = R.drawable.t_trade_submit_sell_selector_bg;

        }

        okButton.setBackgroundResource(noselectedbackId);
        okButton.setText(title);
        okButton.setTextColor(getResources().getColor(R.color.common_white));
        String hint = type == 0 ? "请输入最高买入价" : "请输入最低卖出价";
        priceProtectEt.setHint(hint);
        entrustView.setAmountKeyBoardType(type);
    }

    /**
     * Called by the ok button and the keyboard OK key once the debounce passes. Subclasses build
     * the order here and usually reach showSubmitConfirm.
     */
    protected abstract void doSubmit();

    /**
     * Sends the latest price and previous close to the entry view as a JSON tag under the
     * key_newprice_prevcloseprice type; a JSON failure skips the update.
     */
    private void setNewPrice(Stock stock) {
        JSONObject tag = new JSONObject();
        try {
            tag.put("type", "key_newprice_prevcloseprice");
            tag.put("key_newprice", stock.getNewPrice());
            tag.put("prevcloseprice", stock.getPrevClosePrice());
            entrustView.setTag(tag);
        } catch (JSONException e) {
            // trade tag , ignore
        }
    }

    /**
     * Returns a list holding just the current stock, or an empty list when none is loaded.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        ArrayList<CodeInfo> infos = new ArrayList<CodeInfo>();
        if (currentStock != null) {
            if (currentStock != null) {
                infos.add(currentStock);
            }
        }
        return infos;
    }

    /**
     * A null or empty packet changes nothing, so plate, delist date, days and warning keep their
     * earlier values.
     */
    protected void parseStockInfo(BizDataPacket info) {
        if (info == null || info.getRowCount() <= 0)
            return;
        stockPlate = info.getString("stock_plate");
        delistDate = info.getString("delist_date");
        residualDays = info.getString("residual_days");
        warningInfo = info.getString("warning_info");

    }

    /**
     * Cancel re-enables submit. Confirm acts once. When isConfigValueEmptyG() is true, it looks
     * for "d" in the holder rights stored under "exchangeType_account" before sending; otherwise
     * it passes to handleSubmitForbid.
     */
    protected void showDelistConfirm() {

        DialogHelper.showSelectDialogTwoButtons(hostContext, "退市股票通知", getWarnningInfo(), "取消",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        setEntrustEnable(true);

                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    private boolean clicked;

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (clicked) {
                            return;
                        }
                        clicked = true;
                        dialog.dismiss();

                        if (CommonUtils.isConfigValueEmptyG()) {
                            boolean isDelistAuditRight = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderRights()
                                    .get(entrustView.getExchangeType() + "_" + entrustView.getStockAccount()).contains("d");
                            if (isDelistAuditRight) {
                                submitPendingRequest();
                            } else {
                                setEntrustEnable(true);
                                DialogHelper.showTipDialog(hostContext, getContext().getString(R.string.hs_trade_no_exit_trade_permission));
                            }

                        } else {
                            handleSubmitForbid();
                        }

                    }

                });
    }

    /**
     * Sends the stored order without running the plate checks in submitOrder again.
     */
    private void submitPendingRequest() {
        TradeRequests.sendDefault(pendingRequest, networkHandler);
    }

    /**
     * An account with the flag enabled sends the order at once. Otherwise, in order: the C config
     * shows a warning only; F sends the order or, for special accounts, opens the finishing-stock
     * flow. Failing both, a blank trade_forbidden_sign preference leads to the eligibility query
     * under L or to an agreement; a non-blank one is just shown.
     */
    protected void handleSubmitForbid() {

        ClientSession cs = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (TradeAccountUtils.isAccountFlagEnabled(entrustView
                .getExchangeType(), entrustView.getStockAccount())) {
            TradeRequests.sendDefault(pendingRequest, networkHandler);
        } else {
            if (CommonUtils.isConfigValueEmptyC()) {
                showDelistWarning();

            } else if (CommonUtils.isConfigValueEmptyF()) {
                if (cs.isSpecialAccount()) {
                    JalvirexActionManager.getInstance().openFinishingStock(hostContext);
                } else {
                    TradeRequests.sendDefault(pendingRequest, networkHandler);
                }

            } else {
                String forbidDesc = ConfigManager2.getInstance().getPreferences().getString(
                        "trade_forbidden_sign");
                if (CommonUtils.isBlank(forbidDesc)) {
                    // 禁止交易信息不存在
                    if (CommonUtils.isConfigValueEmptyL()) {
                        setEntrustEnable(true);
                        // The 272 query reply comes back through handleNetworkEvent to
                        // handleEligEvent, which continues the order.
                        sendQueryPosition();
                    } else {
                        // 弹出退市整理协议
                        int codetype = CodeTypeMasks.maskHighByte(currentStock
                                .getCodeType());
                        // Only code types 4352 and 4608 (after masking the high byte) map to a
                        // preference key. Any other type leaves the text empty.
                        String url = "";
                        if (codetype == 4352) {
                            url = ConfigManager2.getInstance()
                                    .getPreferences().getString(
                                    "special_block_sh_z");
                        } else if (codetype == 4608) {
                            url = ConfigManager2.getInstance()
                                    .getPreferences().getString(
                                    "special_block_sz_z");
                        }
                        showDelistAgreementText(url);

                    }
                } else {
                    // 禁止交易信息存在，弹出提示框
                    setEntrustEnable(true);
                    DialogHelper.showSelectDialogThreeButtons(hostContext, "协议签署提示",
                            forbidDesc,
                            "", null, "", null, "确定",
                            new CommonSelectDialog.OnDialogClickListener() {

                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                }

                            });
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Cancel re-enables submit, and
     * confirm acts once to send the delist agreement request. Text starting with http is loaded in
     * a WebView; any other text, empty included, is shown as the message.
     */
    protected void showDelistAgreementText(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
        builder.setTitle("风险协议签署").setCancelable(false).setNegativeButton("取消", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 这里处理取消的业务处理,并且隐藏对话框
                dialog.dismiss();
                AbstractNewTradeStockEntrustPage.this.setEntrustEnable(true);
            }
        }).setPositiveButton("确定", new AlertDialog.OnClickListener() {
            boolean clicked;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clicked) {
                    return;
                }
                clicked = true;
                // 这里处理的点击事件的业务，并且隐藏对话框
                dialog.dismiss();
                sendAgreementRequest();
            }
        });
        AlertDialog dialog = builder.create();

        if (url.startsWith("http")) {


            WebView webView = new WebView(hostContext);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
                    return false;
                }
            });
            webView.loadUrl(url);
            // 添加提示
            dialog.setView(webView);
        } else {
            // 添加提示
            dialog.setMessage(url);
        }
        dialog.show();
    }

    // 弹出风险协议签署提示
    protected void showDelistAgreement() {
        String url = "";
        int codetype = CodeTypeMasks.maskHighByte(currentStock
                .getCodeType());
        if (codetype == 4352) {
            url = ConfigManager2.getInstance()
                    .getPreferences().getString(
                    "special_block_sh_z");
        } else if (codetype == 4608) {
            url = ConfigManager2.getInstance()
                    .getPreferences().getString(
                    "special_block_sz_z");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
        builder.setTitle("风险协议签署").setCancelable(false).setNegativeButton("取消", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 这里处理取消的业务处理,并且隐藏对话框
                dialog.dismiss();
                AbstractNewTradeStockEntrustPage.this.setEntrustEnable(true);
            }
        }).setPositiveButton("确定", new AlertDialog.OnClickListener() {
            boolean clicked;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clicked) {
                    return;
                }
                clicked = true;
                // 这里处理的点击事件的业务，并且隐藏对话框
                dialog.dismiss();
                sendAgreementRequest();
            }
        });
        AlertDialog dialog = builder.create();

        if (url.startsWith("http")) {


            WebView webView = new WebView(hostContext);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
                    return false;
                }
            });
            webView.loadUrl(url);
            // 添加提示
            dialog.setView(webView);
        } else {
            // 添加提示
            dialog.setMessage(url);
        }
        dialog.show();
    }

    /**
     * Only informs the user: OK re-enables submit and the order is not sent.
     */
    protected void showDelistInfo() {
        String stockCode = currentStock.getCode();
        String stockName = entrustView.getStockName();
        String deListInfo = delistDate;
        String msg = "股票代码：" + stockCode + "\n股票名称：" + stockName
                + "\n最后交易日：" + deListInfo + "\n不允许进行委托！";
        DialogHelper.showSelectDialogThreeButtons(hostContext, "退市股票通知", msg, "", null,
                "", null, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        setEntrustEnable(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Message body for the delist confirmation. warningInfo is appended as is, so a null value
     * shows as "null".
     */
    protected String getWarnningInfo() {
        String stockCode = currentStock.getCode();
        String stockName = entrustView.getStockName();
        String deList = delistDate;
        String msg = "股票代码：" + stockCode + "\n股票名称：" + stockName
                + "\n最后交易日：" + deList + "\n" + warningInfo;
        return msg;
    }

    /**
     * Cancel re-enables submit. Confirm acts once and hands over to checkRiskWarningSubmit.
     */
    private void showRiskWarningNotice() {
        String stockCode = currentStock.getCode();
        String stockName = entrustView.getStockName();
        String riskWaring = warningInfo;
        String msg = "股票代码：" + stockCode + "\n股票名称：" + stockName + "\n"
                + riskWaring;

        DialogHelper.showSelectDialogThreeButtons(hostContext, "风险警示股票通知", msg, "取消",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        setEntrustEnable(true);
                        dialog.dismiss();
                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    boolean clicked;

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (clicked) {
                            return;
                        }
                        clicked = true;
                        dialog.dismiss();

                        checkRiskWarningSubmit();
                    }

                }, "", null);

    }

    // 签署退市整理协议
    protected void sendAgreementRequest() {
        if (TradeAccountUtils.isAccountTypeThree()) {
            DelistSignPacket req = new DelistSignPacket();
            req.setBatchInfo(entrustView.getExchangeType() + ","
                    + entrustView.getStockAccount());
            TradeRequests.prepareSignRequest(req);
            TradeRequests.sendDefault(req, networkHandler);
        } else {
            StockDelistSignPacket req = new StockDelistSignPacket();
            req.setBatchInfo(entrustView.getExchangeType() + ","
                    + entrustView.getStockAccount());
            TradeRequests.prepareSignRequest(req);
            TradeRequests.sendDefault(req, networkHandler);
        }
    }

    /**
     * An account with the option enabled sends the order. Otherwise the C config shows a warning
     * only. Under L, a blank forbid text starts the eligibility query, and a non-blank one is
     * shown in a message dialog. Other configs open the jalvirex risk-warning flow or a "_s"
     * agreement keyed by code type, or show the forbid text.
     */
    protected void checkRiskWarningSubmit() {
        if (TradeAccountUtils.isAccountOptionEnabled(entrustView
                .getExchangeType(), entrustView.getStockAccount())) {
            TradeRequests.sendDefault(pendingRequest, networkHandler);
        } else {
            if (CommonUtils.isConfigValueEmptyC()) {
                showRiskWarning();

            } else if (CommonUtils.isConfigValueEmptyL()) {
                String forbidDesc = ConfigManager2.getInstance()
                        .getPreferences().getString(
                                "trade_forbidden_sign");
                if (CommonUtils.isBlank(forbidDesc)) {
                    // 禁止交易信息为空
                    setEntrustEnable(true);
                    sendQueryPosition();
                } else {
                    setEntrustEnable(true);
                    DialogHelper.showMessageDialogWithTitle(hostContext,
                            "协议签署提示", forbidDesc);
                }

            } else {
                String forbidDesc = ConfigManager2.getInstance()
                        .getPreferences().getString(
                                "trade_forbidden_sign");
                if (CommonUtils.isBlank(forbidDesc)) {
                    // 禁止交易信息为空
                    Context context = getContext();
                    // The jalvirex route needs both isConfigValueEmptyF() and the jalvirex_enable
                    // boolean resource to be true.
                    if (CommonUtils.isConfigValueEmptyF()
                            && context.getResources().getBoolean(R.bool.jalvirex_enable)) {
                        JalvirexActionManager.getInstance().openRiskWarning(
                                context);
                    } else {
                        // 弹出风险警示协议
                        String url = "";
                        int codetype = CodeTypeMasks.maskHighByte(currentStock
                                .getCodeType());
                        if (codetype == 4352) {
                            url = ConfigManager2.getInstance()
                                    .getPreferences().getString(
                                    "special_block_sh_s");
                        } else if (codetype == 4608) {
                            url = ConfigManager2.getInstance()
                                    .getPreferences().getString(
                                    "special_block_sz_s");
                        }
                        showRiskWarningAgreementText(url);
                    }

                } else {
                    // 禁止交易信息存在，弹出提示框
                    setEntrustEnable(true);
                    DialogHelper.showSelectDialogThreeButtons(hostContext, "协议签署提示",
                            forbidDesc,
                            "", null, "", null, "确定",
                            new CommonSelectDialog.OnDialogClickListener() {

                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                }

                            });
                }

            }
        }
    }

    /**
     * Under L the url argument is replaced by the text for the stock's code type; for any other
     * type the argument is kept. Apart from that it matches the delist agreement dialog, except
     * that confirm sends the risk-warning sign request.
     */
    protected void showRiskWarningAgreementText(String url) {
        if (CommonUtils.isConfigValueEmptyL()) {
            // 弹出风险警示协议
            int codetype = CodeTypeMasks.maskHighByte(currentStock.getCodeType());
            if (codetype == 4352) {
                url = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_s");
            } else if (codetype == 4608) {
                url = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_s");
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
        builder.setTitle("风险警示协议签署").setCancelable(false).setNegativeButton("取消", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 这里处理取消的业务处理,并且隐藏对话框
                dialog.dismiss();
                AbstractNewTradeStockEntrustPage.this.setEntrustEnable(true);
            }
        }).setPositiveButton("确定", new AlertDialog.OnClickListener() {
            boolean clicked;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clicked) {
                    return;
                }
                clicked = true;
                // 这里处理的点击事件的业务，并且隐藏对话框
                dialog.dismiss();

                sendRiskWarningRequest();
            }
        });
        AlertDialog dialog = builder.create();

        if (url.startsWith("http")) {


            WebView webView = new WebView(hostContext);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
                    return false;
                }
            });
            webView.loadUrl(url);
            // 添加提示
            dialog.setView(webView);
        } else {
            // 添加提示
            dialog.setMessage(url);
        }
        dialog.show();
    }

    /**
     * Looks up the "_s" agreement text from the stock's code type itself and then shows the same
     * dialog as showRiskWarningAgreementText.
     */
    protected void showRiskWarningAgreement() {
        String url = "";
        int codetype = CodeTypeMasks.maskHighByte(currentStock.getCodeType());
        if (codetype == 4352) {
            url = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_s");
        } else if (codetype == 4608) {
            url = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_s");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
        builder.setTitle("风险警示协议签署").setCancelable(false).setNegativeButton("取消", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 这里处理取消的业务处理,并且隐藏对话框
                dialog.dismiss();
                AbstractNewTradeStockEntrustPage.this.setEntrustEnable(true);
            }
        }).setPositiveButton("确定", new AlertDialog.OnClickListener() {
            boolean clicked;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clicked) {
                    return;
                }
                clicked = true;
                // 这里处理的点击事件的业务，并且隐藏对话框
                dialog.dismiss();
                sendRiskWarningRequest();
            }
        });
        AlertDialog dialog = builder.create();

        if (url.startsWith("http")) {


            WebView webView = new WebView(hostContext);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
                    return false;
                }
            });
            webView.loadUrl(url);
            // 添加提示
            dialog.setView(webView);
        } else {
            // 添加提示
            dialog.setMessage(url);
        }
        dialog.show();
    }

    /**
     * Picks the sign packet by account type, like sendAgreementRequest, and sets the same batch
     * info. Unlike that method, it makes no prepareSignRequest call.
     */
    protected void sendRiskWarningRequest() {
        if (TradeAccountUtils.isAccountTypeThree()) {
            RiskWarningSignPacket req = new RiskWarningSignPacket();
            req.setBatchInfo(entrustView.getExchangeType() + ","
                    + entrustView.getStockAccount());
            TradeRequests.sendDefault(req, networkHandler);
        } else {
            StockRiskWarningSignPacket req = new StockRiskWarningSignPacket();
            req.setBatchInfo(entrustView.getExchangeType() + ","
                    + entrustView.getStockAccount());
            TradeRequests.sendDefault(req, networkHandler);
        }
    }

    /**
     * 退市整理警示
     */
    private void showDelistWarning() {
        DialogHelper.showSelectDialogTwoButtons(hostContext, "提示", getResources()
                .getString(R.string.sxzq_delist_warning), "取消",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        setEntrustEnable(true);

                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                });
    }

    /**
     * 风险警示提示
     */
    private void showRiskWarning() {
        DialogHelper.showSelectDialogTwoButtons(hostContext, "提示", getResources()
                .getString(R.string.sxzq_risk_warning), "取消",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        setEntrustEnable(true);

                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                });
    }

    /**
     * These hooks return false here, so the base confirm dialog submits directly; subclasses
     * enable the CDR or permission check paths.
     */
    protected boolean isCdrEnabled() {
        return false;
    }

    protected boolean isRiskCheckEnabled() {
        return false;
    }

    /**
     * prof_flag "1" is a pass: plate Z or S opens the matching agreement, and any other plate
     * re-enables submit and sends pendingRequest. Otherwise the client risk level is compared with
     * the user_risk_level preference, and an equal or higher level shows the confirmation letter.
     * A level that fails to parse is logged and no dialog appears.
     */
    public void handleEligEvent(INetworkEvent event) {
        if (event == null)
            return;
        BizDataPacket bizDataSet = new BizDataPacket(event.getMessageBody());
        if (bizDataSet.getString("prof_flag").equals("1")) {
            // 适当性检查通过
            if ("Z".equals(stockPlate)) {
                // 显示退市整理协议
                showDelistAgreement();
            } else if ("S".equals(stockPlate)) {
                // 显示风险警示协议
                showRiskWarningAgreement();
            } else {
                setEntrustEnable(true);
                TradeRequests.sendDefault(pendingRequest, networkHandler);
            }
        } else {
            // 未通过适当性检查
            eligDialog = new ZszqStockEligDialog(hostContext);
            eligDialog.setPositiveBtnCallBack(positiveCallback);


            ClientSession sessionInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            try {
                int clientRisk = Integer.parseInt(sessionInfo.getCorpRiskLevel());
                int systemRisk = ConfigManager2.getInstance().getPreferences().getInt("user_risk_level");
                String code = bizDataSet.getString("en_invest_kind");
                String risk = bizDataSet.getString("en_invest_term");
                if (clientRisk >= systemRisk) {
                    eligDialog.showEligDialog("nothing",
                            "适当性评估结果确认书", getAppropriateConfirmMsg(code, risk),
                            "match_result_confirm_entruest", "确认", "取消");
                } else {
                    eligDialog.showEligDialog("nothing", "适当性风险警示",
                            getWaringResultMsg(),
                            "waring_result_confirm_entruest", "确认", "取消");
                }

            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Opens the Z or S agreement first, then builds an operation record from the dialog tag and
     * plate using name, account and the current time. Other plates send an empty record through
     * sendOperInfo.
     */
    ZszqStockEligDialog.PositiveBtnCallBack positiveCallback = new ZszqStockEligDialog.PositiveBtnCallBack() {

        @Override
        public void callBack(String tag, View v) {
            ClientSession sessionInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            String user_name = sessionInfo.getClientName();
            String user_account = sessionInfo.getFundAccount();
            // 确认成功后发送消息到服务器
            String result = "";
            if ("Z".equals(stockPlate)) {
                showDelistAgreement();
            } else if ("S".equals(stockPlate)) {
                showRiskWarningAgreement();
            }
            if (tag.equals("match_result_confirm_entruest")) {
                if ("Z".equals(stockPlate)) {
                    result = String.format(hostContext.getString(R.string.hs_trade_exit_confirm), user_name, user_account, StockFormatter.formatDateTime(System.currentTimeMillis()));
                } else if ("S".equals(stockPlate)) {
                    result = String.format(hostContext.getString(R.string.hs_trade_risk_confirm_open_proper), user_name, user_account, StockFormatter.formatDateTime(System.currentTimeMillis()));
                }
            } else if (tag.equals("waring_result_confirm_entruest")) {
                if ("Z".equals(stockPlate)) {
                    result = String.format(hostContext.getString(R.string.hs_trade_exit_confirm_unproper), user_name, user_account, StockFormatter.formatDateTime(System.currentTimeMillis()));
                } else if ("S".equals(stockPlate)) {
                    result = String.format(hostContext.getString(R.string.hs_trade_risk_confirm_open_unproper), user_name, user_account, StockFormatter.formatDateTime(System.currentTimeMillis()));
                }
            }

            sendOperInfo(result);
        }

    };

    /**
     * A passed check continues the order through continueEntrust; a cancel does nothing here.
     */
    ContinueEntruest continueEntrustCallback = new ContinueEntruest() {

        @Override
        public void goEntruest() {
            continueEntrust();
        }

        @Override
        public void cancleElig() {

        }
    };

    /**
     * Special accounts use 103 and margin accounts 112, both with function 28033. The record goes
     * in oper_info, and the return value of sendDefault is passed back.
     */
    public int sendOperInfo(String operInfo) {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet;
        if (session.isSpecialAccount()) {
            packet = new BizDataPacket(103, 28033);
        } else if (session.isMargin()) {
            packet = new BizDataPacket(112, 28033);
        } else {
            packet = null;
        }
        packet.insertString("oper_info", operInfo);
        return TradeRequests.sendDefault(packet, networkHandler);
    }

    /**
     * Fills the preference template's placeholders from the session. Investment kind and term are
     * mapped through their preference tables, the product fields are fixed, and the match result
     * is three lines joined with <br/>.
     */
    public String getAppropriateConfirmMsg(String investType, String riskTermDesc) {
        String msg = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_result_confirm_zszq");
        ClientSession sessionInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        msg = msg.replace("{user_name}", sessionInfo.getClientName())
                .replace("{user_account}", sessionInfo.getFundAccount())
                .replace("{corp_risk_level_name}", sessionInfo.getCorpRiskLevelName())
                .replace("{en_invest_kind}", CommonUtils.extractValuesForKeys(ConfigManager2.getInstance().getPreferences().getString("en_invest_kind"), investType))
                .replace("{en_invest_term}", CommonUtils.extractValuesForKeys(ConfigManager2.getInstance().getPreferences().getString("en_invest_term"), riskTermDesc))
                .replace("{prodrisk_level_name}", "中高风险")
                .replace("{prod_term}", "无固定期限")
                .replace("{prod_type}", "股票、混合型基金、偏股型基金、股票型基金等权益类投资品种");
        String result = "1、该产品或服务的风险等级符合本人/本机构的风险承受能力等级<br/>"
                + "2、该产品或服务的投资期限符合本人/本机构的拟投资期限；" + "<br/>"
                + "3、该产品或服务所属的投资品种符合本人/本机构的拟投资品种；" + "<br/>";
        msg = msg.replace("{user_match_result}", result);
        return msg;

    }

    /**
     * Plates Z and S fill {stock_name} with a business name. For any other plate the placeholder
     * is still present at the next replace and gets the corporate risk level instead.
     */
    public String getWaringResultMsg() {
        String msg = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_waring_result_confirm");
        ClientSession sessionInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        msg = msg.replace("{user_name}", sessionInfo.getClientName())
                .replace("{user_account}", sessionInfo.getFundAccount());
        if ("Z".equals(stockPlate))
            msg = msg.replace("{stock_name}", "退市整理股票交易业务");
        else if ("S".equals(stockPlate))
            msg = msg.replace("{stock_name}", "风险警示股票交易业务");
        msg = msg.replace("{stock_name}", sessionInfo.getCorpRiskLevel());

        String msg2 = "1:该产品或服务的风险等级不符合本人/本机构的风险承受能力等级<br/>";
        msg = msg.replace("{user_match_result}", msg2);
        return msg;

    }

    /**
     * Sends the 272 query with 103 for special accounts or 112 for margin accounts. The reply is
     * routed to handleEligEvent.
     */
    public void sendQueryPosition() {
        ClientSession sessionInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        if (sessionInfo.isSpecialAccount()) {
            packet = new BizDataPacket(103, 272);
        } else if (sessionInfo.isMargin()) {
            packet = new BizDataPacket(112, 272);
        }
        TradeRequests.sendDefault(packet, networkHandler);

    }

    /**
     * Only the entry matching the current stock is used. Extra 4 updates just the multi-level
     * panel. Other pushes update the latest price, clear the cached percentage, refresh the
     * five-price panel unless special-market multi-level is active, and retag the entry view and
     * chart.
     */
    @Override
    public void onReceivedPush(List<QuotePushDataModel> result) {

        if (currentStock == null) {
            return;
        }

        int idx = result.indexOf(currentStock);
        if (idx == -1) {
            return;
        }

        QuotePushDataModel data = result.get(idx);

        if (data.getExtra() == 4) {
            FivePriceData priceData = FivePriceConverter.fromPushData(data);
            fivePriceView.setHKMultilevelQuoteRtdAutoPacket(currentStock, priceData);
        } else {
            currentStock.setNewPrice(data.getNewPrice());
            currentStock.setAnyPersent(null);
            boolean isSupport = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
            boolean isHK = CommonUtils.isSpecialMarket(currentStock.getCodeType());


            if (!isHK || !isSupport) {
                // 若为港股，特殊处理，使用专用行情

                // 5档行情
                if (fivePriceView != null) {
                    FivePriceData priceData = FivePriceConverter.fromPushData(data);
                    fivePriceView.setDataModel(currentStock, priceData);
                }
            }
            setNewPrice(currentStock);

            if (fenshiChartView != null) {
                fenshiChartView.setTag(data);
            }
        }
    }

    /**
     * Subclasses receive the snapshot's bid 1, ask 1, latest, open and previous close, already
     * formatted.
     */
    protected abstract void showEntrustDialog(String buy1, String sell1, String newPrice, String openPrice, String lastPrice);

    /**
     * Hooks called from the entry view's account and entrust-prop changes; the base does nothing.
     */
    protected void onAccountChanged(String account){

    }

    protected void onEntrustPropChanged(String prop){

    }

    /**
     * Reached from the eligibility and CDR continue callbacks; the base does nothing, so
     * subclasses supply the continuation.
     */
    protected void continueEntrust() {

    }

    /**
     * Forwards entry view events to the page. A resolved code loads the stock, and a changed code
     * clears it while keeping the typed text.
     */
    private HsTradeNormalEntrustView.IStatusChanged statusListener = new HsTradeNormalEntrustView.IStatusChanged() {


        @Override
        public void OnStockAccountChanged(String stockProperty) {
            onAccountChanged(stockProperty);
        }

        @Override
        public void OnPriceChanged(String price) {
            handlePriceChange(price);
        }

        @Override
        public void OnCodeInfoLoaded(Stock stock) {
            setStock(stock);
        }

        @Override
        public void OnCodeChanged() {
            clearStock(false);
        }

        @Override
        public void OnEntrustPropChanged(String code) {
            onEntrustPropChanged(code);
        }

        // Runs the overlay's clear listener, which clears the stock and code. When search is
        // allowed it then reopens the overlay with show type 1 for buy or 2 for sell.
        @Override
        public void OnClearCodeBtnClicked() {
            if (codeSearchLayout.getCodeSearchLayoutClearListener() != null) {
                codeSearchLayout.getCodeSearchLayoutClearListener().onClear();
            }
            if (shouldShowCodeSearch()) {

                if (entrustBsType.equals("1")) {
                    codeSearchLayout.setShowType(1);
                    codeSearchLayout.show(null);

                } else if (entrustBsType.equals("2")) {
                    codeSearchLayout.setShowType(2);
                    codeSearchLayout.show(null);
                }
            }

        }
    };
}
