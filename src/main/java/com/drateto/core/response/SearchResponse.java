/*
 * Search answer: the keyword that was searched and its list of SearchResultItem results.
 */
package com.drateto.core.response;

import java.util.ArrayList;

import com.drateto.core.SearchResultItem;

public class SearchResponse extends com.drateto.core.response.Response {
    public String keyword;
    public ArrayList<SearchResultItem> results;
}
