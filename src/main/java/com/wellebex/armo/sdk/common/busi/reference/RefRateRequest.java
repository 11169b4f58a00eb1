/*
 * Represents function 9003, built empty or from a byte array, with setters for ref_bs, ref_term,
 * ref_type, stock_code and exchange_type and a getter that reads ref_rate, all over the inherited
 * dataset. The first setter to run on an empty dataset appends the row, and later setters append
 * nothing. A null dataset makes the setters no-ops and the getter return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 实时获取回购利率
 * @filename RefRateRequest.java
 */
public class RefRateRequest extends BusinessRequest {
	
	/**
	 * 构造函数
	 * @param request
	 */
	public RefRateRequest(byte[] request) {
		// setFunctionId after super(request) leaves this object at 9003, the same id the
		// no-argument constructor passes.
		super(request);
		setFunctionId(9003);
	}

    /**
     * 获取回购利率
     * @return
     *
     */
	public String getRefRate() {
        // The rate comes back as the raw column string, so callers must convert it if they need a
        // number.
        if (dataset != null) {
            return dataset.getString("ref_rate");
        } else {
            return "";
        }
    }

    /**
     * 回购方向
     * @param refBs
     */
    public void setRefBs(String refBs) {
        if(dataset != null) {
            dataset.addColumn("ref_bs");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("ref_bs", refBs);
        }
    }

    /**
     * 回购期限
     * @param refTerm
     *
     */
    public void setRefTerm(String refTerm) {
        if(dataset != null) {
            dataset.addColumn("ref_term");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("ref_term", refTerm);
        }
    }

    /**
     * 回购代码类别
     * @param refType
     */
    public void setRefType(String refType) {
        if(dataset != null) {
            dataset.addColumn("ref_type");
            if(dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("ref_type", refType);
        }
    }


    /**
     * 牵头方现券回购代码
     * @param stockCode
     */
    public void setStockCode(String stockCode) {
        if(dataset != null) {
            dataset.addColumn("stock_code");
            if(dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("stock_code", stockCode);
        }
    }
    /**
     * 构造函数
     */
    public RefRateRequest() {
        super(9003);
    }
    /**
     * Overrides the inherited setter to store exchange_type using the same append-if-empty step.
     */
    @Override
    public void setExchangeType(String exchangeType) {
        if(dataset != null) {
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType );
        }
    }
}
