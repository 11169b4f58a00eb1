package com.wellebex.trade.other.quick;

/**
 * Margin-session cancel request. Its reply carries function id 1741, which WithdrawAction's
 * handler matches.
 */
public class BatchWithdrawRequestAlt extends BatchEntrustRequest2 {

    public BatchWithdrawRequestAlt() {
        super(112, 1741);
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
