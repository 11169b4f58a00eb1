/*
 * Applies PriceAdjuster to every bar of a list in place and returns that same list: forward for
 * OHLCSubAgo, backward for OHLCSubAfter. A null list comes back as null. Each bar works on its own
 * sorted copy of the events.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

/** Ex-rights adjustment of a whole bar list: Ago = forward, After = backward. */
public class OHLCSub {

    public static CopyOnWriteArrayList<OHLCItem> OHLCSubAgo(CopyOnWriteArrayList<OHLCItem> items, CopyOnWriteArrayList<FQItem> events, String market, String subtype) {
        if (items != null) for (OHLCItem item : items) PriceAdjuster.adjust(item, events, true);
        return items;
    }

    public static CopyOnWriteArrayList<OHLCItem> OHLCSubAfter(CopyOnWriteArrayList<OHLCItem> items, CopyOnWriteArrayList<FQItem> events, String market, String subtype) {
        if (items != null) for (OHLCItem item : items) PriceAdjuster.adjust(item, events, false);
        return items;
    }
}
