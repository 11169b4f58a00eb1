/*
 * Adds market classification to stock formatting. It looks up a market by subkey and answers
 * boolean category tests (stock, option, bond, index, future, three-board, A/B, Hong Kong and
 * connect variants). It also gives an exchange type, code-info string forms and a decimal size per
 * code.
 */
package com.wellebex.quote.base;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.format.IStockFormat;

import java.util.List;

public interface IQuoteToolkit extends IStockFormat {
    QuoteMarket getMarket(int subkey);

    boolean isStock(QuoteMarket market);

    boolean isOption(QuoteMarket market);

    boolean isStockOption(QuoteMarket market);

    boolean isBond(QuoteMarket market);

    boolean isIndex(QuoteMarket market);

    boolean isFuture(QuoteMarket market);

    boolean isFutureIndex(QuoteMarket market);

    boolean isThreeBoad(QuoteMarket market);

    boolean isStockA(QuoteMarket market);

    boolean isStockB(QuoteMarket market);

    boolean isKcb(QuoteMarket market);

    boolean isHK(QuoteMarket market);

    boolean isHK2SH(QuoteMarket market);

    boolean isHK2SZ(QuoteMarket market);

    String getExchangeType(QuoteMarket market);

    @Deprecated
    String codeInfoToStr(CodeInfo code);

    String codeInfosToStr(List<? extends CodeInfo> codeinfos);

    /**
     * Despite the parameter name, this takes a CodeInfo, not a market.
     */
    int getDecimalPointSize(CodeInfo market);

}
