/*
 * Turns list settings into a market string and a parameter string. Configuration goes through
 * chainable setters. sendRequest then resolves the market, records it in bourse and maps it to a
 * code with toMarketCode. It formats one of two parameter layouts: an offset-and-end layout with a
 * numeric field id, or a futures layout with a count and a field name.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.wellebex.quote.shcloud.FieldIdMapper;

import java.util.List;

/**
 * 排行列表请求的基类，具体请求由子类在 {@link #sendRequest(String, String)} 中发送
 */
public abstract class MarketListTaskBase<T> extends QuoteRequestTask<T> {
    /**
     * Market list, resolved together with time when no single market is set.
     */
    protected List<QuoteMarket> markets;
    protected long time;
    protected int start = 0;
    /**
     * Row count of the page; for non-futures markets sendRequest turns it into an end position.
     */
    protected int count4 = 5;
    /**
     * Sort field id, not a market code; it goes through FieldIdMapper before sending.
     */
    protected int marketCode;
    /**
     * false sends 1 and true sends 0 as the direction flag.
     */
    protected boolean descending = false;
    /** Market the request resolved (the one set, else the one of the market list); the count requests read it. */
    protected QuoteMarket bourse;

    public MarketListTaskBase(IQuoteResponse callback) {
        super(callback);
    }

    public MarketListTaskBase setMarket(QuoteMarket mMarket) {
        this.market = mMarket;
        return this;
    }

    public MarketListTaskBase setStart(int start) {
        this.start = start;
        return this;
    }

    public MarketListTaskBase setCount4(int count4) {
        this.count4 = count4;
        return this;
    }

    public MarketListTaskBase setMarketCode(int marketCode) {
        this.marketCode = marketCode;
        return this;
    }

    public MarketListTaskBase setDescending(boolean descending) {
        this.descending = descending;
        return this;
    }

    public MarketListTaskBase setMarkets(List<QuoteMarket> markets) {
        this.markets = markets;
        return this;
    }

    public MarketListTaskBase setTime(long time) {
        this.time = time;
        return this;
    }

    @Override
    protected void sendRequest() {
        // An explicitly set market wins; otherwise CodeInfoTranslation derives the market from
        // markets and time.
        QuoteMarket market = this.market != null ? this.market : CodeInfoTranslation.translateMarketListTo(markets, time);
        bourse = market;
        // The local string is the market code; this.marketCode below is the sort field id.
        String marketCode = toMarketCode(market);
        // Market codes containing SHFE, INE, DCE, CZCE or CFF take the futures layout; empty or
        // null codes take the numeric one.
        if (TextUtils.isEmpty(marketCode) || !(marketCode.contains("SHFE")
                || marketCode.contains("INE")
                || marketCode.contains("DCE")
                || marketCode.contains("CZCE")
                || marketCode.contains("CFF"))) {
            this.marketCode = FieldIdMapper.mapId(this.marketCode);
            // The second field becomes an end position: start 20 with count4 5 sends "20,25,<field
            // id>,1,0" in ascending order.
            count4 = start + count4;
            String param = String.format("%d,%d,%d,%d,0", start, count4, this.marketCode, descending ? 0 : 1);
            sendRequest(marketCode, param);
        } else {
            // Futures requests send the field name and the plain count, for example
            // "20,5,<name>,0" when descending.
            String typeString = FieldIdMapper.nameOf(this.marketCode);
            String param = String.format("%d,%d,%s,%d", start, count4, typeString, descending ? 0 : 1);
            sendRequest(marketCode, param);
        }
    }

    protected abstract void sendRequest(String marketCode, String param);

    /**
     * Maps a market to its request code. A null market gives an empty string. NOTION, TRADE and
     * AREA markets give their own code when they are CodeInfo instances. Any other type gives the
     * upper-cased type code followed by the subtype, so type "ab" with subtype "1" gives "AB1".
     */
    private String toMarketCode(QuoteMarket market) {
        if (market == null) {
            return "";
        }

        String code = "";

        switch (market.getTypeCode().toUpperCase()) {
            case "NOTION":
            case "TRADE":
            case "AREA":
                if (market instanceof CodeInfo) {
                    code = ((CodeInfo) market).getCode();
                }
                break;

            default:
                code = market.getTypeCode().toUpperCase() + market.getSubType();
                break;
        }

        // When that yields nothing, the first requested code is used; a null first entry gives
        // null, which TextUtils.isEmpty in the caller treats as empty.
        if (TextUtils.isEmpty(code) && codes != null && !codes.isEmpty()) {
            CodeInfo codeInfo = codes.get(0);
            if (codeInfo == null) {
                code = null;
            } else {
                code = codeInfo.getCode();
            }
        }

        return code;
    }

    // Builder names used by SHCloudApi for the same settings.

    @Override
    public MarketListTaskBase setCount(int count) {
        // Returns this type so chained calls can keep using the list setters.
        super.setCount(count);
        return this;
    }

    /** First row of the page. */
    public MarketListTaskBase setOffset(int offset) {
        return setStart(offset);
    }

    /** Sort field id. */
    public MarketListTaskBase setMarketType(int sortField) {
        return setMarketCode(sortField);
    }

    /** Market marker bits, resolved with the market list. */
    public MarketListTaskBase setMarker(long marker) {
        return setTime(marker);
    }
}
