/*
 * Opening and closing time in two string forms each. openTime and closeTime can be read back,
 * while openHhMm and closeHhMm have setters only.
 */
package com.drateto.core.bean.exchange;

public class TimeZone {
    private String closeTime;

    public String getCloseTime() {
        return closeTime;
    }
    private String openTime;

    public String getOpenTime() {
        return openTime;
    }
    private String closeHhMm;

    public void setCloseHhMm(String closeHhMm) {
        this.closeHhMm = closeHhMm;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
    private String openHhMm;

    public void setOpenHhMm(String openHhMm) {
        this.openHhMm = openHhMm;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
