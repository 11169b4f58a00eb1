/*
 * Margin-account variant of the batch sell request: passes 112 and 1731 to its parent constructor
 * and writes the batch string into one column on the first row.
 */
package com.wellebex.trade.other.quick;

public class BatchEntrustRequestAlt extends BatchEntrustRequest {

    public BatchEntrustRequestAlt() {
        super(112, 1731);
    }

    @Override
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
