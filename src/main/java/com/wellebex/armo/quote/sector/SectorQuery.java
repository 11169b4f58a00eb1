/*
 * Pairs a sector request with its response. The no-arg constructor installs a SectorRequest,
 * setCode fills it in, and unpack decodes a reply into a SectorResponse. getRecords returns that
 * response's records, or null until an unpack succeeds.
 */
package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;

import java.util.List;

public class SectorQuery extends IndexedQuote
{
	private SectorRequest request;

	public SectorQuery()
	{
		super(109, 544, 544);
		request = new SectorRequest();
		setRequest(request);
	}

	public List<SectorRecord> getRecords()
	{
		return response == null ? null : ((SectorResponse) response).getRecords();
	}

	public void setCode(CodeInfo code)
	{
		if (code != null && request != null)
		{
			request.setCode(code);
			setCodeInfo(code);
		}
	}

	@Override
	public boolean unpack(byte[] inBuffer)
	{
		try
		{
			response = new SectorResponse(inBuffer);
			return true;
		}
		catch (Exception e)
		{
			// On failure the error text is set and response keeps whatever it held before.
			setErrorInfo("实时数据报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}

	public SectorQuery(byte[] inBuffer)
	{
		super(inBuffer);
		setFunctionId(544);
		unpack(inBuffer);
	}
}
