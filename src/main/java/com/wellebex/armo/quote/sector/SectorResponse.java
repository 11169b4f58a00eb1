/*
 * Parses a sector response. After the 16-byte packet header, parseBody skips the echoed code, the
 * request copy and the reserved word, reads the record count and record length, and decodes that
 * many SectorRecords.
 */
package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 0-7 证券代码 8-9 请求参数的副本 10-11 保留位 12-13 当前数据包中记录条数 14-15 记录长度 16 开始 记录
 */
public class SectorResponse extends BaseResponse
{
	private int recordCount;
	private int recordLength;
	private List<SectorRecord> records;

	public SectorResponse(byte[] inbuffer) throws Exception
	{
		this(inbuffer, 0);
	}

	public List<SectorRecord> getRecords()
	{
		return records;
	}

	public SectorResponse(byte[] inbuffer, int offset) throws Exception
	{
		header = new PacketHeader(inbuffer, offset);
		offset += 16;
		parseBody(inbuffer, offset);
	}

	/**
	 * 解析报文体
	 */
	@Override
	protected void parseBody(byte[] inBuffer, int offset) throws Exception
	{
		new CodeInfo(inBuffer, offset);
		offset += 8;
		// 请求参数的副本
		ByteReader.readUnsignedShort(inBuffer, offset);
		offset += 2;
		// 保留字
		offset += 2;
		// recordCount and recordLength start at 0, so += stores the packet's value. A count of 0
		// leaves records empty.
		recordCount += ByteReader.readUnsignedShort(inBuffer, offset);
		offset += 2;
		recordLength += ByteReader.readUnsignedShort(inBuffer, offset);
		offset += 2;
		records = new ArrayList<SectorRecord>();
		int i = 0;
		SectorRecord rec;

		while (i < recordCount)
		{
			rec = new SectorRecord(inBuffer, offset);
			records.add(rec);
			// Each step moves by the packet's record length rather than a fixed size, so any bytes
			// beyond the 38 that SectorRecord reads are skipped.
			offset += recordLength;
			i++;
		}
	}
}
