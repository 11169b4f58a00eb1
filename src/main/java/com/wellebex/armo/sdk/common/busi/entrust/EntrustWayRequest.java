/*
 * Builds the request for function 834006, setting only op_entrust_way into a single dataset row
 * and reading client_id back from it. A null dataset drops the write and makes the read return an
 * empty string.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class EntrustWayRequest extends SubSystemRequest {
    public EntrustWayRequest() {
        super(834006);
    }

    @Override
    public void setOpEntrustWay(String inValue) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_entrust_way", inValue);
        }

    }

    @Override
    public String getClientId() {
        if (dataset != null)
            return dataset.getString("client_id");
        return "";
    }

}
