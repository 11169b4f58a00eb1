package com.wellebex.quote.model;

/**
 * One row of the tick list: time, price text, volume text and the two colours. The row fields are
 * those of TradeTime (time text, label, description, start / end index).
 */
public class TickItem extends TradeTime {
    public TickItem(int time, String price, String volume, int volumeColor, int priceColor) {
        super(time, price, volume, volumeColor, priceColor);
    }
}
