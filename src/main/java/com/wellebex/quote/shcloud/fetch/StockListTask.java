/*
 * Requests an AH stock list page and converts the response into MarketDetailStockInfo entries for
 * the result body. The builder setters fix market, starting offset, row count, list type and sort
 * order. sendRequest maps the list type to a server sort column, and onResult passes the same type
 * to the converter.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.convert.AHQuoteListConverter;
import com.drateto.core.request.AHQuoteListRequest;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * AH 股列表请求
 */

public class StockListTask extends QuoteTask<List<MarketDetailStockInfo>> {
    private int offset = 0;
    /**
     * Number of rows requested; 5 unless setCount5 is called.
     */
    private int count5 = 5;
    private int type;
    private QuoteMarket market2;

    /**
     * Sent as the last request field, formatted with %d.
     */
    private byte sortOrder = 0;

    public StockListTask(IQuoteResponse listener) {
        super(listener);
    }

    public StockListTask setMarket(QuoteMarket countryMarket) {
        this.market2 = countryMarket;
        return this;
    }

    public StockListTask setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public StockListTask setCount5(int count5) {
        this.count5 = count5;
        return this;
    }

    public StockListTask setType(int type) {
        this.type = type;
        return this;
    }

    public StockListTask setSortOrder(byte sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    @Override
    protected void sendRequest() {
        int sortType = 0;
        // Only these four list types map to a sort column; any other type keeps sortType 0.
        switch (this.type) {
            case 10049:
                sortType = 2;
                break;
            case 10050:
                sortType = 3;
                break;
            case 10057:
                sortType = 7;
                break;
            case 12002:
                sortType = 9;
                break;
        }
        // E.g. offset 0, five rows, type 10050 and sortOrder 1 give 0,5,3,1.
        String requestParam = String.format("%d,%d,%d,%d", this.offset, count5, sortType, sortOrder);
        AHQuoteListRequest request = new AHQuoteListRequest();
        request.sendV2(requestParam, this);
    }

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> body, Response jyResponse) {

        // For type 12002 the converted list is returned reversed, so the server's last row comes
        // first. Other types keep server order.
        if (12002 == this.type) {
            AHQuoteListConverter converter = new AHQuoteListConverter(this.type);
            List<MarketDetailStockInfo> detailList = converter.convertToList(jyResponse);
            List<MarketDetailStockInfo> reversedData = new ArrayList<>(detailList.size());
            for (int i = detailList.size() - 1; i >= 0; i--) {
                reversedData.add(detailList.get(i));
            }
            body.setData(reversedData);
        } else {
            AHQuoteListConverter converter = new AHQuoteListConverter(this.type);
            List<MarketDetailStockInfo> detailList = converter.convertToList(jyResponse);
            body.setData(detailList);
        }


    }
}
