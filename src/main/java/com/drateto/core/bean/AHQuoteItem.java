package com.drateto.core.bean;

public class AHQuoteItem {
    public String codeA;
    public String codeH;
    public String datetimeA;
    public String datetimeH;
    public String lastPriceA;
    public String lastPriceH;
    public String name;
    public String preClosePriceA;
    public String preClosePriceH;
    public String premiumAH;
    public String changeRateA;
    public String changeRateH;
}
