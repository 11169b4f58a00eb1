/*
 * Copies depository receipt fields of a quote response's first QuoteItem into an HLTBasicData.
 * These are the current share, the conversion bases, the depository institution code and name, the
 * close and last prices, the receipt code and name, the flow start and end dates, and the listing
 * date. Every field is passed as it stands, with no parsing. Only the single-item path yields a
 * value; the list path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.quote.base.model.HLTBasicData;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;

import java.util.List;

public class HltBasicDataConverter extends ResponseConverter {

    @Override
    protected List convertAllItems(Object item) {
        return toHltBasicDataList((QuoteResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toHltBasicData((QuoteResponse) item);
    }

    protected HLTBasicData toHltBasicData(QuoteResponse data) {
        // Only the first item is used. Unlike KcbBasicDataConverter, there is no empty check here,
        // so an empty quoteItems list throws IndexOutOfBoundsException and a null one throws
        // NullPointerException.
        return buildHltBasicData(data.quoteItems.get(0));
    }

    protected List<HLTBasicData> toHltBasicDataList(QuoteResponse response) {
        return null;
    }

    private HLTBasicData buildHltBasicData(QuoteItem item) {
        HLTBasicData basicData = new HLTBasicData();
        basicData.setHLTCurrentQuotient(item.DRCurrentShare);
        basicData.setHLTBasicConvert(item.DRConversionBase);
        basicData.setHLTDepositoryCompany(item.DRDepositoryInstitutionCode);
        basicData.setHLTDepositortyName(item.DRDepositoryInstitutionName);
        basicData.setHLTClosingPrice(item.close);
        basicData.setHLTCdrSecurityId(item.DRStockCode);
        basicData.setHLTCdrSymbol(item.DRStockName);
        basicData.setHLTLiQuidityBenginDate(item.DRFlowStartDate);
        basicData.setHLTLiQuidityEndDate(item.DRFlowEndDate);
        basicData.setHLTListingDate(item.DRListingDate);
        basicData.setHLTBasicConver(item.DRSecuritiesConversionBase);
        basicData.setHLTNewPrice(item.lastPrice);
        return basicData;
    }
}
