/*
 * Rewrites the open, high, low, close and reference prices of one bar in place by replaying
 * ex-rights events. adjust copies the events, sorts them by date, and reverses them for backward
 * adjustment. It then skips events on the near side of the bar's date and applies each remaining
 * event's share multiplier and cash offset through apply. apply keeps each price's own number of
 * decimals.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.util.FormatUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ex-rights adjustment of a bar by the events (FQItem, proportions per share, amounts per share)
 * on its far side: forward for events after the bar's date,
 * p' = (p - cash + allotPrice * allot) / (1 + bonus + increase + allot); backward for events up
 * to the bar's date, p' = p * (1 + bonus + increase + allot) + cash - allotPrice * allot.
 */
public class PriceAdjuster {

    public static OHLCItem forwardAdjust(OHLCItem item, List<FQItem> events, QuoteItem quote) {
        return adjust(item, events, true);
    }

    public static OHLCItem backwardAdjust(OHLCItem item, List<FQItem> events, QuoteItem quote) {
        return adjust(item, events, false);
    }

    /**
     * A null item, null events or null datetime returns the item untouched; an empty events list
     * leaves the prices as they were.
     */
    static OHLCItem adjust(OHLCItem item, List<FQItem> events, boolean forward) {
        if (item == null || events == null || item.datetime == null) return item;
        // Only the yyyyMMdd part of a longer datetime is compared, so every minute bar of one day
        // takes the same events.
        long date = FormatUtility.formatStringToLong(item.datetime.length() > 8 ? item.datetime.substring(0, 8) : item.datetime);
        // Sorting a copy leaves the caller's list, which OHLCSub passes to every bar, in its
        // original order.
        List<FQItem> ordered = new ArrayList<FQItem>(events);
        Collections.sort(ordered, new Comparator<FQItem>() {
            @Override
            public int compare(FQItem a, FQItem b) {
                return Long.compare(FormatUtility.formatStringToLong(a.dateTime), FormatUtility.formatStringToLong(b.dateTime));
            }
        });
        // Backward adjustment replays the most recent qualifying event first, forward adjustment
        // the earliest first.
        if (!forward) Collections.reverse(ordered);
        for (FQItem e : ordered) {
            long exDate = FormatUtility.formatStringToLong(e.dateTime);
            // Forward applies only events dated after the bar, backward only events on or before
            // it, so an event on the bar's own date is applied backward but never forward.
            if (forward ? exDate <= date : exDate > date) continue;
            // Example: bonus 0.1, increase 0.2, no allotment gives shares 1.3; with cash 0.5 the
            // offset is 0.5, and forward turns close 13.50 into (13.50 - 0.5) / 1.3 = 10.00.
            double shares = 1 + toDouble(e.bonusProportion) + toDouble(e.increaseProportion) + toDouble(e.allotmentProportion);
            double offset = toDouble(e.bonusAmount) - toDouble(e.allotmentPrice) * toDouble(e.allotmentProportion);
            item.openPrice = apply(item.openPrice, shares, offset, forward);
            item.highPrice = apply(item.highPrice, shares, offset, forward);
            item.lowPrice = apply(item.lowPrice, shares, offset, forward);
            item.closePrice = apply(item.closePrice, shares, offset, forward);
            item.reference_price = apply(item.reference_price, shares, offset, forward);
        }
        return item;
    }

    private static double toDouble(String s) {
        return s == null || s.isEmpty() ? 0 : FormatUtility.formatStringToDouble(s);
    }

    private static String apply(String price, double shares, double offset, boolean forward) {
        // Null and zero prices pass through unchanged, so a zero is never shifted by the cash
        // offset.
        if (price == null || FormatUtility.formatStringToFloat(price) == 0) return price;
        // The result keeps the input's decimals: "12.345" keeps 3, and a price without a point
        // gets 2, so "10" backward with shares 1.3 and offset 0.5 becomes "13.50".
        int scale = price.contains(".") ? price.length() - price.indexOf('.') - 1 : 2;
        double p = Double.parseDouble(price);
        double v = forward ? (p - offset) / shares : p * shares + offset;
        // new BigDecimal(double) takes the exact binary value, which HALF_UP then rounds;
        // toPlainString avoids exponent notation.
        return new BigDecimal(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
