/*
 * Builds a KCBBasicData from the first QuoteItem of a quote response. It sets the profit flag and
 * the same-share-right value, parsed as ints, and sets issued capital and capitalization to 0. The
 * list path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.KCBBasicData;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;

import java.util.List;

public class KcbBasicDataConverter extends ResponseConverter {

    @Override
    protected List convertAllItems(Object item) {
        return toKcbBasicDataList((QuoteResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toKcbBasicData((QuoteResponse) item);
    }

    protected KCBBasicData toKcbBasicData(QuoteResponse data) {
        QuoteItem item = null;
        // A null or empty item list returns a KCBBasicData on which no setter was called, rather
        // than throwing.
        if (data.quoteItems != null && !data.quoteItems.isEmpty()) {
            item = data.quoteItems.get(0);
        }
        KCBBasicData kcbBasicData = new KCBBasicData();
        if (item != null) {
            kcbBasicData.setIssuedCapital(0L);
            kcbBasicData.setCapitalization(0L);
            // upf and vote each fall back to 0 when missing or not an integer.
            kcbBasicData.setIsProfit(ParseUtils.parseInt(item.upf, 0));
            kcbBasicData.setSamShareRight(ParseUtils.parseInt(item.vote, 0));
        }
        return kcbBasicData;
    }

    protected List<KCBBasicData> toKcbBasicDataList(QuoteResponse response) {
        return null;
    }
}
