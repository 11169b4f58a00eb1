/*
 * Builds a query with function id 701 from stock account, stock code, exchange type and entrust
 * property, each written as a string column into the inherited dataset. The two available-amount
 * results and the error text are read back by column name. Accessors do nothing or return "" when
 * the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class EnableAmountQueryRequest
  extends BusinessRequest
{
  /**
   * Builds the request from bytes through the parent, then sets function id 701 to match the
   * no-argument constructor.
   */
  public EnableAmountQueryRequest(byte[] body)
  {
    super(body);
    setFunctionId(701);
  }
  
  public EnableAmountQueryRequest() {
    super(701);
  }
  
  @Override
  public String getFundAccount() {
    if (this.dataset != null) {
      return this.dataset.getString("fund_account");
    }
    return "";
  }
  
  public void setEntrustProp(String entrustProp) {
    if (this.dataset != null) {
      this.dataset.addColumn("entrust_prop");
      // A row is added only if none exists, so the first setter call creates it and later ones add
      // no further rows.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("entrust_prop", entrustProp);
    }
  }
  @Override
  public String getErrorInfo() {
    if (this.dataset != null) {
      return this.dataset.getString("error_info");
    }
    return "";
  }
  
  public void setStockAccount(String stockAccount) {
    if (this.dataset != null) {
      this.dataset.addColumn("stock_account");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("stock_account", stockAccount);
    }
  }
  
  public void setStockCode(String stockCode) {
    if (this.dataset != null) {
      this.dataset.addColumn("stock_code");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("stock_code", stockCode);
    }
  }
  /**
   * enable_amount and enable_return_amount are separate columns, and neither has a setter in this
   * class.
   */
  public String getEnableAmount() {
    if (this.dataset != null) {
      return this.dataset.getString("enable_amount");
    }
    return "";
  }
  public String getEnableReturnAmount() {
    if (this.dataset != null) {
      return this.dataset.getString("enable_return_amount");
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
