/*
 * Holds the parameters of one market list request; all fields are final except markets and
 * codeList. The constructor may replace caller values with a named config. It does so only when a
 * config exists and both market and markets are null; the config's codes, total and status then
 * supply markets, rankFlag and requestType.
 */
package com.wellebex.quote.market.sublist.model;

import com.wellebex.armo.sdk.common.busi.macs.model.ResultHolder;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:Marker List request data
 */
public class MarketListRequest {

    private final String configName;
    private final QuoteMarket market;
    private final long rankFlag;
    private List<QuoteMarket> markets;
    private final Integer sortField;
    private final CodeInfo code;
    private final Integer requestType;
    private final int[] fieldIds;
    private ArrayList<CodeInfo> codeList;

    public MarketListRequest(String configName,
                             QuoteMarket market, long rankFlag, List<QuoteMarket> markets,
                             Integer sortField, CodeInfo code,
                             Integer requestType, ArrayList<CodeInfo> codeList,
                             int[] fieldIds) {
        this.configName = configName;

        // Example: a configName with a config and null market and markets gives markets from its
        // codes, rankFlag from its total and requestType from its status. Passing either market or
        // markets keeps the caller's rankFlag, markets and requestType, even if a config exists.
        ResultHolder holder = MarketConfigLookup.findMarketConfig(configName);
        if (holder != null && market == null && markets == null) {
            List<Short> codes = holder.getCodes();
            // Null codes leave markets null while rankFlag and requestType still come from the
            // config.
            if (codes != null) {
                this.markets = new ArrayList<>(codes.size());
                for (Short marketCode : codes) {
                    // Markets are built straight from the short codes, whereas the presenter
                    // obtains them through QuoteManager.
                    this.markets.add(new QuoteMarket(marketCode.shortValue()));
                }
            }

            this.rankFlag = holder.getTotal();
            this.requestType = holder.getStatus();
        } else {
            this.rankFlag = rankFlag;
            this.markets = markets;
            this.requestType = requestType;
        }
        this.market = market;
        this.sortField = sortField;
        this.code = code;
        this.fieldIds = fieldIds;
        this.codeList = codeList;
    }

    public String getConfigName() {
        return configName;
    }

    public QuoteMarket getMarket() {
        return market;
    }

    public long getRankFlag() {
        return rankFlag;
    }

    public List<QuoteMarket> getMarkets() {
        return markets;
    }

    public Integer getSortField() {
        return sortField;
    }

    public CodeInfo getCode() {
        return code;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public ArrayList<CodeInfo> getCodeList() {
        return codeList;
    }

    public int[] getFieldIds() {
        return fieldIds;
    }
}
