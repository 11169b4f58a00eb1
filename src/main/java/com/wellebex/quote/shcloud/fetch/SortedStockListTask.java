/*
 * Requests a sorted stock list scoped to the first requested code. sendRequest builds the market
 * string from that code plus a ".bj" suffix, maps the sort field and posts a CateSortingRequest,
 * and onResult converts the reply into MarketDetailStockInfo rows. setCount and setMarketType
 * delegate to setCount2 and setSortType, so callers can use either name.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.FieldIdMapper;
import com.wellebex.quote.shcloud.convert.CateSortingConverter;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.Response;

import java.util.List;

public final class SortedStockListTask extends QuoteRequestTask<List<MarketDetailStockInfo>> {
    private int sortType;
    private int offset = 0;
    private boolean descending = false;

    public SortedStockListTask(IQuoteResponse callback) {
        super(callback);
    }

    public SortedStockListTask setCount2(int count) {
        this.count = count;
        return this;
    }

    public SortedStockListTask setDescending(boolean descending) {
        this.descending = descending;
        return this;
    }

    public SortedStockListTask setSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    public SortedStockListTask setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    protected void sendRequest() {
        // With no codes or a null first entry the market string stays empty; otherwise it is the
        // first code followed by ".bj".
        String marketCode = "";
        if (TextUtils.isEmpty(marketCode) && codes != null && !codes.isEmpty()) {
            CodeInfo codeInfo = codes.get(0);
            if (codeInfo == null) {
                marketCode = "";
            } else {
                marketCode = codeInfo.getCode() + ".bj";
            }
        }
        sortType = FieldIdMapper.mapId(sortType);
        // Unlike the list base class, count is sent unchanged as the second field, so offset 20
        // with count 5 sends "20,5,<field id>,1,0" in ascending order.
        String param = String.format("%d,%d,%d,%d,0", offset, count, sortType, descending ? 0 : 1);
        new CateSortingRequest().send(marketCode, param, this);
    }

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> result, Response response) {
        result.setData(new CateSortingConverter().convertToList(response));
    }

    /**
     * Overridden to return this final type and to store the count through setCount2, which writes
     * the inherited count field.
     */
    @Override
    public SortedStockListTask setCount(int count) {
        return setCount2(count);
    }

    /** Sort field id. */
    public SortedStockListTask setMarketType(int sortType) {
        return setSortType(sortType);
    }
}
