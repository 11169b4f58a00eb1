/*
 * Supplies three label sets from QuoteLabels and fills the inherited values map for display. A
 * push update rebuilds the map from the inherited extended fill, and fillHltBasic adds figures
 * from HLTBasicData on top of whatever is already there.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.model.HLTBasicData;

/**
 * Data model for quote display in quote detail tabs
 * <P>
 *  Data, labels and views separated, no knowledge of ui views here.
 *
 */
public class HltQuoteModel extends QuoteDisplayModel {

    @Override
    public String[] getFirstLabels() {
        return QuoteLabels.basicLabels;
    }

    @Override
    public String[] getSecondLabels() {
        return QuoteLabels.limitQuoteLabels;
    }

    @Override
    public String[] getThirdLabels() {
        return QuoteLabels.fundLabels;
    }

    @Override
    public void fillPushData(Stock stock, QuotePushDataModel dataModel) {
        // Clearing first removes every entry from earlier fills, including those put in by
        // fillHltBasic, so those figures are absent until fillHltBasic is called again.
        values.clear();
        fillExtendedValues(stock, dataModel);
    }


    public void fillHltBasic(HLTBasicData hltBasicData) {

        values.put("前收盘价份额", hltBasicData.getHLTTotalCirculation());

        values.put("", hltBasicData.getHLTCurrentQuotient());

        values.put("", hltBasicData.getHLTBasicConvert());

        values.put("", hltBasicData.getHLTChangeCount());

        values.put("", hltBasicData.getHLTDepositortyName());

        values.put("", hltBasicData.getHLTEffectiveDate());
    }

}
