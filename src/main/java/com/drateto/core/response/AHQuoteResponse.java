/*
 * Carries one quote's code, prices, change rate, premium and up-down flag, all as strings.
 */
package com.drateto.core.response;

public class AHQuoteResponse extends com.drateto.core.response.Response {
    public String changeRate;
    public String code;
    public String lastPrice;
    public String preClosePrice;
    public String premium;
    public String upDownFlag;
}
