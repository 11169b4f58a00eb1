/*
 * Converts a price split response, held as rows of strings, into QuoteDevidePrice items: one for
 * the first row, or a list for all rows. Each row holds a price at index 0 and a volume at index
 * 1, and rows with either value empty are left out.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.QuoteDevidePrice;
import com.wellebex.quote.shcloud.convert.ResponseConverter;
import com.drateto.core.response.MorePriceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分价数据转换器
 */

public class MorePriceConverter extends ResponseConverter {
    @Override
    protected List toList(Object jyResponse) {
        return allPrices((MorePriceResponse) jyResponse);
    }

    @Override
    protected Object toObject(Object response) {
        return firstPrice((MorePriceResponse) response);
    }

    /**
     * Returns null when the first row has an empty price or volume.
     */
    protected QuoteDevidePrice firstPrice(MorePriceResponse response) {
        String[] strs = response.strs[0];
        return parsePrice(strs);
    }

    protected List<QuoteDevidePrice> allPrices(MorePriceResponse response) {
        String[][] strs = response.strs;

        List<QuoteDevidePrice> prices = new ArrayList<QuoteDevidePrice>();

        // Rows rejected by parsePrice are dropped, so the list can be shorter than strs, or empty.
        for (String[] str : strs) {
            QuoteDevidePrice dp = parsePrice(str);
            if (dp != null) {
                prices.add(dp);
            }
        }

        return prices;
    }

    private QuoteDevidePrice parsePrice(String[] strs) {
        if (TextUtils.isEmpty(strs[0]) || TextUtils.isEmpty(strs[1])) {
            return null;
        }

        // Non-empty text that does not parse falls back to 0, e.g. a row of 10.5 and 300 gives
        // price 10.5 and volume 300.
        QuoteDevidePrice dp = new QuoteDevidePrice();
        dp.setPrice(ParseUtils.parseFloat(strs[0], 0f));
        dp.setVolume(ParseUtils.parseLong(strs[1], 0L));
        return dp;
    }
}
