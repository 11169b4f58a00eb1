/*
 * Fills repo quote fields. Two constructor flags choose the extra label rows and fill steps:
 * withRepurchase adds repurchase price and days, and withDeposit adds four interest-rate fields.
 * setRepurchaseDays stores the days value and refills at once, and each later push reuses the
 * stored value.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.log.LogUtils2;

import java.text.DecimalFormat;

/**
 * 回购
 * 
 */
public class PledgeRepurchaseModel extends QuoteDisplayModel {
    private boolean withRepurchase;
    private boolean withDeposit;
    /**
     * Kept as text and parsed on each fill. While it is unset, parsing throws and the repurchase
     * fields stay "--".
     */
    private String repurchaseDays;
    public final DecimalFormat priceFormat = new DecimalFormat("#0.00000");
    
    public PledgeRepurchaseModel (boolean withRepurchase, boolean withDeposit) {
        this.withRepurchase = withRepurchase;
        this.withDeposit = withDeposit;
    }
    
    @Override
    public void fillPushData(Stock stock, QuotePushDataModel pushData) {
        values.clear();
        fillExtendedValues(stock, pushData);
        if (withRepurchase) {
            fillRepurchase(stock);
        }
        if (withDeposit) {
            fillExtraFields(stock, pushData);
        }
    }
    
    @Override
    public String[] getFirstLabels() {
        return QuoteLabels.minimalLabels;
    }
    
    @Override
    public String[] getSecondLabels() {
        if (withRepurchase) {
            return QuoteLabels.repoLabels;
        }
        return QuoteLabels.dealLabels;
    }
    
    @Override
    public String[] getThirdLabels() {
        if (withDeposit) {
            return QuoteLabels.interestRateLabels;
        }
        return null;
    }
    
    /**
     * Without deposit the third labels are null, so createSpans receives null.
     */
    @Override
    public int[] getThirdSpans() {
        if (withDeposit) {
            return QuoteLabels.defaultFlags;
        }
        return createSpans(getThirdLabels());
    }
    
    private void fillExtraFields(Stock stock, QuotePushDataModel pushData) {
        // Placeholders are written first so that an exception below leaves "--" instead of stale
        // values.
        values.put(QuoteLabels.interestRateLabels[0], "--");
        values.put(QuoteLabels.interestRateLabels[1], "--");
        values.put(QuoteLabels.interestRateLabels[2], "--");
        values.put(QuoteLabels.interestRateLabels[3], "--");
        try {
            float BT = pushData.getStockExtRes2();
            float ST = pushData.getStockExtExt1();
            float fIR = 100000.00f;
            // The difference is scaled to an integer as (BT - ST) / 100000 * 100, then rounded.
            // For example, BT 250000 and ST 200000 give 50.
            float fTQ = (BT - ST) / fIR * 100.00f;
            int changePercent = Math.round(fTQ);
            
            float fPK = 100000.00f;
            // With no positive latest price, the previous close is used, which makes the change
            // zero.
            float chageAmount = (stock.getNewPrice() <= 0.0f ? stock.getPrevClosePrice() :
                stock.getNewPrice()) - stock.getPrevClosePrice();
            // Price change times 100, rounded, so 2.50 against 2.30 gives 20.
            int changeAmount = Math.round(chageAmount * 100.00f * 1);
            
            // Both raw rates are shown divided by 100000 with five decimals, so 250000 becomes
            // "2.50000".
            values.put(QuoteLabels.interestRateLabels[0], String.format("%.5f", BT / fPK));
            values.put(QuoteLabels.interestRateLabels[1], String.valueOf(changePercent));
            values.put(QuoteLabels.interestRateLabels[2], String.format("%.5f", ST / fPK));
            values.put(QuoteLabels.interestRateLabels[3], String.valueOf(changeAmount));
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }
        
    }
    
    private void fillRepurchase(Stock stock) {
        values.put("购回价", "--");
        values.put("占款天数", "--");
        try {
            float newPrice = stock.getNewPrice() <= 0.0f ? stock.getPrevClosePrice() : stock.getNewPrice();
            // Price times days over 365, plus 100. A price of 2.0 over 7 days gives about 100.038,
            // shown as "100.038;2".
            newPrice = newPrice * Float.valueOf(repurchaseDays) / 365 + 100;
            values.put("购回价", 
                String.format("%.3f", newPrice) + ";2");
            values.put("占款天数", repurchaseDays + ";2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setRepurchaseDays(Stock stock, String days) {
        this.repurchaseDays = days;
        fillRepurchase(stock);
    }
}
