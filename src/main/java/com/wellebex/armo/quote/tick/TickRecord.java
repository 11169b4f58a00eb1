/*
 * Decodes one tick record: sequence, flag, kind and base, then a price of 4 or 8 bytes, then
 * volume, amount and extra, for 24 or 28 bytes in all. delta starts equal to price, and the list
 * parsers overwrite it with the change from the previous record.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;
import com.wellebex.armo.t2sdk.common.core.util.Tools;

public class TickRecord
{

	private short sequence; // 分时成交序号 2
	private byte flag; // 买卖标志
	private byte kind; // 类别
	private long base;
	private long price; // 价格
	private long delta;
	private long volume; // 量 4
	private long amount;
	private long extra;

	public short getSequence()
	{
		return sequence;
	}

	public void setDelta(long delta)
	{
		this.delta = delta;
	}

	public byte getFlag()
	{
		return flag;
	}

	public byte getKind()
	{
		return kind;
	}

	public long getBase()
	{
		return base;
	}

	public long getPrice()
	{
		return price;
	}

	public long getDelta()
	{
		return delta;
	}

	public long getVolume()
	{
		return volume;
	}

	public long getAmount()
	{
		return amount;
	}

	public long getExtra()
	{
		return extra;
	}

	/**
	 * 
	 * 成交记录 0-1 Sequence 分时成交序号 2-2 Flag 买卖标志 3-3 Kind 类别 4-7 Base 基准价*/
	/**
	 * @param bHasTotal
	 *            价格字段是否为8字节
	 */
	public TickRecord(byte[] inBuffer, int offset, boolean bHasTotal)
	{
		int off = offset;
		sequence = Tools.toShort(inBuffer, off);
		off += 2;
		flag = inBuffer[off++];
		kind = inBuffer[off++];
		base = Tools.toUnsignedInt(inBuffer, off);
		off += 4;

		// bHasTotal selects an 8-byte price over a 4-byte unsigned one, which moves volume, amount
		// and extra 4 bytes further along.
		if (bHasTotal)
		{
			price = ByteReader.toLong(inBuffer, off);
			off += 8;
		}
		else
		{
			price = Tools.toUnsignedInt(inBuffer, off);
			off += 4;
		}
		delta = price;
		volume = Tools.toUnsignedInt(inBuffer, off);
		off += 4;
		amount = Tools.toUnsignedInt(inBuffer, off);
		off += 4;
		// 基准价大于成交额时，标志置为1
		if (base > amount)
		{
			// This replaces whatever flag byte was read from the buffer. Records whose base does
			// not exceed amount keep the flag they were read with.
			flag = 0x01;
		}
		extra = Tools.toUnsignedInt(inBuffer, off);
	}
}
