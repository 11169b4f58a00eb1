/*
 * Builds a function 7715 request under subsystem 103 that names the order by entrust_no and its
 * exchange type. Each field is written through addColumn, a row append when the dataset is empty,
 * and updateString.
 */
package com.wellebex.armo.sdk.common.busi.trade.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 撤单(7715号)
 */
public class EntrustCancel extends TradeBusiness {
	
	/**
	 * 创建一个撤单请求
	 */
	public EntrustCancel() {
	    super(7715);
	}
	
	public EntrustCancel(byte[] buffer)
	{
		super(buffer);
		// Function 7715 is set after the parent takes the buffer and sets subsystem 103.
		setFunctionId(7715);
	}
	
	/**
	 * 设置合同编号
	 * 
	 * @param entrustNo
	 */
	public void setEntrustNo(String entrustNo) {
		if (dataset != null)
		{
			dataset.addColumn("entrust_no");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("entrust_no", entrustNo);
		}
	}

	/**
	 * @see com.wellebex.armo.sdk.common.busi.trade.TradeBusiness
	 * @param exchangeType
	 */
	@Override
	public void setExchangeType(String exchangeType)
	{
		if (dataset != null)
		{
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchangeType);
		}
	}
}
