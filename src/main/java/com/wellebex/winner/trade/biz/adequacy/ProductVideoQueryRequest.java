/*
 * Wraps function 10404: setProdCode writes the product code into the dataset's first row, and
 * getProdVideoStatus reads back the recording-status column.
 */
package com.wellebex.winner.trade.biz.adequacy;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 查询是否需要双录
 */
public class ProductVideoQueryRequest extends TradeBusiness {

	public ProductVideoQueryRequest(byte[] byteContent) {
		super(byteContent);
		setFunctionId(10404);
	}

	public ProductVideoQueryRequest() {
		super(10404);
	}

	/**
	 * @param prodCode
	 */
	public void setProdCode(String prodCode) {
		if (dataset != null) {
			dataset.addColumn("prod_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code", prodCode);
		}
	}

	/**
	 * @return 产品双录状态
	 */
	public String getProdVideoStatus() {
		// Returns "" only when there is no dataset, matching the other request classes.
		if (dataset != null) {
			return dataset.getString("prod_video_status");
		}
		return "";
	}
}
