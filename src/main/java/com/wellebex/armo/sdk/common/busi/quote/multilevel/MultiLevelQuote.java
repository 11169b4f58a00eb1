/*
 * Holds a multi-level quote reply covering several securities and exposes the ten bid and ten
 * offer levels of one selected security. unpack skips a 16-byte packet header, reads an entry
 * count and a page size, then builds QuoteSnapshot entries in sequence. selectCode picks which
 * entry the getters read. Price getters divide the order book's raw integer prices by the
 * inherited priceUnit, while volume getters pass values through unchanged. Every price and volume
 * getter dereferences current, so selectCode must have returned true first.
 */
package com.wellebex.armo.sdk.common.busi.quote.multilevel;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 *
 *多档行情
 * 
 */
public class MultiLevelQuote extends IndexedQuote {

	private short entryCount;
	
	private short pageSize;
	
	private List<QuoteSnapshot> entries;
	
	/**
	 * Stays null until selectCode finds a match; a failed search leaves it unchanged.
	 */
	private QuoteSnapshot current;
	
	public MultiLevelQuote(){
		// Here entries stay null until a reply is unpacked.
		super(109, 554, 554);
	}

	public MultiLevelQuote(byte[] buf) {
		super(buf);
		// The function ID is set before unpack, so it holds even if unpacking fails.
		setFunctionId(554);
		unpack(buf);
	}

	public float getOfferPrice5() {
		 // Scaling happens here rather than in OrderBook, which keeps raw integer prices.
		 float temp = (current.getOrderBook().getOfferPrice5()) /priceUnit;
		 return temp;
	}

	public float getOfferPrice6() {
		float temp = (current.getOrderBook().getOfferPrice6()) /priceUnit;
		return temp;
	}

	public float getOfferPrice7() {
		float temp = (current.getOrderBook().getOfferPrice7()) /priceUnit;
		return temp;
	}

	public float getOfferPrice8() {
		float temp = (current.getOrderBook().getOfferPrice8()) /priceUnit;
		return temp;
	}

	public float getOfferPrice9() {
		float temp = (current.getOrderBook().getOfferPrice9()) /priceUnit;
		return temp;
	}

	public float getOfferPrice10() {
		float temp = (current.getOrderBook().getOfferPrice10()) /priceUnit;
		return temp;
	}

	public long getOfferVolume1() {
		
		// Volumes are returned unscaled, unlike prices.
		return current.getOrderBook().getOfferVolume1();
	}

	public long getOfferVolume2() {
		return current.getOrderBook().getOfferVolume2();
	}

	public long getOfferVolume3() {
		return current.getOrderBook().getOfferVolume3();
	}

	public long getOfferVolume4() {
		return current.getOrderBook().getOfferVolume4();
	}

	public long getOfferVolume5() {
		return current.getOrderBook().getOfferVolume5();
	}

	public long getOfferVolume6() {
		return current.getOrderBook().getOfferVolume6();
	}

	public long getOfferVolume7() {
		return current.getOrderBook().getOfferVolume7();
	}

	public long getOfferVolume8() {
		return current.getOrderBook().getOfferVolume8();
	}

	public long getOfferVolume9() {
		return current.getOrderBook().getOfferVolume9();
	}

	public long getOfferVolume10() {
		return current.getOrderBook().getOfferVolume10();
	}

	public float getBidPrice1() {
		float temp = (current.getOrderBook().getBidPrice1()) /priceUnit;
		return temp;
	}
	
	public void setCode(CodeInfo code) {
		// A null code is ignored, leaving the previous request and code info in place.
		if (code == null) {
			return;
		}

		// The same code object goes both to the request and to the stored code info.
		setRequest(code);

		setCodeInfo(code);
	}
	

	public float getBidPrice2() {
		float temp = (current.getOrderBook().getBidPrice2()) /priceUnit;
		return temp;
	}
	
	/**
	 * 获取指定代码的信息
	 */
	public boolean selectCode(CodeInfo codeInfo){
		// Linear search over entries in packet order. The first snapshot whose code equals the
		// argument becomes current, so later entries with the same code are never reached.
		for (QuoteSnapshot m : entries) {
			if (m.getCode().equals(codeInfo)) {
				current = m;
				m.getOrderBook().getTotalCount();
				return true;
			}
		}
		return false;
	}

	public float getBidPrice3() {
		float temp = (current.getOrderBook().getBidPrice3()) /priceUnit;
		return temp;
	}

	public float getBidPrice4() {
		float temp = (current.getOrderBook().getBidPrice4()) /priceUnit;
		return temp;
	}

	public float getBidPrice5() {
		float temp = (current.getOrderBook().getBidPrice5()) /priceUnit;
		return temp;
	}

	public float getBidPrice6() {
		float temp = (current.getOrderBook().getBidPrice6()) /priceUnit;
		return temp;
	}

	public float getBidPrice7() {
		float temp = (current.getOrderBook().getBidPrice7()) /priceUnit;
		return temp;
	}

	public float getBidPrice8() {
		float temp = (current.getOrderBook().getBidPrice8()) /priceUnit;
		return temp;
	}

	public float getBidPrice9() {
		float temp = (current.getOrderBook().getBidPrice9()) /priceUnit;
		return temp;
	}

	public float getBidPrice10() {
		float temp = (current.getOrderBook().getBidPrice10()) /priceUnit;
		return temp;
	}

	public long getBidVolume1() {
		return current.getOrderBook().getBidVolume1();
	}

	public long getBidVolume2() {
		return current.getOrderBook().getBidVolume2();
	}

	public long getBidVolume3() {
		return current.getOrderBook().getBidVolume3();
	}

	public long getBidVolume4() {
		return current.getOrderBook().getBidVolume4();
	}

	public long getBidVolume5() {
		return current.getOrderBook().getBidVolume5();
	}

	public long getBidVolume6() {
		return current.getOrderBook().getBidVolume6();
	}

	public long getBidVolume7() {
		return current.getOrderBook().getBidVolume7();
	}

	public long getBidVolume8() {
		return current.getOrderBook().getBidVolume8();
	}

	public long getBidVolume9() {
		return current.getOrderBook().getBidVolume9();
	}

	@Override
	public boolean unpack(byte[] buf) {
		int offset = 0;
		try {
			new PacketHeader(buf, offset);
			offset += 16;

			// Entry count and page size are 2-byte values right after the 16-byte header. A
			// negative count makes the ArrayList constructor throw, and the catch turns that into
			// false.
			entryCount = ByteArrayUtil.toShort(buf, offset);
			offset += 2;

			pageSize = ByteArrayUtil.toShort(buf, offset);
			offset += 2;

			entries = new ArrayList<QuoteSnapshot>(entryCount);

			for (int i = 0; i < entryCount; i++) {
				QuoteSnapshot entry = new QuoteSnapshot(buf, offset);
				// Each snapshot reports its own length, so the offset moves by that amount before
				// the next snapshot is read.
				offset += entry.getSize();
				entries.add(entry);
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public long getBidVolume10() {
		return current.getOrderBook().getBidVolume10();
	}

	public float getOfferPrice1() {
		float temp = (current.getOrderBook().getOfferPrice1()) /priceUnit;
		return temp;
	}

	public float getOfferPrice2() {
		float temp = (current.getOrderBook().getOfferPrice2()) /priceUnit;
		return temp;
	}

	public float getOfferPrice3() {
		float temp = (current.getOrderBook().getOfferPrice3()) /priceUnit;
		return temp;
	}

	public float getOfferPrice4() {
		float temp = (current.getOrderBook().getOfferPrice4()) /priceUnit;
		return temp;
	}
}
