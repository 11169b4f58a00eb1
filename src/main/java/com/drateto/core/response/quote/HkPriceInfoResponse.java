/*
 * Response mapping text keys to lists of HkPriceInfoItem in hkPriceInfo.
 */
package com.drateto.core.response.quote;

public class HkPriceInfoResponse extends com.drateto.core.response.Response {
    public java.util.HashMap<String, java.util.List<com.drateto.core.bean.quote.HkPriceInfoItem>> hkPriceInfo;
}
