/*
 * Holds one stock's historical minute series, decoded from a PriceVolPacket, with a
 * CodeOffsetRequest as the outgoing request. unpack takes the header, the stock info and the
 * per-minute LevelItem entries. computeAvgPrices then repairs zero prices and builds the running
 * average list read by getAveragePrice. The getters read the entry at the inherited index, which
 * must be below the record count. Under protocol 64 the no-argument constructor uses function id
 * 4868 instead of 772.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.pricevol.CodeOffsetRequest;
import com.wellebex.armo.quote.pricevol.LevelItem;
import com.wellebex.armo.quote.pricevol.PriceVolPacket;
import com.wellebex.armo.quote.pricevol.ResponseHeader;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通股票历史分时的数据包返回,
 * 该类支持的操作:<br>
 * setCodeAndRefresh()----设定代码实体<br>
 * setBaseValue()----设定基址<br>
 * 
 * @see AbstractPriceVolumeQuote
 * */
public class StockHistoryMinuteReply extends AbstractPriceVolumeQuote {

	
	private ResponseHeader header;
	
	/**
	 * computeAvgPrices reads each entry's getIndex as a price scaled by priceUnit and its getPrice
	 * as a running volume total.
	 */
	private List<LevelItem> records = new ArrayList<LevelItem>();
	
	/**
	 * Parallel to records: element i is the running average price after minute i.
	 */
	protected List<Float> prices = new ArrayList<Float>();
	
	private CodeOffsetRequest fieldsHolder;
	
	
	public StockHistoryMinuteReply() {
		super(109, 772, 772);
		// The protocol is checked once at construction, so a later config change does not affect
		// an existing object.
		if (DtkConfig.getInstance().getProtocol() == 64) {
			setFunctionId(4868);
			setRequestCount(4868);
		}
		fieldsHolder = new CodeOffsetRequest();
		setRequest(fieldsHolder);
	}
	
	public StockHistoryMinuteReply(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(772);
		unpack(rawCtx);
	}
	
	private void computeAvgPrices() {
		//计算每分钟的累计均价
		prices = new ArrayList<Float>();
		float totalAmount = 0;
		long totalVolume = 0;
		long minuteVolume;
		long lastCumVolume;
		long cumVolume;
		float bidprice;
		LevelItem curItem;
		LevelItem lastItem;
		float cumAveragePrice;
		
		for (int i = 0; i < getDataSize(); i++) {
			curItem = records.get(i);
			lastItem = null;
			if (i != 0) {
				lastItem = records.get(i - 1);
			}
			// A zero price is replaced before use. The first minute takes the previous close
			// scaled back up by priceUnit; for example, a header value of 1050 with priceUnit 100
			// gives 10.5 and then 1050 again. Later minutes copy the prior minute's repaired
			// price. The fix is written back into the record.
			bidprice = curItem.getIndex();
			//防止0成交价等错误数据
			if (bidprice == 0) {
				if (i == 0) {
					bidprice = getPrevClose() * priceUnit;
				}else {
					bidprice = lastItem.getIndex();
				}
				curItem = records.get(i);
				curItem.setIndex((int)bidprice);
				records.set(i, curItem);
			}
			// Totals are treated as unsigned 32-bit values: a negative reading has 2^32 added, so
			// -1 becomes 4294967295.
			cumVolume = curItem.getPrice() < 0 ? curItem.getPrice() + 0x100000000L : curItem.getPrice();

			if (lastItem == null) {
				minuteVolume = cumVolume;
			}else {
				// The previous entry was rewritten with its adjusted total in the prior iteration,
				// so this difference uses unwrapped values.
				lastCumVolume = lastItem.getPrice();
				//补充从0开始的情况
				if (cumVolume == 0 ) {
					// A total of zero counts as no volume this minute instead of giving a negative
					// difference.
					minuteVolume = 0;
				}else {
					// A total below the previous one is taken as a 32-bit wrap. For example, a
					// previous total of 4294967290 and a current reading of 10 becomes 4294967306,
					// so this minute's volume is 16.
					if (cumVolume < lastCumVolume) {
						cumVolume = cumVolume + 0x100000000L;
					}

					minuteVolume = cumVolume - lastCumVolume;
				}


			}

			// Storing the adjusted total lets getCumulativeVolume and isIndexType see the
			// unwrapped values.
			curItem.setPrice(cumVolume);
			
			
			totalVolume += minuteVolume;
			// The amount adds volume times price in display units. For example, 200 at a scaled
			// price of 1050 with priceUnit 100 adds 2100.
			totalAmount += minuteVolume * bidprice / priceUnit;
			
			// With no volume yet, or an average that comes out zero, the minute's own price stands
			// in as the average.
			if (totalVolume == 0 || (cumAveragePrice = totalAmount / totalVolume) == 0) {
				cumAveragePrice = bidprice / priceUnit;
			}
			
			prices.add(cumAveragePrice);
		}
	}
	
	/**
	 * Sets the request offset. It has no effect on objects built from bytes, where fieldsHolder is
	 * null.
	 */
	public void setBaseValue(final long base) {
		if (fieldsHolder == null) return;
		fieldsHolder.setOffset(base);
	}

	@Override
	public boolean updateCode(CodeInfo ansInfo) {
		// A null code changes nothing and returns false. Otherwise, trading times follow the new
		// code type and the price format follows the new code.
		if (ansInfo != null) {
			codeInfo = ansInfo;
			loadTradingTimes(codeInfo.getCodeType());
			priceFormat = SessionQuoteCache.getPriceFormat(ansInfo);
			return true;
		}
		return false;
	}

	/**
	 * @see AbstractPriceVolumeQuote#setCodeAndRefresh(CodeInfo)
	 */
	@Override
	public void setCodeAndRefresh(CodeInfo ansCode) {
		// Sets both the request block and the inherited code info, keeping the requested code and
		// the displayed code in step.
		if (fieldsHolder == null || ansCode == null) return;
		fieldsHolder.setCode(ansCode);
		setCodeInfo(ansCode);
	}

	/**
	 * @see AbstractPriceVolumeQuote#getDataSize()
	 * */
	@Override
	public int getDataSize() {
		return records.size();
	}

	public long getBaseValue() {
		// header is set only by unpack, so getBaseValue and getPrevClose need a parsed reply.
		return header.getSequence();
	}

	public float getPrevClose() {
		return header.getTimestamp() / priceUnit;
	}


	/**
	 * @see AbstractPriceVolumeQuote#getLastPrice2()
	 */
	@Override
	public float getLastPrice2() {
		// An index past the end gives 0 instead of throwing.
		if (records.size() < index + 1) {
			return 0;
		}
		return records.get(index).getIndex() / priceUnit;
	}

	 
	/**
	 * @see AbstractPriceVolumeQuote#isIndexType()
	 */
	@Override
	public long isIndexType() {
		// Gives the selected minute's volume: the first minute's total, or otherwise the
		// difference of adjusted totals. For example, 5000 followed by 5600 gives 600.
		if (index == 0) {
			return records.get(index).getPrice();
		}
		return records.get(index).getPrice()- records.get(index- 1).getPrice();
	}

	 
	/**
	 * @see AbstractPriceVolumeQuote#getAveragePrice()
	 */
	@Override
	public float getAveragePrice() {
		try {
			// Any failure, such as an index beyond the prices list, yields 0.
			return (float) prices.get(index);
		}catch(Exception e) {
			return 0;
		}
	}

	/**
	 * @see AbstractPriceVolumeQuote#getCumulativeVolume()
	 */
	@Override
	public long getCumulativeVolume() {
		return records.get(index).getPrice();
	}



	/**
	 * @see IndexedQuote#unpack(byte[])
	 */
	@Override
	public boolean unpack(byte[] rawContext) {
		try {
			response = new PriceVolPacket(rawContext);
			header = ((PriceVolPacket)response).getDetail().getHeader();
			stockData = header.getStockInfo();			
			records = ((PriceVolPacket)response).getDetail().getEntries();
			updateCodeInfo();
			// Runs last, because it needs records and also header, which getPrevClose reads for a
			// zero first price.
			computeAvgPrices();
		}catch(Exception e) {
			setErrorInfo("普通股票历史分时报文解包失败！");
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
