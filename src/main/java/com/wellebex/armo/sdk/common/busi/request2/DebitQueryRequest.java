/*
 * Builds a query with function id 703 from stock account, stock code, exchange type, debit source
 * and entrust fields, all written as string columns into the inherited dataset. Results such as
 * enable_amount and error_info are read back by column name. With a null dataset, setters are
 * ignored and getters return "".
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class DebitQueryRequest
  extends BusinessRequest
{
  /**
   * Builds the request from bytes through the parent, then sets function id 703, the same id the
   * no-argument constructor passes up.
   */
  public DebitQueryRequest(byte[] body)
  {
    super(body);
    setFunctionId(703);
  }
  
  public DebitQueryRequest() {
    super(703);
  }
  
  public void setDebitSource(String debit_source) {
    if (this.dataset != null) {
      this.dataset.addColumn("debit_source");
      // The row is appended only when the dataset is empty, so repeated setters share one row
      // rather than each adding its own.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("debit_source", debit_source);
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
   * The price is stored as a string; this class does no numeric parsing or range checking.
   */
  public void setEntrustPrice(String entrustPrice) {
    if (this.dataset != null) {
      this.dataset.addColumn("entrust_price");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("entrust_price", entrustPrice);
    }
  }
  
  public void setEntrustProp(String entrustProp) {
    if (this.dataset != null) {
      this.dataset.addColumn("entrust_prop");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("entrust_prop", entrustProp);
    }
  }
  /**
   * No setter here writes enable_amount, so this returns whatever the dataset already holds for
   * it.
   */
  public String getEnableAmount() {
    if (this.dataset != null) {
      return this.dataset.getString("enable_amount");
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
  public void setStockCode(String stock_code) {
    if (this.dataset != null) {
      this.dataset.addColumn("stock_code");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("stock_code", stock_code);
    }
  }
}
