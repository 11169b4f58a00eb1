/*
 * Turns search responses into Stock lists. Each result's ID, stock type, subtype, st and name fill
 * a Stock through QuoteItemMapper, and CodeInfoTranslation.translateFrom then converts it. A code
 * type override is applied after translation. firstStock always returns null, so toObject yields
 * null.
 */
package com.wellebex.quote.shcloud.convert;

import android.text.TextUtils;

import com.wellebex.common.model.Stock;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.SearchResultItem;
import com.drateto.core.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchConverter extends ResponseConverter {

    @Override
    protected List toList(Object response) {
        return toStocks((SearchResponse) response);
    }

    @Override
    protected Object toObject(Object response) {
        return firstStock((SearchResponse) response);
    }

    protected List<Stock> toStocks(SearchResponse response) {
        List<Stock> stocks = new ArrayList<>();
        // Produces one Stock per result, in response order.
        for (SearchResultItem item : response.results) {
            Stock stock = new Stock();
            QuoteItemMapper.fillStockIdentity(stock
                    , item.getStockID()
                    , item.stockType
                    , item.subtype
                    , item.st
                    , item.getName()

            );
            // Translation runs before the override, so a code type of 7176 set below is not
            // replaced by it.
            CodeInfoTranslation.translateFrom(stock);

            if (!TextUtils.isEmpty(item.st)) {
                String[] st = item.st.split(",");
                Set<String> st1 = new HashSet<>();
                for (String s : st) {
                    st1.add(s);
                }
                // For subtype "1000", an st containing "1007" or "1010" but not "1001" sets 7176.
                // For example, "1007,1010" qualifies, while "1001,1007" keeps the translated code
                // type.
                if (TextUtils.equals(item.subtype, "1000")) {
                    if (st1.contains("1007")
                            || st1.contains("1010")) {
                        if (!st1.contains("1001")) {
                            stock.setCodeType(7176);
                        }
                    }
                }
            }

            stocks.add(stock);
        }
        return stocks;
    }

    protected Stock firstStock(SearchResponse response) {
        return null;
    }
}
