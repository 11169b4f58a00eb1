/*
 * Abstract TableLayout whose subclasses hold a Stock through setStock and getStock; it offers only
 * the Context constructor.
 */
package com.wellebex.home.view;

import android.content.Context;
import android.widget.TableLayout;

import com.wellebex.common.model.Stock;

/**
 * Base table view bound to a stock.
 */
public abstract class BaseStockView extends TableLayout {
    public BaseStockView(Context context) {
        super(context);
    }

    public abstract void setStock(Stock stock);

    public abstract Stock getStock();


}
