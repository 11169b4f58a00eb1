/*
 * Asks the category sorting service for the total number of items in a list and delivers it as an
 * Integer. The market code is built from the first code with a ".bj" suffix. Sort order, count and
 * sort field are packed into a comma-separated parameter string. onResult reads only the total
 * count from the reply.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.shcloud.FieldIdMapper;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.Response;

public final class TotalNumberTask extends QuoteRequestTask<Integer> {
    private int sortOrder = 0;
    private int sortField = 0;
    private boolean descending = false;

    public TotalNumberTask(IQuoteResponse responder) {
        super(responder);
    }

    public TotalNumberTask setRequestCount(int count) {
        this.count = count;
        return this;
    }

    public TotalNumberTask setSortField(int sortField) {
        this.sortField = sortField;
        return this;
    } // 排序字段

    public TotalNumberTask setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    @Override
    protected void sendRequest() {
        // The market code is empty when codes is null, empty or starts with null; otherwise it is
        // the first code plus ".bj".
        String marketCode = TextUtils.isEmpty("") && codes != null && !codes.isEmpty()
                ? codes.get(0) == null ? "" : codes.get(0).getCode() + ".bj" : "";
        // The mapped id replaces the stored field, so it is mapped again on any later call.
        sortField = FieldIdMapper.mapId(sortField);
        // For example, sort order 0, count 20 and mapped field 5 give "0,20,5,1,0". The fourth
        // value is 1 unless descending is set.
        String params = String.format("%d,%d,%d,%d,0",
                sortOrder, count, sortField, descending ? 0 : 1);
        new CateSortingRequest().send(marketCode, params, this);
    }

    @Override
    public void onResult(QuoteResult<Integer> result, Response response) {
        // A missing or unparsable total gives 0 rather than an error.
        result.setData(ParseUtils.parseInt(((CateSortingResponse) response).totalNumber, 0));
    }

    public TotalNumberTask setCount6(int count) {
        return setRequestCount(count);
    }
}
