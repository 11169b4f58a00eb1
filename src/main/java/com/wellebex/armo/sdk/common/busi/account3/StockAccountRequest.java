/*
 * The same stock-account request as its base, but built with 112 in place of the base default 103;
 * function 28956 is unchanged.
 */
package com.wellebex.armo.sdk.common.busi.account3;

/**
 * @programName: StockAccountRequest
 * @description: 获取单个股东的资料
 * @functionId: 28956
 *
 **/
public class StockAccountRequest extends StockAccountBase {
    public StockAccountRequest(){
       super(112,28956);
    }
}
