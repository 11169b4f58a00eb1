/*
 * Builds a securities-account query for function number 28035. It sets exchange_type and
 * stock_account, and reads fund_account, exchange_type, stock_account, branch_no and seat_no from
 * the inherited dataset. Setters add their column, append a row only when the dataset is empty,
 * and write the value; getters return an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:证券账号查询请求 <br>
 * [资源]:功能号 28035<br>
 */
public class ShareholderQueryRequest extends BusinessRequest {

    public ShareholderQueryRequest() {
        super(28035);
    }

    /**
     * 创建证券账号查询请求
     */
    public ShareholderQueryRequest(byte[] key) {
        super(key);
        // After super(key), setFunctionId assigns 28035, the same number the no-arg constructor
        // passes to super.
        setFunctionId(28035);
    }

    /**
     * 获取资金账号
     * 
     * @return 资金账号
     */
    @Override
    public String getFundAccount() {
        // This override reads fund_account straight from the dataset and falls back to an empty
        // string when there is none.
        if (dataset != null) {
            return dataset.getString("fund_account");
        }
        return "";
    }

    /**
     * 交易所类别：exchange_type
     * 
     * @param exchangeType
     *            交易所
     */
    @Override
    public void setExchangeType(String exchangeType) {
        if (dataset != null) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * 获取交易所类别 exchange_type
     * 
     * @return 交易所类别
     */
    public String getExchangeType() {
        // Reads the column that setExchangeType writes, so it returns the set value unless
        // something else has overwritten it.
        if (dataset != null) {
            return dataset.getString("exchange_type");
        }
        return "";
    }

    /**
     * 获取股东代码 stock_account
     * 
     * @return 股东代码
     */
    public String getStockAccount() {
        if (dataset != null) {
            return dataset.getString("stock_account");
        }
        return "";
    }

    /**
     * 设置股东代码 stock_account
     * 
     * @param stockAccount
     *            股东代码
     */
    public void setStockAccount(String stockAccount) {
        if (dataset != null) {
            dataset.addColumn("stock_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("stock_account", stockAccount);
        }
    }

    /**
     * 返回分支机构代码 branch_no
     * 
     * @return 分支机构代码
     */
    public String getBranchNo() {
        // No setter here writes branch_no or seat_no, so these values come from whatever else
        // fills the dataset.
        if (dataset != null) {
            return dataset.getString("branch_no");
        }
        return "";
    }

    /**
     * 席位号::seat_no
     * 
     * @return 席位号
     */
    public String getSeatNo() {
        if (dataset != null) {
            return dataset.getString("seat_no");
        }
        return "";
    }

}
