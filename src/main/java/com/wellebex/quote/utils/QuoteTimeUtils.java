/*
 * Time and code-type helpers for quote screens: minute-of-day arithmetic on a 24-hour clock, a
 * trading-session check against the configured trade times for a market, a preference-driven
 * five-day display switch, and bit-mask tests on code types.
 */
package com.wellebex.quote.utils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.TradeTime;
import com.wellebex.quote.base.QuoteManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * @ClassName: QuoteTimeUtils
 */
public class QuoteTimeUtils {

    public static int normalizeMinutes(int minutes)
    {
        // One day is added only once, so inputs below -1440 stay negative: -1500 gives -60, while
        // -90 gives 1350.
        if(minutes < 0){
            minutes += 24*60;
        }
        return minutes % (24*60);
    }

    public static int offsetMinutes(int dstTimeZone, int dstMinute, int hour){
        // Example: hour 9, dstMinute 30 and dstTimeZone 0 give 480 - 570 = -90, which wraps to
        // 1350.
        int totalOffset = dstMinute + hour*60;
        int iTime = 8*60 - totalOffset + dstTimeZone;

        if(iTime < 0)
        {
            iTime += 24*60;
        }
        return iTime % (24*60);
    }

    /**
     * Minutes since midnight in GMT+8, whatever the device zone: 10:30 gives 630.
     */
    public static int minutesOfDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HHmm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // HHmm parses as a plain number, so "0930" becomes 930, which converts to 570 minutes.
        int hhmm = Integer.parseInt(format.format(date));
        return (hhmm / 100) * 60 + hhmm % 100;
    }

    /**
     * 判断给定时间是否在交易时段内(前后各放宽minite分钟)
     * @param dates 当前日期
     * @param market 品种
     * @param minite 放宽的分钟数
     */
    public static Boolean isInTradingTime(Date dates, QuoteMarket market, int minite){
        Boolean isInTimes = false;
        // If the market has no bourse or no trade times, the time counts as trading.
        if (QuoteManager.getQuoteBourse(market) == null){
            return true;
        }
        TradeTime[] mTradeTimes = QuoteManager.getQuoteBourse(market).getTimes();

        int currentTime = minutesOfDay(dates);

        if (mTradeTimes != null && mTradeTimes.length > 0){
            for (int i = 0; i < mTradeTimes.length; i++){
                TradeTime tradeTime = mTradeTimes[i];
                // Each session is widened by minite at both ends and is half-open: open 570, close
                // 690 and minite 5 accept 565 through 694.
                if (currentTime >= tradeTime.getOpenTime() - minite
                        && currentTime < tradeTime.getCloseTime() + minite){
                    isInTimes = true;
                    break;
                }

            }
        }else{
            return true;
        }
        return isInTimes;
    }

    public static boolean isFiveDayShown(CodeInfo codeInfo) {
        // The preference string must be exactly "true" and the code must be a stock.
        return ConfigManager2.getInstance().getPreferences().getString("is_show_five_day").equals("true") && QuoteManager.getTool().isStock(codeInfo);
    }

    public static boolean isMaskedMarketFlag(long codeType) {
        return (codeType & 0xf0000000000L) == 8796093022208L;
    }

    public static boolean isSpecialCodeType(long codeType) {
        return codeType == 281474976710656L;
    }

    public static boolean isTypeNibble15(long codeType) {
        return (codeType & 61440L) == 32768L;
    }

    public static long extractMarketBits(long codeType) {
        return codeType & 0xf00000000000L;
    }
}
