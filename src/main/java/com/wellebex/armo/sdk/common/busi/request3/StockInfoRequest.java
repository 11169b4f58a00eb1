/*
 * Builds a security profile request, by default 105, that sets stock type, stock code and exchange
 * type in one dataset row. It reads code, exchange type, name, type and sub type back. Getters
 * return null when there is no dataset. The two-argument constructor lets subclasses choose
 * another function and task id pair.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 商品档案
 */
public class StockInfoRequest extends TradeBusiness {
    public StockInfoRequest() {
        super(105);
    }

    public StockInfoRequest(byte[] srcBuffer) {
        // Unlike the buffer constructors of the sibling requests, no setFunctionId call follows
        // here, so the id is whatever the buffer-based super constructor leaves.
        super(srcBuffer);
    }

    public StockInfoRequest(int functionId, int taskId) {
        super(functionId, taskId);
    }

    public void setStockType(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("stock_type");
            // A row is appended only for an empty dataset, so stock_type, stock_code and
            // exchange_type share one row.
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("stock_type", value);
        }
    }

    public void setStockCode(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("stock_code");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("stock_code", value);
        }
    }

    public String getStockCode() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("stock_code");
        }
        return null;
    }

    public String getExchangeType() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("exchange_type");
        }
        return null;
    }

    @Override
    public void setExchangeType(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("exchange_type");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("exchange_type", value);
        }
    }

    public String getStockName() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("stock_name");
        }
        return null;
    }

    public String getStockType() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("stock_type");
        }
        return null;
    }

    public String getSubStockType() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("sub_stock_type");
        }
        return null;
    }

	public String getPrimaryType() {
		// The primary type maps to sub_stock_type, not to stock_type.
		return getSubStockType();
	}

	public String getSecondaryType() {
		// The secondary type is stock_type; like getPrimaryType, it returns null when no dataset
		// is attached.
		return getStockType();
	}
}
