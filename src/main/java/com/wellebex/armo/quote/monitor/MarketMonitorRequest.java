/*
 * Holds the query parameters for a market monitor request and serialises them into a fixed header
 * followed by one short per code. Its fields are filled through the setters, usually via
 * MarketMonitorPacket, before toByteArray is called.
 */
package com.wellebex.armo.quote.monitor;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.util.List;

public class MarketMonitorRequest implements IQuoteRequest {

	private int offset;		//偏移
	private int limit;		//请求的数量
	private int flags;		//标志
	private short market;	//市场
	/**
	 * No setter exists, so sort is always sent as 0.
	 */
	private short sort;		//排序
	private List<Short> codes;	//代码列表

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCodes(List<Short> codes) {
		this.codes = codes;
	}

	
	public void setMarket(short market) {
		this.market = market;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	@Override
	public int getLength() {
		// Three ints (12 bytes) and two shorts (4 bytes), then 2 bytes per code; three codes give
		// 22 bytes. codes must be set first, since a null list fails here.
		return 12 + 4 + codes.size() * 2;
	}

	@Override
	public byte[] toByteArray() {
		// Fields are written in declaration order, with off tracking the write position, which
		// ends equal to getLength.
		byte[] content = new byte[getLength()];
		byte[] temp = null;
		
		int off = 0;
		
		temp = ByteConverter.fromInt(offset);
		System.arraycopy(temp, 0, content, off, 4);
		off += 4;
		
		temp = ByteConverter.fromInt(limit);
		System.arraycopy(temp, 0, content, off, 4);
		off += 4;
		
		temp = ByteConverter.fromInt(flags);
		System.arraycopy(temp, 0, content, off, 4);
		off += 4;
		
		temp = ByteConverter.fromShort(market);
		System.arraycopy(temp, 0, content, off, 2);
		off += 2;
		
		temp = ByteConverter.fromShort(sort);
		System.arraycopy(temp, 0, content, off, 2);
		off += 2;
		
		for (int i = 0; i < codes.size(); i++) {
			temp = ByteConverter.fromShort(codes.get(i));
			System.arraycopy(temp, 0, content, off, 2);
			off += 2;
		}
		
		return content;
	}

	@Override
	public void check() throws Exception {
	}

}
