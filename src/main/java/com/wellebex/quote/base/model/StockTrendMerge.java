/*
 * Combines three separately held parts of one intraday view in a push model: the stock or block's
 * own trend, the market index trend, and virtual-auction data. Each is an independent reference
 * with plain accessors and stays null until set. Nothing here links the parts or checks them
 * against each other.
 */
package com.wellebex.quote.base.model;

import com.wellebex.common.model.QuotePushDataModel;

public class StockTrendMerge extends QuotePushDataModel {

    /**
     * 个股/板块分时数据
     */
    private TrendDataDto trendDataDto;

    /**
     * 大盘分时数据
     */
    private TrendDataDto leadTrendDataDto;

    /**
     * 虚拟竞价
     */
    private TrendVirtualAuctionDto virtualAuctionDto;

    public TrendDataDto getTrendDataDto() {
        return trendDataDto;
    }

    public void setTrendDataDto(TrendDataDto trendDataDto) {
        this.trendDataDto = trendDataDto;
    }

    public TrendDataDto getLeadTrendDataDto() {
        return leadTrendDataDto;
    }

    public void setLeadTrendDataDto(TrendDataDto leadTrendDataDto) {
        this.leadTrendDataDto = leadTrendDataDto;
    }

	public TrendVirtualAuctionDto getVirtualAuctionDto() {
		return virtualAuctionDto;
	}

	public void setVirtualAuctionDto(TrendVirtualAuctionDto virtualAuctionDto) {
		this.virtualAuctionDto = virtualAuctionDto;
	}


}
