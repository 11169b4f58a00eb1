/*
 * Ranking answer: an untyped list, plus the total count and total pages as text.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class SubNewStockRankingResponse extends com.drateto.core.response.Response {
    public ArrayList list;
    public String totalCount;
    public String totalPages;
}
