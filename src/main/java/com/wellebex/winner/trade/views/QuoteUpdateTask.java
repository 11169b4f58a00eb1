/*
 * Applies a realtime quote to the quick-trade view on the UI thread. It updates the lot size used
 * by the quantity helpers, the stored limit prices and their labels, and the stock's previous
 * close and latest price. It then fills the price field with a default price. The default prefers
 * the opposite best quote for the current direction, then the latest, open and previous close
 * prices, and takes the first one above 1e-5.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.common.utils.log.LogUtils2;

class QuoteUpdateTask implements Runnable {
    final EntrustActionHandler h;
    final Realtime quote;

    QuoteUpdateTask(EntrustActionHandler h, Realtime quote) {
        this.h = h;
        this.quote = quote;
    }

    @Override
    public void run() {
        int hand = this.quote.getHand();
        // A hand of 0 leaves the previous lot size in place, which starts at 1 in initViews.
        if (hand != 0) {
            h.owner.quantityButtonHelper.setUnit(hand);
            h.owner.lotSizeHelper.setLotSize(hand);
        }
        h.owner.quantityButtonHelper.setStock(h.owner.stock);
        h.owner.lotSizeHelper.setStock(h.owner.stock);

        // A near-zero previous close is ignored, so any earlier value on the stock is kept.
        if (!CommonUtils.isNearZero(quote.getPrevClosePrice())) {
            h.owner.stock.setPrevClosePrice(quote.getPrevClosePrice());
        }

        // Stored raw for getOrderWarning, which skips its range check while either limit is 0.
        h.owner.upperLimit = quote.getUpperLimit();
        h.owner.lowerLimit = quote.getLowerLimit();

        // A zero limit is both shown and stored as "--".
        String topPrice = quote.getUpperLimit() == 0f ? "--" : StockFormatter
                .formatByCode(quote, quote.getUpperLimit());
        String ceilPrice = quote.getLowerLimit() == 0f ? "--" : StockFormatter
                .formatByCode(quote, quote.getLowerLimit());
        h.owner.riseText.setText("涨停 " + topPrice);
        h.owner.fallText.setText("跌停 " + ceilPrice);
        h.owner.riseLimitText = topPrice;
        h.owner.fallLimitText = ceilPrice;

        h.owner.stock.setNewPrice(quote.getNewPrice());
        // Formatting uses the owner's stock, which already carries the price set just above.
        Stock tempStock = h.owner.stock;
        // 价格格式化
        String buyPrice = AccountUtils.formatCodePrice(
                tempStock, quote.getQueue().getBuyPrice1());
        String sellPrice = AccountUtils.formatCodePrice(
                tempStock, quote.getQueue().getSellPrice1());
        String newPrice = AccountUtils.formatCodePrice(
                tempStock, quote.getNewPrice());
        String openPrice = AccountUtils.formatCodePrice(
                tempStock, quote.getOpenPrice());
        String prevClosePrice = AccountUtils
                .formatCodePrice(tempStock, h.owner.stock.getPrevClosePrice());
        // Each formatted price must parse as a float. If any one fails, the exception skips the
        // whole fill and the field keeps its text.
        try {
            float buyPriceFloat = Float.parseFloat(buyPrice);
            float sellPriceFloat = Float.parseFloat(sellPrice);
            float newPriceFloat = Float.parseFloat(newPrice);
            float openPriceFloat = Float.parseFloat(openPrice);
            float prevClosePriceFloat = Float.parseFloat(prevClosePrice);

            // Buy direction "1" takes the best ask and sell direction "2" the best bid. For
            // example, a buy with an ask of 10.02 fills 10.02 even when the latest price is 10.00.
            if (!CommonUtils.isBlank(sellPrice) && sellPriceFloat > 1e-5
                    && h.owner.direction.equals("1") || (!CommonUtils.isBlank(buyPrice) &&
                    buyPriceFloat > 1e-5 && h.owner.direction.equals("2"))) {
                if (h.owner.direction.equals("1")) {
                    h.owner.priceEdit.setText(sellPrice);
                } else
                    h.owner.priceEdit.setText(buyPrice);
            } else if (!CommonUtils.isBlank(newPrice) && newPriceFloat > 1e-5) {
                h.owner.priceEdit.setText(newPrice);
            } else if (!CommonUtils.isBlank(openPrice)
                    && openPriceFloat > 1e-5) {
                h.owner.priceEdit.setText(openPrice);
            } else if (!CommonUtils.isBlank(prevClosePrice)
                    && prevClosePriceFloat > 1e-5) {
                h.owner.priceEdit.setText(prevClosePrice);
            }
        } catch (Exception nfexception) {
            LogUtils2.error("HSEXCEPTION", nfexception.getMessage());
        }
    }
}
