package com.wellebex.trade.other.quick;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BatchEntrustRequest extends TradeBusiness {

    /**
     * 1731 is the function id QuickSellAction's handler matches for the batch sell result.
     */
    public BatchEntrustRequest() {
        super(1731);
    }

    public BatchEntrustRequest(int nidType, int nidData) {
        super(nidType, nidData);

    }

    /**
     * The whole batch goes into one string column on the first row. A row is appended only when
     * the set is empty. Nothing happens when dataset is null.
     */
    public void setBatchEntrustInfo(String batchEntrustInfo) {
        if (dataset != null) {
            dataset.addColumn("batch_entrust_info");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("batch_entrust_info", batchEntrustInfo);
        }
    }
}
