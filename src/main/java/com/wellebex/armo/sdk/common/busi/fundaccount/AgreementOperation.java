/*
 * Assembles the request for function 28391 from six string fields. Four setters use the inline
 * dataset pattern: skip when dataset is null, add the column, append a row only while the row
 * count is zero, then write the value. setBusinessKind and setSignFlag route through the inherited
 * insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 协议操作
 */

public class AgreementOperation extends TradeBusiness {

    public AgreementOperation(byte[] buffer) {
        super(buffer);
        this.setFunctionId(28391);
    }

    public void setAgreementType(String agreement_type) {
        if (dataset != null) {
            dataset.addColumn("agreement_type");
            // Only the first setter to find zero rows calls appendRow; later setters skip it and
            // go straight to the update.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("agreement_type", agreement_type);

        }
    }

    public void setOpType(String op_type) {
        if (dataset != null) {
            dataset.addColumn("op_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_type", op_type);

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
     * Overrides the inherited setter with the same inline pattern, so a null dataset makes this
     * call a no-op.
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

    public AgreementOperation() {
        super(28391);
    }

	public void setBusinessKind(String value) {
		insertString("business_kind", value);
	}

	public void setSignFlag(String value) {
		insertString("sign_flag", value);
	}
}
