/*
 * Holds a minute trend's price/volume items and, in computeTrend, derives a running average price
 * and an average cumulative volume per minute. unpack sets priceList from the reply and then calls
 * computeTrend, which fills zero prices, unwraps 32-bit cumulative volumes in place and rebuilds
 * both derived lists. The indexed getters read these lists at the shared index and divide prices
 * by priceUnit.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.pricevol.PriceVolDetail;
import com.wellebex.armo.quote.pricevol.PriceVolExtItem;
import com.wellebex.armo.quote.pricevol.PriceVolItem;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *  普通股票分时收发数据解包
 */
public class TrendQuoteBase extends AbstractPriceVolumeQuote {

	private List<PriceVolItem> priceList = new ArrayList<PriceVolItem>();

	protected List<Float> averagePrices = new ArrayList<Float>();

	protected List<Float> cumulativeAverages = new ArrayList<Float>();

	public void setPriceList(List<PriceVolItem> priceList) {
		// Stores the caller's list itself, and computeTrend later edits its items in place.
		this.priceList = priceList;
	}

	protected float preClose = 0f;

	/** The intraday trend query (769) of one code. */
	public TrendQuoteBase() {
		this(109, 769, 769);
	}

	public TrendQuoteBase(int type, int protocol,int enduringStamp) {
		super(type, protocol,enduringStamp);
	}

	@Override
	public boolean updateCode(CodeInfo codeInfo) {
		if (codeInfo != null) {
			this.codeInfo = codeInfo;
			loadTradingTimes(codeInfo.getCodeType());
			priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);
			applyPriceUnit(codeInfo);
			return true;
		}
		return false;
	}

	/**
	 * 设置代码，64 协议下按市场切换功能号
	 * 
	 * @param codeInfo 股票的证券代码
	 */
	@Override
	public void setCodeAndRefresh(CodeInfo codeInfo) {
		super.setCodeAndRefresh(codeInfo);
		if(this.requestPacket != null){
			if(DtkConfig.getInstance().getProtocol() == 64){
				// Reads the code's type here, so codeInfo must be non-null when a request packet
				// exists under protocol 64.
				int type = codeInfo.getCodeType() & 0xFF00;
				if((type == 4352) || 
				   (type == 4608) || 
				   (type == 4864)){
					this.setFunctionId(4865);
					this.setRequestCount(4865);
				}
			}
		}
	}

	@Override
	public int getDataSize() {
		if (priceList == null) {
			return 0;
		}
		return priceList.size();
	}


	protected void computeTrend() {
		PriceVolItem pre1 = null;
		int i = 0;
		float priceTotal = 0f;
		long totalVolume = 0;
		averagePrices = new ArrayList<Float>();
		cumulativeAverages = new ArrayList<Float>();
		while (i < this.getDataSize()) {
			PriceVolItem cur = priceList.get(i);
			pre1 = null;
			if (i != 0) {
				pre1 = priceList.get(i - 1);
			}
			float price = cur.getPrice();
			long cumVolume, volume, deltaVol;
			// A zero price is taken from preClose for the first item, or otherwise from the
			// previous item, and written back truncated to int.
			if (price == 0f) {
				if (i == 0) {
					price = preClose;
				} else {
					price = pre1.getPrice();
				}
				PriceVolItem obj = priceList.get(i);
				obj.setPrice((int) price);
				priceList.set(i, obj);
			}
			// A negative stored volume is read as an unsigned 32-bit count by adding 2^32.
			if (cur.getVolume() < 0) {
				cumVolume = cur.getVolume() + 4294967296l;
			} else {
				cumVolume = cur.getVolume();
			}
			if (pre1 == null) {
				volume = cumVolume;
			} else {
				// The previous item already holds its unwrapped total from the last step. A
				// smaller current total means it wrapped: previous 4294967200 and current 100
				// become 4294967396, a minute volume of 196. A zero total counts as no trade.
				deltaVol = pre1.getVolume();

				if (cumVolume == 0) {
					volume = 0;
				} else {
					// 累计量回绕时补上 2^32
					if (cumVolume < deltaVol) {
						cumVolume = cumVolume + 4294967296l;
					}
					volume = cumVolume - deltaVol;
				}
			}
			totalVolume += volume;
			priceTotal += volume * price;

			cur.setVolume(cumVolume);
			if (totalVolume == 0f) {
				if (i != 0) {
					price = averagePrices.get(averagePrices.size() - 1);
				}
			} else {
				// For example, totals of 100 then 250 at prices 10 and 12 give minute volumes 100
				// and 150, a priceTotal of 2800 and an average of 11.2. With no volume yet, or an
				// average of 0, the previous average is repeated; the first item keeps its own
				// price.
				float averagePrice = priceTotal / (float) totalVolume;
				if (averagePrice == 0f) {
					if (i != 0) {
						price = averagePrices.get(averagePrices.size() - 1);
					}
				} else {
					price = averagePrice;
				}
			}
			i++;
			// Integer division of the running total by the item count, so 250 over 2 items gives
			// 125, and any fraction is dropped.
			float average = totalVolume / i;
			cumulativeAverages.add(average);
			averagePrices.add(price);
		}
	}

	/**
	 * 获得分时记录索引中价格的值
	 * 
	 * @return float 分时记录中成交的价格
	 */
	@Override
	public float getLastPrice2() {
		// Returns 0 for an index outside the list.
		if ((priceList != null) && (priceList.size() > 0) && (index >= 0)
				&& (index < priceList.size())
				&& (priceList.get(index) instanceof PriceVolItem)) {
			return priceList.get(index).getPrice() / priceUnit;
		}
		return 0f;
	}

	/**
	 * 当前索引的分钟成交量
	 */
	@Override
	public long isIndexType() {
		if ((priceList != null) && (priceList.size() > 0) && (index >= 0)
				&& (index < priceList.size())
				&& (priceList.get(index) instanceof PriceVolItem)) {
			// Minute volume is the difference between consecutive cumulative totals, which
			// computeTrend has already unwrapped. The first item returns its own total.
			if (index == 0) {
				return priceList.get(index).getVolume();
			} else {
				return priceList.get(index).getVolume()
						- priceList.get(index - 1).getVolume();
			}
		}
		return 0l;
	}

	/**
	 * 当前时间成交均价
	 */
	@Override
	public float getAveragePrice() {
		if ((averagePrices != null) && (averagePrices.size() > 0)
				&& (index >= 0) && (index < averagePrices.size())) {
			return averagePrices.get(index) / priceUnit;
		}
		return 0f;
	}

	/**
	 * 当前时间总成交量
	 */
	@Override
	public long getCumulativeVolume() {
		if ((priceList != null) && (priceList.size() > 0) && (index >= 0)
				&& (index < priceList.size())
				&& (priceList.get(index) != null)) {
			return priceList.get(index).getVolume();

		}
		return 0l;
	}
	/**
	 * 扩展分时记录中的成交数据
	 */
	public long getTickVolume2() {
		if ((priceList != null) && (priceList.size() > 0) && (index >= 0)
				&& (index < priceList.size())
				&& (priceList.get(index) instanceof PriceVolExtItem)) {
			// Only extended items carry this value; plain items give 0.
			return ((PriceVolExtItem)priceList.get(index)).getExt1();
		}
		return 0l;
	}

	@Override
	public boolean unpack(byte[] data) {
		try {
			this.response = new PriceVolDetail(data);
			// Code info is refreshed first, and computeTrend must follow the assignment of
			// priceList.
			updateCodeInfo();
			this.stockData = ((PriceVolDetail) this.response).getStockInfo();
			this.indexData = ((PriceVolDetail) this.response).getDetail();
			this.priceList = ((PriceVolDetail) this.response).getItems();
			computeTrend();
			return true;
		} catch (Exception e) {
			setErrorInfo("普通股票分时报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 创建普通股票分时收发管理类实例，并解包普通分时数据内容
	 * 
	 * @param data 传入普通分时的数据报文
	 */
	public TrendQuoteBase(byte[] data) {
		super(data);
		super.setFunctionId(769);
		unpack(data);
	}
}
