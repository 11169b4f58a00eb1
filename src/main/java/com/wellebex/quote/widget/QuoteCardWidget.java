package com.wellebex.quote.widget;

import android.app.Activity;
import android.os.Handler;

import com.wellebex.quote.widget.market.MarketIndexWidget;

/**
 * Home quote card: the main indices card.
 */
public class QuoteCardWidget extends MarketIndexWidget {
    public QuoteCardWidget(Activity activity, Handler handler) {
        super(activity, handler);
    }
}
