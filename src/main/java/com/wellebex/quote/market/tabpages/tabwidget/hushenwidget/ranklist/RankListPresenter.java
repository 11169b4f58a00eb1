/*
 * Loads one rank list for a home-page tab. The rank id and up/down type given at construction pick
 * the sort query, and the rank id also selects which five stock fields each row shows. loadData
 * sends QuoteRequests.querySort for market 4865, and the stock items that come back pass through
 * convertItems into SubListRow rows. A header click opens the full market list with the same
 * market, title, rank id and direction.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.market.tabpages.tabwidget.presenter.BaseMarketPresenter;
import com.wellebex.quote.request.QuoteRequests;

import java.util.ArrayList;
import java.util.List;

public class RankListPresenter extends BaseMarketPresenter {
    private int rankId;
    private byte upDownType;

    /**
     * Always empty; passed as the extra parameters of every sort query.
     */
    private int extraParams[] = {};

    /**
     * Each of these lists holds five field codes: 0, 1 and 2, then a code that differs per list,
     * then 5. The constructor assigns one of them to stockFieldTypes according to the rank id.
     */
    public List<Byte> sortTypes4 = new ArrayList<Byte>() {
        {
            add((byte) 0);
            add((byte) 1);
            add((byte) 2);
            add((byte) 4);
            add((byte) 5);
        }
    };
    public List<Byte> sortTypes10 = new ArrayList<Byte>() {
        {
            add((byte) 0);
            add((byte) 1);
            add((byte) 2);
            add((byte) 10);
            add((byte) 5);
        }
    };
    public List<Byte> sortTypes12 = new ArrayList<Byte>() {
        {
            add((byte) 0);
            add((byte) 1);
            add((byte) 2);
            add((byte) 12);
            add((byte) 5);
        }
    };
    public List<Byte> sortTypes13 = new ArrayList<Byte>() {
        {
            add((byte) 0);
            add((byte) 1);
            add((byte) 2);
            add((byte) 13);
            add((byte) 5);
        }
    };
    public List<Byte> sortTypes7 = new ArrayList<Byte>() {
        {
            add((byte) 0);
            add((byte) 1);
            add((byte) 2);
            add((byte) 7);
            add((byte) 5);
        }
    };
    public List<Byte> sortTypes11 = new ArrayList<Byte>() {
        {
            add((byte) 0);
            add((byte) 1);
            add((byte) 2);
            add((byte) 11);
            add((byte) 5);
        }
    };

    protected RankListPresenter(String title, MarketOverviewList overviewList, int rankId, byte upDownType) {
        super(title, overviewList);
        this.rankId = rankId;
        this.upDownType = upDownType;
        // Mapping: 10057 to sortTypes4, 10070 to sortTypes10, 10122 to sortTypes12, 10060 to
        // sortTypes13, 10067 to sortTypes7 and 10078 to sortTypes11. Any other rank id leaves
        // stockFieldTypes unassigned by this constructor.
        if (rankId == 10057) {
            stockFieldTypes = sortTypes4;
        } else if (rankId == 10070) {
            stockFieldTypes = sortTypes10;
        } else if (rankId == 10122) {
            stockFieldTypes = sortTypes12;
        } else if (rankId == 10060) {
            stockFieldTypes = sortTypes13;
        } else if (rankId == 10067) {
            stockFieldTypes = sortTypes7;
        } else if (rankId == 10078) {
            stockFieldTypes = sortTypes11;
        }
    }

    @Override
    public void loadData() {
        // The returned id is kept in requestId, and responseCallback receives the reply. The 8
        // here equals the value TabRelationFragment passes to setTotalNum.
        requestId = QuoteRequests.querySort(new QuoteMarket(4865),
                (short)0, (short)8, rankId, upDownType, extraParams, null, responseCallback);
    }

    @Override
    protected List<SubListRow> convertItems(List<MarketDetailStockInfo> items) {
        // Rows carry the fields the constructor chose by rank id.
        return new SubListRowBuilder().buildRows(items, stockFieldTypes);
    }

    @Override
    public void onHeaderClick() {
        MarketRouter.openMarketList(new QuoteMarket(4865), title, rankId, upDownType);
    }
}
