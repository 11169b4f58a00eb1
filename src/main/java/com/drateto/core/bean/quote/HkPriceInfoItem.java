/*
 * Lower limit, upper limit and price difference strings, without behaviour.
 */
package com.drateto.core.bean.quote;

public class HkPriceInfoItem {
    public String lowLimit;
    public String priceDifference;
    public String upLimit;
}
