/*
 * Carries tick rows as a string grid, with a header-parameter string.
 */
package com.drateto.core.response;

public class L2TickResponse extends com.drateto.core.response.Response {
    public String headerParams;
    public String[][] tickItems;
}
