/*
 * Drives a paged, sortable, periodically refreshed market quote list for a MarketList view, which
 * it holds only weakly. The constructor reads request settings from a Bundle, builds the list
 * service and the column tables from the subclass hooks, then picks the highlighted column. On the
 * first resume it asks the service for the total count. The count callback draws the header and
 * list, marks the list loaded, fetches the current range and starts a repeating timer. Later
 * scrolls, sort changes and pull-to-refresh go through loadItems, which replaces the current range
 * and restarts the timer; pause and destroy stop the timer.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.service.MarketListService;
import com.wellebex.quote.market.sublist.service.MarketListServiceFactory;
import com.wellebex.quote.market.sublist.view.MarketList;
import com.wellebex.winner.center.dialog.utils.GsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * presenter基类
 */
public abstract class BaseMarketListPresenter implements IMarketListPresenter {

    /**
     * Weak so the presenter does not keep the view alive; onDestroy clears it, and after that
     * getList returns null and view-dependent callbacks stop at their null check.
     */
    protected WeakReference<MarketList> listRef;
    protected final SubListRowBuilder model;
    // 行类型集合
    private final List<Byte> itemTypes = new ArrayList<Byte>();
    // 列标题名称
    private final List<String> itemKeys = new ArrayList<String>();
    // 列标题 -> (行类型, 排序参数id)
    private final HashMap<String, Pair<Byte, Integer>> pairsByKey = new HashMap<String, Pair<Byte, Integer>>();
    //行情列表服务类
    protected MarketListService listService;
    // 当前选中的列标题Index
    private int selectedIndex;
    // 下拉刷新标志位
    private boolean refreshing;
    // 列表初始化完成标志
    private boolean hasLoaded;
    // 强制加载
    private boolean forceRefresh;

    /**
     * Repeating reload timer, null when stopped; startTimer only creates one while this is null,
     * so at most one is held here.
     */
    private Timer refreshTimer;
    // 列表总条数
    private int totalCount = 0;
    // 每次请求的条数
    private int pageSize = 20;

    /**
     * Range and sort of the last request. Start and end are row indices, getPageSize carries the
     * sort parameter id and getPageIndex the up/down type, as the constructor and onOrderChange
     * fill them. loadItems replaces it, and reloadCurrent and the timer reuse it.
     */
    private PageRange requestParams;

    /**
     * Handles the count request. Success and showTitle both end in showList, which is what sets
     * hasLoaded, so until one of them arrives every resume or refresh asks for the count again.
     */
    private MarketListService.OnGetCountListener countListener = new MarketListService.OnGetCountListener() {

        @Override
        public void onSuccess(@NonNull Integer count) {
            // 下拉刷新状态回调
            completeRefresh(false);
            // Stored so nextPageEnd can clamp scroll requests to the last row; until here it is 0,
            // because the constructor's count only goes into a local.
            totalCount = count;
            showList(count);
        }

        @Override
        public void onFailed() {
            MarketList listView = getList();
            if (listView == null) {
                return;
            }
            // 下拉刷新状态回调
            completeRefresh(false);
            listView.showError("");
        }

        @Override
        public void showTitle() {
            // 只显示标题，列表条数为0
            showList(0);
        }

        private void showList(@NonNull Integer count) {

            MarketList listView = getList();

            if (listView == null) {
                return;
            }

            // 列表初始化
            listView.showHeader(itemKeys, pairsByKey, selectedIndex, requestParams.getPageIndex());
            // The list is sized to count before any rows exist; reloadCurrent then fetches the
            // current range at once rather than waiting for the first timer tick.
            listView.initList(count, itemKeys, pairsByKey);
            // 列表初始化标志位
            hasLoaded = true;
            // 向后台取数据
            reloadCurrent();
            // 定时刷新开始
            startTimer();
        }
    };

    public BaseMarketListPresenter(@NonNull MarketList view, @NonNull Bundle paramBundle,
                                   @NonNull SubListRowBuilder model) {

        this.listRef = new WeakReference<MarketList>(view);
        this.model = model;

        // Optional stock list; it stays null when the bundle lacks it and is passed to the service
        // request as is.
        ArrayList<CodeInfo> stocks = null;
        if (paramBundle
                .containsKey("request_stocks")) {
            // 查询类型赋成对象
            stocks = (ArrayList<CodeInfo>) paramBundle.getSerializable("request_stocks");
        }

        // Local that shadows the field; it only sizes the first page and the service request.
        int totalCount = paramBundle.getInt("market_request_total_count", 0);

        // Runs before the column tables are filled, and calls the subclass getColumnIds from
        // inside this constructor, before the subclass constructor body has run.
        this.initService(paramBundle, totalCount, stocks);

        // 请求参数初始化
        this.requestParams = new PageRange();
        // 设置起始index
        this.requestParams.setStart(0);
        // 请求数据最多20条
        if (totalCount > 0 && totalCount < 20) {
            // A known total below 20 shrinks every page to that size: 7 rows gives pageSize 7 and
            // a first range of 0 to 7, while 0 or 20 and more keeps 20.
            pageSize = totalCount;
        }
        // 设置每次请求终点index
        this.requestParams.setEnd(pageSize);
        // 默认初始请求参数id
        this.requestParams.setPageSize(paramBundle.getInt("sequence_id", -1));
        // 默认初始请求涨跌 1排序
        this.requestParams.setPageIndex((int) paramBundle.getByte("updown_type", (byte) 1));

        // 设置默认列标题
        pairsByKey.put("", this.createDefaultPair());
        // The subclass default replaces the pair just added under the same key; the base
        // getDefaultPair returns null, which rebuildItemTypes and findKeyByValue skip.
        pairsByKey.put("", this.getDefaultPair());

        // 列表初始化
        this.initColumns();

        // Must follow initColumns so the row types include the subclass columns.
        rebuildItemTypes();

        // Needs the finished pairs, and is the step that fills itemKeys from the subclass titles.
        resolveSelectedIndex();

    }

    protected void initService(Bundle paramBundle, int totalCount, ArrayList<CodeInfo> stocks) {
        // Every request field comes from the bundle with fallbacks (empty name, -1 marker, request
        // type 0); the markets list is parsed from JSON.
        listService = MarketListServiceFactory.create(
                new MarketListRequest(paramBundle.getString("market_name", ""), (QuoteMarket) paramBundle.getSerializable("market_type"),
                        paramBundle.getLong("marker", -1),
                        GsonHelper.getInstance().fromJsonList(paramBundle.getString("markets"), QuoteMarket.class),
                        paramBundle.getInt("request_type", 0),
                        (CodeInfo) paramBundle.getSerializable("code_Info"),
                        totalCount, stocks, getColumnIds()));
    }

    /**
     * Null once onDestroy has cleared the reference or the view has been collected, so callers
     * check before use.
     */
    protected MarketList getList() {
        if (listRef != null)
            return listRef.get();
        return null;
    }

    // 根据请求参数id确定高亮的列标题位置
    private void resolveSelectedIndex() {
        // Appends to itemKeys; only the constructor calls this, while the list is still empty.
        itemKeys.addAll(this.getSectionTitles());
        // A sort id of -1 (the bundle default) or one that no pair carries gives null and takes
        // the first branch.
        String lightKey = this.findKeyByValue(requestParams.getPageSize());
        if (lightKey == null) {
            selectedIndex = -1;
            Pair<Byte, Integer> defaultPair = pairsByKey
                    .get(this.getDefaultKey());
            // The default column is highlighted only when it has a real sort id, and the request
            // adopts that id so the first fetch is sorted by it; with -1 nothing is highlighted
            // and selectedIndex stays -1.
            if (defaultPair != null && defaultPair.second != -1) {
                lightKey = this.getDefaultKey();
                requestParams.setPageSize(defaultPair.second);
            }

            if (!CommonUtils.isBlank(lightKey)) {
                int len = itemKeys.size();
                for (int i = 0; i < len; ++i) {
                    if (itemKeys.get(i).equals(lightKey)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        } else {
            // A column matched from the bundle is always shown second: titles A, B, C with C
            // matched become A, C, B with selectedIndex 1. remove drops only the first equal
            // title, and a title absent from the list is still inserted, lengthening it.
            selectedIndex = 1;
            // 将选中的标题移到第二位 index 1
            itemKeys.remove(lightKey);
            itemKeys.add(selectedIndex, lightKey);
        }
    }

    /**
     * Returns the first key whose sort id equals value in HashMap iteration order, so when two
     * columns share an id either may win.
     */
    private String findKeyByValue(int value) {
        String lightKey = null;
        if (value == -1 || pairsByKey.size() <= 0)
            return lightKey;

        for (Map.Entry<String, Pair<Byte, Integer>> entry : pairsByKey.entrySet()) {
            if (entry.getValue() != null) {
                if (value == entry.getValue().second) {
                    lightKey = entry.getKey();
                    break;
                }
            }
        }
        return lightKey;
    }

    /**
     * 重新构造列表行类型
     */
    private void rebuildItemTypes() {
        // One entry per non-null pair, in HashMap iteration order rather than insertion order;
        // model.buildRows receives this list for every page.
        itemTypes.clear();
        for (Map.Entry<String, Pair<Byte, Integer>> entry : pairsByKey.entrySet()) {
            final Pair<Byte, Integer> value = entry.getValue();
            if (value != null && value.first != null) {
                itemTypes.add(value.first);
            }
        }
    }

    /**
     * A later put with an equal key replaces the earlier pair, as HashMap does.
     */
    protected void putPair(String key, Pair<Byte, Integer> value) {
        this.pairsByKey.put(key, value);
    }

    protected Pair<Byte, Integer> createDefaultPair() {
        return new Pair<Byte, Integer>((byte) 0, -1);
    }

    private void requestCount() {
        listService.getCount(countListener);
    }

    @Override
    public void start() {

    }

    /**
     * Once loaded, a resume refetches the current range and restarts the timer that onPause
     * stopped; before that it takes the count path, which loads and starts the timer itself.
     */
    @Override
    public synchronized void onResume() {
        if (hasLoaded) {
            reloadCurrent();
            restartTimer();
        } else {
            requestCount();
        }
    }

    @Override
    public void onPause() {
        //停止定时任务
        this.stopTimer();
        // 停止获取交易时间
        this.listService.stopServerTime();
    }

    @Override
    public void onDestroy() {
        //停止定时任务
        this.stopTimer();
        // 停止获取交易时间
        this.listService.stopServerTime();

        // Dropping the reference makes pending service callbacks find no view and stop.
        this.listRef = null;
    }

    @Override
    public synchronized void onRefresh() {

        // Set before either path so completeRefresh ends the pull even when it finishes through
        // the count callback.
        refreshing = true;
        // 请求已加载
        if (hasLoaded) {
            //加载该页所有数据
            loadItems(requestParams, true, true);
        } else {
            requestCount();
        }
    }

    @Override
    public synchronized void onOrderChange(Integer key, Integer type) {

        MarketList listView = getList();

        if (listView == null) {
            return;
        }
        // A sort change always restarts from the top: range 0 to pageSize, key as the new sort id
        // and type as the up/down type, and sort=true makes the result scroll.
        listView.moveToTopImmediately();

        // 列表头部点击事件
        PageRange request = new PageRange();

        request.setStart(0);
        request.setEnd(pageSize);
        request.setPageSize(key);
        request.setPageIndex(type);

        loadItems(request, true, false);
    }

    @Override
    public void onItemClick(SubListRow item, int position, SubListRow items[]) {

        // Rows without a code are ignored before anything is saved.
        if (item == null || item.getCodeInfo() == null) {
            return;
        }
        // 保存点击项附近的股票列表
        ConfigManager2.getInstance().setStockList(buildStockList(position,
                items));

        // The neighbour list is already saved when a missing view stops navigation here.
        MarketList listView = getList();

        if (listView == null) {
            return;
        }

        // 跳转页面并传入股票
        Intent intent = new Intent();
        Stock stock = new Stock(item.getCodeInfo());
        stock.setStockName(item.getStockName());
        // Fields 5 and 24 both write the previous close; when both exist, 24 is applied last and
        // wins. Text that cannot be parsed becomes 0.
        if (item.getField((byte) 2) != null) {
            stock.setNewPrice(ParseUtils.parseFloat(item.getField((byte) 2).getText(), 0.0F));
        }
        if (item.getField((byte) 5) != null) {
            stock.setPrevClosePrice(ParseUtils.parseFloat(item.getField((byte) 5).getText(), 0.0F));
        }
        if (item.getField((byte) 24) != null) {
            stock.setPrevClosePrice(ParseUtils.parseFloat(item.getField((byte) 24).getText(), 0.0F));
            stock.setPrevSettlementPrice(ParseUtils.parseFloat(item.getField((byte) 24).getText(), 0.0F));
        }
        intent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(listView.getContext(),
                "", intent);
    }

    @Override
    public synchronized void onScrollTo(int startIndex, int endIndex) {

        // 监听位置是否在分页范围内，不在的加载新的一页 否则return
        if (!isOutOfRange(startIndex, endIndex))
            return;

        // Only a visible range leaving the loaded one triggers a load, and the new range adds a
        // 5-row margin on each side: loaded 0 to 20, visible 18 to 30 and total 100 request 13 to
        // 35.
        PageRange request = new PageRange();

        request.setStart(previousPageStart(startIndex));
        request.setEnd(nextPageEnd(endIndex));
        request.setPageSize(requestParams.getPageSize());
        request.setPageIndex(requestParams.getPageIndex());

        // No scroll and no refresh hint, but this still replaces requestParams and restarts the
        // timer.
        loadItems(request, false, false);

    }

    /**
     * 构建(列表项左右滑动查看)点击项前后的20条数据的list
     */
    private List<Stock> buildStockList(int position, SubListRow[] items) {
        // item if unvalid return empty
        if (items == null || position < 0 || position >= items.length
                || items[position] == null) {
            // Empty list for an out-of-range position or a null clicked row.
            return Collections.emptyList();
        }

        // Walks outward from position over the unbroken run of non-null rows, stopping at a null
        // neighbour, an array end or the bound. Each loop steps once more after its last check, so
        // with 100 filled rows and position 30, start ends at 9 and end at 51.
        final int RANGE = 20;
        int start = position;
        // find the start
        for (int i = position; i >= position - RANGE; i--, start--) {

            if (i == 0) {
                break;
            }
            // stop condition
            if (items[i - 1] == null) {
                break;
            }
        }

        // find the end
        int end = position;
        for (int j = position; j <= position + RANGE; ++j, end++) {
            if (j == items.length - 1) {
                break;
            }
            // stop condition
            if (items[j + 1] == null) {
                break;
            }
        }
        //如果对应的某个项已经存在了，则使用较近的那个
        Map<SubListRow, Integer> mapIdxToItem = new LinkedHashMap<SubListRow, Integer>();
        // Rows equal as map keys appear once; a later copy nearer to position replaces the earlier
        // one, and remove-then-put moves that row to the end of the output order.
        for (int k = start; k <= end; k++) {
            Integer oldIdx = mapIdxToItem.get(items[k]);
            if (oldIdx == null) {
                mapIdxToItem.put(items[k], k);
            } else {
                if (Math.abs(k - position) < Math.abs(oldIdx - position)) {
                    mapIdxToItem.remove(items[k]);
                    mapIdxToItem.put(items[k], k);
                }
            }
        }

        // Only code and name are copied into each Stock; prices are not.
        List<Stock> stocks = new ArrayList<Stock>(mapIdxToItem.size());

        for (final SubListRow item : mapIdxToItem.keySet()) {
            Stock stock = new Stock(item.getCodeInfo());
            stock.setStockName(item.getStockName());
            stocks.add(stock);
        }
        return stocks;

    }

    /**
     * Clamped at row 0, so 3 gives 0.
     */
    private int previousPageStart(int start) {
        return Math.max(start - 5, 0);
    }

    private int nextPageEnd(int end) {
        // With a known total the end is clamped to the last row index; with total 0 (count not yet
        // received) it is unbounded.
        if (totalCount > 0) {
            return Math.min(end + 5, totalCount - 1);
        }

        return end + 5;
    }

    private boolean isOutOfRange(int start, int end) {
        // True when either edge of the visible range passes the stored start or end.
        return start < requestParams.getStart()
                || end > requestParams.getEnd();
    }

    /**
     * result selects scrolling and hint forces the refresh-complete call; the request is captured
     * so rows go to that request's start even if requestParams has changed since.
     */
    private MarketListService.OnGetItemsListener createItemsListener(final PageRange request, final boolean result, final boolean hint) {
        return new MarketListService.OnGetItemsListener() {
            @Override
            public void onSuccess(@NonNull List<MarketDetailStockInfo> rights) {
                MarketList listView = getList();

                if (listView == null) {
                    return;
                }

                completeRefresh(hint);

                // forceRefresh, set by a sorting loadItems, is consumed by the first successful
                // response, whichever request it belongs to.
                boolean scroll = forceRefresh || result;

                forceRefresh = false;
                // 显示行数据
                listView.showItems(model.buildRows(rights, itemTypes), request.getStart(), request.getCount(), scroll);
            }

            @Override
            public void onFailed() {
                MarketList listView = getList();
                if (listView == null) {
                    return;
                }

                // A failure leaves the shown rows untouched and only ends the refresh state.
                completeRefresh(hint);
            }
        };
    }

    // 下拉刷新状态回调
    // 刷新状态位
    private void completeRefresh(boolean hint) {
        // refreshing covers a pull started in onRefresh, while hint lets one load end it
        // regardless; the flag is cleared even when the view is gone.
        if (refreshing || hint) {
            refreshing = false;
            MarketList listView = getList();
            if (listView != null) {
                listView.refreshComplete();
            }
        }
    }

    private void loadItems(PageRange request, boolean sort, boolean hint) {
        if (sort) {
            // Consumed by the next successful items response.
            forceRefresh = true;
        }

        // Stored before the call, so isOutOfRange and reloadCurrent use the new range at once,
        // before its data arrives.
        requestParams = request;
        // start and end index into request
        this.listService.cancelPreviousAndGetItems(request.getStart(), request.getCount(),
                request.getPageSize(), request.getPageIndex(), createItemsListener(request, sort, hint));
        // 定时任务
        this.restartTimer();
    }

    /**
     * Also called from the timer thread. It hands the current params object to the listener, and
     * unlike loadItems it neither scrolls nor touches the timer.
     */
    private void reloadCurrent() {
        // 按当前请求参数重新获取数据
        this.listService.cancelPreviousAndGetItems(requestParams.getStart(), requestParams.getCount(),
                requestParams.getPageSize(), requestParams.getPageIndex(), createItemsListener(requestParams, false, false));
    }

    /**
     * 重新开始定时任务
     */
    private void restartTimer() {
        // Stop first, because startTimer does nothing while a timer exists.
        this.stopTimer();
        this.startTimer();
    }

    /**
     * 开始定时任务
     */
    private void startTimer() {
        if (refreshTimer == null) {
            // Read each time a timer starts and used as both first delay and period, so it must be
            // positive or schedule throws.
            int millSecond = ConfigManager2.getInstance().getPreferences().getInt("refresh_time");
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread and reloads only while the service
                    // reports trading time.
                    if (listService.inTradeTime()) {
                        reloadCurrent();
                    }
                }
            }, millSecond, millSecond);
        }
    }

    /**
     * 结束定时任务
     */
    private void stopTimer() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is nulled to let
            // startTimer build a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 请求列内容
     */
    protected abstract int[] getColumnIds();

    /**
     * Key of the default column; resolveSelectedIndex uses its pair only when that pair's sort id
     * is not -1.
     */
    protected abstract String getDefaultKey();

    /**
     * Fills pairsByKey through putPair; runs in the base constructor, after the default pair is
     * set.
     */
    protected abstract void initColumns();

    /**
     * Header titles, copied into itemKeys, whose order the header and list use.
     */
    protected abstract List<String> getSectionTitles();

    /**
     * The base returns null, which goes into the map as the default entry; null values are skipped
     * when row types are built and keys are searched.
     */
    protected Pair<Byte, Integer> getDefaultPair() {
        return null;
    }

    @Override
    public String getFixedTitleName() {
        return "";
    }


}
