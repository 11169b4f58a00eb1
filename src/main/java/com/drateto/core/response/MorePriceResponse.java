/*
 * Carries a string grid in strs, one row per inner array.
 */
package com.drateto.core.response;

public class MorePriceResponse extends com.drateto.core.response.Response {
    public String[][] strs;
}
