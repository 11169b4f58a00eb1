package com.wellebex.quote.base.model;

/**
 * One row of the price distribution: a price and the volume traded at it.
 */
public class QuoteDevidePrice {
    private float price;
    private long volume;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
