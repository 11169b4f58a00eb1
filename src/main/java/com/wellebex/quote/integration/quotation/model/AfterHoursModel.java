/*
 * Supplies the label rows and values for a detail view of after-hours volume and amount. The third
 * row depends on two runtime switches (long-name support on and the SH cloud inactive), and
 * getThirdSpans repeats the same test so the spans always match the labels chosen. Push data fills
 * the after-hours pair from the push model. fillAfterHours fills that pair plus issued and total
 * registered capital from basic data. Both write into the inherited values map and show "--" for
 * zero values.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.KCBBasicData;

/**
 * 盘后量/额
 * 
 */
public class AfterHoursModel extends QuoteDisplayModel {
    @Override
    public String[] getFirstLabels() {
        return QuoteLabels.basicLabels;
    }
    
    @Override
    public String[] getSecondLabels() {
        return QuoteLabels.afterHoursLabels;
    }
    
    @Override
    public String[] getThirdLabels() {
        if (CommonUtils.isKcbLongNameEnabled() && !QuoteManager.isSHCloudActive()) {
            return QuoteLabels.capitalLabels;
        }
        return QuoteLabels.shareCapitalLabels;
    }
    
    /**
     * With the switches on, the first label spans one column and the rest pair up into spans of
     * two. The count is the label length halved and rounded up, so 5 labels give {1,2,2} and 4
     * give {1,2}. A null or empty label array yields null.
     */
    @Override
    public int[] getThirdSpans() {
        if (CommonUtils.isKcbLongNameEnabled() && !QuoteManager.isSHCloudActive()) {
            String[] arr = getThirdLabels();
            if (arr != null && arr.length >= 1) {
                int[] result = new int[(int)(arr.length / 2.0 + 0.5)];
                result[0] = 1;
                for (int i = 1; i < result.length; i++) {
                    result[i] = 2;
                }
                return result;
            } else {
                return null;
            }
        } else {
            return super.getThirdSpans();
        }
    }
    
    /**
     * The map is not cleared here, so entries written earlier by fillAfterHours stay alongside the
     * extended values.
     */
    @Override
    public void fillPushData(Stock stock, QuotePushDataModel pushData) {
        fillExtendedValues(stock, pushData);
        
        // Volume is divided by the inherited hand size before formatting, so 25000 with a hand of
        // 100 becomes 250.0.
        if (pushData.getAtpTotal() == 0) {
            values.put("盘后量", "--");
        } else {
            values.put("盘后量", StockFormatter.formatAmount(pushData.getAtpTotal() * 1.0 / hand));
        }
        if(pushData.getAtpMoney() == 0.0f) {
        	values.put("盘后额", "--");
        } else {
        	values.put("盘后额", StockFormatter.formatAmount(pushData.getAtpMoney()));
        }
    }
    
    /**
     * Unlike fillPushData, this formats volume as given, without dividing by hand. A null argument
     * sets all four fields to "--".
     */
    public void fillAfterHours(Stock stock, KCBBasicData pushData) {
        if (pushData != null) {
            if (pushData.getAtpVolume() == 0) {
                values.put("盘后量", "--");
            } else {
                values.put("盘后量", StockFormatter.formatAmount((double) pushData.getAtpVolume()));
            }
            if (pushData.getAtpValue() == 0) {
                values.put("盘后额", "--");
            } else {
                values.put("盘后额", StockFormatter.formatAmount((double) pushData.getAtpValue()));
            }
            if (pushData.getIssuedCapital() == 0) {
                values.put("发行股本", "--");
            } else {
                values.put("发行股本", StockFormatter.formatAmount((double) pushData.getIssuedCapital()));
            }
            if (pushData.getCapitalization() == 0) {
                values.put("总注册股本", "--");
            } else {
                values.put("总注册股本", StockFormatter.formatAmount((double) pushData.getCapitalization()));
            }
        } else {
            values.put("盘后量", "--");
            values.put("盘后额", "--");
            values.put("发行股本", "--");
            values.put("总注册股本", "--");
        }
    }
}
