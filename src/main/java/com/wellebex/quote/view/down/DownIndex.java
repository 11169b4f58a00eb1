/*
 * Shows the leading constituents of a few index codes, ranked by one of five tabs, in a list that
 * opens a stock detail page on tap. init maps the stock code to a market and sends the first
 * query, getView builds the tab bar and list, and setTimer repeats the query on a fixed delay.
 * Each query goes through QuoteRequests.querySort with the current tab's sort settings.
 * sortResponse drops failed or stale replies, then copies up to ten rows on the main thread and
 * refreshes the adapter. The fields currentTabPosition, sequenceId and upDownType link the tab
 * choice, the request and the row binding.
 */
package com.wellebex.quote.view.down;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.widget.HsListView;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.adapter.QuoteCell;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuoteColumnFormatter;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 指数成份股
 */
@Keep
public class DownIndex implements IStockDetailDownView {
    private int currentTabPosition = 0;
    /**
     * Tab titles in display order; position n here is the position switched on in sendRequestAt
     * and onBindData.
     */
    private static String[] indexNames = {"涨幅", "跌幅", "成交额", "换手率", "量比"};
    private List<TabEntity> tabs;
    /**
     * Used both as the row count requested and as the cap applied when a reply is copied.
     */
    private static final short FIXED_NUMBER_FOR_SHOW = 10;
    /**
     * Only these four codes resolve to a market; any other code leaves marketType null in init.
     */
    private static Map<String, QuoteMarket> indexMap = new HashMap<String, QuoteMarket>() {
        {
            put("1A0001", new QuoteMarket(4353));
            put("2A01", new QuoteMarket(4609));
            put("399006", new QuoteMarket(4621));
            put("399005", new QuoteMarket(4614));
        }
    };
    /**
     * 行情fields域
     */
    protected static int[] requestFields = {1, 49, 2, 51, 50, 14, 8, 3, 72, 93};

    /**
     * Column selection for QuoteColumnFormatter.buildColumns; onBindData reads the built cells by
     * position in this array, not by field value.
     */
    protected static byte showFields[] = {0, 1, 2, 4, 7, 12, 13};

    protected ScheduledExecutorService timeService;
    protected BaseAdapter adapter;
    protected List<MarketDetailStockInfo> quoteMacsSortPacket;
    protected HsListView listView;
    protected QuoteMarket marketType;
    protected Stock stock;
    protected byte upDownType;
    protected int sequenceId;
    protected View rootView;
    /**
     * Holds the id of the most recent query, so replies to earlier queries can be recognised and
     * dropped.
     */
    protected int eventId = 0;
    /**
     * Bound to the main looper so replies from the quote layer update the list on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownIndex() {
        super();
    }

    /**
     * The no-argument constructor leaves stock and tabs null, so init and getView need an instance
     * built through this one.
     */
    public DownIndex(Stock stock) {
        this.stock = stock;
        tabs = new ArrayList<>(indexNames.length);
        for (int i = 0; i < indexNames.length; i++) {
            TabEntity tab = new TabEntity();
            tab.setTitle(indexNames[i]);
            tabs.add(tab);
        }
    }

    @Override
    public void init() {
        // Sets the market and resets the sort to the first tab before the first query.
        marketType = indexMap.get(stock.getCode());
        currentTabPosition = 0;
        sequenceId = 10057;
        upDownType = 1;
        sendRequest();
    }

    @Override
    public void setTimer(ScheduledExecutorService timeService) {
        this.timeService = timeService;
        // The same refresh_time value serves as initial delay and period; scheduleWithFixedDelay
        // throws IllegalArgumentException if it is zero or negative.
        long refreshTime = ConfigManager2.getInstance().getPreferences()
                .getLongValue("refresh_time");
        // Runs on the executor's thread and re-sends the query for whichever tab is current at
        // that moment.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtils2.debug("HS",
                        Thread.currentThread().getName() + "\trequest index");
                sendRequest();
            }
        };
        this.timeService.scheduleWithFixedDelay(task, refreshTime, refreshTime,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public View getView(final Context context) {
        rootView = View.inflate(context, R.layout.down_index, null);
        // A newly inflated indicator starts on its first tab, so the position and sort are reset to match.
        currentTabPosition = 0;
        sequenceId = 10057;
        upDownType = 1;
        SlidingTabLayout indicator = (SlidingTabLayout) rootView.findViewById(R.id.tab);
        indicator.setView(tabs);
        indicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View tabView) {
                // Switching tabs changes the sort and queries at once, without waiting for the
                // next timer tick.
                sendRequestAt(position);
            }

            @Override
            public void onTabReselect(int position, View tabView) {
            }
        });
        initListView(context);
        // Skin colours are applied after the list and tabs are set up so they also reach the newly
        // inflated children.
        SkinManager.getInstance().refreshView(rootView);
        return rootView;
    }

    /**
     * Push updates are ignored, so the list changes only through the timer and tab selection.
     */
    @Override
    public void setRealTimeData(QuotePushDataModel model) {

    }

    @Override
    public void setFieldData(Realtime realtime) {

    }

    /**
     * Gain and decline share one sequenceId and differ only in upDownType, 1 or 0. A position
     * outside 0 to 4 keeps the previous sort but still stores the position and sends a query.
     */
    protected void sendRequestAt(int position) {
        currentTabPosition = position;
        switch (position) {
            case 0: // 涨幅
                sequenceId = 10057;
                upDownType = 1;
                break;
            case 1: // 跌幅
                sequenceId = 10057;
                upDownType = 0;
                break;
            case 2: // 成交额
                sequenceId = 10067;
                upDownType = 1;
                break;
            case 3: // 换手率
                sequenceId = 10122;
                upDownType = 1;
                break;
            case 4: // 量比
                sequenceId = 10060;
                upDownType = 1;
                break;
        }
        sendRequest();
    }

    protected void initListView(final Context context) {
        listView = (HsListView) rootView.findViewById(R.id.lv_component);
        adapter = new StockAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The whole visible list is rebuilt as Stock objects and stored through
                // ConfigManager2, and the tapped row is passed under "stock_key", so the detail
                // page receives both the list and the starting stock.
                List<Stock> stocks=new ArrayList<>();
                for(int i=0;i<quoteMacsSortPacket.size();i++){
                    MarketDetailStockInfo quoteMacsJsbPacketItem=quoteMacsSortPacket.get(i);
                    stocks.add(new Stock(quoteMacsJsbPacketItem));
                }
                ConfigManager2.getInstance().setStockList(stocks);
                Intent homeIntent = new Intent();
                homeIntent.putExtra("stock_key", stocks.get(index));
                ActivityNavigator.startPageWithIntent(context, "1-6", homeIntent);
            }
        });
    }

    /**
     * Always asks for rows from 0 up to FIXED_NUMBER_FOR_SHOW. Each call replaces eventId, so any
     * reply still pending from an earlier call becomes stale.
     */
    protected void sendRequest() {
        eventId = QuoteRequests.querySort(marketType,
                (short) 0,
                FIXED_NUMBER_FOR_SHOW,
                sequenceId,
                upDownType,
                requestFields,
                new ArrayList<CodeInfo>(),
                sortResponse);
    }

    @Override
    public void destroy() {

    }

    /**
     * Reads quoteMacsSortPacket directly, so it shows whatever the last accepted reply left there,
     * and no rows before the first reply.
     */
    class StockAdapter extends BaseAdapter {
        private Context context;

        private byte[] columnFields = new byte[]{0, 1, 2, 4, 7, 12, 13};

        public StockAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return null == quoteMacsSortPacket ? 0 : quoteMacsSortPacket.size();
        }

        @Override
        public Object getItem(int i) {
            return null == quoteMacsSortPacket ? null : quoteMacsSortPacket.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row's holder from its tag, so the findViewById lookups run only
            // when a row is first inflated.
            StockItemHolder holder = null;
            if (view == null) {
                holder = new StockItemHolder();
                view = LinearLayout.inflate(context, R.layout.quote_main_stock_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.stock_name);
                holder.codeView = (TextView) view.findViewById(R.id.stock_code);
                holder.priceView = (TextView) view.findViewById(R.id.stock_new_price);
                holder.percentView = (TextView) view.findViewById(R.id.stock_percent);
                view.setTag(holder);
            } else {
                holder = (StockItemHolder) view.getTag();
            }

            MarketDetailStockInfo packet = quoteMacsSortPacket.get(i);
            onBindData(holder, packet);
            SkinManager.getInstance().refreshView(view);
            return view;
        }

    }


    /**
     * array[3] to array[6] match showFields entries 4, 7, 12 and 13, so the current tab chooses
     * which one fills percentView. Only gain and decline take their colour from the cell; the
     * other tabs use the skin's normal list colour.
     */
    protected void onBindData(StockItemHolder holder, MarketDetailStockInfo item) {
        QuoteCell[] array = QuoteColumnFormatter.buildColumns(item, showFields);

        holder.nameView.setText(array[0].getLabel());
        holder.codeView.setText(array[1].getLabel());
        holder.priceView.setText(array[2].getLabel());
        holder.priceView.setTextColor(array[2].getIndex());
        switch (currentTabPosition) {
            case 0: // 涨幅
            case 1: // 跌幅
                holder.percentView.setText(array[3].getLabel());
                holder.percentView.setTextColor(array[3].getIndex());
                holder.percentView.setTag("");
                break;
            case 2: // 成交额
                holder.percentView.setText(array[4].getLabel());
                holder.percentView.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
                break;
            case 3: // 换手率
                holder.percentView.setText(array[5].getLabel());
                holder.percentView.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
                break;
            case 4: // 量比
                holder.percentView.setText(array[6].getLabel());
                holder.percentView.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
                break;
        }
    }

    protected IQuoteResponse<List<MarketDetailStockInfo>> sortResponse = new
            IQuoteResponse<List<MarketDetailStockInfo>>() {
                @Override
                public void onResponse(final QuoteResult<List<MarketDetailStockInfo>> quoteResult) {
                    // A non-zero error or an eventId other than the latest query ends the reply
                    // here, e.g. a late reply to the gain tab after switching to turnover.
                    if (quoteResult.getErrorNo() != 0 || eventId != quoteResult.getEventId()) {
                        return;
                    }

                    // The list is cleared and refilled inside the posted runnable, so it only
                    // changes on the main thread where the adapter reads it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (quoteMacsSortPacket == null) {
                                quoteMacsSortPacket = new ArrayList<>();
                            } else {
                                quoteMacsSortPacket.clear();
                            }
                            // Caps the copy at ten rows; a reply with 15 rows keeps rows 0 to 9,
                            // and a reply with 6 keeps all 6.
                            if (quoteResult.getData().size() > FIXED_NUMBER_FOR_SHOW) {
                                for (int i = 0; i < FIXED_NUMBER_FOR_SHOW; i++) {
                                    quoteMacsSortPacket.add(quoteResult.getData().get(i));
                                }
                            } else {
                                quoteMacsSortPacket.addAll(quoteResult.getData());
                            }

                            // The adapter is null until getView has built the list, and the data
                            // is still stored for the first later draw.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };

    class StockItemHolder {
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView percentView;
    }

}
