/*
 * Builds a trade request with function id 28761 that carries an order's amount, buy/sell flag,
 * price, account, exchange type and stock code. The setters share one row of the inherited
 * dataset, and the first setter called creates that row. They can be called in any order, and each
 * adds only the column it writes.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustOrderRequest extends TradeBusiness {

    /**
     * The same guard and row logic appears in every setter here. With no dataset the value is
     * silently dropped. The column is added before updateString writes to it. A row is appended
     * only when the dataset is empty, so a string of setters fills one row instead of creating one
     * row per field.
     */
    public void setEntrustAmount(String entrust_amount) {
        if (dataset != null) {
            dataset.addColumn("entrust_amount");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_amount", entrust_amount);
        }
    }

    public void setEntrustBs(String entrust_bs) {
        if (dataset != null) {
            dataset.addColumn("entrust_bs");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_bs", entrust_bs);
        }
    }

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

    /**
     * Overrides the inherited setter so that exchange_type goes into the same single row as the
     * other order fields.
     */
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
     * This is the only constructor, and there is none taking bytes, so every instance starts empty
     * with function id 28761.
     */
    public EntrustOrderRequest(){
        super(28761);
    }
}
