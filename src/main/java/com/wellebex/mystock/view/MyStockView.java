/*
 * Builds the watchlist's top-level screen: a four-column grid of header shortcuts, a strip showing
 * the first configured index, and a frame that holds one of several list pages at a time. init
 * inflates the layout, fills the header items, loads the index codes from preferences, schedules a
 * one-time guide overlay and creates the pages, with the first one current. On resume the current
 * page is rebuilt, its codes are merged with the index codes, quotes are requested and quote push
 * is registered again; on pause push is unregistered and any open popups are closed. Realtime and
 * push callbacks find the matching entry in indexStocks, redraw the strip or the popup grid, and
 * pass push data on to the current page.
 */
package com.wellebex.mystock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.common.utils.business.CodeInfoParser;
import com.wellebex.common.utils.log.LogUtils;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.model.MyStockHeadInfo;
import com.wellebex.mystock.model.MyStockHeadType;
import com.wellebex.mystock.quote.QuoteRequests;
import com.wellebex.mystock.tools.StockViewHelper;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自选股一级页签
 * 只做框架
 * 具体由二级业务页签来做
 */
public class MyStockView extends BaseView implements HTMyStockDelgate, MyStockInterface, OnQuotePushListener {

    protected static String defaultType = "1";

    /**
     * Controls in this list get every network event that reaches handler, plus resume and pause
     * callbacks from onResume and onPause.
     */
    protected ArrayList<ControlBaseView> listeners = new ArrayList<ControlBaseView>();
    protected FrameLayout contentLayout;

    /**
     * Pages in switching order; switchPage cycles through them, and currentPage is always one of
     * them after construction.
     */
    protected List<MyStockListBase> pages;
    /**
     * Last merged list of page codes plus index codes sent in a quote request; stays null until
     * updateStockCodes finds a non-empty page list.
     */
    protected List<CodeInfo> stockCodes;

    protected MyStockListBase currentPage;

    private MyStockChangeInterface changeListener;

    /**
     * Parsed from the "my_stock_indexs" preference; indexStocks below holds one Stock per code in
     * the same order, so a position in one list matches the other, and position 0 is the one shown
     * on the strip.
     */
    private ArrayList<CodeInfo> indexCodes;

    private List<Stock> indexStocks;

    private IndexClickListener indexClickListener;

    private RecyclerView headRecycler;
    private RAdapter headAdapter;
    private List<MyStockHeadInfo> headItems = new ArrayList<>();
    private PopupWindow indexPopup;
    private GridView indexGrid;

    /**
     * Position of currentPage in pages; wraps back to 0 in switchPage.
     */
    private int pageIndex;

    private PopupWindow morePopup;

    private RecyclerView moreRecycler;
    private List<MyStockHeadInfo> moreItems = new ArrayList<>();

    private View indexView;

    /**
     * Sets context again before init, which needs it for inflating views and building adapters.
     */
    public MyStockView(Context context, String productName, Bundle bundle) {
        super(context, productName, bundle);
        this.context = context;
        init();
    }

    @Override
    protected boolean isBaseViewChild() {
        return true;
    }

    /**
     * Passes a message on only when its obj is an INetworkEvent, giving it to each control in
     * listeners in order; other messages get only the default handling.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent netEvent = (INetworkEvent) msg.obj;
                if (listeners != null && listeners.size() > 0) {
                    for (ControlBaseView control : listeners) {
                        control.ReceiveData(netEvent);
                    }
                }

            }
        }
    };

    @Override
    protected void init() {
        // Registration lets refreshMyStock receive EventBus messages on the main thread.
        EventBus.getDefault().register(this);
        container = (ViewGroup) inflater.inflate(R.layout.quote_my_stock_main, null);

        contentLayout = (FrameLayout) findViewById(R.id.fl_content_page);
        headRecycler = (RecyclerView) findViewById(R.id.rv);

        // Must run before the adapter is built, because the adapter is handed headItems directly.
        initHeadItems();

        headAdapter = new RAdapter<MyStockHeadInfo>(context, headItems, new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
                return MystockHeadViewHolder.class;
            }
        });

        // Four columns match the four entries initHeadItems adds, so the shortcuts fill one row.
        GridLayoutManager layoutManage = new GridLayoutManager(context, 4);
        headRecycler.setLayoutManager(layoutManage);
        headRecycler.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Grid positions map straight onto headItems, so pos indexes it directly.
                MyStockHeadInfo info = headItems.get(pos);
                handleHeadClick(view, pos, info);
            }
        });

        indexView = findViewById(R.id.rl_my_stock_index);
        IndexHolder holder = new IndexHolder();
        holder.nameView = (TextView) findViewById(R.id.tv_my_stock_index_name);
        holder.priceView = (TextView) findViewById(R.id.tv_my_stock_index_price);
        holder.updownView = (TextView) findViewById(R.id.tv_my_stock_index_updown);
        holder.percentView = (TextView) findViewById(R.id.tv_my_stock_index_updownprecent);
        // The holder is stored as the tag so updateIndexView can later reach the strip's text
        // views without looking them up again.
        indexView.setTag(holder);

        // Runs before initPages, so indexCodes is ready when the first quote request merges it
        // with the page codes.
        loadIndexStocks();

        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the guide check runs after the first
                // layout only, when the window already has a size for showGuide to measure.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_my_stock_guide")) {
                    // The flag is cleared before the guide is shown.
                    ConfigManager2.getInstance().getPreferences().putString("is_show_my_stock_guide", "false");
                    showGuide();
                }
            }
        });

        SkinManager.getInstance().refreshView(container);
        initPages();

        initIndexClick();
    }

    /**
     * Shared by the header grid and the more popup. ZJL opens a GMU from a server config URL;
     * NEWS, REPORT and YANBAO each open a web page built from the info URL at index 0, 1 and 2,
     * with the same extras; MORE opens a popup under the tapped cell; DGTL and any other type do
     * nothing.
     */
    public void handleHeadClick(View view, int pos, MyStockHeadInfo info) {
        if (info.getType() == MyStockHeadType.ZJL) {
            String url = ConfigManager2.getInstance().getServerConfig().getUrl("");
            GmuManager.getInstance().openGmu(context, url, null, (Bundle) null);
        } else if (info.getType() == MyStockHeadType.DGTL) {
            // DGTL 不做处理
        } else if (info.getType() == MyStockHeadType.NEWS) {
            Intent intent = new Intent();
            intent.putExtra("url", StockViewHelper.buildStockPageUrl(context, ConfigManager2.getInstance().getPreferences().getInfoUrl(0)));
            intent.putExtra("no_title", false);
            intent.putExtra("title_name", "");
            intent.putExtra("isShowCollectionTitle", true);

            ActivityNavigator.startPageWithIntent(context, "", intent);
        } else if (info.getType() == MyStockHeadType.MORE) {
            showMorePopup(view);
        } else if (info.getType() == MyStockHeadType.REPORT) {
            Intent intent = new Intent();
            intent.putExtra("url", StockViewHelper.buildStockPageUrl(context, ConfigManager2.getInstance().getPreferences().getInfoUrl(1)));
            intent.putExtra("no_title", false);
            intent.putExtra("title_name", "");
            intent.putExtra("isShowCollectionTitle", true);

            ActivityNavigator.startPageWithIntent(context, "", intent);
        } else if (info.getType() == MyStockHeadType.YANBAO) {
            Intent intent = new Intent();
            intent.putExtra("url", StockViewHelper.buildStockPageUrl(context, ConfigManager2.getInstance().getPreferences().getInfoUrl(2)));
            intent.putExtra("no_title", false);
            intent.putExtra("title_name", "");
            intent.putExtra("isShowCollectionTitle", true);

            ActivityNavigator.startPageWithIntent(context, "", intent);
        }
    }

    /**
     * A new popup and adapter are built on every call from moreItems; taps in it go back through
     * handleHeadClick, so its entries behave like header entries.
     */
    private void showMorePopup(View view) {
        View morePopupView = LayoutInflater.from(context).inflate(R.layout.my_stock_more_layout, null, false);
        SkinManager.getInstance().refreshView(morePopupView);
        moreRecycler = (RecyclerView) morePopupView.findViewById(R.id.more_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        moreRecycler.setLayoutManager(linearLayoutManager);
        RAdapter moreAdapter = new RAdapter<MyStockHeadInfo>(context, moreItems, new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
                return MyStockMoreViewHolder.class;
            }
        });
        moreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                MyStockHeadInfo info = moreItems.get(pos);
                handleHeadClick(view, pos, info);
            }
        });
        moreRecycler.setAdapter(moreAdapter);

        morePopup = new PopupWindow(morePopupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Android's popup window needs a background for taps outside it to close it, so an empty
        // ColorDrawable is set along with outside touch.
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setOutsideTouchable(true);

        morePopupView.measure(0, 0);
        // icon_btn is the title TextView of a header cell in MystockHeadViewHolder, so the popup
        // hangs under that cell's title.
        View toView = view.findViewById(R.id.icon_btn);
        PopupWindowCompat.showAsDropDown(morePopup, toView, 0, 0, Gravity.CENTER);
    }

    /**
     * Adds four header entries in fixed order, ZJL, REPORT, NEWS, MORE, and puts YANBAO into
     * moreItems only, so YANBAO can only be reached through the MORE popup. Titles are empty;
     * MystockHeadViewHolder picks night icons by type.
     */
    public void initHeadItems() {
        MyStockHeadInfo info = new MyStockHeadInfo();
        info.setTitle("");
        info.setType(MyStockHeadType.ZJL);
        info.setIconRes(R.drawable.my_stock_zjl);
        headItems.add(info);

        MyStockHeadInfo info1 = new MyStockHeadInfo();
        info1.setIconRes(R.drawable.my_stock_notice);
        info1.setType(MyStockHeadType.REPORT);
        info1.setTitle("");
        headItems.add(info1);

        MyStockHeadInfo info2 = new MyStockHeadInfo();
        info2.setIconRes(R.drawable.my_stock_news);
        info2.setType(MyStockHeadType.NEWS);
        info2.setTitle("");
        headItems.add(info2);

        MyStockHeadInfo info3 = new MyStockHeadInfo();
        info3.setIconRes(R.drawable.my_stock_more);
        info3.setType(MyStockHeadType.MORE);
        info3.setTitle("");
        headItems.add(info3);

        MyStockHeadInfo info4 = new MyStockHeadInfo();
        info4.setIconRes(R.drawable.my_stock_report);
        info4.setType(MyStockHeadType.YANBAO);
        info4.setTitle("");
        moreItems.add(info4);
    }


    @Override
    public boolean closeMHorizontalSwipeView() {
        // currentPage is set by createPages during construction, so these delegating calls rely on
        // the constructor having finished.
        return currentPage.closeSwipeIfOpen();
    }

    @Override
    public boolean cancelSort() {
        return currentPage.applySort();
    }

    @Override
    public void setMyStockChangeInterface(MyStockChangeInterface changeInterface) {
        this.changeListener = changeInterface;
    }

    /**
     * pages is filled during construction, so calls after the constructor reach every non-null
     * page.
     */
    @Override
    public void setEmptyViewListener(EmptyViewListener emptyViewListener) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) != null) {
                    pages.get(i).setEmptyViewListener(emptyViewListener);
                }
            }
        }
    }

    /**
     * Caches the four text views of one index cell; used both for the strip and for each cell of
     * the index popup grid.
     */
    class IndexHolder {
        TextView nameView;
        TextView priceView;
        TextView updownView;
        TextView percentView;
    }

    /**
     * If the preference parses to null, indexCodes stays null and indexStocks stays empty, so the
     * index merge is skipped and realtime or push lookups find nothing.
     */
    private void loadIndexStocks() {
        indexCodes = new ArrayList<>();
        indexStocks = new ArrayList<>();
        indexCodes = CodeInfoParser.parseCodeInfoList(ConfigManager2.getInstance().getPreferences().getString(
                "my_stock_indexs"));
        if (indexCodes != null) {
            for(CodeInfo info : indexCodes){
                indexStocks.add(new Stock(info));
            }
        }
    }

    /**
     * Only the current page's root view is attached here; the other pages are attached when
     * switchPage selects them.
     */
    protected void initPages() {
        pages = new ArrayList<>();

        createPages();

        View rootView = currentPage.getRootView();
        SkinManager.getInstance().refreshView(rootView);

        contentLayout.addView(rootView);
    }

    /**
     * The list order defines the switching cycle and the even/odd callbacks in switchPage; an
     * override must set currentPage and add it to pages.
     */
    protected void createPages() {
        currentPage = new MyStockAllView(context, this);
        pages.add(currentPage);

        pages.add(new MyStockHoldView(context, this));
    }

    private void initIndexClick() {
        indexClickListener = new IndexClickListener();
        indexView.setOnClickListener(indexClickListener);
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        // Rebinding every header holder lets each one pick day or night icons for the new skin.
        headAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshPage();
        if (listeners != null && listeners.size() > 0) {
            for (ControlBaseView control : listeners) {
                control.OnResume();
            }
        }
        HsStatisticManager.getInstance().onPageStart(context, "");
    }

    /**
     * The page's onCreate runs first, then the quote code list is rebuilt from that page's codes.
     */
    public void refreshPage() {
        currentPage.onCreate();

        refreshPushRegistration();
    }

    public void refreshPushRegistration() {
        updateStockCodes();
        // Unregistering first keeps this listener registered once however often the page is
        // refreshed.
        AutoPushUtil.unRegisterAutoPush(this);
        AutoPushUtil.registerAutoPush(this);
    }

    /**
     * Returns early when the page has no codes, which leaves stockCodes at its previous value and
     * sends no request. Otherwise page codes come first and index codes are added if not already
     * there by equals: page [A, B] and index [B, I] give [A, B, I].
     */
    protected void updateStockCodes() {
        if (currentPage == null || currentPage.getCodeInfos() == null || currentPage.getCodeInfos().size() == 0) {
            return;
        }
        List<CodeInfo> myStocks = new ArrayList<>();
        myStocks.addAll(currentPage.getCodeInfos());
        if (indexCodes != null) {
            for (CodeInfo codeInfo : indexCodes) {
                if (!myStocks.contains(codeInfo)) {
                    myStocks.add(codeInfo);
                }
            }
        }
        if (myStocks.size() == 0) {
            return;
        }
        stockCodes = myStocks;
        // The page decides whether realtime data is requested along with the default quote.
        QuoteRequests.requestDefaultQuote(myStocks, currentPage.requestRealtime());
    }

    /**
     * Finds the index stock that equals the realtime record; records not in indexStocks are
     * ignored. Futures and special code types take the previous settlement price as their base,
     * other types the previous close. A failure while copying prices is logged, and the name is
     * kept either way.
     */
    public void onRealtimeUpdate(Realtime realtime) {
        int stockIndex = indexStocks.indexOf(realtime);
        if (stockIndex == -1) {
            return;
        }
        final Stock stock = indexStocks.get(stockIndex);
        stock.setStockName(realtime.getStockName());
        try {
            if (CommonUtils.isFutureType(stock.getCodeType()) || CommonUtils.isSpecialCodeType(stock.getCodeType())) {
                stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
            } else {
                stock.setPrevClosePrice(realtime.getPrevClosePrice());
            }
            stock.setNewPrice(realtime.getNewPrice());
        } catch (Exception e) {
            LogUtils.error("HSEXCEPTION", e.getMessage());
        }

        // Only position 0 is on the strip; the redraw is posted with runOnUiThread so it runs on
        // the UI thread, which needs context to be an Activity.
        if (stockIndex == 0) {
            final IndexHolder holder = (IndexHolder) indexView.getTag();
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateIndexView(stock, holder);
                }
            });
        }
    }

    /**
     * The sign of getUpDown picks one of three colors for price, change and percent. Only a
     * positive change gets a "+" prefix added here: an up-down string "0.50" with a rise becomes
     * "+0.50".
     */
    protected void updateIndexView(Stock stock, IndexHolder holder) {
        holder.nameView.setText(stock.getStockName());
        holder.percentView.setText(stock.getAnyPersent());

        String stockUpDown = stock.getUpDownStr();
        String percent = stock.getAnyPersent();

        float updown = stock.getUpDown();

        int color;
        if (updown > 0) {
            stockUpDown = "+" + stockUpDown;
            percent = "+" + percent;
            color = 0xfff24957;
        } else if (updown < 0) {
            color = 0xff07a75a;
        } else {
            color = 0xff9b9b9c;
        }
        holder.priceView.setText(stock.getNewPriceStr());
        holder.priceView.setTextColor(color);

        holder.updownView.setText(stockUpDown);
        holder.percentView.setText(percent);
        holder.updownView.setTextColor(color);
        holder.percentView.setTextColor(color);
    }

    /**
     * Returns null before the first merge. When QuoteManager.isSHCloudExisted() is false, a new
     * list without bond codes is returned; otherwise the stored list itself.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        if (stockCodes != null) {
            if (QuoteManager.isSHCloudExisted()) {
                return stockCodes;
            } else {
                List<CodeInfo> codes = new ArrayList<>();
                for (CodeInfo code : stockCodes) {
                    if (!CommonUtils.isBondCode(code)) {
                        codes.add(code);
                    }
                }
                return codes;
            }
        }
        return null;
    }

    @Override
    public void refreshMyStockList(boolean isAddOrDeletePage) {
        currentPage.onVisibilityChanged(isAddOrDeletePage);
    }

    /**
     * Builds the popup only when window is null and reuses it otherwise; the caller stores the
     * result in indexPopup, and onPause clears that field so the next tap builds a new one.
     * Showing dims the activity window to 0.5 alpha and dismissing restores 1; the negative y
     * offset of the strip's height makes the grid open over the strip itself.
     */
    private PopupWindow showIndexPopup(final Activity activity, PopupWindow window) {
        if (window == null) {
            indexGrid = (GridView) View.inflate(activity, R.layout.my_stock_indexs, null);
            indexGrid.setAdapter(new StockIndexAdapter());
            window = new PopupWindow(indexGrid, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1);
                }
            });

            indexGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The whole index list is handed over before the detail page opens with the
                    // tapped stock; grid positions match indexStocks because the adapter maps them
                    // one to one.
                    ConfigManager2.getInstance().setStockList(indexStocks);
                    Intent intent = new Intent();
                    intent.putExtra("stock_key", (Serializable)indexStocks.get(position));

                    ActivityNavigator.startPageWithIntent(context, "", intent);

                    //统计
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("param1", indexStocks.get(position));
                    HsStatisticManager.getInstance().onEvent(context, 20002, params);
                }
            });
        }

        int location[] = new int[2];
        indexView.getLocationOnScreen(location);
        setWindowAlpha(0.5f);
        indexView.measure(0, 0);
        int height = indexView.getMeasuredHeight();
        SkinManager.getInstance().refreshView(indexGrid);
        window.showAsDropDown(indexView, 0, -height);

        return window;
    }

    /**
     * Changes the alpha of the activity's own window and adds FLAG_DIM_BEHIND; context must be an
     * Activity.
     */
    private void setWindowAlpha(float alpha) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs the page's refresh with false before push is unregistered and the popups are
        // closed.
        refreshMyStockList(false);
        AutoPushUtil.unRegisterAutoPush(this);
        if (indexPopup != null && indexPopup.isShowing()) {
            indexPopup.dismiss();
        }

        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }

        currentPage.resetSwipe();

        // Cleared so the next index tap goes through the window == null branch and builds a new
        // popup.
        indexPopup = null;

        if (listeners != null && listeners.size() > 0) {
            for (ControlBaseView control : listeners) {
                control.OnPause();
            }
        }

        HsStatisticManager.getInstance().onPageEnd(context, "");
    }

    /**
     * Reacts only to the "refresh_mystock" action; other EventBus messages of this type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMyStock(EventMessage msg) {
        if ("refresh_mystock".equals(msg.getAction())) {
            refreshMyStockList(false);
        }
    }

    /**
     * Cycles through pages: with two pages the index goes 0, 1, 0. The outgoing page's swipe is
     * reset before the swap, the new root view is skinned and attached, and refreshPage sends a
     * new quote request for its codes.
     */
    public void switchPage() {
        pageIndex++;
        if (pageIndex >= pages.size()) {
            pageIndex = 0;
        }

        currentPage.resetSwipe();

        currentPage = pages.get(pageIndex);
        contentLayout.removeAllViews();

        View rootView = currentPage.getRootView();
        SkinManager.getInstance().refreshView(rootView);

        contentLayout.addView(rootView);
        refreshPage();

        if (changeListener != null) {
            // Even indexes report the all-stocks page and odd ones the holdings page, matching the
            // order used in createPages.
            if (pageIndex % 2 == 0) {
                changeListener.changeToMystock();
            } else {
                changeListener.changeToHold();
            }
        }
    }

    public void notifySort(boolean hasSort) {
        if (changeListener != null) {
            changeListener.changeToSort(hasSort);
        }
    }

    /**
     * Returns the codes of the first MyStockHoldView in pages, or null when none is there.
     */
    public List<CodeInfo> getHoldCodeInfos() {
        for (MyStockListBase page : pages) {
            if (page instanceof MyStockHoldView) {
                return page.getCodeInfos();
            }
        }
        return null;
    }

    @Override
    public void closeEyes(boolean isClose) {
        currentPage.onFlagChanged(isClose);
    }

    /**
     * Shows a full-screen overlay that any tap closes. The display size is read with getSize from
     * API 13 on and the older width and height getters before that; the top of the visible frame
     * is taken as the status bar height.
     */
    protected void showGuide() {
        View guideView = View.inflate(this.context, R.layout.my_stock_guide, null);
        final PopupWindow guidePopup = new PopupWindow(guideView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        guidePopup.setBackgroundDrawable(new ColorDrawable());
        guidePopup.setFocusable(true);
        guidePopup.setOutsideTouchable(true);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });

        Activity activity = (Activity) this.context;
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 13) {
            defaultDisplay.getSize(point);
        } else {
            point.set(defaultDisplay.getWidth(), defaultDisplay.getHeight());
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int height = point.y - statusBarHeight;
        guidePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

        // 引导层从状态栏下方开始，特殊屏幕再额外减去部分高度
        int popupHeight = UiUtils.hasSmartBar() ? height - (statusBarHeight * 2 / 3 + statusBarHeight) : height;
        // Moves the overlay below the status bar. With a 1920 px screen and a 60 px status bar,
        // height is 1860; with a smart bar it becomes 1860 - (40 + 60) = 1760.
        guidePopup.update(0, statusBarHeight, point.x, popupHeight);
    }

    /**
     * Feeds the index popup grid from indexStocks; item ids are just positions.
     */
    class StockIndexAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return indexStocks.size();
        }

        @Override
        public Object getItem(int i) {
            return indexStocks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            IndexHolder holder;
            if (view == null) {
                holder = new IndexHolder();
                view = View.inflate(context, R.layout.my_stock_index_item, null);
                // Each new cell is a third of the screen width; the holder goes in the plain tag,
                // and a skin descriptor goes in the skin_tag_id tag for SkinManager to read.
                view.setLayoutParams(new AbsListView.LayoutParams(CommonUtils.getScreenWidth() / 3, WindowManager.LayoutParams.WRAP_CONTENT));

                holder.nameView = (TextView) view.findViewById(R.id.tv_my_stock_index_name);
                holder.priceView = (TextView) view.findViewById(R.id.tv_my_stock_index_price);
                holder.updownView = (TextView) view.findViewById(R.id.tv_my_stock_index_updown);
                holder.percentView = (TextView) view.findViewById(R.id.tv_my_stock_index_updownprecent);
                view.setTag(holder);
                view.setTag(R.id.skin_tag_id, "skin:skin_zx_main1_bg:background");
            } else {
                holder = (IndexHolder) view.getTag();
            }

            // Reused cells keep their holder and are skinned and rebound on every call.
            SkinManager.getInstance().refreshView(view);
            Stock stock = indexStocks.get(i);
            updateIndexView(stock, holder);
            return view;
        }
    }

    /**
     * Work is posted to the UI thread. Each push record is matched to an index stock by equals;
     * matches get the new price and a null percent string, then the visible popup cell at that
     * position and, for position 0, the strip are redrawn. The full list, including records that
     * are not index stocks, then goes to the current page.
     */
    @Override
    public void onReceivedPush(final List<QuotePushDataModel> pushDataList) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (QuotePushDataModel model : pushDataList) {
                    int stockIndex = indexStocks.indexOf(model);
                    if (stockIndex == -1) {
                        continue;
                    }
                    final Stock stock = indexStocks.get(stockIndex);
                    stock.setNewPrice(model.getNewPrice());
                    stock.setAnyPersent(null);

                    if (indexPopup != null && indexPopup.isShowing() && indexGrid != null && indexGrid.getChildAt(stockIndex) != null) {
                        if (indexGrid != null && indexGrid.getChildAt(stockIndex) != null) {
                            IndexHolder holder = (IndexHolder) indexGrid.getChildAt(stockIndex).getTag();
                            updateIndexView(stock, holder);
                        }
                    }

                    if (stockIndex == 0) {
                        IndexHolder holder = (IndexHolder) indexView.getTag();
                        updateIndexView(stock, holder);
                    }
                }

                currentPage.updatePushData(pushDataList);
            }
        });
    }

    private class IndexClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap while a row is swiped open only closes that row.
            if (currentPage.closeSwipeIfOpen()) {
                return;
            }
            if (v == indexView) {
                indexPopup = showIndexPopup((Activity) context, indexPopup);
            } else {
                Intent intent = new Intent();
                if (currentPage instanceof MyStockHoldView) {
                    intent.putExtra("my_hold_web", true);
                }
            }
        }
    }
}
