/*
 * Fills futures fields. Push data yields position, position change and average price, and realtime
 * data yields the upper and lower price limits. Both paths clear the map first, so limits written
 * from realtime data are gone after the next push, and push values are gone after the next
 * realtime fill.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

/**
 * 持仓/涨停
 * 
 */
public class HoldingLimitModel extends QuoteDisplayModel {

    @Override
    public String[] getFirstLabels() {
        return QuoteLabels.futuresLabels;
    }
    
    @Override
    public String[] getSecondLabels() {
        return QuoteLabels.futuresPositionLabels;
    }

	@Override
    public void fillPushData(Stock stock, QuotePushDataModel pushData) {
        values.clear();
        fillCommonValues(stock, pushData);
        values.put("持仓", 
        		String.valueOf(pushData.getChiCangLiang()));
        // Change is current position minus previous position, so it can be negative.
        values.put("增仓", 
        		String.valueOf(pushData.getChiCangLiang() - pushData.getPreChiCangLiang()));
        float avgPrice = pushData.getAveragePrice();
        // The average price is followed by a semicolon and the flag from comparing it with the
        // previous close.
        values.put("均价", QuoteManager.getTool().getDecimalFormat(stock).
                format(avgPrice) + ";" + 
                compareChangeFlag(stock.getPrevClosePrice(), avgPrice));
    }

	@Override
    public void fillRealtime(Stock stock, Realtime realtime) {
	    // Anything the superclass writes to the map is discarded by the clear that follows.
	    super.fillRealtime(stock, realtime);
	    values.clear();
	    // Raw limits are divided by the stock's price unit, so a limit of 1234 with a unit of 100
	    // shows as 12.34.
	    float normalUnit = QuoteData.get().getPriceUnit(stock);
	    float high = realtime.getHighLimit() / normalUnit;
        values.put("涨停", QuoteManager.getTool().getDecimalFormat(stock).
                format(high) + ";1");
        float low = realtime.getLowLimit() / normalUnit;
        values.put("跌停", QuoteManager.getTool().getDecimalFormat(stock).
                format(low) + ";-1");
	}


}
