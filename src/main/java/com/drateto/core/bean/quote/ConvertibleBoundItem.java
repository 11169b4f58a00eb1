/*
 * Flat row of strings for one quoted security: code, market, prices, change, premium and up/down
 * flag, with no behaviour.
 */
package com.drateto.core.bean.quote;

public class ConvertibleBoundItem {
    public String change;
    public String changeRate;
    public String code;
    public String lastPrice;
    public String market;
    public String name;
    public String preClosePrice;
    public String premium;
    public String subtype;
    public String upDownFlag;
}
