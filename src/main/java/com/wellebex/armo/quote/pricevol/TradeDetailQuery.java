/*
 * Drives a trade-detail query on top of IndexedQuote. unpack parses a gateway reply into a
 * TradeListPacket and replaces the item list. setIndex then picks one item as current, and the
 * current-value getters read from it, returning 0 while nothing is selected. prepareFormat
 * switches to a per-contract price format and unit.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * TradeDetailQuery.java 交易明细请求
 */
public class TradeDetailQuery extends IndexedQuote {

	protected DecimalFormat format = SessionQuoteCache.twoDecimalFormat;

	protected List<TradeItem> items = new ArrayList<TradeItem>();

	protected TradeItem current;

	/**
	 * TradeDetailQuery的构造函数
	 */
	public TradeDetailQuery() {
		super(109, 782, 782);
	}

	/**
	 * 取得当前价
	 */
	public float getCurrentPrice() {
		if (current != null) {
			return current.getPrice();
		} else {
			return 0;
		}
	}

	@Override
	public void setIndex(int i) {
		// Selects only when items exist; an index outside the list still throws from List.get.
		if (getDataSize() > 0) {
			current = items.get(i);
		}
	}

	public void requestCode(CodeInfo codeInfo) {
		if (codeInfo != null) {
			// The cast succeeds only if the CodeInfo object also implements IQuoteRequest;
			// otherwise a ClassCastException is thrown.
			setRequest((IQuoteRequest) codeInfo);
			setCodeInfo(codeInfo);
		}
	}

	/**
	 * 取得均价
	 */
	public float getCurrentAverage() {
		if (current != null) {
			// Derives the value from the current item's amount divided by priceUnit.
			return current.getAmount() / priceUnit;
		} else {
			return 0;
		}
	}

	/**
	 * 使用该价格系数和单位
	 * 
	 * @param codeInfo
	 *            合约信息
	 * @return 是否有效
	 */
	public boolean prepareFormat(CodeInfo codeInfo) {
		if (codeInfo != null) {
			// The format is replaced only for a non-null code; otherwise the two-decimal default
			// stays.
			format = SessionQuoteCache.getPriceFormat(codeInfo);
			applyPriceUnit(codeInfo);
			return true;
		}
		return false;
	}

	/**
	 * 取得当前量
	 */
	public long getCurrentVolume() {
		if (current != null) {
			return current.getVolume();
		} else {
			return 0;
		}
	}

	/**
	 * 取得当前交易明细的条数
	 */
	@Override
	public int getDataSize() {
		return items.size();
	}

	/**
	 * 解析网关返回的交易明细报文
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @return 是否有效
	 */
	@Override
	public boolean unpack(byte[] gatewayPack) {
		try {
			response = new TradeListPacket(gatewayPack);
			// The list is replaced only after the packet parses; on an exception items keeps its
			// previous contents and false is returned.
			items = ((TradeListPacket) response).getItems();
			updateCodeInfo();
			return true;
		} catch (Exception e) {
			setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 交易明细请求
	 * 
	 * @param data
	 *            由网关服务器返回的数据包
	 */
	public TradeDetailQuery(byte data[]) {
		super(data);
		setFunctionId(782);
		// Parses at once, and a failure is reported through setErrorInfo rather than thrown.
		unpack(data);
	}

}
