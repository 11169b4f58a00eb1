/*
 * Value object pairing an item's name and code with a start and end time stored as longs; only the
 * name and the two times have public getters.
 */
package com.wellebex.trade.general.ipo_v2;

public class IPOItem {
    public IPOItem(String name, String code, long startTime, long endTime) {
        this.name = name;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    String name;
    String code;
    long startTime;
    long endTime;

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
