package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.query.StockItem;

/**
 * A range of K-line bars (begin, end position) of a range request.
 */
public class ItemListBean extends StockItem {
    public ItemListBean(int begin, int end) {
        super(begin, end);
    }
}
