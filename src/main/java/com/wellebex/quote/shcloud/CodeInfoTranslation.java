/*
 * Routes codes and markets through one static ICodeInfoTranslater that the whole process shares
 * and that setTranslater installs. With no translator set, most methods return their input
 * unchanged, but translateMarketListTo and translateBlockTo return null. translateMarketTo also
 * writes subType1311 onto markets that CommonUtils flags as special fund codes, whether or not a
 * translator is set.
 */
package com.wellebex.quote.shcloud;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.ICodeInfoTranslater;

import java.util.List;

public class CodeInfoTranslation {

    /**
     * Static, so one setTranslater call changes the result of every later translation call.
     */
    private static ICodeInfoTranslater translater;

    public static void setTranslater(ICodeInfoTranslater translater) {
        CodeInfoTranslation.translater = translater;
    }

    public static CodeInfo translateTo(CodeInfo codeInfo) {
        return translater != null ? translater.transTo(codeInfo) : codeInfo;
    }

    public static List<? extends CodeInfo> translateListTo(List<? extends CodeInfo> codeInfoList) {
        return translater != null ? translater.transTo(codeInfoList) : codeInfoList;
    }

    public static CodeInfo translateFrom(CodeInfo codeInfo) {
        return translater != null ? translater.transFrom(codeInfo) : codeInfo;
    }

    public static QuoteMarket translateMarketTo(QuoteMarket market) {
        // The fund check sees the translator's output, and only markets that are also CodeInfo
        // instances can be rewritten.
        market = translater != null ? translater.transTo(market) : market;
        //特殊处理基金代码
        if (market instanceof CodeInfo && CommonUtils.isSpecialFundCode((CodeInfo) market)) {
            market.setSubType(MarketConstants.subType1311);
        }
        return market;
    }

    public static QuoteMarket translateMarketFrom(QuoteMarket market) {
        return translater != null ? translater.transFrom(market) : market;
    }

    public static QuoteMarket translateMarketListTo(List<? extends QuoteMarket> list,
                                                    long firstLocalId) {
        // Without a translator this returns null rather than the list, so callers must handle
        // null.
        return translater != null ? translater.transTo(list, firstLocalId) : null;
    }

    public static String translateBlockTo(QuoteMarket market) {
        return translater != null ? translater.transBlockTo(market) : null;
    }
}
