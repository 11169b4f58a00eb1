package com.wellebex.trade.other.quick;

/**
 * Margin-session variant of the batch sell request, carrying the same single-column payload.
 */
public class BatchEntrustRequestAlt extends BatchEntrustRequest {

    public BatchEntrustRequestAlt() {
        super(112, 1731);
    }

    @Override
    public void setBatchEntrustInfo(String batchEntrustInfo) {
        if (dataSet != null) {
            dataSet.addColumn("batch_entrust_info");
            if (dataSet.getRowCount() == 0) {
                dataSet.appendRow();
            }
            dataSet.updateString("batch_entrust_info", batchEntrustInfo);
        }
    }
}
