/*
 * Decodes one sector record that starts at an offset: a 6-byte code and an 8-byte GBK name, then
 * category, volume, amount, last price, high price and trade count, read in order with ByteReader.
 */
package com.wellebex.armo.quote.sector;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

import java.io.UnsupportedEncodingException;

/**
 * 0-5 字符串 .证券代码 6-13 字符串(GBK) .证券名称 14-15 短整数 16-23 长整数 24-35 三个整数 36-37 短整数
 */
public class SectorRecord
{
	private String code;
	private String name;
	private int category;
	private long volume;
	private long amount;
	private long lastPrice;
	private long highPrice;
	private int tradeCount;

	public SectorRecord(byte[] inbuffer, int offset)
	{
		// The widths add up to 6+8+2+8+4+4+4+2 = 38 bytes. i advances by each width in turn, so
		// every read stays in step with the layout above.
		int i = offset;
		// The code is decoded with the platform default charset, unlike the name.
		code = new String(inbuffer, i, 6);
		i += 6;
		try
		{
			// If GBK is not available, the stack trace is printed, name stays null, and parsing
			// goes on.
			name = new String(inbuffer, i, 8, "GBK");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		i += 8;
		category = ByteReader.readUnsignedShort(inbuffer, i);
		i += 2;
		volume = ByteReader.toLong(inbuffer, i);
		i += 8;
		amount = ByteReader.toInt(inbuffer, i);
		i += 4;
		lastPrice = ByteReader.toInt(inbuffer, i);
		i += 4;
		highPrice = ByteReader.toInt(inbuffer, i);
		i += 4;
		tradeCount = ByteReader.readUnsignedShort(inbuffer, i);
	}

	public String getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	public int getCategory()
	{
		return category;
	}

	public long getVolume()
	{
		return volume;
	}

	public long getAmount()
	{
		return amount;
	}

	public long getLastPrice()
	{
		return lastPrice;
	}

	public long getHighPrice()
	{
		return highPrice;
	}

	public int getTradeCount()
	{
		return tradeCount;
	}

}
