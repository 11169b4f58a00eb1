/*
 * Binds interval statistics into views found in a root view the caller supplies; this class does
 * not inflate anything and is not a BaseColligateView. bind formats the start and end prices with
 * the stock's decimal format, computes the absolute and percentage change, and then shows the
 * root. setVisibility lets the caller hide it again.
 */
package com.wellebex.quote.view.colligatehead;

import android.view.View;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.integration.quotation.model.StockHeaderStatisticsModel;

import java.text.DecimalFormat;

/**
 * 区间统计头部视图
 */

public class StockLsHeader {

    private View rootView;
    private TextView startPriceView;
    private TextView startDateView;
    private TextView endPriceView;
    private TextView endDateView;
    private TextView percentView;
    private TextView priceView;

    public StockLsHeader(View view) {
        rootView = view;
        initViews();
    }

    private void initViews() {
        startPriceView = (TextView) rootView.findViewById(R.id.ls_start_price);
        startDateView = (TextView) rootView.findViewById(R.id.ls_start_date);
        endPriceView = (TextView) rootView.findViewById(R.id.ls_end_price);
        endDateView = (TextView) rootView.findViewById(R.id.ls_end_date);
        percentView = (TextView) rootView.findViewById(R.id.ls_price_percent);
        priceView = (TextView) rootView.findViewById(R.id.ls_price);
    }

    public void bind(Stock stockData, StockHeaderStatisticsModel data) {
        // Using the stock's own decimal format makes all three price cells show the same number of
        // decimals.
        DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(stockData);
        float prevPrice = data.getPrevPrice();
        float newPrice = data.getNewPrice();
        startPriceView.setText(decimalFormat.format(prevPrice));
        startDateView.setText(data.getStartDate());
        endPriceView.setText(decimalFormat.format(newPrice));
        endDateView.setText(data.getEndDate());

        //幅度
        float difference = newPrice - prevPrice;
        if (difference > 0) {
            priceView.setText("+" + decimalFormat.format(difference));
            percentView.setText(String.format("", (difference / prevPrice * 100)));
        } else {
            priceView.setText(decimalFormat.format((difference)));
            percentView.setText(String.format("", (difference / prevPrice * 100)));
        }
        // The root becomes visible only after a bind, so an unbound header keeps whatever
        // visibility the layout gave it.
        rootView.setVisibility(View.VISIBLE);
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
