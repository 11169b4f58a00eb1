/*
 * Queries the electronic contracts a product has signed, under function number 28385. Setters for
 * product code, TA code and type write into the dataset's single row, creating it on first use.
 * getEcontractId, getFundAccount and getClientId then read columns from the same dataset. The two
 * overridden getters replace the inherited ones with a direct column read that returns an empty
 * string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.general;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 功能: 查询产品签署的电子合同
 */
public class ProductContractQuery extends TradeBusiness {

    /**
     * 构造函数
     */
    public ProductContractQuery() {
        super(28385);
    }

    /**
     * 构造函数
     * @param arr
     */
    public ProductContractQuery(byte[] arr) {
        super(arr);
        this.setFunctionId(28385);
    }

    /**
     * 获取资金账号
	 *
     * @return
     */
    @Override
    public String getFundAccount(){
        if (dataset != null){
            return dataset.getString("fund_account");
        }
        return "";
    }

    /**
     * 设置产品代码
	 *
     * @param value
     */
    public void setProdCode(String value){
        if (dataset != null){
            dataset.addColumn("prod_code");
            // Each setter appends a row only if none exists, so the three setters can be called in
            // any order and still share one row.
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("prod_code",value);
        }
    }

    /**
     * 获取客户代码
	 *
     * @return
     */
    @Override
    public String getClientId(){
        if (dataset != null){
            return dataset.getString("client_id");
        }
        return "";
    }

    /**
     * 设置产品TA代码
	 *
     * @param value
     */
    public void setProdtaNo(String value){
        if (dataset != null){
            dataset.addColumn("prodta_no");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("prodta_no",value);
        }
    }

    /**
     * 设置类别
	 *
     * @param value
     */
    public void setProdType(String value){
        if (dataset != null){
            dataset.addColumn("prod_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("prod_type",value);
        }
    }

    /**
     * 电子合同编号
	 *
     * @return
     */
    public String getEcontractId(){
        if (dataset != null){
            return dataset.getString("econtract_id");
        }
        return "";
    }
}
