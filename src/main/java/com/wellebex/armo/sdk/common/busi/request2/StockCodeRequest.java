/*
 * Holds a function-716 request keyed by stock code and exchange type, each written as a string
 * column into the inherited dataset. The error text is read back from error_info, or "" when there
 * is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class StockCodeRequest
  extends BusinessRequest
{
  public StockCodeRequest()
  {
    super(716);
  }
  
  public void setStockCode(String stockCode) {
    if (this.dataset != null) {
      this.dataset.addColumn("stock_code");
      // The row is created only on the first setter call, so the stock code and exchange type end
      // up on one row.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("stock_code", stockCode);
    }
  }
  @Override
  public String getErrorInfo() {
    if (this.dataset != null) {
      return this.dataset.getString("error_info");
    }
    return "";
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
