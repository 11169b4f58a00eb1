/*
 * Drives a share-transfer quote list from the title tabs of a ShareTransferMiddleView. A click on
 * a title sets the query target in shared fields, then calls loadData. Some titles set a single
 * market and clear isSingleMarket. Others set a marker list plus a bit field, given directly or
 * read from a named config, and set it. loadData and onHeaderClick both branch on isSingleMarket,
 * so whatever the last click left in market, markers and bitField is used both to fetch the list
 * and to open the full page. Subclasses supply the two concrete sort queries.
 */
package com.wellebex.quote.market.shareTransfer;

import com.wellebex.armo.sdk.common.busi.macs.model.ResultHolder;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketConfigLookup;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.market.tabpages.tabwidget.presenter.BaseMarketPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:股转市场presenter基类
 * Description:各子页面的主逻辑放在此类中
 */
public abstract class AbstractShareTransferPresenter extends BaseMarketPresenter {

    /**
     * Field ids passed as the column list in every subclass query, on both the marker-list and the
     * single-market path.
     */
    protected int[] columnIds = {1, 49, 2, 51};

    /**
     * True selects the marker-list query built from markers and bitField, false the query on
     * market alone; it starts true, so before any title click both paths read whatever markers and
     * bitField hold.
     */
    private boolean isSingleMarket = true;

    private ShareTransferMiddleView middleView;

    protected QuoteMarket market;
    protected List<QuoteMarket> markers;
    protected long bitField;

    /**
     * Maps a title to a query target. '连续竞价全部', '集合竞价全部', '做市全部', '两网及退市' and '优先股' set market and
     * clear isSingleMarket. The layer titles set markers and bitField and set isSingleMarket. An
     * unknown title returns before loadData, so nothing reloads.
     */
    private TitleOnClickListener titleOnClickListener = new TitleOnClickListener() {
        @Override
        public void onTitleClicked(String title) {
            switch (title) {
                case "连续竞价全部":
                    market = QuoteManager.getTool().getMarket(7169);
                    isSingleMarket = false;
                    break;
                case "集合竞价全部":
                    market = QuoteManager.getTool().getMarket(7176);
                    isSingleMarket = false;
                    break;
                case "做市全部":
                    market = QuoteManager.getTool().getMarket(7174);
                    isSingleMarket = false;
                    break;
                case "两网及退市":
                    market = QuoteManager.getTool().getMarket(7175);
                    isSingleMarket = false;
                    break;
                case "优先股":
                    market = QuoteManager.getTool().getMarket(7180);
                    isSingleMarket = false;
                    break;
                case "基础全部":
                    loadMarketConfig("基础层");
                    break;
                case "基础连续竞价":
                    // Each layer title builds a fresh one-element list, dropping the previous
                    // markers; the codes 7169, 7176 and 7174 repeat across layers, and only
                    // bitField tells the layers apart.
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7169));
                    bitField = 0x10000L;
                    isSingleMarket = true;
                    break;
                case "基础集合竞价":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7176));
                    bitField = 0x10000L;
                    isSingleMarket = true;
                    break;
                case "基础做市":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7174));
                    bitField = 0x10000L;
                    isSingleMarket = true;
                    break;
                case "创新全部":
                    loadMarketConfig("创新层");
                    break;
                case "创新连续竞价":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7169));
                    bitField = 0x20000L;
                    isSingleMarket = true;
                    break;
                case "创新集合竞价":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7176));
                    bitField = 0x20000L;
                    isSingleMarket = true;
                    break;
                case "创新做市":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7174));
                    bitField = 0x20000L;
                    isSingleMarket = true;
                    break;
                case "精选全部":
                    loadMarketConfig("精选层");
                    break;
                case "精选连续竞价":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7169));
                    bitField = 0x10000000000000L;
                    isSingleMarket = true;
                    break;
                case "精选集合竞价":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7176));
                    bitField = 0x10000000000000L;
                    isSingleMarket = true;
                    break;
                case "精选做市":
                    markers = new ArrayList<>();
                    markers.add(QuoteManager.getTool().getMarket(7174));
                    bitField = 0x10000000000000L;
                    isSingleMarket = true;
                    break;
                default:
                    return;
            }
            // Runs after the fields above are set, so the query reads the new selection.
            loadData();
        }
    };

    public AbstractShareTransferPresenter(String title, MarketOverviewList listView,
                                          ShareTransferMiddleView middleView) {
        super(title, listView);
        this.middleView = middleView;
        // The listener is live as soon as construction ends; middleView must not be null here.
        bindTitleClickListener();
    }

    private void bindTitleClickListener() {
        middleView.setOnTitleClickListener(titleOnClickListener);
    }

    /**
     * Reads a named layer config: its codes become markers through QuoteManager and its total
     * becomes bitField. With no config, markers and bitField keep their old values; with a config
     * but null codes, only bitField changes. isSingleMarket is set true in every case.
     */
    private void loadMarketConfig(String markerName) {
        ResultHolder holder = MarketConfigLookup.findMarketConfig(markerName);
        if (holder != null) {
            List<Short> codes = holder.getCodes();
            if (codes != null) {
                markers = new ArrayList<>(codes.size());
                for (Short code : codes) {
                    markers.add(QuoteManager.getTool().getMarket(code.shortValue()));
                }
            }
            bitField = holder.getTotal();
        }
        isSingleMarket = true;
    }

    /**
     * Dispatches to the subclass: queryByMarketList sends markers and bitField, while onLoadFailed
     * queries market alone and is the path taken for the single-market titles.
     */
    @Override
    public void loadData() {
        if (isSingleMarket) {
            queryByMarketList();
        } else {
            onLoadFailed();
        }
    }

    @Override
    protected List<SubListRow> convertItems(List<MarketDetailStockInfo> data) {
        // Cells are built for the field types in stockFieldTypes, which a subclass may fill in its
        // constructor.
        return new SubListRowBuilder().buildRows(data, stockFieldTypes);
    }

    protected abstract void queryByMarketList();
    protected abstract void onLoadFailed();

    @Override
    public void onHeaderClick() {
        // Derives the sort from this presenter's title: '涨幅榜' gives field 10057 order 1, '跌幅榜'
        // 10057 order 0, '成交额榜' 10067 order 1, anything else -1 order 1. These are the pairs
        // ShareTransferRise, ShareTransferFall and ShareTransferAmount query with, so the opened
        // page keeps the list's ordering.
        int field;
        int order;
        if (title.equals("涨幅榜")) {
            field = 10057;
            order = 1;
        } else {
            if (title.equals("跌幅榜")) {
                field = 10057;
                order = 0;
            } else if (title.equals("成交额榜")) {
                field = 10067;
                order = 1;
            } else {
                field = -1;
                order = 1;
            }
        }

        // Uses the same split as loadData, so the page opened matches the last clicked title.
        if (isSingleMarket) {
            MarketRouter.openMarketPageFrom(title, bitField, markers, field, (byte) order, -1);
        } else {
            MarketRouter.openMarketList(market, title, field, (byte) order);
        }
    }
}
