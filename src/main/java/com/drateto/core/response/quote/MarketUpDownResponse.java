/*
 * Response carrying one MarketUpDownItem in upDownItem.
 */
package com.drateto.core.response.quote;

import com.drateto.core.bean.quote.MarketUpDownItem;

public class MarketUpDownResponse extends com.drateto.core.response.Response {
    public MarketUpDownItem upDownItem;
}
