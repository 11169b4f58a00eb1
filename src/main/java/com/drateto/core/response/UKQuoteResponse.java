/*
 * Response carrying a list of UKQuoteItem entries in ukQuoteItems.
 */
package com.drateto.core.response;

import java.util.ArrayList;

import com.drateto.core.bean.UKQuoteItem;

public class UKQuoteResponse extends com.drateto.core.response.Response {
    public ArrayList<UKQuoteItem> ukQuoteItems;
}
