/*
 * My-stock host view that, right after building the header, selects header tab 1, the market tab,
 * as its start.
 */
package com.wellebex.quote.market;

import android.content.Context;
import android.os.Bundle;

public class ZyQuoteMyStockView extends QuoteMyStockView {

    public ZyQuoteMyStockView(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
    }

    @Override
    protected void initHead() {
        super.initHead();

        // 默认选中行情标签
        headView.selectTab(1);
    }
}
