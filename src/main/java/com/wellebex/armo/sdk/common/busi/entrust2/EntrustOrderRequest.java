/*
 * Collects the fields of a single order request under function id 332 and reads back its entrust
 * number and error text. Each setter follows the same steps on the inherited dataset: add the
 * column, append a first row only if there is none, then write the string, so all fields share
 * that one row whichever setter runs first. With no dataset, setters do nothing and getters return
 * an empty string. setSecAccount is only another route into the stock account field.
 */
package com.wellebex.armo.sdk.common.busi.entrust2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustOrderRequest  extends TradeBusiness {
    /**
     * Raw bytes go to the base class first, then the function id is set to 332 so both
     * constructors carry the same id.
     */
    public EntrustOrderRequest(byte[] data)
    {
        super(data);
        setFunctionId(332);
    }

    public EntrustOrderRequest() {
        super(332);
    }

/**	确认业务编号*/
    public void setConferNo(String value)
    {
        if(dataset != null) {
            dataset.addColumn("confer_no");

            // Appending only when the count is zero keeps every field in one row instead of adding
            // a row per field, and gives updateString a row to write into.
            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("confer_no", value);
        }
    }
    public void setEntrustBs(String value)
    {
        if(dataset != null) {
            dataset.addColumn("entrust_bs");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("entrust_bs", value);
        }
    }
    public void setStockCode(String value)
    {
        if(dataset != null) {
            dataset.addColumn("stock_code");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("stock_code", value);
        }
    }
    public void setEntrustPrice(String value)
    {
        if(dataset != null) {
            dataset.addColumn("entrust_price");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("entrust_price", value);
        }
    }
    public void setEntrustAmount(String value)
    {
        if(dataset != null) {
            dataset.addColumn("entrust_amount");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("entrust_amount", value);
        }
    }
    public void setEntrustProp(String value)
    {
        if(dataset != null) {
            dataset.addColumn("entrust_prop");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("entrust_prop", value);
        }
    }
    public void setStockAccount(String value)
    {
        if(dataset != null) {
            dataset.addColumn("stock_account");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("stock_account", value);
        }
    }
    public void setOppoStkaccount(String value)
    {
        if(dataset != null) {
            dataset.addColumn("oppo_stkaccount");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("oppo_stkaccount", value);
        }
    }
    /**
     * Overrides the base version so the exchange type goes into this packet's dataset with the
     * same single-row steps as the other fields.
     */
    @Override
    public void setExchangeType(String value)
    {
        if(dataset != null) {
            dataset.addColumn("exchange_type");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("exchange_type", value);
        }
    }
    public void setOppoSeatno(String value)
    {
        if(dataset != null) {
            dataset.addColumn("oppo_seatno");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("oppo_seatno", value);
        }
    }
    public void setMarketFlag(String value)
    {
        if(dataset != null) {
            dataset.addColumn("market_flag");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("market_flag", value);
        }
    }

  /**
   * Returns an empty string, not null, when there is no dataset, so callers cannot tell a missing
   * dataset from an empty value.
   */
  public String getEntrustNo()
    {
        if(dataset != null) {
            return dataset.getString("entrust_no");
        }
      return "";
    }
  @Override
  public String getErrorInfo()
    {
        if(dataset != null) {
            return dataset.getString("error_info");
        }
      return "";
    }

	/** The holder account the order goes out on: the stock account of this packet. */
	public void setSecAccount(String value) {
		// Writes the stock_account column, and no separate column is created for this name, so a
		// later setStockAccount call replaces this value.
		setStockAccount(value);
	}
}
