package com.wellebex.quote.view.colligatehead;

import android.widget.TextView;

/**
 * Text views of the detail head's data rows (high, open, low, turnover rate, volume, amount and
 * the STAR-market after-hours volume / amount) filled by StockQuotationPanel.fillHeader.
 */
public class ColligateHeadViewHolder {
    public TextView heightPriceView;
    public TextView openPriceView;
    public TextView lowPriceView;
    public TextView exchangeView;
    public TextView delAmountView;
    public TextView delMoneyView;
    public TextView aptAmountView;
    public TextView aptMoneyView;
}
