/*
 * Query for function 28390: callers set agreement_type, exchange_type and business_kind, and read
 * agreement_status and exchange_type from the same dataset. Each getter returns an empty string
 * when dataset is null rather than failing.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 协议状态查询
 */

public class AgreementQuery extends TradeBusiness {

    public AgreementQuery(byte[] buffer) {
        super(buffer);
        this.setFunctionId(28390);
    }

    public void setAgreementType(String agreement_type) {
        if (dataset != null) {
            dataset.addColumn("agreement_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("agreement_type", agreement_type);

        }
    }

    /**
     * Returns the stored string as is; only the null-dataset case is mapped to an empty string
     * here.
     */
    public String getAgreementStatus() {
        if (dataset != null)
            return dataset.getString("agreement_status");
        else
            return "";
    }

    public String getExchangeType() {
        if (dataset != null)
            return dataset.getString("exchange_type");
        else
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

    public AgreementQuery() {
        super(28390);
    }

	/**
	 * Unlike the other setters, this one writes through inherited insertString, so its
	 * null-dataset behavior follows that method, not the check used above.
	 */
	public void setBusinessKind(String value) {
		insertString("business_kind", value);
	}
}
