/*
 * Builds a request with function id 708 from occur amount, seat number, serial number, stock
 * account, stock code and exchange type, all written as string columns into the inherited dataset.
 * The error text and entrust number are read back by column name. Every accessor is a no-op, or
 * returns "", when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class OccurAmountQueryRequest
  extends BusinessRequest
{
  /**
   * Builds the request from bytes through the parent, then sets function id 708, the same id the
   * no-argument constructor uses.
   */
  public OccurAmountQueryRequest(byte[] body)
  {
    super(body);
    setFunctionId(708);
  }
  
  public OccurAmountQueryRequest()
  {
    super(708);
  }
  
  /**
   * The amount is kept as a string, so any numeric format is left to whoever reads the dataset.
   */
  public void setOccurAmount(String occur_amount) {
    if (this.dataset != null) {
      this.dataset.addColumn("occur_amount");
      // Appending only when the row count is zero keeps all of these fields on a single row,
      // however many setters run.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("occur_amount", occur_amount);
    }
  }
  @Override
  public String getErrorInfo() {
    if (this.dataset != null) {
      return this.dataset.getString("error_info");
    }
    return "";
  }
  
  public void setSeatNo(String seat_no) {
    if (this.dataset != null) {
      this.dataset.addColumn("seat_no");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("seat_no", seat_no);
    }
  }
  
  public void setSerialNo(String serial_no) {
    if (this.dataset != null) {
      this.dataset.addColumn("serial_no");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("serial_no", serial_no);
    }
  }
  /**
   * entrust_no has no setter here; it is read from what the dataset already contains.
   */
  public String getEntrustNo() {
    if (this.dataset != null) {
      return this.dataset.getString("entrust_no");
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
