/*
 * Represents function 9019 and overrides three inherited accessors so that fund_account and
 * client_id are read from, and exchange_type is written to, the inherited dataset, giving an empty
 * string or no effect when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

public class ClientFundQueryRequest extends BusinessRequest {

    @Override
    public String getFundAccount() {
        if (dataset != null) {
            return dataset.getString("fund_account");
        } else {
            return "";
        }
    }

    @Override
    public String getClientId() {
        if (dataset != null) {
            return dataset.getString("client_id");
        } else {
            return "";
        }
    }

    /**
     * A row is appended only for an empty dataset before the value is written.
     */
    @Override
    public void setExchangeType(String exchangeType) {
        if(dataset != null) {
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType);
        }
    }

    public ClientFundQueryRequest() {
        super(9019);
    }
}
