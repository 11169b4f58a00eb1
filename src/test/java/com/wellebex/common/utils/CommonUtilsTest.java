package com.wellebex.common.utils;

import static org.junit.Assert.assertEquals;

import com.wellebex.common.model.TradeTime;

import org.junit.Test;

/** Rules the quote screens show: trend minute index and large-amount labels. */
public class CommonUtilsTest {

    @Test
    public void tradingMinutesCountOnlySessions() {
        TradeTime[] day = {new TradeTime(9 * 60 + 30, 11 * 60 + 30), new TradeTime(13 * 60, 15 * 60)};
        assertEquals(30, CommonUtils.calculateTradingMinutes("20240105100000", day));
        assertEquals(120, CommonUtils.calculateTradingMinutes("20240105121500", day));
        assertEquals(125, CommonUtils.calculateTradingMinutes("20240105130500", day));
        assertEquals(240, CommonUtils.calculateTradingMinutes("150000", day));
    }

    @Test
    public void amountsShowInYiAndWan() {
        assertEquals("1.23亿", CommonUtils.formatVolumeLabel(123456789d));
        assertEquals("5.00万", CommonUtils.formatVolumeLabel(50000d));
        assertEquals("12.35", CommonUtils.formatNumber(2, "12.345"));
    }
}
