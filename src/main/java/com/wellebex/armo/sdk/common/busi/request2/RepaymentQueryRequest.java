/*
 * Builds a query with function id 722 from query type, stock account, stock code and exchange
 * type, written as string columns into the inherited dataset. Fund account, client id, error info
 * and the payback and transfer return amounts are read back by column name. Setters ignore a null
 * dataset, and getters then return "".
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class RepaymentQueryRequest
  extends BusinessRequest
{
  /**
   * Builds the request from bytes through the parent, then sets function id 722 to match the
   * no-argument form.
   */
  public RepaymentQueryRequest(byte[] body)
  {
    super(body);
    setFunctionId(722);
  }
  
  public RepaymentQueryRequest()
  {
    super(722);
  }
  
  @Override
  public String getFundAccount() {
    if (this.dataset != null) {
      return this.dataset.getString("fund_account");
    }
    return "";
  }
  
  public void setQueryType(String query_type) {
    if (this.dataset != null) {
      this.dataset.addColumn("query_type");
      // The row is appended only when none exists, so all setter calls together produce one row at
      // most.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("query_type", query_type);
    }
  }
  @Override
  public String getErrorInfo() {
    if (this.dataset != null) {
      return this.dataset.getString("error_info");
    }
    return "";
  }
  
  /**
   * client_id can be read here but not written, because this class has no client-id setter.
   */
  @Override
  public String getClientId() {
    if (this.dataset != null) {
      return this.dataset.getString("client_id");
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
   * payback_return_amount and transfer_return_amount are read as strings from separate columns;
   * neither has a setter in this class.
   */
  public String getPaybackReturnAmount() {
    if (this.dataset != null) {
      return this.dataset.getString("payback_return_amount");
    }
    return "";
  }
  public String getTransferReturnAmount() {
    if (this.dataset != null) {
      return this.dataset.getString("transfer_return_amount");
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
