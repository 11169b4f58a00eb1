/*
 * Holds one trading session as open and close minutes of the day, e.g. 9:30 gives 9×60+30 = 570.
 * setOpen and setClose write the same fields as setOpenTime and setCloseTime.
 */
package com.wellebex.common.model;

import java.io.Serializable;

/** One trading session of a market: open and close as minutes of the day (9:30 is 570). */
public class TradeTime implements Serializable {

    /**
     * Minutes since midnight, e.g. 15:00 is 900; the no-argument constructor leaves both at 0.
     */
    private int openTime;
    private int closeTime;

    public TradeTime() {
    }

    public TradeTime(int openTime, int closeTime) {
        this.openTime = openTime;
        this.closeTime = closeTime;
    }

    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setOpen(int openTime) {
        this.openTime = openTime;
    }

    public void setClose(int closeTime) {
        this.closeTime = closeTime;
    }
}
