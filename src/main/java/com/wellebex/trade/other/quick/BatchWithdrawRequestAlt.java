/*
 * Margin-account variant of the batch cancel request that WithdrawAction uses: passes 112 and 1741
 * to its parent constructor and writes the batch string into one column on the first row.
 */
package com.wellebex.trade.other.quick;

public class BatchWithdrawRequestAlt extends BatchEntrustRequest2 {

    public BatchWithdrawRequestAlt() {
        super(112, 1741);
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
