package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.List;

/** Backward ex-rights adjustment of the live bar, matching the adjusted history the server sends. */
public class FuQuanAdjuster {

    public static OHLCItem adjustItem(OHLCItem item, List<FQItem> events, QuoteItem quote) {
        return PriceAdjuster.backwardAdjust(item, events, quote);
    }
}
