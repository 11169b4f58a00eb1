package com.wellebex.armo.quote.query;

/**
 * One range of bars asked for: begin and end position (4 bytes each).
 */
public class StockItem {
    protected final int begin;
    protected final int end;

    public StockItem(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }
}
