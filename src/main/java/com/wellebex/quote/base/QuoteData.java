/*
 * Process-wide holder of quote settings. It keeps the lead-trend and transfer index code lists and
 * a bond-info flag loaded from configuration, plus the current worker's QuoteInitData. Bourse,
 * price-unit, trade-time and lot-size lookups are answered from that init data. QuoteWorkerBus
 * installs the init data through setInitData, and initQuote reloads it through the bus while it is
 * missing or still at status -1. Lookups fall back to defaults while no init data exists.
 */
package com.wellebex.quote.base;

import android.content.Context;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.Callback;

import java.util.List;

public class QuoteData {
    private static QuoteData instance;
    private List<CodeInfo> leadTrends;
    private List<CodeInfo> transferIndices;
    private boolean showBondInfo;
    private QuoteInitData initData;

    /**
     * The second check inside the lock keeps two threads that both saw null from each creating an
     * instance.
     */
    public static QuoteData get() {
        if (instance == null) {
            synchronized (QuoteData.class) {
                if (instance == null) {
                    instance = new QuoteData();
                }
            }
        }
        return instance;
    }

    public void setLeadTrends(List<CodeInfo> leadTrends) {
        this.leadTrends = leadTrends;
    }

    public boolean isLeadTrend(CodeInfo codeInfo) {
        return leadTrends != null && leadTrends.contains(codeInfo);
    }

    public void setTransferIndices(List<CodeInfo> transferIndices) {
        this.transferIndices = transferIndices;
    }

    public boolean isTransferIndex(CodeInfo codeInfo) {
        return transferIndices != null && codeInfo != null && transferIndices.contains(codeInfo);
    }

    public boolean isShowBondInfo() {
        return showBondInfo;
    }

    public void setShowBondInfo(boolean showBondInfo) {
        this.showBondInfo = showBondInfo;
    }

    public QuoteBourse getBourse(QuoteMarket market) {
        return initData == null ? null : initData.getBourse(market);
    }

    public float getPriceUnit(QuoteMarket market) {
        QuoteBourse bourse = getBourse(market);
        // A market without bourse data gets a price unit of 1000.
        return bourse == null ? 1000 : bourse.getPriceUnit();
    }

    public TradeTime[] getTradeTimes(QuoteMarket market) {
        return initData == null ? null : initData.getTradeTimes(market);
    }

    /**
     * A nonzero hand from the bourse always wins; otherwise HK markets get 1. When the caller
     * passes 0 for a stock market, indexes get 1, bonds 10 and other stocks 100; in any other case
     * the caller's value comes back unchanged. For example, hand 0 for a plain stock market with
     * no bourse returns 100.
     */
    public int getHand(QuoteMarket market, int hand) {
        QuoteBourse bourse = getBourse(market);
        if (bourse != null && bourse.getHand() != 0)
            return bourse.getHand();
        IQuoteToolkit quoteTool = QuoteManager.getTool();
        if (quoteTool.isHK(market))
            return 1;
        else if (hand == 0 && quoteTool.isStock(market))
            return quoteTool.isIndex(market) ? 1 : quoteTool.isBond(market) ? 10 : 100;
        return hand;
    }

    public void initQuote(Context context, final Callback<Integer> callback) {
        // The bus passes the callback only to the head worker, and that worker can answer twice:
        // first with status 1 from cached or bundled data, then with 0 after the server replies.
        // initData is overwritten on each answer.
        if (initData == null || initData.status  == -1)
            QuoteManager.getWorkerBus().initQuote(context, new Callback<QuoteInitData>() {
                @Override
                public void onCallback(QuoteInitData data) {
                    initData = data;
                    if (callback != null && data != null)
                        callback.onCallback(data.status);
                }
            });
    }

    public void setInitData(QuoteInitData initData) {
        this.initData = initData;
    }
}
