/*
 * Mutable per-stock row for a list view. Its display texts start as "--" until updateFromRealtime
 * or applyNewPrice fills them. The previous close is stored on each realtime update and reused by
 * later applyNewPrice calls, so price-only updates still compute change, percent and color against
 * that base.
 */
package com.wellebex.quote.market.tabpages.model;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.TriValue;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

/**
 * 【{股票名称: --, 价格: --, [{涨跌额: --, 涨跌幅: --}]}】和【{代码：变量 ...}】的映射关系，用于填充ListView
 */
public class QuoteRowModel {
    public CodeInfo codeInfo;
    public String stockName = "--";
    public String priceText = "--";
    public String changeText = "--";
    public String changePctText = "--";
    public float prevClosePrice;
    public String colorName;
    public PairTextModel detail;

    private TriValue<String> colorFormatter = new TriValue<String>(
            "marketListViewColorRed",
            "marketListViewColorGreen",
            "marketListViewColorNormal");

    public QuoteRowModel() { }

    public QuoteRowModel(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void updateFromRealtime(Realtime realtime) {
        // Stored before applyNewPrice runs so that its change figures use this quote's previous
        // close.
        prevClosePrice = realtime.getPrevClosePrice();
        stockName = realtime.getStockName();
        applyNewPrice(realtime.getNewPrice());
    }
    /**
     * Relies on codeInfo, which the no-argument constructor leaves unset, and on prevClosePrice,
     * which stays 0 until updateFromRealtime has run.
     */
    public void applyNewPrice(float newPrice) {
        priceText = QuoteManager.getTool().getDecimalFormat(codeInfo).format(newPrice);
        changeText = QuoteAlgorithm.getZhangdie(codeInfo, newPrice, prevClosePrice,true);
        changePctText = QuoteAlgorithm.getZhangdiefu(newPrice, prevClosePrice,true);
        // colorName holds a skin resource name, not a color value; resolving it is up to the
        // reader.
        colorName = colorFormatter.selectByCompare(newPrice, prevClosePrice);

    }
    public PairTextModel getDetail() {
        return detail;
    }
    public void setDetail(PairTextModel detail) {
        this.detail = detail;
    }

}
