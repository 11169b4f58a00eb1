/*
 * Fetches a sorted page of market rows for the high/low detail list and copies each cached stock's
 * watching-focus flag onto the matching fresh rows before passing them on. requestItems takes a
 * snapshot of the model's stocks and sends the query. cancelPreviousAndGetItems then installs a
 * listener that accepts only the response carrying that request's id.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.service.MarketListService;
import com.wellebex.quote.market.sublist.service.MarketListServiceImpl;
import com.wellebex.quote.market.sublist.service.AllMarketListServiceImpl;
import com.wellebex.quote.request.QuoteRequests;

import java.util.ArrayList;
import java.util.List;

public class HighLowDetailService extends AllMarketListServiceImpl {
    /**
     * Snapshot of the model's stocks taken at each request. It is the source of the watching-focus
     * flags copied onto fresh results.
     */
    private List<MarketDetailStockInfo> stocks = new ArrayList<>();

    public HighLowDetailService(InnHighLowListModel model) {
        super(model);
    }

    @Override
    protected int requestItems(int sortType, int sortOrder, int offset, int count, int[] fieldArray) {
        // Clearing first means the snapshot holds only the model's latest stocks, so repeated
        // requests do not pile up entries.
        stocks.clear();
        stocks.addAll(((InnHighLowListModel) model).getStocks());
        // Returns the request id that the listener compares against. The count is narrowed to a
        // byte and the sort values to shorts here.
        return QuoteRequests.queryDaPan(model.getMarket(), (short) sortType, (short) sortOrder, offset,
                (byte) count, fieldArray, model.getCodeList(), getStockResponse());

    }

    @Override
    public void cancelPreviousAndGetItems(int sortType, int sortOrder, int offset, int count,
                                          final MarketListService.OnGetItemsListener listener) {

        final int requestId = requestItems(sortType, sortOrder, offset, count, model.getFieldIds());

        // The listener is replaced on every call, so onSuccess drops a reply whose id belongs to
        // an earlier request. onFailed forwards without checking the id.
        stockListener = new MarketListServiceImpl.OnQueryStockListener() {
            @Override
            public void onSuccess(int id, List<MarketDetailStockInfo> infos) {
                if (id == requestId) {
                    // carry the watching-focus flag over from the cached stocks to the fresh results
                    for (int i = 0;i<stocks.size();i++){
                        MarketDetailStockInfo info = stocks.get(i);
                        for (int j = 0;j<infos.size();j++){
                            MarketDetailStockInfo stockInfo = infos.get(j);
                            // Rows are matched with MarketDetailStockInfo.equals. Every cached
                            // entry is compared against every fresh row, so the work grows with
                            // the product of both list sizes.
                            if (info.equals(stockInfo)){
                                stockInfo.setWatchingFocus(info.getWatchingFocus());
                            }
                        }
                    }
                    // The caller's listener sees the merged list before updateMarket runs on the
                    // same list.
                    listener.onSuccess(infos);
                    updateMarket(infos);
                }

            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        };

    }
}
