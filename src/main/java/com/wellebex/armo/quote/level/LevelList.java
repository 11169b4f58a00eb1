/*
 * Parses a price-level response: a 16-byte packet header, a 4-byte entry count, then up to that
 * many 16-byte entries. Each entry is decoded by LevelEntry and collected into items.
 */
package com.wellebex.armo.quote.level;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.core.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 分价表数据响应报文 0 - 15 报文头，包含代码 16 - 19 nCount 返回分价数量 20 - 16×nCount 分价表
 */
public class LevelList extends BaseResponse
{
	int count;
	private List<LevelEntry> items;

	public LevelList(byte[] inBuffer) throws Exception
	{
		this(inBuffer, 0);
	}

	public List<LevelEntry> getItems()
	{
		return items;
	}

	public LevelList(byte[] inBuffer, int offset) throws Exception
	{
		this.header = new PacketHeader(inBuffer, offset);
		offset += 16;
		count = Tools.toInt(inBuffer, offset);
		offset += 4;

		// 服务器返回条数大于实际条数时，按实际条数处理
		int actCount = (inBuffer.length - offset) / 16;
		// Example: a 100-byte buffer leaves 80 bytes after the count field, so actCount is 5. A
		// claimed count of 8 is cut to 5, and any trailing partial entry is ignored.
		if (count > actCount)
		{
			count = actCount;
		}

		items = new ArrayList<LevelEntry>(count);
		int levelLen = 16;
		for (int i = 0; i < count; i++)
		{
			LevelEntry level = new LevelEntry(inBuffer, offset);
			offset += levelLen;
			items.add(level);
		}

	}
}
