/*
 * Builds the trade packet for function 28974, which places an order. Each setter adds its column
 * and writes its value into the dataset's single row. getEntrustNo reads the number from a reply
 * wrapped by the byte-array constructor. When the dataset is null, the setters do nothing and the
 * getter returns a blank string.
 */
package com.wellebex.sharetransferoffer.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public final class EntrustRequest extends TradeBusiness {
    public EntrustRequest(byte[] buff) {
        super(buff);
        // The function id is set after super has taken the body, so the wrapped reply reports
        // 28974 once it is built.
        setFunctionId(28974);
    }

    public EntrustRequest() {
        super(28974);
    }

    public void setEntrustProp(String entrustProp) {
        if (this.dataset == null) {
            return;
        }
        this.dataset.addColumn("entrust_prop");
        // The first setter called on an empty dataset appends the one row that every setter writes
        // into, so the order of setter calls does not matter.
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        this.dataset.updateString("entrust_prop", entrustProp);
    }

    /**
     * Overrides the inherited setter so that exchange_type takes the same add-column, ensure-row
     * and update path as the other fields.
     */
    @Override
    public void setExchangeType(String exchangeType) {
        if (this.dataset == null) {
            return;
        }
        this.dataset.addColumn("exchange_type");
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        this.dataset.updateString("exchange_type", exchangeType);
    }

    /**
     * 设置股东账号
     */
    public void setStockAccount(String stockAccount) {
        if (this.dataset == null) {
            return;
        }
        this.dataset.addColumn("stock_account");
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        this.dataset.updateString("stock_account", stockAccount);
    }

    public void setStbStockProperty(String stbStockProperty) {
        if (this.dataset == null) {
            return;
        }
        this.dataset.addColumn("stb_stock_property");
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        this.dataset.updateString("stb_stock_property", stbStockProperty);
    }

    /**
     * 设置证券代码
     */
    public void setStockCode(String stockCode) {
        if (this.dataset == null) {
            return;
        }
        this.dataset.addColumn("stock_code");
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        this.dataset.updateString("stock_code", stockCode);
    }


    public void setEntrustAmount(String entrustAmount) {
        if (this.dataset == null) {
            return;
        }
        this.dataset.addColumn("entrust_amount");
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        this.dataset.updateString("entrust_amount", entrustAmount);
    }

    public String getEntrustNo() {
        if (this.dataset == null) {
            return "";
        }
        return this.dataset.getString("entrust_no");
    }
}
