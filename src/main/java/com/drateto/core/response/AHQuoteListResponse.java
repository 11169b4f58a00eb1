/*
 * Carries a page of AHQuoteItem entries, with the total count and page count as strings.
 */
package com.drateto.core.response;

import java.util.ArrayList;

import com.drateto.core.bean.AHQuoteItem;

public class AHQuoteListResponse extends com.drateto.core.response.Response {
    public ArrayList<AHQuoteItem> mAHQuoteItems;
    public String totalNumber;
    public String totalPage;
}
