/*
 * Request for function 28521 that carries entrust details in the inherited dataset. Each setter
 * adds its column, appends a row only when none exists and then stores its string, so all fields
 * share a single row. getSerialNo reads one of those fields back. A null dataset makes the getter
 * return an empty string and every setter do nothing. One constructor starts from message bytes
 * and the other from the function id alone.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易发起请求协议，功能号28521。
 */
public class EntrustDetailRequest extends TradeBusiness {

    /**
     * 构造函数，由报文字节构造
     */
    public EntrustDetailRequest(byte[] infoByte) {
        // Whatever super(infoByte) initialises, the function id is set to 28521 afterwards, the
        // same value the no-argument constructor passes.
        super(infoByte);
        this.setFunctionId(28521);
    }

    /**
     * 获取流水号
     */
    public String getSerialNo() {
        if (dataset != null) {
            // Reads the serial_no column, the same column setSerialNo writes. With a null dataset
            // the result is an empty string instead.
            return dataset.getString("serial_no");
        } else {
            return "";
        }
    }

    /**
     * 设置流水号
     */
    public void setSerialNo(String serial_no) {
        if (dataset != null) {
            dataset.addColumn("serial_no");

            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("serial_no", serial_no);
        }
    }

    /**
     * 设置市场代码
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

    /**
     * 设置股东代码
     */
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
     * 设置委托金额
     */
    public void setEntrustBalance(String entrust_balance) {
        if (dataset != null) {
            dataset.addColumn("entrust_balance");

            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            // Amounts are passed in and stored as strings, not numbers, so their formatting is
            // left to the caller.
            dataset.updateString("entrust_balance", entrust_balance);
        }
    }

    public void setQrpPreType(String qrp_pre_type) {
        if (dataset != null) {
            dataset.addColumn("qrp_pre_type");

            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("qrp_pre_type", qrp_pre_type);
        }
    }

    /**
     * 设置委托日期
     */
    public void setEntrustDate(String entrust_date) {
        if (dataset != null) {
            dataset.addColumn("entrust_date");

            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_date", entrust_date);
        }
    }

    public void setPreDate(String pre_date) {
        if (dataset != null) {
            dataset.addColumn("pre_date");

            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("pre_date", pre_date);
        }
    }

    /**
     * 构造函数
     */
    public EntrustDetailRequest() {
        super(28521);
    }
}
