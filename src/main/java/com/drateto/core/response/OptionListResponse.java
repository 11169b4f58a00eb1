/*
 * Paged option list: QuoteItem rows, with the total count and page count kept as text.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;

public class OptionListResponse extends com.drateto.core.response.Response {
    public String totalNumber;
    public String totalPage;
    public java.util.ArrayList<QuoteItem> list;
}
