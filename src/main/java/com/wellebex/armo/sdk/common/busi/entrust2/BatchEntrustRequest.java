/*
 * Builds a one-row request packet with function id 334 and reads fields back from it. Every setter
 * writes one string column of the inherited dataset, creating the column and, if no row exists
 * yet, the first row. Getters read one column and give an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.entrust2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BatchEntrustRequest  extends TradeBusiness{

    /**
     * Raw bytes go to the base class first, then the same id 334 that the no-argument constructor
     * passes is set.
     */
    public BatchEntrustRequest(byte[] data)
    {
        super(data);
        setFunctionId(334);
    }

    public BatchEntrustRequest() {
        super(334);
    }


    public void setEntrustNo(String value)
    {
        if(dataset != null) {
            dataset.addColumn("entrust_no");

            // updateString needs a row to write into, so one is appended only while the dataset is
            // empty and later setters reuse it.
            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("entrust_no", value);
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
    public void setBatchFlag(String value)
    {
        if(dataset != null) {
            dataset.addColumn("batch_flag");

            if (dataset.getRowCount() == 0)
                dataset.appendRow();

            dataset.updateString("batch_flag", value);
        }
    }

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

}
