package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.JsonResponse;

/**
 * 个股所属板块请求
 **/
public class StockTypeQuery extends JsonResponse
{
	public StockTypeQuery()
	{
		super(560);
	}

	/**
	 * Without a dataset this call does nothing. Otherwise it appends a row only if the dataset is
	 * empty.
	 */
	public void setStockType(int type)
	{
		if (super.dataset == null)
		{
			return;
		}
		dataset.addColumn("stock_type");
		int count = dataset.getRowCount();
		if (count == 0)
		{
			dataset.appendRow();
		}
		// Written as an int, unlike the string-valued parameters.
		dataset.updateInt("stock_type", type);
	}

	public void setStockCode(String code)
	{
		if (super.dataset == null)
		{
			return;
		}
		dataset.addColumn("stock_code");
		int count = dataset.getRowCount();
		if (count == 0)
		{
			dataset.appendRow();
		}
		dataset.updateString("stock_code", code);
	}

}
