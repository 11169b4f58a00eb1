/*
 * Fills a fixed grid of seven text views with one stock's session statistics: high, low and
 * average price, a context-dependent label and value, total volume and total money. The
 * constructor finds the views once, and bind can then be called again whenever new statistics
 * arrive. The root view is kept so the whole block can be shown or hidden.
 */
package com.wellebex.quote.view.colligatehead;

import android.view.View;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.integration.quotation.model.StockHeaderStatisticsModel;

import java.text.DecimalFormat;

public class StockStatisticsHolder {
    private TextView maxPriceView;
    private TextView minPriceView;
    private TextView averagePriceView;
    private TextView labelView;
    private TextView valueView;
    private TextView totalAmountView;
    private TextView totalMoneyView;

    /**
     * Kept after initViews so setVisibility can hide or show the whole grid at once.
     */
    private View rootView;

    public StockStatisticsHolder(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        maxPriceView = (TextView) rootView.findViewById(R.id.value11);
        minPriceView = (TextView) rootView.findViewById(R.id.value21);
        averagePriceView = (TextView) rootView.findViewById(R.id.value12);
        labelView = (TextView) rootView.findViewById(R.id.label22);
        valueView = (TextView) rootView.findViewById(R.id.value22);
        totalAmountView = (TextView) rootView.findViewById(R.id.value13);
        totalMoneyView = (TextView) rootView.findViewById(R.id.value23);
    }

    /**
     * Each price uses the stock's own DecimalFormat and is coloured against prevPrice, so a high
     * above the previous price and a low below it can show different colours.
     */
    public void bind(Stock stock, StockHeaderStatisticsModel quoteStockStatistics, float circulateShare) {
        DecimalFormat tenDecimalFormat = QuoteManager.getTool().getDecimalFormat(stock);
        float prevPrice = quoteStockStatistics.getPrevPrice();
        maxPriceView.setText(tenDecimalFormat.format(quoteStockStatistics.getMaxDealPrice()));
        maxPriceView.setTextColor(StockMarkerLabels.getChangeColorRes(quoteStockStatistics.getMaxDealPrice(), prevPrice));
        minPriceView.setText(tenDecimalFormat.format(quoteStockStatistics.getMinDealPrice()));
        minPriceView.setTextColor(StockMarkerLabels.getChangeColorRes(quoteStockStatistics.getMinDealPrice(), prevPrice));
        averagePriceView.setText(tenDecimalFormat.format(quoteStockStatistics.getAveragePrice()));
        averagePriceView.setTextColor(StockMarkerLabels.getChangeColorRes(quoteStockStatistics.getAveragePrice(), prevPrice));
        // Index codes are tested first, so an index never reaches the special or futures branch;
        // indexes show the previous close, and special or futures codes show the previous
        // settlement.
        if (CommonUtils.isIndexCode(stock.getCodeType())) {
            labelView.setText("昨收");
            valueView.setText(tenDecimalFormat.format(prevPrice));
        } else if (CommonUtils.isSpecialCodeType(stock.getCodeType()) || CommonUtils.isFutureType(stock.getCodeType())) {
            labelView.setText("昨结");
            valueView.setText(tenDecimalFormat.format(prevPrice));
        } else {
            labelView.setText("换手率");
            // Total deal amount is multiplied by the stock's hand before the call, so 500 with a
            // hand of 100 passes 50000 against circulateShare.
            float changeHand = QuoteAlgorithm.calculateChangeHandValue(quoteStockStatistics.getTotalDealAmount() * stock.getHand(), circulateShare);
            // A result of exactly zero is shown as "--" and not as "0.00%".
            if (changeHand != 0) {
                valueView.setText(CommonUtils.getTwoDecimalFormat().format(changeHand) + "%");
            } else {
                valueView.setText("--");
            }
        }
        // Total volume is turned into a string and formatted with precision 2, while total money
        // is used as the model's ready-made string.
        totalAmountView.setText(CommonUtils.formatNumber((quoteStockStatistics.getTotalDealAmount() + ""), 2));
        totalMoneyView.setText(quoteStockStatistics.getTotalAmountOfMoneyStr());
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
