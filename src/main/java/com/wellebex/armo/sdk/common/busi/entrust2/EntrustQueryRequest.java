/*
 * Builds a query request under function id 333 and reads order fields back out of its dataset.
 * Most setters add their column to the inherited dataset, append a first row when it is empty and
 * write the value there, while setQueryDirection and setQueryType go through the base class's
 * insertString instead. Most getters check for a dataset and fall back to an empty string, while
 * the last three call the base class's getString directly.
 */
package com.wellebex.armo.sdk.common.busi.entrust2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustQueryRequest extends TradeBusiness {

    /**
     * Passes the bytes to the base class and then sets id 333, matching the no-argument
     * constructor.
     */
    public EntrustQueryRequest(byte[] data)
    {
        super(data);
        setFunctionId(333);
    }

    public EntrustQueryRequest() {
        super(333);
    }



/**	行为状态*/
    public void setActionIn(String value)
    {
        // Does nothing when the dataset is null; otherwise the first setter to run creates the
        // single row that later setters write into.
        if(dataset != null) {
            dataset.addColumn("action_in");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("action_in", value);
        }
    }
    public void setSortDirection(String value)
    {
        if(dataset != null) {
            dataset.addColumn("sort_direction");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("sort_direction", value);
        }
    }
    public void setRequestNum(String value)
    {
        if(dataset != null) {
            dataset.addColumn("request_num");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("request_num", value);
        }
    }
    /**
     * Replaces the base version so the exchange type is stored with the same column and row steps
     * as the other fields here.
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
   * Overrides the base getter to read fund_account straight from this dataset, giving an empty
   * string when there is none.
   */
  @Override
  public String getFundAccount()
    {
        if(dataset != null) {
            return dataset.getString("fund_account");
        }
      return "";
    }
  public String getStockAccount()
    {
        if(dataset != null) {
            return dataset.getString("stock_account");
        }
      return "";
    }
  public String getStockCode()
    {
        if(dataset != null) {
            return dataset.getString("stock_code");
        }
      return "";
    }
  public String getEntrustProp()
    {
        if(dataset != null) {
            return dataset.getString("entrust_prop");
        }
      return "";
    }
  public String getEntrustAmount()
    {
        if(dataset != null) {
            return dataset.getString("entrust_amount");
        }
      return "";
    }
  public String getEntrustPrice()
    {
        if(dataset != null) {
            return dataset.getString("entrust_price");
        }
      return "";
    }
  public String getEntrustStatus()
    {
        if(dataset != null) {
            return dataset.getString("entrust_status");
        }
      return "";
    }
  public String getExchangeType()
    {
        if(dataset != null) {
            return dataset.getString("exchange_type");
        }
      return "";
    }

	/**
	 * Unlike the getters above, this has no local null check, so what happens without a dataset
	 * depends on the base class's getString.
	 */
	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getEntrustTime() {
		return getString("entrust_time");
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public void setQueryDirection(String value) {
		insertString("query_direction", value);
	}

	public void setQueryType(String value) {
		insertString("query_type", value);
	}
}
