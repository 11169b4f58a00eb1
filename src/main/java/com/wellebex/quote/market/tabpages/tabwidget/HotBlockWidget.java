/*
 * Shows three block rows in a market tab. Two sorted block queries go out for one market: the
 * first two entries of one reply fill rows 0 and 1, and the first entry of the other reply fills
 * row 2. Each row then gets the price and percent change of the code its entry carries, from a
 * realtime query. requestData starts this cycle on resume and on every timer tick. Replies are
 * matched to requests by event id and counted in responseCount, and the realtime query runs once
 * that count reaches two.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.TriValue;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.CommonLabelTitleView1;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门板块
 */
public class HotBlockWidget extends WidgetInterface {

    /**
     * Holds the seven text views of one inflated row, so refreshRows can write them without
     * looking them up again; index i matches blockItems and the view tag i.
     */
    class RowViews {
        TextView priceView;
        TextView nameView;
        TextView changeView;
        TextView ratioView;
        TextView volumeView;
        TextView rateView;
        TextView extraView;
    }

    /**
     * Display state of one row, filled in two stages. bindRealtime sets the sorted-query fields,
     * and the realtime reply later sets priceText, changeText and fallColor. The "--" and empty
     * defaults show until each stage lands.
     */
    class BlockItem {
        CodeInfo riseCode;
        CodeInfo codeInfo;
        int riseColor;
        int fallColor;

        String stockName = "--";
        String latestPrice = "";

        String priceChange = "--";

        String changeRatio = "--";

        String turnover = "--";

        String priceText = "";

        String changeText = "";

        /**
         * Reads cells by position in columnIds: index 0 gives the price text and its color, 1 the
         * name, 2 the change, 3 the ratio and 4 the turnover, so reordering columnIds changes
         * which view shows what. riseCodeInfo becomes the code opened on click, and codeInfo the
         * code looked up in the realtime query.
         */
        void bindRealtime(SubListRow row, CodeInfo riseCodeInfo, CodeInfo codeInfo) {
            latestPrice = row.getCell(columnIds.get(0)).getText();
            riseColor = row.getCell(columnIds.get(0)).getColor();
            stockName = row.getCell(columnIds.get(1)).getText();

            priceChange = "" + row.getCell(columnIds.get(2)).getText() + "";

            changeRatio = "" + row.getCell(columnIds.get(3)).getText() + "";
            turnover = row.getCell(columnIds.get(4)).getText();

            riseCode = riseCodeInfo;
            this.codeInfo = codeInfo;
        }
    }

    private List<BlockItem> blockItems = new ArrayList<>();
    private List<RowViews> rowViews = new ArrayList<>();
    private final int ROW_COUNT = 3;
    private LinearLayout listContainer;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row index set in createRows, so it is 0 to 2 and indexes blockItems
            // directly; riseCode stays null until a sorted reply has filled that row.
            int position = (int) v.getTag();
            MarketRouter.openStockDetail(blockItems.get(position).riseCode, blockItems.get(position).stockName);
        }
    };

    public HotBlockWidget(Context context) {
        super(context);
        // The market and both arrays are fixed here: emptyIndexes goes to both sorted queries and
        // riseFilter to the realtime query.
        market = new QuoteMarket(42242);
        riseFilter = new int[]{};
        emptyIndexes = new int[]{};

        listContainer = (LinearLayout) findViewById(R.id.list);
        CommonLabelTitleView1 titleLayout = (CommonLabelTitleView1) findViewById(R.id.title_layout);
        titleLayout.getTitleTv().setText("");
        titleLayout.getLoadMoreIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketRouter.openMarketQuery(market, "");
            }
        });
        // Must run after listContainer is found and before any request, so blockItems and rowViews
        // hold ROW_COUNT entries for every later index.
        createRows();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hot_block_layout;
    }

    private void createRows() {
        for (int i = 0; i < ROW_COUNT; i++) {
            // Not attached on inflate; it is added below, after its tag and listener are set.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.hot_block_layout_item, listContainer, false);
            itemView.setTag(i);
            itemView.setOnClickListener(itemClickListener);
            RowViews rowView = new RowViews();
            rowView.priceView = (TextView) itemView.findViewById(R.id.row1);
            rowView.nameView = (TextView) itemView.findViewById(R.id.row11);
            rowView.changeView = (TextView) itemView.findViewById(R.id.row2);
            rowView.ratioView = (TextView) itemView.findViewById(R.id.row22);
            rowView.volumeView = (TextView) itemView.findViewById(R.id.row3);
            rowView.rateView = (TextView) itemView.findViewById(R.id.row33);
            rowView.extraView = (TextView) itemView.findViewById(R.id.row333);
            // Only the last row hides its divider, so dividers appear only between rows.
            if (i == ROW_COUNT - 1) {
                itemView.findViewById(R.id.divider).setVisibility(GONE);
            }
            rowViews.add(rowView);
            // A BlockItem is added with each RowViews, keeping both lists the same length and
            // order.
            blockItems.add(new BlockItem());
            listContainer.addView(itemView);
        }
    }

    private void refreshRows() {
        // refreshRows is called from a quote response callback; posting runs the view writes on
        // the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ROW_COUNT; i++) {
                    RowViews rowView = rowViews.get(i);
                    BlockItem item = blockItems.get(i);
                    rowView.nameView.setText(item.stockName);
                    rowView.priceView.setText(item.latestPrice);
                    rowView.changeView.setText(item.priceChange);
                    rowView.ratioView.setText(item.changeRatio);
                    rowView.volumeView.setText(item.turnover);
                    rowView.rateView.setText(item.priceText);
                    rowView.extraView.setText(item.changeText);

                    rowView.priceView.setTextColor(item.riseColor);
                    rowView.rateView.setTextColor(item.fallColor);
                    rowView.extraView.setTextColor(item.fallColor);
                }
            }
        });
    }

    @Override
    public void skinChanged() {
        // Reapplies the color ints already stored on each item; no color is read from SkinManager
        // here.
        for (int i = 0; i < ROW_COUNT; i++) {
            RowViews rowView = rowViews.get(i);
            BlockItem item = blockItems.get(i);
            rowView.priceView.setTextColor(item.riseColor);
            rowView.rateView.setTextColor(item.fallColor);
            rowView.extraView.setTextColor(item.fallColor);
        }
    }

    private final QuoteMarket market;
    private int[] riseFilter;
    private int[] emptyIndexes;

    private void requestData() {
        // Resetting the count starts a new cycle; the event ids are overwritten below, so replies
        // to an earlier cycle match neither id and are not counted.
        responseCount = 0;
        ArrayList<CodeInfo> riseSort = new ArrayList<CodeInfo>();
        riseSort.add(new CodeInfo("", market));
        // The two calls differ only in their third and fifth arguments; the reply to riseEventId
        // fills rows 0 and 1, the reply to fallEventId fills row 2.
        riseEventId = QuoteRequests.querySortBlock(market, (short) 0, (short) 2, 10057, (byte) 1, emptyIndexes, riseSort, quoteResponse);
        fallEventId = QuoteRequests.querySortBlock(market, (short) 0, (short) 1, 10057, (byte) 0, emptyIndexes, riseSort, quoteResponse);
    }

    /**
     * volatile because requestData writes these ids and the response callback reads them.
     */
    private volatile int riseEventId = -1, fallEventId = -1;
    private int responseCount;
    private IQuoteResponse<List<MarketDetailStockInfo>> quoteResponse = new IQuoteResponse<List<MarketDetailStockInfo>>() {
        @Override
        public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
            // A failed reply is not counted, so the realtime query does not run in that cycle.
            if (result.getErrorNo() != 0)
                return;
            if (riseEventId == result.getEventId()) {
                handleQuoteList(true, result.getData());
                responseCount++;
            } else if (fallEventId == result.getEventId()) {
                handleQuoteList(false, result.getData());
                responseCount++;
            }
            // Reached once both sorted replies of the cycle have arrived, in either order;
            // getRiseCodeInfos then holds the codes bindRealtime stored for the rows.
            if (responseCount == 2) {
                QuoteRequests.queryQuoteFields(getRiseCodeInfos(), riseFilter, new IQuoteResponse<List<Realtime>>() {
                    @Override
                    public void onResponse(QuoteResult<List<Realtime>> result) {
                        List<Realtime> realtimeList = result.getData();
                        if (result.getErrorNo() != 0 || realtimeList == null || realtimeList.size() == 0)
                            return;
                        for (BlockItem item : blockItems) {
                            // indexOf compares with equals, so a row whose code matches no entry
                            // keeps its earlier price text and color.
                            int index = realtimeList.indexOf(item.codeInfo);
                            if (index == -1) continue;
                            Realtime stock = realtimeList.get(index);
                            float curPrice = stock.getNewPrice();
                            float preClosePrice = stock.getPrevClosePrice();
                            item.priceText = QuoteManager.getTool().getDecimalFormat(item.codeInfo).format(curPrice);
                            item.changeText = "" + QuoteAlgorithm.getZhangdiefu(curPrice, preClosePrice, true) + ")";
                            // colorSelector picks one of its three skin color names by comparing
                            // the current price with the previous close, and the name is resolved
                            // to an int once here.
                            item.fallColor = SkinManager.getColor(colorSelector.selectByCompare(curPrice, preClosePrice));
                        }
                        refreshRows();
                    }
                });
            }
        }
    };
    private TriValue<String> colorSelector = new TriValue<String>("marketListViewColorRed", "marketListViewColorGreen", "marketListViewColorNormal");

    private SubListRowBuilder stockSorter = new SubListRowBuilder();
    /**
     * Field types passed to buildRow; bindRealtime reads the cells by their position in this list.
     */
    private List<Byte> columnIds = new ArrayList<Byte>() {
        {
            // 行数据使用的字段类型
            add((byte) 35);
            add((byte) 36);
            add((byte) 33);
            add((byte) 34);
            add((byte) 41);
        }
    };

    /**
     * true is passed for the reply to riseEventId and fills rows 0 and 1 from up to two entries;
     * false fills row 2 from the first entry. A null or empty list leaves every row unchanged, and
     * a one-entry true list leaves row 1 as it was.
     */
    private void handleQuoteList(boolean isAsc, List<MarketDetailStockInfo> stockList) {
        if (stockList == null || stockList.size() == 0)
            return;
        if (isAsc) {
            if (stockList.size() > 0) {
                bindStockInfo(0, stockList.get(0));
            }
            if (stockList.size() > 1) {
                bindStockInfo(1, stockList.get(1));
            }
        } else {
            if (stockList.size() > 0) {
                bindStockInfo(2, stockList.get(0));
            }
        }
    }

    /**
     * Builds a display row from the entry using columnIds. The entry itself is stored as the click
     * target, and its getBlockRiseStock code is stored for the realtime query.
     */
    private void bindStockInfo(int firstIndex, MarketDetailStockInfo stockInfo) {
        if (stockInfo == null) return;
        SubListRow row = stockSorter.buildRow(stockInfo, columnIds);
        blockItems.get(firstIndex).bindRealtime(row, stockInfo, stockInfo.getBlockRiseStock());
    }

    /**
     * One code per row in row order; it holds null for any row no reply has filled yet.
     */
    private List<CodeInfo> getRiseCodeInfos() {
        List<CodeInfo> codeInfos = new ArrayList<>();
        for (BlockItem item : blockItems) {
            codeInfos.add(item.codeInfo);
        }
        return codeInfos;
    }


    @Override
    public void onResume() {
        // Resume and each timer tick both start a full cycle: two sorted queries, then the
        // realtime query.
        requestData();
    }

    @Override
    public void timerTask() {
        requestData();
    }

    @Override
    public void handlePacket(INetworkEvent event) {

    }
}
