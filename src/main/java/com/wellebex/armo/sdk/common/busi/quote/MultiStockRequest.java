/*
 * Builds a batch stock quote request around one MultiStockQuery, filled through setStocks.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.query.MultiStockQuery;
import com.wellebex.armo.quote.query.StockItem;

/**
 * 批量查询多只股票行情的请求
 */
public class MultiStockRequest extends KLineBase {
    public MultiStockRequest()
    {
        super(109,1040,1040,false);
        request = new MultiStockQuery();
        setRequest((MultiStockQuery)request);
    }

    public void setStocks(StockItem[] stocks)
    {
        int stkCount = stocks.length;

        // An empty array leaves the count unchanged yet still replaces the stock list; null fails
        // at length.
        if( stkCount > 0 )
            ((MultiStockQuery)request).setCount( stkCount );
        ((MultiStockQuery)request).setStocks(stocks);
    }
}
