package com.wellebex.quote.base.model;

import java.util.List;

/**
 * Call-auction part of the merged trend reply.
 */
public class TrendVirtualAuctionDto {
    private List<StockVirtualAuction> data;

    public List<StockVirtualAuction> getData() {
        return data;
    }

    public void setData(List<StockVirtualAuction> data) {
        this.data = data;
    }
}
