package com.wellebex.otc.aip;

/**
 * Texts of the fixed-investment plan cycles (AipTextFormatter): the unit after "每" by cycle type
 * (0 monthly, 1 weekly, whose unit is already in "每周" / "每两周") and the weekday by number
 * (0 Sunday .. 6 Saturday).
 */
final class TradeParams {
    static final String[] CYCLE_UNIT_TEXTS = {"月", ""};
    static final String[] WEEKDAY_TEXTS = {"日", "一", "二", "三", "四", "五", "六"};

    private TradeParams() {
    }
}
