package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.realtime.RealtimeQuote;

import java.util.List;

/**
 * PriceVolBase.java 分时走势(报文)基类
 */
public abstract class PriceVolBase extends BaseResponse {

	/**
	 * 分时走势报文 序列化数据段 （具体内容参考{@link RealtimeQuote}）
	 */
	protected RealtimeQuote stockInfo;

	/**
	 * 走势数据列表 （构造方法中初始化）
	 */
	protected List<PriceVolItem> items = null;

	/**
	 * 是否返回扩展数据
	 */
	protected boolean extended = false;

	/**
	 * 取得 分时走势数据列表 （构造方法中初始化）
	 */
	public List<PriceVolItem> getItems() {
		// Stays null until a subclass parser fills it; the no-argument PriceVolDetail constructor
		// leaves it null.
		return items;
	}

	/**
	 * 取得 分时走势报文 序列化数据段 （具体内容参考{@link RealtimeQuote}）
	 */
	public RealtimeQuote getStockInfo() {
		return stockInfo;
	}
}
