/*
 * Handles function id 7798. It sets a date_back value, a join contract id and an exchange type in
 * one dataset row, and reads error_info from that same dataset. It can be built empty or from
 * received bytes.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class JoinContractRequest extends TradeBusiness {

    /**
     * The bytes are handed to the superclass before the function id is set to 7798, the same value
     * the no-argument constructor uses.
     */
    public JoinContractRequest(byte[] data) {
        super(data);
        setFunctionId(7798);
    }

    /**
     * Without a dataset the value is dropped. Otherwise the row is created only if none exists, so
     * every setter here shares it.
     */
    public void setDateBack(String date_back) {
        if (dataset != null) {
            dataset.addColumn("date_back");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("date_back", date_back);
        }
    }

    /**
     * Reads error_info from this class's dataset rather than through the inherited getter, and
     * returns an empty string when there is no dataset.
     */
    @Override
    public String getErrorInfo() {
        if (dataset != null) {
            return dataset.getString("error_info");
        }
        return "";
    }

    public void setJoinContractId(String join_contract_id) {
        if (dataset != null) {
            dataset.addColumn("join_contract_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("join_contract_id", join_contract_id);
        }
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
    
    public JoinContractRequest(){
        super(7798);
    }
}
