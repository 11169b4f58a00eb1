package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.JsonResponse;

/**
 * Setters do nothing without a dataset. They share a single row, which is appended only when the
 * dataset is empty.
 */
public class SectorStocksQuery extends JsonResponse
{

	public SectorStocksQuery()
	{
		super(568);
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

	public SectorStocksQuery(byte[] inBuffer)
	{
		super(inBuffer);
	}
}
