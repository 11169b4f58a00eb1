/*
 * Holds a ranked security list decoded from a SecurityListPacket, with a SecurityListRequest as
 * the outgoing request for function id 5003. Callers unpack first and then call setIndex to move
 * the cursor. Each move also takes the selected security's price format and a per-code-type value
 * from the session cache.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.e.SecurityEntry;
import com.wellebex.armo.quote.e.SecurityListPacket;
import com.wellebex.armo.quote.e.SecurityListRequest;

import java.text.DecimalFormat;
import java.util.List;

public class ComprehensiveRankReply extends IndexedQuote {
	
	private List<SecurityEntry> records;
	private CodeInfo code;
	private SecurityEntry current;
	/**
	 * Two-decimal default, kept until setIndex finds a code and replaces it.
	 */
	private DecimalFormat formatter = SessionQuoteCache.twoDecimalFormat;
	private SecurityListRequest fields;
	
	
	public ComprehensiveRankReply() {
		super(109, 5003, 5003);
		fields = new SecurityListRequest();
		setRequest(fields);
	}
	
	public ComprehensiveRankReply(byte[] rawCtx) {
		super(rawCtx);
		unpack(rawCtx);
	}
	
	
	
	/**
	 * @see IndexedQuote#setIndex(int)
	 * */
	@Override
	public void setIndex(int idx) {
		// The index is not range checked; get throws for values outside 0..getDataSize()-1.
		current = records.get(idx);
		code = current.getCodeInfo();
		
		if (code != null) {
			formatter = SessionQuoteCache.getPriceFormat(code);
		}
		// priceUnit is taken from the cache entry's tradeStatus for this code type, and only when
		// the cache and the entry both exist. Otherwise the previous priceUnit stays.
		if (code != null && SessionQuoteCache.getInstance() != null   && 
				SessionQuoteCache.getInstance().getEntry(code.getCodeType()) != null ) {
			priceUnit = SessionQuoteCache.getInstance().getEntry(code.getCodeType()).tradeStatus ;
		}
		
	}

	/**
	 * @see IndexedQuote#getDataSize()
	 * */
	@Override
	public int getDataSize() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getData() {
		return records;
	}




	@Override
	public boolean unpack(byte[] rawContext) {
		try {
			response = new SecurityListPacket(rawContext);
			// getData later hands out this same list as returned by getItems.
			records = ((SecurityListPacket)response).getItems();
			// updateCodeInfo runs only after the packet parses; a failure skips it and returns
			// false.
			updateCodeInfo();
		}catch(Exception e) {
			this.setErrorInfo("综合排名报文解包失败！");
			e.printStackTrace();
			return false;
		}
		return true;	
	}

}
