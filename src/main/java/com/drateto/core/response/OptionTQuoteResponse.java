/*
 * Option T-quote answer: TQuoteList rows as loose key/value maps, QuoteItem rows in list, and one
 * stockQuote item.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;

public class OptionTQuoteResponse extends com.drateto.core.response.Response {
    public java.util.ArrayList<java.util.Map<String,Object>> TQuoteList;
    public java.util.ArrayList<QuoteItem> list;
    public QuoteItem stockQuote;
}
