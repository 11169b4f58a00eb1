/*
 * Builds a request for function 10010 that sends a date range, consume balance, pay kind, product
 * code and prodta_no, and reads a batch number from a response built from a byte array. Every
 * setter adds its column, makes sure a row exists, then writes the string value, so the setters
 * can be called in any order.
 */
package com.wellebex.armo.sdk.common.busi.trade.contract;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按日期区间提交的消费请求  
 */
public class BatchConsumeRequest extends TradeBusiness {
	
	/**
	 * 用于接收应答
	 */
	public BatchConsumeRequest(byte[] data) {
		super(data);
		// Set after super(data) so that a response object carries the same id 10010 that the
		// sending constructor passes to super.
		this.setFunctionId(10010);
    }

    /**
     * 用于发送请求
     */
	public BatchConsumeRequest() {
		super(10010);
    }

	/**
	 * 起始日期
	 */
	public void setBeginDate(java.lang.String beginDate) {
		if(dataset!=null) {
			dataset.addColumn("begin_date");
			// The first setter call on an empty dataset appends the row, and later calls skip this
			// step, so no second row is added.
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("begin_date",beginDate);
		}
	}

	/**
	 * 使用余额
	 */
	public void setConsumeBalance(java.lang.String consumeBalance) {
		if(dataset!=null) {
			dataset.addColumn("consume_balance");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("consume_balance",consumeBalance);
		}
	}

	/**
	 * 截止日期
	 */
	public void setEndDate(java.lang.String endDate) {
		if(dataset!=null) {
			dataset.addColumn("end_date");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("end_date",endDate);
		}
	}

	/**
	 * 传回参:批号
	 */
	public java.lang.String getBatchNo() {
		if(dataset!=null) {
			return dataset.getString("batch_no");
		}
		// With no dataset there is nothing to read, so an empty string is returned instead of
		// null.
		return "";
	}

	public void setPayKind(java.lang.String payKind) {
		if(dataset!=null) {
			dataset.addColumn("pay_kind");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("pay_kind",payKind);
		}
	}

	public void setProdCode(java.lang.String prodCode) {
		if(dataset!=null) {
			dataset.addColumn("prod_code");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code",prodCode);
		}
	}

	public void setProdtaNo(java.lang.String prodtaNo) {
		if(dataset!=null) {
			dataset.addColumn("prodta_no");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("prodta_no",prodtaNo);
		}
	}

}
