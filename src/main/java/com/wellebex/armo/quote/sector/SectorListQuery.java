package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.JsonResponse;

/**
 * Each setter does nothing without a table. Otherwise it appends a row only when none exists, so
 * all parameters share one row.
 */
public class SectorListQuery extends JsonResponse
{

	public SectorListQuery()
	{
		super(567);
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

	public void setType(String type)
	{
		if (super.table == null)
		{
			return;
		}
		table.addColumn("type");
		int count = table.getRowCount();
		if (count == 0)
		{
			table.appendRow();
		}
		table.updateString("type", type);
	}

	public SectorListQuery(byte[] inBuffer)
	{
		super(inBuffer);
	}
}
