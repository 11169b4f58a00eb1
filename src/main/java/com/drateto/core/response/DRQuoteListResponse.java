/*
 * Carries a raw, untyped mDRQuoteItems list, so readers cast each element.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class DRQuoteListResponse extends com.drateto.core.response.Response {
    public ArrayList mDRQuoteItems;
}
