/*
 * Hides the parent HT entrust view's exchangeView once the parent has built its views, and
 * otherwise keeps the parent's layout and behaviour unchanged.
 */
package com.wellebex.winner.kcb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.trade.views.entrustview.HsNewTradeNormalEntrustViewForHT;

public class KcbTradeNormalEntrustViewForht extends HsNewTradeNormalEntrustViewForHT {

    public KcbTradeNormalEntrustViewForht(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KcbTradeNormalEntrustViewForht(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KcbTradeNormalEntrustViewForht(Context context) {
        super(context);
    }

    /**
     * Only hides exchangeView, so it needs the field the parent set up and must run after
     * super.initViews().
     */
    public void initEntrustPropSpinner() {
        exchangeView.setVisibility(GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initEntrustPropSpinner();
    }
}
