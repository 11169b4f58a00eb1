/*
 * Builds the function-28033 request that saves a batch number and operation text; each setter adds
 * its column, appends a first row only when none exists, and writes there, so both values share
 * one row.
 */
package com.wellebex.winner.trade.biz.adequacy;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class InstrBatchSaveRequest extends TradeBusiness {

	public InstrBatchSaveRequest(byte[] byteContent) {
		super(byteContent);
		setFunctionId(28033);
	}
	
	public InstrBatchSaveRequest() {
		super(28033);
	}
	
	/**
	 * 设置批次号
	 * @param instrBatchNo
	 */
	public void setInstrBatchNo(String instrBatchNo) {
		if (dataset != null) {
			dataset.addColumn("instr_batch_no");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("instr_batch_no",instrBatchNo);
		}
	}
	
	public void setOperInfo(String operInfo) {
		if (dataset != null) {
			dataset.addColumn("oper_info");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("oper_info",operInfo);
		}
	}
	
}
