/*
 * Decodes one 16-byte price-level entry from a buffer: price at offset and quantity at offset+4 as
 * unsigned 4-byte ints, then count at offset+8 as an 8-byte long.
 */
package com.wellebex.armo.quote.level;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

public class LevelEntry
{
	// 16 字节
	long price; // 4
	long quantity;
	long count;

	public long getPrice()
	{
		return price;
	}

	public long getQuantity()
	{
		return quantity;
	}

	public long getCount()
	{
		return count;
	}

	public LevelEntry()
	{

	}

	public LevelEntry(byte[] inBuffer, int offset)
	{
		price = ByteReader.toUnsignedInt(inBuffer, offset);
		quantity = ByteReader.toUnsignedInt(inBuffer, offset + 4);
		count = ByteReader.toLong(inBuffer, offset + 8);
	}
}
