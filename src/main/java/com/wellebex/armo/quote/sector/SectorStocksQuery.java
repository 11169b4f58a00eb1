package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.JsonResponse;

/**
 * Setters do nothing without a table. They share a single row, which is appended only when the
 * table is empty.
 */
public class SectorStocksQuery extends JsonResponse
{

	public SectorStocksQuery()
	{
		super(568);
	}

	public void setStartIndex(String startIndex)
	{
		if (super.table == null)
		{
			return;
		}
		table.addColumn("start_index");
		int count = table.getRowCount();
		if (count == 0)
		{
			table.appendRow();
		}
		table.updateString("start_index", startIndex);
	}

	public void setCount(String count)
	{
		if (super.table == null)
		{
			return;
		}
		table.addColumn("count");
		int rowCount = table.getRowCount();
		if (rowCount == 0)
		{
			table.appendRow();
		}
		table.updateString("count", count);
	}

	public SectorStocksQuery(byte[] inBuffer)
	{
		super(inBuffer);
	}
}
