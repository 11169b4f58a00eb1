/*
 * Paged tick detail: header text, total count and pages as text, and tick rows as string arrays.
 */
package com.drateto.core.response;

public class TickDetailResponse extends com.drateto.core.response.Response {
    public String headerParams;
    public String totalNumber;
    public String totalPage;
    public String[][] tickItems;
}
