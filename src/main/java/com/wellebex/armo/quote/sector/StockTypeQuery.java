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
	 * Without a table this call does nothing. Otherwise it appends a row only if the table is
	 * empty.
	 */
	public void setStockType(int type)
	{
		if (super.table == null)
		{
			return;
		}
		table.addColumn("stock_type");
		int count = table.getRowCount();
		if (count == 0)
		{
			table.appendRow();
		}
		// Written as an int, unlike the string-valued parameters.
		table.updateInt("stock_type", type);
	}

	public void setStockCode(String code)
	{
		if (super.table == null)
		{
			return;
		}
		table.addColumn("stock_code");
		int count = table.getRowCount();
		if (count == 0)
		{
			table.appendRow();
		}
		table.updateString("stock_code", code);
	}

}
