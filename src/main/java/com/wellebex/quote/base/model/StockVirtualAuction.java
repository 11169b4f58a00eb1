package com.wellebex.quote.base.model;

/**
 * One point of the call-auction chart: time (HHmmssSSS), matched price, matched quantity and the unmatched quantity left.
 */
public class StockVirtualAuction {
    private long time;
    private float price;
    private float fQty;
    private long fQtyLeft;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getfQty() {
        return fQty;
    }

    public void setfQty(float fQty) {
        this.fQty = fQty;
    }

    public long getfQtyLeft() {
        return fQtyLeft;
    }

    public void setfQtyLeft(long fQtyLeft) {
        this.fQtyLeft = fQtyLeft;
    }
}
