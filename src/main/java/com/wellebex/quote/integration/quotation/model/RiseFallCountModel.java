/*
 * Fills index breadth fields: rising, falling and flat counts, alongside the common values.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;

/**
 * 指数涨跌家数
 * 
 */
public class RiseFallCountModel extends QuoteDisplayModel {
    @Override
    public String[] getFirstLabels() {
        return QuoteLabels.priceVolumeLabels;
    }
    
    @Override
    public String[] getSecondLabels() {
        return QuoteLabels.indexStatLabels;
    }
    
	@Override
    public void fillPushData(Stock stock, QuotePushDataModel pushData) {
        values.clear();
        fillCommonValues(stock, pushData);
        values.put("上涨数", 
        		String.valueOf(pushData.getRiseCount()) + ";1");
        values.put("下跌数", 
        		String.valueOf(pushData.getFallCount()) + ";-1");
        
        // 平盘数
        int stockCount = pushData.getTotalStockCount2();
        // Flat count is a total minus the rising and falling counts. The second total is tried
        // first and kept only if the result is positive; for example, 4000 total, 2000 up and 1500
        // down give 500. Otherwise the first total is tried, and if that result is not positive
        // either, 0 is shown.
        int flatCount = stockCount - pushData.getRiseCount() - pushData.getFallCount();
        if (flatCount > 0) {
            values.put("平盘数", String.valueOf(flatCount));
            return;
        }
        
        flatCount = pushData.getTotalStockCount() - pushData.getRiseCount() -
                pushData.getFallCount();
        if (flatCount > 0) {
            values.put("平盘数", String.valueOf(flatCount));
            return;
        }
        
        values.put("平盘数", String.valueOf(0));
    }
}
