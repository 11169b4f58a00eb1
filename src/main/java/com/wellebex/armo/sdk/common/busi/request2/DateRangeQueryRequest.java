/*
 * Builds a date-range query with function id 706. It can only be created empty, and start date,
 * end date, query type and exchange type are written as string columns into the inherited dataset.
 * Fund account, client id and error info are read back by column name, with "" when there is no
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class DateRangeQueryRequest
  extends BusinessRequest
{
  /**
   * There is no byte-array constructor, so this request can only be built empty and filled through
   * its setters.
   */
  public DateRangeQueryRequest()
  {
    super(706);
  }
  
  @Override
  public String getFundAccount() {
    if (this.dataset != null) {
      return this.dataset.getString("fund_account");
    }
    return "";
  }
  
  public void setEndDate(String end_date) {
    if (this.dataset != null) {
      this.dataset.addColumn("end_date");
      // The row is created only when none exists, so setting both dates and the query type fills a
      // single row.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("end_date", end_date);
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
   * client_id is read here but no setter in this class writes it.
   */
  @Override
  public String getClientId() {
    if (this.dataset != null) {
      return this.dataset.getString("client_id");
    }
    return "";
  }
  
  public void setQueryType(String query_type) {
    if (this.dataset != null) {
      this.dataset.addColumn("query_type");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("query_type", query_type);
    }
  }
  
  /**
   * Dates are stored as plain strings. No format or ordering against end_date is checked here.
   */
  public void setStartDate(String start_date) {
    if (this.dataset != null) {
      this.dataset.addColumn("start_date");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("start_date", start_date);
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
