/*
 * Shows one watchlist stock as a padded row of three text columns above a one-pixel divider.
 * setStock keeps the stock for getStock and copies its name, code, price and change strings into
 * the columns. The list that owns the row can hide the divider, for example on the last row.
 */
package com.wellebex.home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.Stock;

/** One watchlist stock on the home page: name and code, last price, change; a divider below. */
public class HomeMyStockView extends LinearLayout {

    private final TextView nameView;
    private final TextView priceView;
    private final TextView changeView;
    private final View divider;
    private Stock stock;

    public HomeMyStockView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding of 12 dp in pixels, for example 36 px at density 3.0; the cast drops any
        // fraction.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        nameView = new TextView(context);
        priceView = new TextView(context);
        changeView = new TextView(context);
        priceView.setGravity(Gravity.END);
        changeView.setGravity(Gravity.END);
        // Weights of 2, 1 and 1 give the name half the row width and the price and change a
        // quarter each.
        row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        row.addView(priceView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(changeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        for (TextView t : new TextView[] {nameView, priceView, changeView}) {   // MyStockWidget reskins the row
            t.setTag(com.wellebex.home.R.id.skin_tag_id, "skin:tc_333333_cacaca:textColor");
        }
        addView(row);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
        // The name and the code go on two lines of the same view; stock must not be null here.
        nameView.setText(stock.getStockName() + "\n" + stock.getCode());
        priceView.setText(stock.getNewPriceStr());
        changeView.setText(stock.getUpDownStr());
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}
