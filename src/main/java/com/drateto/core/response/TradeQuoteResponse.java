/*
 * Response carrying a list of TradeQuoteItem entries in tradeQuoteItems.
 */
package com.drateto.core.response;

import com.drateto.core.TradeQuoteItem;

public class TradeQuoteResponse extends com.drateto.core.response.Response {
    public java.util.ArrayList<TradeQuoteItem> tradeQuoteItems;
}
