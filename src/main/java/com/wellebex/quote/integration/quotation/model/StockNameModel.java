/*
 * Fills security summary fields from push and realtime data. When built with names enabled, it
 * adds a third row holding the short name and the extended name, one column each.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.model.Realtime;

/**
 * 展示证券信息
 * 
 */
public class StockNameModel extends QuoteDisplayModel {
    /**
     * Switches both the third labels and the third spans between the name row and the superclass
     * row, keeping the two in step.
     */
    boolean withName;
    
    public StockNameModel (boolean withNames) {
        this.withName = withNames;
    }
    
    @Override
    public String[] getFirstLabels() {
        return QuoteLabels.summaryLabels;
    }
    
    @Override
    public String[] getSecondLabels() {
        return QuoteLabels.limitDealLabels;
    }
    
     @Override
     public String[] getThirdLabels() {
         if (withName) {
             return QuoteLabels.nameLabels;
         }
         return super.getThirdLabels();
     }
     
     @Override
     public int[] getThirdSpans() {
         if (withName) {
             return new int[] { 1, 1 };
         }
         return super.getThirdSpans();
     }
    
    /**
     * The two name entries are added only when withName is set, after the superclass fill has run.
     */
    @Override
    public void fillRealtime(Stock stock, Realtime realtime) {
        super.fillRealtime(stock, realtime);
        if (withName) {
            values.put("证券简称", realtime.getStockName());
            values.put("扩位简称", realtime.getCodeNameLong());
        }
    }

    /**
     * Clearing here removes the names written by fillRealtime until the next realtime fill.
     */
    @Override
    public void fillPushData(Stock stock, QuotePushDataModel pushData) {
        values.clear();
        fillCommonValues(stock, pushData);
    }
}
