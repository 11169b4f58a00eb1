package com.wellebex.winner.trade.utils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.TradeTime;
import com.wellebex.quote.base.QuoteData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TradeStatusUtils {

    /**
     * Returns "交易中" when the time falls inside any half-open [begin, end) session for codeInfo.
     * Otherwise it returns "休市中", and it does so on any exception too.
     */
    public static String getTradingStatus(Date date, CodeInfo codeInfo) {
        try {
            TradeTime[] tradetimes = QuoteData.get().getTradeTimes(codeInfo);

            SimpleDateFormat format = new SimpleDateFormat("HHmm", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // Minutes since midnight: the GMT+8 hour times 60 plus the GMT+8 minute, e.g. 09:35
            // gives 575. This is compared with TradeTime begin and end values in the same units.
            int hhmm = Integer.parseInt(format.format(date));
            int currentMinute = (hhmm / 100) * 60 + hhmm % 100;
            if (tradetimes != null && tradetimes.length > 0) {
                for (int j = 0; j < tradetimes.length; j++) {
                    TradeTime tradetime = tradetimes[j];
                    int beginTradeTime = tradetime.getOpenTime();
                    int endTradeTime = tradetime.getCloseTime();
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
