/*
 * Carries trade-detail ticks for function id 1554. The no-argument constructor builds a
 * MarketDataRequest, setCode and the filters fill it, and unpack parses a TickDataList into
 * records. Under protocol 64, setCode switches the function id between 5650 and 1554 according to
 * the code type. setIndex selects current, which every getter reads, so it must come first. Prices
 * are divided by priceUnit, which setAnsCodeInfo sets from a code.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.tick.TickRecord;
import com.wellebex.armo.sdk.common.busi.quote.fields.MarketDataRequest;
import com.wellebex.armo.quote.tick.TickDataList;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类中包含成交明细数据<br>
 * 以下为该类支持的操作：<br>
 * 请求数据-->setCode,setFilterA,setFilterB,setFilterC;<br>
 * 返回数据-->setIndex,getDataSize,getPrice,getVolume,getBuyPrice,getSellPrice,getChiCang;<br>
 * @see QuoteTickInterface
 * @see MarketDataRequest
 */
public class TradeDetailReply extends IndexedQuote implements QuoteTickInterface {
	
	protected TickRecord current;
	
	protected List<TickRecord> records = new ArrayList<TickRecord>();
	
	private TickDataList fieldsHolder;
	
	private MarketDataRequest fields;
	
	public TradeDetailReply() {
		super(109, 1554, 1554);
		fields = new MarketDataRequest();
		setRequest(fields);
	}
	
	public TradeDetailReply(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(1554);
		unpack(rawCtx);
	}
	
	/**
	 * Returns the record's kind; getExtFlag returns the record's flag field.
	 */
	public byte getFlag() {
		return current.getKind();
	}
	
	/**
	 * @see IndexedQuote#setIndex(int)
	 * */
	@Override
	public void setIndex(int idx) {
		// No range check; get throws when idx is outside 0..getDataSize()-1.
		current = records.get(idx);
	}
	
	
	/**
	 * 设置请求股票代码
	 * @param code 代码实体
	 */
	public void setCode(CodeInfo code) {
		// fields exists only when built with the no-argument constructor, so objects parsed from
		// bytes ignore setCode.
		if (fields != null) {
			fields.setCodeInfo(code);
			// 协议为64且代码类型高字节为0x11/0x12/0x13时改用5650功能号
			if (requestPacket != null && DtkConfig.getInstance().getProtocol() == 64) {
				// The mask keeps the high byte, e.g. code type 0x1203 gives 0x1200. This branch
				// needs a non-null code. A later code that does not match sets 1554 back.
				int ctype = (code.getCodeType() & 0xff00);
				if (ctype == 0x1100 || ctype == 0x1200 || ctype == 0x1300) {
					setFunctionId(5650);
					setRequestCount(5650);
				} else {
					setFunctionId(1554);
					setRequestCount(1554);
				}
			}
		}
	}
	
	public void setFilterA(final short aDate) {
		if (fields != null) {
			// Filter A is written to the request's first value.
			fields.setFirstValue(aDate);
		}
	}
	
	public byte getExtFlag() {
		return current.getFlag();
	}
	
	public void setFilterB(final short aDate) {
		if (fields != null) {
			// Filter B is written to the second value, the reverse of the B and C mapping in
			// TradeDetailAltReply.
			fields.setSecondValue(aDate);
		}
	}
	
	public void setFilterC(final short aDate) {
		if (fields != null) {
			// Filter C is written to the request's third value.
			fields.setThirdValue(aDate);
		}
	}
	
	@Override
	public float getBuyPrice() {
		// The buy price comes from the record's volume field divided by priceUnit.
		return current.getVolume() / priceUnit;
	}

	@Override
	public long getChiCang() {
		// Returns the record's extra field without scaling.
		return current.getExtra();
	}

	/**
	 * @see IndexedQuote#getDataSize()
	 * */
	@Override
	public int getDataSize() {
		// records starts as an empty list, so this is 0 before any unpack.
		return records.size();
	}

	@Override
	public short getMinutes() {
		return current.getSequence();
	}

	@Override
	public float getPrice() {
		// The base field divided by priceUnit gives the trade price.
		return current.getBase() / priceUnit;
	}

	@Override
	public float getSellPrice() {
		// The amount field divided by priceUnit gives the sell price.
		return current.getAmount() / priceUnit;
	}

	@Override
	public long getVolume() {
		// Returns the record's delta field without scaling.
		return current.getDelta();
	}

	@Override
	public boolean setAnsCodeInfo(CodeInfo ansInfo) {
		// With a null code, priceUnit is kept and false is returned.
		if (ansInfo != null) {
			applyPriceUnit(ansInfo);
			return true;
		}
		return false;
	}


	@Override
	public boolean unpack(byte[] data) {
		try {
			// The parsed list becomes both fieldsHolder and response. On an exception, records
			// keeps its earlier list and false is returned.
			fieldsHolder = new TickDataList(data);
			response = fieldsHolder;
			records = fieldsHolder.getItems();
		}catch(Exception e) {
			this.setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
			return false;
		}
		return true;	
	}

}
