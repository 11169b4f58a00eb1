/*
 * Carries a page of QuoteItem entries with AddValueModel entries, plus item and page totals as
 * strings.
 */
package com.drateto.core.response;

import com.drateto.core.AddValueModel;

import com.drateto.core.QuoteItem;

public class CateSortingResponse extends com.drateto.core.response.Response {
    public java.util.ArrayList<AddValueModel> addValueModel;
    public java.util.ArrayList<QuoteItem> list;
    public String totalNumber;
    public String totalPage;
}
