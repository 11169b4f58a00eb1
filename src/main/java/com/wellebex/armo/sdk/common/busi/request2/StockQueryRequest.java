/*
 * Holds a function-403 request that takes a stock code and exchange type and reads back the fund
 * account, all as string columns in the inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class StockQueryRequest
  extends BusinessRequest
{
  public StockQueryRequest()
  {
    super(403);
  }
  
  @Override
  public String getFundAccount() {
    if (this.dataset != null) {
      return this.dataset.getString("fund_account");
    }
    return "";
  }
  public void setStockCode(String stock_code) {
    if (this.dataset != null) {
      this.dataset.addColumn("stock_code");
      // A row is appended only when the dataset is empty, so the two setters share a single row in
      // either order.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("stock_code", stock_code);
    }
  }
  @Override
  public void setExchangeType(String exchange_type) {
    if (this.dataset != null) {
      this.dataset.addColumn("exchange_type");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("exchange_type", exchange_type);
    }
  }
}
