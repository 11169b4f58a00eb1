package com.wellebex.quote.view.down;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;

/**
 * Constituent ranking under a NEEQ (share transfer) index: the index list of DownIndex, ranked
 * within the index's own market.
 */
public class DownTransferIndex extends DownIndex {
    public DownTransferIndex(Stock stock) {
        super(stock);
    }

    @Override
    public void init() {
        marketType = new QuoteMarket(stock.getCodeType());
        sendRequestAt(0);
    }
}
