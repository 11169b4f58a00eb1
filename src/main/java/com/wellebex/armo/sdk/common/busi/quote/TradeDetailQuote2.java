/*
 * Requests trade ticks for one code (function 1537, or 5633 under protocol 64) and unpacks a
 * TickDataList into items. setIndex picks the current TickRecord and each field accessor reads
 * from it, so setIndex must be called after unpack and before any accessor. Price accessors divide
 * by priceUnit, which setAnsCodeInfo refreshes together with priceFormat.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.quote.tick.TickDataList;
import com.wellebex.armo.quote.tick.TickRecord;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细收发数据解包类
 * 
 * @see TickDataList
 * @see TickRecord
 * 
 */
public class TradeDetailQuote2 extends IndexedQuote implements QuoteTickInterface {
	protected TickRecord currentItem;
	/**
	 * Starts empty, so getDataSize is 0 before unpack. unpack replaces it with the reply's own
	 * list.
	 */
	protected List<TickRecord> items = new ArrayList<TickRecord>();

	protected DecimalFormat priceFormat = SessionQuoteCache.twoDecimalFormat;

	/**
	 * 创建成交明细收发管理类实例
	 */
	public TradeDetailQuote2() {
		super(109, 1537, 1537);
		if(DtkConfig.getInstance().getProtocol() == 64){
			this.setFunctionId(5633);
			this.setRequestCount(5633);
		}
	}

	public byte getBsFlag() {
		return this.currentItem.getKind();
	}

	@Override
	public void setIndex(int index) {
		// An index outside items throws here.
		this.currentItem = this.items.get(index);
	}

	/**
	 * 根据相应的股票代码，来获得该代码各行情字段的值 该代码必须在收取数据前指定
	 * 
	 * @param codeInfo 代码信息 实体
	 */
	public void requestByCode(CodeInfo codeInfo) {
		if (codeInfo == null) {
			return;
		}

		super.setRequest((IQuoteRequest) codeInfo);

		super.setCodeInfo(codeInfo);
	}

	@Override
	public float getBuyPrice() {
		// Divides the record's volume field by priceUnit. getSellPrice and getPrice do the same
		// with the amount and base fields.
		return this.currentItem.getVolume() / priceUnit;
	}

	@Override
	public long getChiCang() {
		return this.currentItem.getExtra();
	}

	/**
	 * 获得返回数据的大小
	 * 
	 * @return int 成交明细列表长度
	 */
	@Override
	public int getDataSize() {
		return this.items.size();
	}

	@Override
	public short getMinutes() {
		return this.currentItem.getSequence();
	}

	public byte getOrderSide() {
		return this.currentItem.getFlag();
	}

	@Override
	public float getPrice() {
		return this.currentItem.getBase() / priceUnit;
	}

	@Override
	public float getSellPrice() {
		return this.currentItem.getAmount() / priceUnit;
	}

	public long getTradeCount() {
		// Returns the record's price field with no division by priceUnit.
		return this.currentItem.getPrice();
	}

	@Override
	public long getVolume() {
		return this.currentItem.getDelta();
	}

	@Override
	public boolean setAnsCodeInfo(CodeInfo codeInfo) {
		if (codeInfo != null) {
			// A null code leaves format and unit unchanged and returns false.
			priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);
			applyPriceUnit(codeInfo);
			return true;
		}
		return false;
	}

	@Override
	public boolean unpack(byte[] data) {
		try {
			this.response = new TickDataList(data);

			TickDataList fieldResponse = (TickDataList) this.response;
			this.items = fieldResponse.getItems();
			updateCodeInfo();
			return true;
		} catch (Exception e) {
			setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Lets subclasses pick their own function ids. It skips the protocol 64 switch made by the
	 * no-argument constructor.
	 */
	protected TradeDetailQuote2(int connectionId, int protocol,int enduringStamp) {
		super(connectionId, protocol,enduringStamp);
	}

	/**
	 * 创建成交明细收发管理类实例，并解包成交明细数据内容
	 * 
	 * @param data 传入成交明细的数据报文
	 */
	public TradeDetailQuote2(byte[] data) {
		super(data);
		super.setFunctionId(1537);
		unpack(data);
	}

}
