/*
 * Tick record extending BaseTickItem with interest and type strings. Only openInterestDiff has a
 * getter, so closeInterest, openInterest and type are set but never read in this class.
 */
package com.drateto.core.bean;

public class TickItem extends com.drateto.core.bean.BaseTickItem {
    private String openInterestDiff;

    public String getOpenInterestDiff() {
        return openInterestDiff;
    }
    private String closeInterest;

    public void setCloseInterest(String closeInterest) {
        this.closeInterest = closeInterest;
    }
    private String openInterest;

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public void setOpenInterestDiff(String openInterestDiff) {
        this.openInterestDiff = openInterestDiff;
    }
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
