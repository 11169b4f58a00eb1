/*
 * Supplies the default three label groups (basic price and volume, limit-price trading, finance
 * figures) and fills the values map from pushed data, clearing it first so no entries from an
 * earlier stock or push remain.
 */
package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;

/**
 * 默认行情模型 最高--今开 涨停--内盘 市净率--流通股本
 */
public class BasicQuoteModel extends QuoteDisplayModel {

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
        return QuoteLabels.financeLabels;
    }

    @Override
    public void fillPushData(Stock stock, QuotePushDataModel realtime) {
        values.clear();
        fillCommonValues(stock, realtime);
    }

}
