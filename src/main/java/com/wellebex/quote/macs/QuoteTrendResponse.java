/*
 * Parses a minute-trend style reply for one code into a TrendDataModel. The model holds summary
 * prices, a ten-level buy and sell queue, and one TrendItemData per point. The function id picks
 * the packet type. One shared AbstractPriceVolumeQuote reference reads the common fields, while at
 * most one typed reference is non-null and adds kind-specific data and an extra marker from 1 to
 * 4, or 0 for the fallback. Id 0x030F is walked segment by segment; every other kind is walked
 * with the packet's own iterator.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.AbstractPriceVolumeQuote;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexTrend;
import com.wellebex.armo.sdk.common.busi.quote.MinuteHistoryQuote;
import com.wellebex.armo.sdk.common.busi.quote.MinuteTrendQuote;
import com.wellebex.armo.sdk.common.busi.quote.StockHistoryMinuteReply;
import com.wellebex.armo.sdk.common.busi.quote.TrendQuoteBase;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.TrendItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日分时，历史分时
 */
public class QuoteTrendResponse extends QuoteResponseListener<TrendDataModel> {

	/**
	 * 股票代码
	 */
	private CodeInfo codeInfo;

	/**
	 * Converts the common-model code to the SDK CodeInfo once, since updateCode below takes that
	 * type.
	 */
	public QuoteTrendResponse(IQuoteResponse<TrendDataModel> response, com.wellebex.common.model.CodeInfo codeInfo) {
		super(response);
		this.codeInfo = new CodeInfo(codeInfo.getCode(), codeInfo.getCodeType());
	}

	@Override
	public void onQuoteParse(QuoteResult<TrendDataModel> stockRankQuoteResultProvide, INetworkEvent event) {
		// 趋势包中数据
		AbstractPriceVolumeQuote minuteHistoryQuote = null;

		// 解析包
		LeadingIndexTrend leadingIndexTrend = null;// 领涨指标走势 0x0702
		MinuteTrendQuote minuteTrendQuote = null;// 分时趋势 0x030B
		StockHistoryMinuteReply stockHistoryMinuteReply = null;// 历史分时 0x0304
		MinuteHistoryQuote minuteHistoryQuoteMinuteHistory = null;// 走势(59分、其他) 0x030F
		// Each known id builds its typed packet and also assigns it to minuteHistoryQuote. Any
		// other id uses the TrendQuoteBase fallback, leaving every typed reference null, so extra
		// stays 0.
		if (event.getFunctionId() == 0x0702) {
			leadingIndexTrend = new LeadingIndexTrend(event.getMessageBody());
			minuteHistoryQuote = leadingIndexTrend;
		} else if (event.getFunctionId() == 0x030B) {
			minuteTrendQuote = new MinuteTrendQuote(event.getMessageBody());
			minuteHistoryQuote = minuteTrendQuote;
		} else if (event.getFunctionId() == 0x0304) {
			stockHistoryMinuteReply = new StockHistoryMinuteReply(event.getMessageBody());
			minuteHistoryQuote = stockHistoryMinuteReply;
		} else if (event.getFunctionId() == 0x030F){
			minuteHistoryQuoteMinuteHistory = new MinuteHistoryQuote(event.getMessageBody());
			minuteHistoryQuote = minuteHistoryQuoteMinuteHistory;
		} else {
			minuteHistoryQuote = new TrendQuoteBase(event.getMessageBody());
		}

		// The summary and queue fields below are read only after the packet is set to index 0 and
		// given the requested code; the boolean from updateCode is not checked here.
		minuteHistoryQuote.setIndex(0);
		minuteHistoryQuote.updateCode(codeInfo);

		TrendDataModel dataModel = new TrendDataModel();
		dataModel.setCode(codeInfo.getCode());
		dataModel.setCodeType(codeInfo.getCodeType());
		// The hand is first taken from the packet; the 0x030F branch below may overwrite it.
		dataModel.setHand(minuteHistoryQuote.getStockHandUnit());
		dataModel.setOpenPrice(minuteHistoryQuote.getOpenPrice());
		dataModel.setMaxPrice(minuteHistoryQuote.getMaxPrice());
		dataModel.setMinPrice(minuteHistoryQuote.getMinPrice());
		dataModel.setPriceUnit(minuteHistoryQuote.getPriceUnit());
		dataModel.setCurrentVolume(minuteHistoryQuote.getCurrentVolume());
		// 盘口
		EntrustQueue entrustQueue = new EntrustQueue();
		// Buy prices for levels 1 to 10 are copied one to one; the counts come from the packet's
		// hands getters.
		entrustQueue.setBuyPrice1(minuteHistoryQuote.getBuyPrice1());
		entrustQueue.setBuyPrice2(minuteHistoryQuote.getBuyPrice2());
		entrustQueue.setBuyPrice3(minuteHistoryQuote.getBuyPrice3());
		entrustQueue.setBuyPrice4(minuteHistoryQuote.getBuyPrice4());
		entrustQueue.setBuyPrice5(minuteHistoryQuote.getBuyPrice5());
		entrustQueue.setBuyPrice6(minuteHistoryQuote.getBuyPrice6());
		entrustQueue.setBuyPrice7(minuteHistoryQuote.getBuyPrice7());
		entrustQueue.setBuyPrice8(minuteHistoryQuote.getBuyPrice8());
		entrustQueue.setBuyPrice9(minuteHistoryQuote.getBuyPrice9());
		entrustQueue.setBuyPrice10(minuteHistoryQuote.getBuyPrice10());
		// 买量
		entrustQueue.setBuyCount1(minuteHistoryQuote.getBuyHands1());
		entrustQueue.setBuyCount2(minuteHistoryQuote.getBuyHands2());
		entrustQueue.setBuyCount3(minuteHistoryQuote.getBuyHands3());
		entrustQueue.setBuyCount4(minuteHistoryQuote.getBuyHands4());
		entrustQueue.setBuyCount5(minuteHistoryQuote.getBuyHands5());
		entrustQueue.setBuyCount6(minuteHistoryQuote.getBuyHands6());
		entrustQueue.setBuyCount7(minuteHistoryQuote.getBuyHands7());
		entrustQueue.setBuyCount8(minuteHistoryQuote.getBuyHands8());
		entrustQueue.setBuyCount9(minuteHistoryQuote.getBuyHands9());
		entrustQueue.setBuyCount10(minuteHistoryQuote.getBuyHands10());
		// 卖价
		entrustQueue.setSellPrice1(minuteHistoryQuote.getSellPrice1());
		entrustQueue.setSellPrice2(minuteHistoryQuote.getSellPrice2());
		entrustQueue.setSellPrice3(minuteHistoryQuote.getSellPrice3());
		entrustQueue.setSellPrice4(minuteHistoryQuote.getSellPrice4());
		entrustQueue.setSellPrice5(minuteHistoryQuote.getSellPrice5());
		entrustQueue.setSellPrice6(minuteHistoryQuote.getSellPrice6());
		entrustQueue.setSellPrice7(minuteHistoryQuote.getSellPrice7());
		entrustQueue.setSellPrice8(minuteHistoryQuote.getSellPrice8());
		entrustQueue.setSellPrice9(minuteHistoryQuote.getSellPrice9());
		entrustQueue.setSellPrice10(minuteHistoryQuote.getSellPrice10());
		// 卖量
		entrustQueue.setSellCount1(minuteHistoryQuote.getSellHands1());
		entrustQueue.setSellCount2(minuteHistoryQuote.getSellHands2());
		entrustQueue.setSellCount3(minuteHistoryQuote.getSellHands3());
		entrustQueue.setSellCount4(minuteHistoryQuote.getSellHands4());
		entrustQueue.setSellCount5(minuteHistoryQuote.getSellHands5());
		entrustQueue.setSellCount6(minuteHistoryQuote.getSellHands6());
		entrustQueue.setSellCount7(minuteHistoryQuote.getSellHands7());
		entrustQueue.setSellCount8(minuteHistoryQuote.getSellHands8());
		entrustQueue.setSellCount9(minuteHistoryQuote.getSellHands9());
		entrustQueue.setSellCount10(minuteHistoryQuote.getSellHands10());
		dataModel.setQueue(entrustQueue);
		// extra records which packet kind was parsed: 1 to 4 in the order checked below, and 0
		// when the fallback packet was used.
		int extra = 0;
		if (leadingIndexTrend != null) {
			// 领涨指标走势
			extra = 1;
		} else if (minuteTrendQuote != null) {
			// 分时趋势
			extra = 2;
		} else if (stockHistoryMinuteReply != null) {
			// 历史分时
			extra = 3;
			// Only the history-minute reply supplies a previous close for the whole model.
			dataModel.setPrevClosePrice(stockHistoryMinuteReply.getPrevClose());
		} else if (minuteHistoryQuoteMinuteHistory != null){
			extra = 4;
			// For 0x030F the segment count is stored as the day count.
			dataModel.setCountDay(minuteHistoryQuoteMinuteHistory.getSegmentCount());
			// Worked case: if QuoteData returns 0 and the packet reports 100, hand becomes 100; if
			// QuoteData returns 200, hand stays 200.
			int handTmp = QuoteData.get().getHand(dataModel, 0);
			// 未取到有效手数时使用包中的手数
			dataModel.setHand(handTmp<=0? minuteHistoryQuoteMinuteHistory.getStockHandUnit():handTmp);
		}

		dataModel.setExtra(extra);
		// oneDaySize is the packet's data size at this point, before any segment is selected. The
		// 0x030F loop takes j modulo this value, so a size of 0 there throws ArithmeticException.
		dataModel.setOneDaySize(minuteHistoryQuote.getDataSize());

		// The capacity is only a hint; the list still grows when segments hold more points.
		List<TrendItemData> dataList = new ArrayList<TrendItemData>(minuteHistoryQuote.getDataSize());
		// 取趋势包中的数据
		TrendItemData itemData;
		// For 0x030F, initRequest(i) selects segment i and the inner loop reads each of its
		// points. The list therefore holds the points of all segments in order, each tagged with
		// its segment's date.
		if (event.getFunctionId() == 0x030F){
			int nCount = minuteHistoryQuoteMinuteHistory.getSegmentCount();
			for (int i = 0; i < nCount; i++){
				minuteHistoryQuoteMinuteHistory.initRequest(i);

				for (int j = 0; j < minuteHistoryQuoteMinuteHistory.getDataSize(); j++){
					int time = j % dataModel.getOneDaySize();
					minuteHistoryQuoteMinuteHistory.setIndex(j);

					itemData = new TrendItemData();
					//昨收价，为0时取另一个价格
					float tempPrice = minuteHistoryQuoteMinuteHistory.getCurrentSegment().getPrice() / dataModel.getPriceUnit();
					if (tempPrice == 0)
					{
						tempPrice = minuteHistoryQuoteMinuteHistory.getCurrentSegment().getAltPrice() / dataModel.getPriceUnit();
					}
					itemData.setPrevClosePrice(tempPrice);

					itemData.setDate(minuteHistoryQuoteMinuteHistory.getCurrentSegment().getDate());
					// Time comes from the current point, cast to int; the other branch numbers its
					// points instead.
					itemData.setTime((int)minuteHistoryQuoteMinuteHistory.getCurrentPoint().getTime());
					itemData.setNewPrice(minuteHistoryQuoteMinuteHistory.getLastPrice2());
					itemData.setCurrentVolume(minuteHistoryQuoteMinuteHistory.getCurrentVolume());
					itemData.setTotalVolume(minuteHistoryQuoteMinuteHistory.getCumulativeVolume());
					itemData.setAveragePrice(minuteHistoryQuoteMinuteHistory.getAveragePrice());

					dataList.add(itemData);
				}
			}
		} else {
			// setPreviousIndex is called once before the hasNext/next loop, and each next() call
			// comes before the getters for that point; i numbers the points from 0.
			int i = 0;
			minuteHistoryQuote.setPreviousIndex();
			while (minuteHistoryQuote.hasNext()) {
				minuteHistoryQuote.next();

				itemData = new TrendItemData();
				itemData.setNewPrice(minuteHistoryQuote.getLastPrice2());
				// 当前成交量
				itemData.setCurrentVolume(minuteHistoryQuote.getCurrentVolume());
				// 总量
				itemData.setTotalVolume(minuteHistoryQuote.getCumulativeVolume());
				// 均价
				itemData.setAveragePrice(minuteHistoryQuote.getAveragePrice());
				// 以序号作为时间
				itemData.setTime(i++);

				// Only the non-null typed reference adds its extra fields; points from the
				// fallback packet get none.
				if (leadingIndexTrend != null) {
					// 领涨指标走势
					itemData.setLead(leadingIndexTrend.getCurrentStatus());
					itemData.setRiseTrend(leadingIndexTrend.getCurrentDirection());
					itemData.setFallTrend(leadingIndexTrend.getCurrentMode());
				} else if (minuteTrendQuote != null) {
					// 分时趋势
					itemData.setExt1(minuteTrendQuote.getTickVolume2());
				} else if (stockHistoryMinuteReply != null) {
					// 历史分时 基准值，日期
					itemData.setDate((int)stockHistoryMinuteReply.getBaseValue());
				}

				dataList.add(itemData);
			}
		}

		dataModel.setItems(dataList);
		stockRankQuoteResultProvide.setData(dataModel);
	}
}
