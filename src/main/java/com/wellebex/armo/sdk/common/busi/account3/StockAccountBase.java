/*
 * Base request for function 28956 that carries one stock_account input, using 103 and 28956 by
 * default or the numbers a subclass passes.
 */
package com.wellebex.armo.sdk.common.busi.account3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @programName: StockAccountBase
 * @description: 股东资料查询的基础业务包，提供股东代码入参。
 */
public class StockAccountBase extends TradeBusiness {
    /**
     * 股东代码 stock_account
      * @param stockAccount
     */
    public void setStockAccount(String stockAccount){
        // Without a dataset the value is dropped; otherwise a first row is appended only when none
        // exists, so the value has a row to go in.
        if(dataset != null){
          dataset.addColumn("stock_account");
          if(dataset.getRowCount() == 0){
            dataset.appendRow();
          }
          dataset.updateString("stock_account",stockAccount);
        }
    }

    public StockAccountBase(int subSystemNo, int functionNo) {
        super(subSystemNo, functionNo);
    }

    public StockAccountBase(){
        super(103, 28956);
    }
}
