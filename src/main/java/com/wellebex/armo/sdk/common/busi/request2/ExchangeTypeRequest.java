/*
 * Holds a function-727 request whose only input is the exchange type, written as a string column
 * into the inherited dataset after one row is ensured.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class ExchangeTypeRequest
  extends BusinessRequest
{
  public ExchangeTypeRequest()
  {
    super(727);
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
