/*
 * Wraps a fund-flow packet (subsystem 103, function 404) and reads each row's business flag and
 * occurrence balance, returning an empty string when no dataset is present.
 */
package com.wellebex.trade.general.ipo_v2;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public class ClientFundFlowQuery extends BizDataPacket {

    public ClientFundFlowQuery(byte[] bytes) {
        super(bytes);
        setSubSystemNo(103);
    }

    public ClientFundFlowQuery() {
        super(103, 404);
    }

    public String getBusinessFlag() {
        return dataset != null ? dataset.getString("business_flag") : "";
    }

    public String getOccurBalance() {
        return dataset != null ? dataset.getString("occur_balance") : "";
    }
}
