/*
 * Carries a block of chart lines as a string grid, with begin and end.
 */
package com.drateto.core.response;

public class ChartSubResponse extends com.drateto.core.response.Response {
    public int begin;
    public String code;
    public String date;
    public int end;
    public String[][] line;
}
