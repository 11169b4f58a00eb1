/*
 * Declares two-way conversions of markets and code info, singly or as lists. It also declares a
 * lookup of a market from a list by subkey and conversion of a market to a block code for queries.
 */
package com.wellebex.quote.base;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;

import java.util.List;

/**
 * 证券信息转换接口
 */
public interface ICodeInfoTranslater {
    QuoteMarket transFrom(QuoteMarket market);

    QuoteMarket transTo(QuoteMarket market);

    QuoteMarket transTo(List<? extends QuoteMarket> hslights, long subkey);

    CodeInfo transFrom(CodeInfo info);

    CodeInfo transTo(CodeInfo info);

    List<? extends CodeInfo> transFrom(List<? extends CodeInfo> info);

    List<? extends CodeInfo> transTo(List<? extends CodeInfo> info);

    /**
     * 转换为查询条件用的板块代码
     *
     * @param market 市场
     * @return 板块代码
     */
    String transBlockTo(QuoteMarket market);
}
