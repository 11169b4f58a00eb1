/*
 * Tick detail of one code: header parameter text and tick rows as string arrays.
 */
package com.drateto.core.response;

public class QuoteDetailResponse extends com.drateto.core.response.Response {
    public String code;
    public String headerParams;
    public String[][] tickItems;
}
