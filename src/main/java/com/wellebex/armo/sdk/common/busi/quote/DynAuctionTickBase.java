/*
 * Shared cursor over LevelEntry records parsed from a LevelList reply, implementing the
 * dynamic-auction tick interface. unpack fills records, setIndex selects current, and every getter
 * reads current, so setIndex must come first. setAnsCodeInfo sets priceUnit and formatter from a
 * code and should come before getPrice.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.level.LevelEntry;
import com.wellebex.armo.quote.level.LevelList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DynAuctionTickBase extends IndexedQuote implements QuoteDynAuctionTickInterface {

	/**
	 * Starts empty, so getDataSize returns 0 before any unpack.
	 */
	protected List<LevelEntry> records = new ArrayList<LevelEntry>();

	protected LevelEntry current;
	
	protected DecimalFormat formatter = SessionQuoteCache.twoDecimalFormat;
	
	public DynAuctionTickBase(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(538);
		unpack(rawCtx);
	}
	
	protected DynAuctionTickBase(int exid, int fid, int rfid) {
		super(exid, fid, rfid);
	}
	
	
	/**
	 * @see IndexedQuote#setIndex(int)
	 * */
	@Override
	public void setIndex(int idx) {
		// No range check; an index outside 0..getDataSize()-1 throws from get.
		current = records.get(idx);
	}

	/**
	 * @see IndexedQuote#getDataSize()
	 * */
	@Override
	public int getDataSize() {
		return records.size();
	}

	@Override
	public long getDate() {
		// getDate returns the entry's price field, getTime returns its quantity, and getPrice
		// returns its count divided by priceUnit.
		return current.getPrice();
	}

	@Override
	public float getPrice() {
		return current.getCount() / priceUnit;
	}

	@Override
	public long getTime() {
		return current.getQuantity();
	}

	@Override
	public boolean setAnsCodeInfo(CodeInfo ansInfo) {
		// A null code changes nothing and returns false.
		if (ansInfo != null) {
			formatter = SessionQuoteCache.getPriceFormat(ansInfo);
			applyPriceUnit(ansInfo);
			return true;
		}
		return false;
	}



	@Override
	public boolean unpack(byte[] rawContext) {
		try {
			response = new LevelList(rawContext);
			records = ((LevelList)response).getItems();
			// If parsing throws, records keeps its previous list and updateCodeInfo is skipped.
			updateCodeInfo();
		}catch(Exception e) {
			this.setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
			return false;
		}
		return true;	
	}

}
