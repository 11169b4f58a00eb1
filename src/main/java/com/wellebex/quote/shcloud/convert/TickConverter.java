/*
 * Converts tick responses into QuoteLimitTick records. allTicks reverses the response order. Each
 * tick's transaction time gives minutes and seconds, and, prefixed with today's date, a
 * trading-minute index from the trade times for codeInfo. Volume is scaled by the constructor's
 * multiplier.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.drateto.core.bean.TickItem;
import com.drateto.core.response.TickResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TickConverter extends ResponseConverter {

    private final int multiplier;
    private CodeInfo codeInfo;

    @Override
    protected List toList(Object response) {
        return allTicks((TickResponse) response);
    }

    @Override
    protected Object toObject(Object response) {
        return firstTick((TickResponse) response);
    }

    public TickConverter(int multiplier, CodeInfo codeInfo) {
        this.multiplier = multiplier;
        this.codeInfo = codeInfo;
    }

    protected QuoteLimitTick firstTick(TickResponse response) {
        return toTick(response.tickItems.get(0));
    }

    protected List<QuoteLimitTick> allTicks(TickResponse response) {
        List<QuoteLimitTick> ticks = new ArrayList<>();
        if (response.tickItems != null) {
            // The list is built from the last item to the first.
            for (int i = response.tickItems.size() - 1; i >= 0; i--) {
                ticks.add(toTick(response.tickItems.get(i)));
            }
        }
        return ticks;
    }

    private QuoteLimitTick toTick(TickItem tick) {
        QuoteLimitTick limitTick = new QuoteLimitTick();

        int hms = ParseUtils.parseInt(tick.getTransactionTime(), 0);
        // Reads the time as HHMMSS plus two further digits. For example, "09301512" gives 9·60+30
        // = 570 minutes, and 1512/100 gives 15 seconds.
        limitTick.setTime(hms / 1000000 * 60 + hms % 1000000 / 10000);
        limitTick.setSecond(hms % 10000 / 100);

        String date = currentDate();
        String tickTime = tick.getTransactionTime();
        int length = tick.getTransactionTime().length();
        // Prepends today's yyyyMMdd and drops the last two characters, so "09301512" contributes
        // "093015".
        int tickMinutes = CommonUtils.calculateTradingMinutes(date + tickTime.substring(0, length - 2), QuoteManager.getTradeTimes(codeInfo));
        limitTick.setMinutes(tickMinutes);
        // The single trade price is used for buy, sell and last price.
        float tickPrice = ParseUtils.parseFloat(tick.getTransactionPrice(), 0);
        limitTick.setBuyPrice(tickPrice);
        limitTick.setPrice(tickPrice);
        limitTick.setSellPrice(tickPrice);
        limitTick.setVolume(ParseUtils.parseLong(tick.getSingleVolume(), 0) * multiplier);
        // "B" maps to 1 and anything else maps to 0; the raw status is also kept in bs.
        limitTick.setBuyOrSell(tick.getTransactionStatus().equals("B") ? 1 : 0);
        limitTick.setPosition(ParseUtils.parseLong(tick.getOpenInterestDiff(), 0));
        limitTick.setBs(tick.getTransactionStatus());

        return limitTick;
    }

    private String currentDate() {
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // Uses the device's current date in its default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(today);
    }
}
