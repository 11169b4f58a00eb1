package com.wellebex.armo.quote.query;

import com.wellebex.armo.quote.kline.EntryRequestFields;

import java.nio.ByteBuffer;

/**
 * K-line request for several ranges of bars: the K-line request item, then the range count (2),
 * 2 pad and each range (begin, end: 4 each).
 */
public class MultiStockQuery extends EntryRequestFields {
    private int count;
    private StockItem[] stocks = new StockItem[0];

    public void setCount(int count) {
        this.count = count;
    }

    public void setStocks(StockItem[] stocks) {
        this.stocks = stocks;
    }

    @Override
    public int getLength() {
        return super.getLength() + 4 + stocks.length * 8;
    }

    @Override
    public byte[] toByteArray() {
        ByteBuffer b = head(getLength());
        b.putShort((short) count).putShort((short) 0);
        for (StockItem item : stocks) {
            b.putInt(item.getBegin()).putInt(item.getEnd());
        }
        return b.array();
    }
}
