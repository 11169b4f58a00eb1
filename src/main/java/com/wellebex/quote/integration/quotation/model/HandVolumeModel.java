/*
 * Fills option quote fields: total hands, current hands, open interest and cost per contract.
 * fillRealtime supplies the hand size and the contract unit that the push and kline paths divide
 * and multiply by, so it should run before them. Until it runs, the multiplier is 10000.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.model.Realtime;

/**
 * 总手/现手/持仓
 * 
 */
public class HandVolumeModel extends QuoteDisplayModel {
    
    /**
     * Contract unit that is multiplied into the price for "单张成本". fillRealtime replaces it with
     * the option unit from realtime data.
     */
    private int unitMultiplier = 10000;
    
    @Override
    public String[] getFirstLabels() {
        return QuoteLabels.optionLabels;
    }
    
    @Override
    public String[] getSecondLabels() {
        return null;
    }
    
    @Override
    public void fillPushData(Stock stock, QuotePushDataModel pushData) {
        values.clear();
        values.put("总手", 
                CommonUtils.formatNumber(""+(float) pushData.getVolume() / hand, 2));
        values.put("现手", String.valueOf((int) 
                (pushData.getCurrentVolume() / hand)));
        values.put("持仓", CommonUtils.formatNumber(""+(float) pushData.getChiCangLiang() / hand, 2));
        // Falls back to the previous close when there is no latest price, and shows "--" if both
        // are zero. For example, a price of 0.1234 with a unit of 10000 gives "1234.00".
        float newPrice = pushData.getNewPrice();
        if (newPrice == 0.00f) {
            newPrice = stock.getPrevClosePrice();
        }
        if (newPrice == 0.00f) {
            values.put("单张成本", "--");
        } else {
            values.put("单张成本", String.format("%.2f", newPrice * unitMultiplier));
        }
    }
    
    /**
     * Only records the two scale values; it writes nothing to the map and does not call the
     * superclass.
     */
    @Override
    public void fillRealtime(Stock stock, Realtime realtime) {
        hand = realtime.getHand();
        unitMultiplier = realtime.getOptionInfo().getOptionUnit();
    }    
    
    @Override
    public void fillKline(Stock stock, StockHeaderKlineModel kline) {
        if (stock == null || kline == null) {
            return;
        }
        // Data type 1 treats the kline total as total hands and shows it unscaled. Any other type
        // divides the total by hand and shows it, truncated, as current hands.
        if (kline.getDataType() == 1) {
            values.put("总手", CommonUtils.formatNumber(""+kline.getTotalDealAmount(), 2));
            values.put("现手", "--");
            values.put("持仓", "--");
        } else {
            values.put("总手", "--");
            values.put("现手", String.valueOf((int) 
                    (kline.getTotalDealAmount() / hand)));
            values.put("持仓", "--");
        }
        values.put("单张成本", 
                String.format("%.2f", kline.getNewPrice() * unitMultiplier));
    }
}
