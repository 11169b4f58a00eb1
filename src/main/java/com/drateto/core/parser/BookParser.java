/*
 * Turns delimited order-queue text into lists of OrderQuantityItem, one per price level, each
 * holding parallel lists of order ids and formatted quantities. parseOrderQuantity splits an
 * answer into its two sides, parses each through parseLevels and also builds one combined list
 * with the sell levels first.
 */
package com.drateto.core.parser;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

/**
 * Order queues of the book. One RECORD_SEP record per price level; its FIELD_SEP fields are
 * "orderId=quantity" pairs. /orderQty answers the sell side, ITEM_SEP, then the buy side.
 */
public class BookParser {

    /**
     * Both sides parse the same way; the two names only tell which side the caller holds.
     */
    public static ArrayList<OrderQuantityItem> parseBidItems(String value, String market, String subtype) {
        return parseLevels(value, market, subtype);
    }

    public static ArrayList<OrderQuantityItem> parseOrderItems(String value, String market, String subtype) {
        return parseLevels(value, market, subtype);
    }

    public static QuoteResponse parseOrderQuantity(String data, String symbol, String currency) {
        QuoteResponse r = new QuoteResponse();
        // The market is the text after the last dot, e.g. "600000.sh" gives "sh"; a symbol without
        // a dot is taken whole. The currency is passed on as the subtype.
        String market = symbol == null ? null : symbol.substring(symbol.lastIndexOf('.') + 1);
        // Limit -1 keeps empty pieces, so an answer ending in ITEM_SEP still has two sides; null
        // or empty data gives one empty side.
        String[] sides = (data == null ? "" : data).split(Delimiters.ITEM_SEP, -1);
        r.OrderQuantitySellList = parseLevels(sides[0], market, currency);
        // A missing buy side gives an empty list, never null.
        r.OrderQuantityBuyList = parseLevels(sides.length > 1 ? sides[1] : "", market, currency);
        // A copy, so adding the buy levels leaves the sell list unchanged.
        r.OrderQuantityList = new ArrayList<>(r.OrderQuantitySellList);
        r.OrderQuantityList.addAll(r.OrderQuantityBuyList);
        return r;
    }

    private static ArrayList<OrderQuantityItem> parseLevels(String value, String market, String subtype) {
        ArrayList<OrderQuantityItem> list = new ArrayList<>();
        if (value == null || value.isEmpty()) return list;
        // Trailing empty records are dropped by split, but an empty record in the middle still
        // adds an item with empty lists.
        for (String level : value.split(Delimiters.RECORD_SEP)) {
            OrderQuantityItem item = new OrderQuantityItem();
            item.ID_ = new ArrayList<>();
            item.QUANTITY_ = new ArrayList<>();
            for (String order : level.split(Delimiters.FIELD_SEP)) {
                int eq = order.indexOf('=');
                // Pieces with no '=' or nothing before it are skipped; "A12=300" adds id "A12" and
                // quantity "300".
                if (eq <= 0) continue;
                item.ID_.add(order.substring(0, eq));
                // Everything after the first '=' is the quantity, which keeps ID_ and QUANTITY_ at
                // equal length and index.
                item.QUANTITY_.add(FormatUtility.formatVolumeRowData(order.substring(eq + 1), market, subtype));
            }
            list.add(item);
        }
        return list;
    }
}
