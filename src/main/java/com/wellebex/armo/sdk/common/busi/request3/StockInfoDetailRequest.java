/*
 * Reuses StockInfoRequest with 112 and 105 as the function id and task id pair.
 */
package com.wellebex.armo.sdk.common.busi.request3;

/**
 * 
 * 商品档案
 */
public class StockInfoDetailRequest extends StockInfoRequest {
    public StockInfoDetailRequest() {
        super(112, 105);
    }
}
