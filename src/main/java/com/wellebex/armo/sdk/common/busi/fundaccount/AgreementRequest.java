/*
 * Builds and reads a request for function 28524 on the dataset inherited from TradeBusiness. The
 * setters write agreement type, stock account and exchange type into one row of it, and the
 * getters read fund account, account status and reserve balance back. Each accessor checks dataset
 * for null first: getters then return an empty string and setters do nothing.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易发起请求协议，功能号28524。
 */
public class AgreementRequest extends TradeBusiness {

    /**
     * 构造函数，由报文字节构造
     */
    public AgreementRequest(byte[] infoByte) {
        // Whatever super(infoByte) sets up, the function id is then set to 28524, so it does not
        // depend on the bytes passed in.
        super(infoByte);
        this.setFunctionId(28524);
    }

    /**
     * 获取资金账号
     */
    @Override
    public String getFundAccount() {
        if (dataset != null) {
            return dataset.getString("fund_account");
        } else {
            return "";
        }
    }

    /**
     * 设置协议类别
     */
    public void setAgreementType(String agreement_type) {
        if (dataset != null) {
            dataset.addColumn("agreement_type");

            // The first setter called on an empty dataset creates the single row, and later
            // setters find it there and write into it.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("agreement_type", agreement_type);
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
     * 获取账户状态
     */
    public String getAccountStatus() {
        if (dataset != null) {
            return dataset.getString("account_status");
        } else {
            return "";
        }
    }

    /**
     * 获取备付金
     */
    public String getReserveBalance() {
        if (dataset != null) {
            return dataset.getString("reserve_balance");
        } else {
            return "";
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
     * 构造函数
     */
    public AgreementRequest() {
        super(28524);
    }
}
