/*
 * Builds a request under function number 28384 that sets a risk flag for a product identified by
 * product code and TA code. All three setters follow the same steps: they skip when the dataset is
 * null, add the column, append a row only if the dataset is empty, then write the value. The
 * fields therefore end up in one row regardless of call order, and the class reads nothing back.
 */
package com.wellebex.armo.sdk.common.busi.trade.general;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 功能: 产品风险标志设置
 */
public class ProductRiskSet extends TradeBusiness {

    /**
     * 构造函数
     */
    public ProductRiskSet() {
        super(28384);
    }

    /**
     * 构造函数
     * @param arr
     */
    public ProductRiskSet(byte[] arr) {
        super(arr);
        this.setFunctionId(28384);
    }

    /**
     * 设置产品代码
	 *
     * @param value
     */
    public void setProdCode(String value){
        if (dataset != null){
            dataset.addColumn("prod_code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("prod_code",value);
        }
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
     * 设置风险标志
	 *
     * @param value
     */
    public void setSubRiskFlag(String value){
        if (dataset != null){
            dataset.addColumn("sub_risk_flag");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("sub_risk_flag",value);
        }
    }
}
