/*
 * Handles function id 28763, a request and reply pair about a fund account. The setters put price,
 * stock account, exchange type and stock code into one dataset row. The getters read the fund
 * account and several balance and amount columns from the same dataset. Each getter returns an
 * empty string when no dataset exists, so callers never get null from that check.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountQuery extends TradeBusiness {

    /**
     * Used for a received reply. The bytes go to the superclass first, and the function id is set
     * to 28763 afterwards so that it matches the no-argument constructor.
     */
    public FundAccountQuery(byte[] data) {
        super(data);
        setFunctionId(28763);
    }

    /**
     * Reads fund_account straight from this class's dataset, replacing the inherited lookup, and
     * falls back to an empty string when there is no dataset.
     */
    @Override
    public String getFundAccount() {
        if (dataset != null) {
            return dataset.getString("fund_account");
        }
        return "";
    }


    /**
     * Adds the column, appends a row only if the dataset has none, then writes into it. The call
     * is a no-op without a dataset.
     */
    public void setEntrustPrice(String entrust_price) {
        if (dataset != null) {
            dataset.addColumn("entrust_price");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_price", entrust_price);
        }
    }

    public void setStockAccount(String stock_account) {
        if (dataset != null) {
            dataset.addColumn("stock_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_account", stock_account);
        }
    }

    public void setStockCode(String stock_code) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stock_code);
        }
    }

    /**
     * The getters from here on only read. They add no column and no row, so they return whatever
     * the dataset holds for that name, or an empty string when there is no dataset.
     */
    public String getEnableAmount() {
        if (dataset != null) {
            return dataset.getString("enable_amount");
        }
        return "";
    }

    public String getEnableBalance() {
        if (dataset != null) {
            return dataset.getString("enable_balance");
        }
        return "";
    }

    @Override
    public void setExchangeType(String exchange_type) {
        if (dataset != null) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchange_type);
        }
    }

    public String getIpoBalance() {
        if (dataset != null) {
            return dataset.getString("ipo_balance");
        }
        return "";
    }

    public String getSelfBalance() {
        if (dataset != null) {
            return dataset.getString("self_balance");
        }
        return "";
    }
    
    /**
     * Starts an empty request with function id 28763 passed to the superclass.
     */
    public FundAccountQuery(){
        super(28763);
    }
}
