package com.wellebex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wellebex.common.model.TradeTime;

import org.junit.Test;

/** Rules the quote screens show: trend minute index, large-amount labels and the price adjustment. */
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

    /** The landscape K-line offers the price adjustment (复权) for the shares of both bourses, Shenzhen's too. */
    @Test
    public void sharesOfBothBoursesOfferThePriceAdjustment() {
        assertFalse(CommonUtils.isNoFuquanType(0x1101));   // a Shanghai A share
        assertFalse(CommonUtils.isNoFuquanType(0x1201));   // a Shenzhen A share
    }
}
