/*
 * Returns "交易中" when the given time falls inside any trade session of the instrument, and "休市中"
 * otherwise. It also returns "休市中" when no sessions are found or when any step throws.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.TradeTime;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.utils.QuoteTimeUtils;

import java.util.Date;

public class TradeStatusUtils {

    public static String getTradingStatus(Date date, CodeInfo codeInfo) {
        try {
            TradeTime[] tradetimes = QuoteData.get().getTradeTimes(codeInfo);

            // Minutes since midnight in GMT+8, e.g. 09:35 gives 575. This is compared with
            // TradeTime begin and end values in the same units.
            int currentMinute = QuoteTimeUtils.minutesOfDay(date);
            if (tradetimes != null && tradetimes.length > 0) {
                for (int j = 0; j < tradetimes.length; j++) {
                    TradeTime tradetime = tradetimes[j];
                    int beginTradeTime = tradetime.getOpenTime();
                    int endTradeTime = tradetime.getCloseTime();
                    // Each session is half-open: with open 570 and close 690, a time of 690
                    // already counts as closed.
                    if (currentMinute >= beginTradeTime && currentMinute < endTradeTime) {
                        return "交易中";
                    }
                }
            }

        } catch (Exception e) {
            return "休市中";
        }
        return "休市中";
    }
}
