package com.drateto.core.util;

public class DateUtils {
    private boolean sameMonth;

    public boolean isSameMonth() {
        return sameMonth;
    }
    private boolean sameWeek;

    public boolean isSameWeek() {
        return sameWeek;
    }
    private boolean sameYear;

    public boolean isSameYear() {
        return sameYear;
    }
}
