/*
 * Classifies markets by comparing type codes and sub-types with MarketConstants, and supplies
 * code-string and number formatting. Most predicates first pass the market through
 * CodeInfoTranslation.translateMarketTo, so the configured translator and the special-fund
 * sub-type rewrite decide what is compared. isStockA and isStockOption read the untranslated
 * market instead. Decimal precision comes from the bourse that QuoteData returns for the
 * translated code, or 2 when there is none.
 */
package com.wellebex.quote.shcloud;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.QuoteData;

import java.text.DecimalFormat;
import java.util.List;

public class SHCloudToolkit implements IQuoteToolkit {

    @Override
    public boolean isStock(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        String typeCode = market.getTypeCode();
        // This is the only predicate here that turns a null value into false. The others call
        // equals on getTypeCode or getSubType directly.
        if (typeCode == null) {
            return false;
        }
        // isOption translates the market a second time, and any option is excluded even on sh, sz
        // or bj.
        return (typeCode.equals(MarketConstants.shMarketType)
                || typeCode.equals(MarketConstants.szMarketType)
                || typeCode.equals(MarketConstants.bjMarketType)) && !isOption(market);
    }

    @Override
    public boolean isIndex(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getSubType() != null && market.getSubType().endsWith(MarketConstants.indexSubType);
    }

    @Override
    public boolean isBond(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getSubType().equals(MarketConstants.bondSubType);
    }

    @Override
    public boolean isHK(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getTypeCode().equals(MarketConstants.hkMarketType) ||
                market.getTypeCode().equals(MarketConstants.hhMarketType) ||
                market.getTypeCode().equals(MarketConstants.hzMarketType);
    }

    @Override
    public boolean isHK2SH(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getTypeCode().equals(MarketConstants.shMarketType) &&
                market.getSubType().equals(MarketConstants.hk2ShSubType);
    }

    @Override
    public boolean isHK2SZ(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getTypeCode().equals(MarketConstants.szMarketType) &&
                market.getSubType().equals(MarketConstants.hk2ShSubType);
    }

    @Override
    public boolean isStockB(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getSubType().equals(MarketConstants.stockBSubType);
    }

    @Override
    public boolean isStockA(QuoteMarket market) {
        // Uses the raw market and lowercases the type code, so "SH" also qualifies. Sub-types
        // 1001, 1003 and 1004 count, and a switch on a null sub-type throws NullPointerException.
        if (!TextUtils.equals("sh", market.getTypeCode().toLowerCase()) && !TextUtils.equals("sz", market.getTypeCode().toLowerCase())) {
            return false;
        }

        switch (market.getSubType()) {
            case "1001":
            case "1003":
            case "1004":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isOption(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getSubType().equals(MarketConstants.optionSubType) ||
                market.getSubType().equals(MarketConstants.subType1120);
    }

    @Override
    public boolean isThreeBoad(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getTypeCode().equals(MarketConstants.bjMarketType);
    }

    @Override
    public boolean isFuture(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);

        return market.getTypeCode().equals(MarketConstants.dceMarketType)
                || market.getTypeCode().equals(MarketConstants.czceMarketType)
                || market.getTypeCode().equals(MarketConstants.shfeMarketType)
                || market.getTypeCode().equals(MarketConstants.ineMarketType);

    }

    @Override
    public boolean isFutureIndex(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getSubType().equals(MarketConstants.indexImciType);
    }

    @Override
    public int getDecimalPointSize(CodeInfo codeInfo) {
        // The bourse lookup uses the translated code, not the caller's.
        CodeInfo translatedCodeInfo = CodeInfoTranslation.translateTo(codeInfo);
        QuoteBourse bourse = QuoteData.get().getBourse(translatedCodeInfo);
        if (bourse == null) {
            return 2;
        }
        return bourse.getDecimal();
    }

    @Override
    public String codeInfosToStr(List<? extends CodeInfo> list) {
        return CodeInfoStrings.join(list);
    }

    @Override
    public DecimalFormat getDecimalFormat(CodeInfo codeInfo) {
        String prefix = "#0";
        int decimalSize = getDecimalPointSize(codeInfo);
        if (decimalSize > 0) {
            // With 3 decimals this builds "#0.%03d", and formatting 0 into that gives the pattern
            // "#0.000". With 0 or fewer decimals the pattern stays "#0".
            prefix = String.format("%s.%%0%dd", prefix, decimalSize);
        }
        return new DecimalFormat(String.format(prefix, 0));
    }

    @Override
    public String codeInfoToStr(CodeInfo codeInfo) {
        return CodeInfoStrings.format(codeInfo);
    }

    @Override
    public String getExchangeType(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        // Any type code other than sz, including unknown ones, yields "1".
        if (market.getTypeCode().equals(MarketConstants.shMarketType)) {
            return "1";
        } else if (market.getTypeCode().equals(MarketConstants.szMarketType)) {
            return "2";
        }
        return "1";
    }

    @Override
    public boolean isStockOption(QuoteMarket market) {
        // Reads the untranslated sub-type, unlike isOption.
        if (market.getSubType().equals(MarketConstants.stockOptionSubType)) {
            return true;
        }
        return false;
    }

    @Override
    public QuoteMarket getMarket(int codeType) {
        QuoteMarket quoteMarket = new QuoteMarket();
        // Only codeType is set, so the other fields keep whatever QuoteMarket starts with.
        quoteMarket.setCodeType(codeType);
        return quoteMarket;
    }

    @Override
    public boolean isKcb(QuoteMarket market) {
        market = CodeInfoTranslation.translateMarketTo(market);
        return market.getSubType().equals(MarketConstants.kcbSubType);
    }
}
