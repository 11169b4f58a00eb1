/*
 * Supplies counts and sorted pages for a market-wide list, on top of MarketListServiceImpl.
 * queryCount first takes a positive request type from the model as the count. Otherwise it sums
 * cached bourse totals over a fixed set of market codes, chosen by the model's market and a config
 * preference. It reports failure when that sum is null or not positive, so the base class falls
 * back to the server. The five-argument requestItems picks one of two sort queries by config name
 * and routes replies through the shared stock response; the six-argument form asks the server for
 * a count.
 */
package com.wellebex.quote.market.sublist.service;

import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;

public class AllMarketListServiceImpl extends MarketListServiceImpl {

    public AllMarketListServiceImpl(MarketListRequest model) {
        super(model);
    }

    /**
     * A positive request type is used directly as the count. For market 4609 the sum covers 4609,
     * 4614 and 4621, plus 4613 when the preference reads "true"; for market 4865 the same set is
     * summed with 4353 added. Example: totals 100, 50 and 20 with the preference not "true" give
     * 170. Any other market sums only itself.
     */
    @Override
    protected void queryCount(OnQueryCountListener listener) {
        Integer count;
        if (model.getRequestType() > 0) {
            count = model.getRequestType();
        } else if (model.getMarket() != null && model.getMarket().equals(new QuoteMarket(4609))) {
            ConfigManager2 configManager2 = ConfigManager2.getInstance();
            String szmarketContainSanban = configManager2.getPreferences().getString("szmarket_contain_sanban");
            if (szmarketContainSanban.equals("true")) {
                count = sumTotals(new QuoteMarket(4609),
                        new QuoteMarket(4614),
                        new QuoteMarket(4621),
                        new QuoteMarket(4613));
            } else {
                count = sumTotals(new QuoteMarket(4609),
                        new QuoteMarket(4614),
                        new QuoteMarket(4621));
            }
        } else if (model.getMarket() != null && model.getMarket().equals(new QuoteMarket(4865))) {
            ConfigManager2 configManager2 = ConfigManager2.getInstance();
            String szmarketContainSanban = configManager2.getPreferences().getString("szmarket_contain_sanban");
            if (szmarketContainSanban.equals("true")) {
                count = sumTotals(new QuoteMarket(4353),
                        new QuoteMarket(4609),
                        new QuoteMarket(4614),
                        new QuoteMarket(4621),
                        new QuoteMarket(4613));
            } else {
                count = sumTotals(new QuoteMarket(4353),
                        new QuoteMarket(4609),
                        new QuoteMarket(4614),
                        new QuoteMarket(4621));
            }
        } else {
            count = sumTotals(model.getMarket());
        }
        // A null sum (no bourse found) or a sum of zero or less is reported as failure, which
        // makes getCount in the base class call showTitle and then query the server.
        if (count != null && count > 0) {
            listener.onSuccess(count);
        } else {
            listener.onFailed();
        }
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds) {
        // With neither a market nor a non-empty code list nothing is sent and 0 is returned in
        // place of a request id.
        if (model.getMarket() == null && (model.getCodeList() == null || model.getCodeList().size() == 0)) {
            return 0;
        }
        // A config name equal to this literal uses queryDaPan and every other name uses querySort;
        // both narrow position and page size to short and the sort flag to byte.
        if (TextUtils.equals("大盘指数", model.getConfigName())) {
            return QuoteRequests.queryDaPan(model.getMarket(), (short) currentPosition, (short) itemPerPage,
                    sortType, (byte) sort, fieldIds, model.getCodeList(), getStockResponse());
        } else {
            return QuoteRequests.querySort(model.getMarket(), (short) currentPosition, (short) itemPerPage,
                    sortType, (byte) sort, fieldIds, model.getCodeList(), getStockResponse());
        }
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds,
                               IQuoteResponse<Integer> response) {
        // With nothing to query, 0 is returned and the supplied response is not called, so the
        // server count fallback gets no reply.
        if (model.getMarket() == null && (model.getCodeList() == null || model.getCodeList().size() == 0)) {
            return 0;
        }
        return QuoteRequests.queryMarketStockCount(model.getMarket(), (short) currentPosition, (short) itemPerPage,
                sortType, (byte) sort, fieldIds, model.getCodeList(), response);
    }
}
