package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.JsonResponse;

/**
 * Each setter does nothing without a dataset. Otherwise it appends a row only when none exists, so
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
		if (super.dataset == null)
		{
			return;
		}
		dataset.addColumn("start_index");
		int count = dataset.getRowCount();
		if (count == 0)
		{
			dataset.appendRow();
		}
		dataset.updateString("start_index", startIndex);
	}

	public void setCount(String count)
	{
		if (super.dataset == null)
		{
			return;
		}
		dataset.addColumn("count");
		int rowCount = dataset.getRowCount();
		if (rowCount == 0)
		{
			dataset.appendRow();
		}
		dataset.updateString("count", count);
	}

	public void setType(String type)
	{
		if (super.dataset == null)
		{
			return;
		}
		dataset.addColumn("type");
		int count = dataset.getRowCount();
		if (count == 0)
		{
			dataset.appendRow();
		}
		dataset.updateString("type", type);
	}

	public SectorListQuery(byte[] inBuffer)
	{
		super(inBuffer);
	}
}
