/*
 * Parses a 36-byte snapshot file header: three 8-byte text fields, then two unsigned 4-byte
 * integers widened to long.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

/**
 * 行情快照文件头
 *
 */
public class SnapshotHeader
{

	private String market;
	private String code;
	private String name;
	private long date;
	private long time;

	public SnapshotHeader(byte data[], int iStart) throws Exception
	{
		// The text is decoded with the platform default charset, and any padding bytes stay in the
		// string.
		market = new String(data, iStart, 8);
		iStart += 8;
		code = new String(data, iStart, 8);
		iStart += 8;
		name = new String(data, iStart, 8);
		iStart += 8;
		date= ByteParser.toUnsignedInt(data, iStart);
		iStart += 4;
		time= ByteParser.toUnsignedInt(data, iStart);

	}

}
