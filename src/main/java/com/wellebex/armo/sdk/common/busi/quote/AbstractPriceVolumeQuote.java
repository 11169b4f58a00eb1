/*
 * Declares the four accessors a price/volume trend quote must answer for its current index. It
 * passes both ways of building one, from ids or from a received packet, straight to QuoteData2.
 */
package com.wellebex.armo.sdk.common.busi.quote;

public abstract class AbstractPriceVolumeQuote extends QuoteData2 {

	/**
	 * 当前索引的分时价格
	 */
	public abstract float getLastPrice2();

	/**
	 * 当前索引的分钟成交量
	 */
	public abstract long isIndexType();

	/**
	 * 当前时间成交均价
	 */
	public abstract float getAveragePrice();

	/**
	 * 当前时间总成交量
	 */
	public abstract long getCumulativeVolume();

	public AbstractPriceVolumeQuote(int connectionId, int protocol,int enduringStamp) {
		super(connectionId, protocol,enduringStamp);
	}

	public AbstractPriceVolumeQuote(byte[] data) {
		super(data);
	}
}
