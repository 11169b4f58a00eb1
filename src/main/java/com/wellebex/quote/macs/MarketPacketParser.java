/*
 * Converts quote replies from the network SDK into the app's own quote models. parse(DdxQueryBase)
 * walks a multi-row reply and passes each row to parseMarket, which reads keyed text items into a
 * MarketDetailStockInfo. parse(StockQuotePacket) and parse(QuoteData2) map a single quote onto a
 * Realtime, and parse(INetworkEvent, CodeInfo) turns a tick reply into QuoteLimitTick rows, with
 * the record layout chosen by function id. Option details from a DDX row or a quote packet both go
 * through convert, and getNeeqValue and getStatus turn status codes into display text. Every
 * method is static and the class has no fields; market checks go through QuoteManager.getTool(),
 * and price units and hand sizes come from QuoteData.get().
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfoRecord;
import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryBase;
import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuote;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuoteSimple;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetail;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailAltReply;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailReply;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.StockLite;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.OptionInfo;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.base.model.Realtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketPacketParser {

	/**
	 * 市场详细信息解析
	 */
	public static List<MarketDetailStockInfo> parse(DdxQueryBase base) {
		// A null reply, or one with no rows, yields the immutable Collections.emptyList() rather
		// than null, so callers can iterate it but must not add to it.
		if (base == null || base.getDataSize() <= 0) {
			return Collections.emptyList();
		}

		List<MarketDetailStockInfo> list = new ArrayList<MarketDetailStockInfo>();

		MarketDetailStockInfo marketStockInfo;
		// setIndex moves the reply's cursor to row i, and parseMarket reads whatever row is
		// current, so the two calls must stay in this order. A row without code info yields null,
		// which is still added, so the list size always equals getDataSize and entries may be
		// null.
		for (int i = 0; i < base.getDataSize(); i++) {
			base.setIndex(i);
			marketStockInfo = parseMarket(base);
			list.add(marketStockInfo);
		}
		return list;
	}

	/**
	 * Reads the row the caller selected with setIndex and returns null when that row has no code
	 * info. Price items are passed to parseFloatDivide together with the row's price unit, while
	 * counts, ratios and texts are stored without that unit.
	 */
	public static MarketDetailStockInfo parseMarket(DdxQueryBase ddx) {
		CodeInfo codeInfo4 = ddx.getCodeInfo4();
		if (codeInfo4 == null) {
			return null;
		}
		// The SDK CodeInfo is copied by code and code type into the app model CodeInfo, and the
		// market checks below run against the result built on that copy.
		com.wellebex.common.model.CodeInfo ci = new com.wellebex.common.model.CodeInfo(codeInfo4.getCode(),
				codeInfo4.getCodeType());
		MarketDetailStockInfo stockInfo = new MarketDetailStockInfo(ci);

		// The price unit is stored first because every price setter below reads it back through
		// getPriceUnit; the cast to int drops any fractional part.
		stockInfo.setPriceUnit((int) ddx.getPriceUnit());

		// hand starts at 1. Only codes that are not HK, or that isHK2SH accepts, read item 72, and
		// a parsed value of 0 or less falls back to 1. HK codes that isHK2SH rejects keep 1. The
		// final hand also divides the two NEEQ capital values further down.
		int hand = 1;
		if (!QuoteManager.getTool().isHK(stockInfo) || QuoteManager.getTool().isHK2SH(stockInfo)) {
			String result = ddx.getItemText((byte) 72);
			if (result != null) {
				hand = CommonUtils.parseIntSafe(ddx.getItemText((byte) 72));
				hand = hand > 0 ? hand : 1;
			}
			// Codes whose masked market equals 8192 always end with a hand of 1, whatever item 72
			// held.
			if (CodeTypeMasks.maskMarket(stockInfo.getCodeType()) == 8192) {
				hand = 1;
			}
		}

		stockInfo.setHand(hand);
		// getDisplayStockName picks the display name from the code type and the two name items 1
		// and -48.
		String stockName = CommonUtils.getDisplayStockName(ci.getCodeType(), ddx.getItemText((byte) 1),
				ddx.getItemText((byte) -48));
		stockInfo.setStockName(stockName);

		stockInfo.setNewPrice(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 49), stockInfo.getPriceUnit()));
		stockInfo.setPrevClosePrice(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 2), stockInfo.getPriceUnit()));
		stockInfo.setPrevSettlementPrice(
				CommonUtils.parseFloatDivide(ddx.getItemText((byte) 77), stockInfo.getPriceUnit()));
		stockInfo.setSettlementPrice(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 78), stockInfo.getPriceUnit()));
		stockInfo.setOpenPrice(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 46), stockInfo.getPriceUnit()));
		stockInfo.setMaxPrice(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 47), stockInfo.getPriceUnit()));
		stockInfo.setMinPrice(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 48), stockInfo.getPriceUnit()));
		// The open-interest counts (items 84 and 98) and the level-1 counts are plain integers and
		// are not divided by the price unit.
		stockInfo.setPreChiCang(CommonUtils.parseIntSafe(ddx.getItemText((byte) 84)));
		stockInfo.setChiCang(CommonUtils.parseIntSafe(ddx.getItemText((byte) 98)));
		stockInfo.setBuyPrice1(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 52), stockInfo.getPriceUnit()));
		stockInfo.setSellPrice1(CommonUtils.parseFloatDivide(ddx.getItemText((byte) 62), stockInfo.getPriceUnit()));
		stockInfo.setBuyCount1(CommonUtils.parseIntSafe(ddx.getItemText((byte) 53)));
		stockInfo.setSellCount1(CommonUtils.parseIntSafe(ddx.getItemText((byte) 63)));

		// buyOrder sums count items 53, 55, 57, 59 and 61, and sellOrder sums items 63, 65, 67, 69
		// and 71. Items 53 and 63 are the same level-1 counts set just above; for example, counts
		// of 10, 20, 30, 40 and 50 give 150.
		int buyOrder = CommonUtils.parseIntSafe(ddx.getItemText((byte) 53)) // 买单总数
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 55))
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 57))
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 59))
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 61));

		int sellOrder = CommonUtils.parseIntSafe(ddx.getItemText((byte) 63)) // 卖单总数
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 65))
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 67))
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 69))
				+ CommonUtils.parseIntSafe(ddx.getItemText((byte) 71));
		stockInfo.setBuyCount1_5(buyOrder);
		stockInfo.setSellCount1_5(sellOrder);

		// Both totals go to calculateEntrustRatio, and only the name of the returned value is
		// stored, so the ratio is kept as text.
		stockInfo.setEntrustRatio(QuoteAlgorithm.calculateEntrustRatio(buyOrder, sellOrder).name);

		// Volume defaults to 0 when item 50 does not parse. It is multiplied by 100 only for codes
		// that are both an index and HK, so 12345 becomes 1234500.
		long volume = ParseUtils.parseLong(ddx.getItemText((byte) 50), 0L);
		if (QuoteManager.getTool().isIndex(stockInfo) && QuoteManager.getTool().isHK(stockInfo)) {
			volume = volume * (long) 100;
		}
		stockInfo.setVolume(volume);
		// Turnover from item 51 is multiplied by 100 only when isIndex and isStock both accept the
		// code; for example, 5000.0 becomes 500000.0.
		float money = CommonUtils.parseFloatSafe(ddx.getItemText((byte) 51));
		if (QuoteManager.getTool().isIndex(stockInfo) && QuoteManager.getTool().isStock(stockInfo)) {
			money = money * 100;
		}
		stockInfo.setBargainValue(money);
		// Item 8 is scaled by 10000, and HK codes scale it by a further 100. A text of "2.5"
		// therefore gives 25000, or 2500000 for HK.
		float capitalizationTotal = CommonUtils.parseFloatSafe(ddx.getItemText((byte) 8)) * 10000f;
		if (QuoteManager.getTool().isHK(stockInfo)) {
			capitalizationTotal = capitalizationTotal * 100f;
		}
		stockInfo.setCapitalizationTotal(capitalizationTotal);
		// Float capital comes from item 12 for codes isStockB accepts and from item 14 for other
		// non-HK codes, each times 10000; HK codes reuse the already-scaled total. The B check
		// runs first, so a code that is both B and HK reads item 12.
		float capitalization = 0;
		if (QuoteManager.getTool().isStockB(stockInfo)) {
			capitalization = CommonUtils.parseFloatSafe(ddx.getItemText((byte) 12)) * 10000f;
		} else if (!QuoteManager.getTool().isHK(stockInfo)) {
			capitalization = CommonUtils.parseFloatSafe(ddx.getItemText((byte) 14)) * 10000f;
		} else {
			capitalization = capitalizationTotal;
		}
		stockInfo.setCapitalization(capitalization);
		stockInfo.setRiseSpeed(CommonUtils.parseFloatSafe(ddx.getItemText((byte) 106)));
		stockInfo.setFiveDayVolume(ParseUtils.parseLong(ddx.getItemText((byte) 3), 0L));
		stockInfo.setFinancePerIncome(CommonUtils.parseFloatSafe(ddx.getItemText((byte) 40)));
		stockInfo.setCurrentQuarter(CommonUtils.parseFloatSafe(ddx.getItemText((byte) 7)));
		stockInfo.setFinancePerAssets(CommonUtils.parseFloatSafe(ddx.getItemText((byte) 41)));
		stockInfo.setTime(CommonUtils.parseIntSafe(ddx.getItemText((byte) 93)));
		// The DDX values are stored as raw text, so an absent item stays null.
		stockInfo.setDDX1(ddx.getItemText((byte) 102));
		stockInfo.setDDX3(ddx.getItemText((byte) 103));
		stockInfo.setDDX10(ddx.getItemText((byte) 104));
		stockInfo.setDDXFundMain(ddx.getItemText((byte) 105));

		// 板块
		stockInfo.setBlockName(ddx.getItemText((byte) 113));
		stockInfo.setBlockCode(ddx.getItemText((byte) 114));
		stockInfo.setBlockRiseCodeRiseRange(CommonUtils.parseFloatSafe(ddx.getItemText((byte) 110)));
		stockInfo.setBlockFallCodeFallRange(CommonUtils.parseFloatSafe(ddx.getItemText((byte) 111)));
		stockInfo.setBlockRiseRange(CommonUtils.parseFloatSafe(ddx.getItemText((byte) 112)));
		stockInfo.setBlockRiseCount(CommonUtils.parseIntSafe(ddx.getItemText((byte) 94)));
		stockInfo.setBlockFallCount(CommonUtils.parseIntSafe(ddx.getItemText((byte) 95)));
		// 领涨
		CodeInfo upCodeInfo = (CodeInfo) ddx.getItemByKey((byte) 108);
		StockLite stockLite = new StockLite();
		stockLite.setCode(upCodeInfo == null ? "--" : upCodeInfo.getCode());
		stockLite.setCodeType(upCodeInfo == null ? 0 : upCodeInfo.getCodeType());
		stockLite.setStockName(ddx.getItemText((byte) 116));
		stockInfo.setBlockRiseStock(stockLite);
		// 领跌
		CodeInfo downCodeInfo = (CodeInfo) ddx.getItemByKey((byte) 109);
		stockInfo.setBlockFallCode(downCodeInfo == null ? "--" : downCodeInfo.getCode());
		stockInfo.setBlockFallCodeMarketType(downCodeInfo == null ? 0 : downCodeInfo.getCodeType());
		stockInfo.setBlockFallCodeName(ddx.getItemText((byte) 119));

		// Option extras are read only when isStockOption accepts the copied code info. Item 117 is
		// tried first and item 122 only when 117 is absent; whichever is found is cast to
		// StockInfoRecord without a check.
		if (QuoteManager.getTool().isStockOption(ci)) {
			// 查期权扩展信息
			Object itemByKey = ddx.getItemByKey((byte) 117);
			if (itemByKey == null) {
				itemByKey = ddx.getItemByKey((byte) 122);
			}
			if (itemByKey != null) {
				// The exercise price is scaled by the unit QuoteData holds for this code, not by
				// the row's own price unit from ddx.getPriceUnit().
				int priceUnit = (int) QuoteData.get().getPriceUnit(ci);
				OptionInfo optionInfo = convert((StockInfoRecord) itemByKey, priceUnit);
				stockInfo.setOptionInfo(optionInfo);
			}
			// Premium rate and leverage use a fixed divisor of 10000, while intrinsic value and
			// time value use the row's price unit.
			stockInfo.setOptionPremiumRate(CommonUtils.parseFloatDivide(ddx.getItemText((byte) -40), 10000));
			stockInfo.setOptionLeverage(CommonUtils.parseFloatDivide(ddx.getItemText((byte) -42), 10000));
			stockInfo.setOptionIntrinsicValue(
					CommonUtils.parseFloatDivide(ddx.getItemText((byte) -43), stockInfo.getPriceUnit()));
			stockInfo.setOptionTimeValue(
					CommonUtils.parseFloatDivide(ddx.getItemText((byte) -44), stockInfo.getPriceUnit()));
		}

		// 科创板
		stockInfo.setKcbAptAmount(ddx.getItemText((byte) -46));
		stockInfo.setKcbAptMoeny(ddx.getItemText((byte) -47));

		// The NEEQ capital values are divided by the hand settled above and stored as strings; for
		// example, "1000" with a hand of 100 gives "10.0". Any exception here is swallowed so that
		// the remaining fields still get filled.
		try {
			String str = ddx.getItemText((byte) -27);
			if (str != null)
				stockInfo.setNeeqCapitalizatio(CommonUtils.parseFloatSafe(str) / hand + "");
		} catch (Exception e) {
		}
		try {
			String str1 = ddx.getItemText((byte) -28);
			if (str1 != null)
				stockInfo.setNeeqNoRestrictedCapital(CommonUtils.parseFloatSafe(str1) / hand + "");
		} catch (Exception e) {
		}
		// The remaining NEEQ items go through getNeeqValue, which returns display text for known
		// codes, the raw item text otherwise, and null when the item is absent.
		stockInfo.setNeeqResakeConversionFlag(getNeeqValue(ddx, (byte) -30));
		stockInfo.setNeeqDividendCouponRation(getNeeqValue(ddx, (byte) -29));
		stockInfo.setNeeqMarketCount(getNeeqValue(ddx, (byte) -25));
		stockInfo.setNeeqValueDate(getNeeqValue(ddx, (byte) -26));
		stockInfo.setNeeqTransferStatus(getNeeqValue(ddx, (byte) -24));
		return stockInfo;
	}

	/**
	 * Only keys -30, -29 and -24 are translated, and any other key or unlisted value comes back
	 * unchanged. For -29, a non-empty value is parsed with Integer.parseInt and divided by 100
	 * with integer division, so "1250" gives "12%". A non-numeric value throws
	 * NumberFormatException, and parseMarket does not catch it for this call.
	 */
	private static String getNeeqValue(DdxQueryBase ddx, byte key) {
		String str = ddx.getItemText(key);
		if (str != null) {
			if (key == (byte) -30) {
				if (str.equals("0")) {
					str = "不可售，不可转";
				} else if (str.equals("1")) {
					str = "不可售，可转";
				} else if (str.equals("2")) {
					str = "可售，不可转";
				} else if (str.equals("3")) {
					str = "可售，可转";
				}
			} else if (key == (byte) -29) {
				if (!str.equals("")) {
					str = Integer.parseInt(str) / 100 + "%";
				}
			} else if (key == (byte) -24) {
				if (str.equals("78")) {
					str = "正常状态";
				} else if (str.equals("89")) {
					str = "昔日挂牌";
				} else if (str.equals("68")) {
					str = "新增股票挂牌转让";
				}
			}
		}
		return str;
	}

	/**
	 * Returns null when the packet has no code info. selectCode is called with the packet's own
	 * code before any getter, so the getters below read the selected code. The hand comes from
	 * QuoteData.getHand, which receives the packet's own hand value.
	 */
	public static Realtime parse(StockQuotePacket packet) {
		CodeInfo codeInfo = packet.getCodeInfo();
		if (codeInfo == null) {
			return null;
		}
		packet.selectCode(codeInfo);
		Realtime rTime = new Realtime();
		rTime.setCode(packet.getCodeInfo().getCode());
		rTime.setCodeType(packet.getCodeInfo().getCodeType());
		rTime.setStockName(packet.getStockName());
		rTime.setSpecialMarker(packet.getItemTotal());
		rTime.setPrevClosePrice(packet.getPreClosePrice());
		rTime.setPrevSettlementPrice(packet.getPrevSettlementPrice());
		rTime.setSettlementPrice(packet.getItemRatio());
		rTime.setNewPrice(packet.getNewPrice());
		rTime.setLayerName(packet.getItemLabel());
		rTime.setHand(QuoteData.get().getHand(rTime, packet.getHand()));
		rTime.setStopFlag(packet.getItemLevel());

		rTime.setFinancePerIncome(packet.getFinancePerIncome());
		rTime.setCurrentQuarter(packet.getCurrentQuarter());
		rTime.setFiveDayVol(packet.getFiveDayVol());
		rTime.setFinancePerAssets(packet.getFinancePerAssets());
		// Total capital is scaled by 10000. HK codes multiply it by a further 100 and reuse it as
		// float capital; B shares take capitalizationB and all others capitalizationPassA, each
		// times 10000. The HK check runs before the B check.
		rTime.setCapitalizationTotal(packet.getCapitalizationTotal() * 10000.0F);
		if (QuoteManager.getTool().isHK(rTime)) {
			rTime.setCapitalizationTotal(rTime.getCapitalizationTotal() * 100);
			rTime.setCapitalization(rTime.getCapitalizationTotal());
		} else if (QuoteManager.getTool().isStockB(rTime)) {
			rTime.setCapitalization(packet.getCapitalizationB() * 10000.0F);
		} else {
			rTime.setCapitalization(packet.getCapitalizationPassA() * 10000.0F);
		}
		// 换手=成交量（股数）/流通股【单位】
		rTime.setTurnoverRate(packet.getVolume() / rTime.getCapitalization() * 100);

		// The upper and lower limits are divided by QuoteData's price unit for this code, while
		// the high and low limits are stored as received. The same unit, cast to int, scales the
		// option exercise price in convert.
		float singlePrice = QuoteData.get().getPriceUnit(rTime);
		rTime.setUpperLimit(packet.getUpLimit() / singlePrice);
		rTime.setLowerLimit(packet.getDownLimit() / singlePrice);
		rTime.setHighLimit(packet.getHighLimit());
		rTime.setLowLimit(packet.getLowLimit());

		// The transfer type set from getCurrentSerial is the value that getStatus compares against
		// 'N', 'Y' and 'D'.
		rTime.setTime(packet.getItemExtra());
		rTime.setTransferType(packet.getCurrentSerial());
		rTime.setOptionInfo(MarketPacketParser.convert(packet.getOptionInfo(), (int) singlePrice));

		rTime.setRiseCount(packet.getItemStatus());
		rTime.setFallCount(packet.getItemFlags());
		rTime.setTotalStockCount(packet.getItemNumber());
		rTime.setTotalStockCount2(packet.getItemKind());

		rTime.setNeeqDividendCouponRatio(packet.getItemAmount());

		rTime.setMaxPrice(packet.getMaxPrice());
		rTime.setMinPrice(packet.getMinPrice());
		rTime.setVolume(packet.getVolume());

		// 指数成交额乘以100
		if (QuoteManager.getTool().isIndex(rTime)) {
			rTime.setMoney(packet.getMoney() * 100.0F);
		} else {
			rTime.setMoney(packet.getMoney());
		}
		rTime.setRiseSpeed(packet.getItemValue());
		rTime.setCodeNameLong(packet.getItemText());
		// getStatus reads fields of rTime, so this call must stay after the transfer type is set.
		rTime.setNameOfTransferStatus(getStatus(rTime));
		return rTime;
	}

	/**
	 * Builds transfer-status text from the transfer-type character and the numeric transfer
	 * status. The three groups compare the type against different characters, so at most one group
	 * can match, and any other pair leaves "--". For example, type 'Y' with status 21 gives the
	 * first-day, suspended, no-declarations text.
	 */
	private static String getStatus(Realtime rTime) {
		String status = "--";
		if ((rTime.getTransferType() == (int) 'N') && rTime.getTransferStatus() == 19L) {
			status = "正常交易";
		} else if ((rTime.getTransferType() == (int) 'N') && rTime.getTransferStatus() == 21L) {
			status = "停牌，不接受转让申报";
		} else if ((rTime.getTransferType() == (int) 'N') && rTime.getTransferStatus() == 7L) {
			status = "停牌，接受转让申报";
		}
		if ((rTime.getTransferType() == (int) 'Y') && rTime.getTransferStatus() == 19L) {
			status = "首日挂牌，正常转让";
		} else if ((rTime.getTransferType() == (int) 'Y') && rTime.getTransferStatus() == 21L) {
			status = "首日挂牌，停牌，不接受转让申报";
		} else if ((rTime.getTransferType() == (int) 'Y') && rTime.getTransferStatus() == 7L) {
			status = "首日挂牌，停牌，接受转让申报";
		}
		if ((rTime.getTransferType() == (int) 'D') && rTime.getTransferStatus() == 19L) {
			status = "增发挂牌，正常转让";
		} else if ((rTime.getTransferType() == (int) 'D') && rTime.getTransferStatus() == 21L) {
			status = "增发挂牌，停牌，不接受转让申报";
		} else if ((rTime.getTransferType() == (int) 'D') && rTime.getTransferStatus() == 7L) {
			status = "增发挂牌，停牌，接受转让申报";
		}
		return status;
	}

	/**
	 * Returns null for a null record, which lets parse(StockQuotePacket) pass a packet that
	 * carries no option data. Only the exercise price is divided by priceUnit; the underlying's
	 * previous close and the hand are copied as received.
	 */
	private static OptionInfo convert(StockInfoRecord stockInfo, int priceUnit) {
		if (stockInfo == null) {
			return null;
		}
		OptionInfo optionQuote = new OptionInfo();
		optionQuote.setOptionExerciseDate(stockInfo.getFirstValue()); // 行权日
		optionQuote.setOptionExpireDate(stockInfo.getSecondValue()); // 交割日
		optionQuote.setOptionStartDate(stockInfo.getThirdValue()); // 开始交易日期
		optionQuote.setOptionEndDate(stockInfo.getFourthValue()); // 结束交易日期
		optionQuote.setOptionType(stockInfo.getCategoryCode()); // 期权类型
		optionQuote.setOptionCallPut(stockInfo.getStatusCode()); // 认购认沽
		optionQuote.setOptionSecurityName(stockInfo.getName()); // 标的证券名称
		optionQuote.setOptionSecurityCode(stockInfo.getEnglishName()); // 标的证券代码
		optionQuote.setOptionExercisePrice(stockInfo.getNumericCode() / priceUnit); // 行权价格
		optionQuote.setOptionStatusFlag(stockInfo.getRemark()); // 期权状态
		optionQuote.setOptionUnit(stockInfo.getExtraC());// 期权合约单位
		optionQuote.setPrevClosePrice(stockInfo.getExtraA()); // 标的证券昨收价
		optionQuote.setHand(stockInfo.getExtraB()); // 每手数量
		optionQuote.setOptionExercisePriceFlag(stockInfo.getExtraName());
		return optionQuote;
	}

	/**
	 * Picks the record layout by function id: 1539, 1554 and 1555 each decode the body with their
	 * own SDK type, and any other id returns null rather than an empty list. The given codeInfo is
	 * attached before reading. Each loop calls setPreviousIndex and then advances with next before
	 * every read, because the getters read the current record.
	 */
	public static List<QuoteLimitTick> parse(INetworkEvent event, CodeInfo codeInfo) {
		List<QuoteLimitTick> list = null;
		if (event.getFunctionId() == 1539) {
			TradeDetail detail = new TradeDetail(event.getMessageBody());
			detail.setAnsCodeInfo(codeInfo);
			list = new ArrayList<QuoteLimitTick>(detail.getDataSize());
			detail.setPreviousIndex();
			while (detail.hasNext()) {
				detail.next();
				QuoteLimitTick quoteTick = new QuoteLimitTick();
				quoteTick.setBuyPrice(detail.getBuyPrice());
				quoteTick.setMinutes(detail.getMinutes());
				quoteTick.setPrice(detail.getPrice());
				quoteTick.setSellPrice(detail.getSellPrice());
				quoteTick.setVolume(detail.getVolume());
				// Total volume is set to this record's own volume, not to a running sum, and the
				// buy or sell side comes from getBsFlag.
				quoteTick.setTotalVolume(detail.getVolume());
				// A tick record carries minutes only, no seconds.
				quoteTick.setBuyOrSell(detail.getBsFlag());
				quoteTick.setPosition(detail.getChiCang());
				list.add(quoteTick);
			}

		} else if (event.getFunctionId() == 1554) {
			TradeDetailReply detail = new TradeDetailReply(event.getMessageBody());
			detail.setAnsCodeInfo(codeInfo);
			list = new ArrayList<QuoteLimitTick>(detail.getDataSize());
			detail.setPreviousIndex();
			while (detail.hasNext()) {
				detail.next();
				QuoteLimitTick quoteTick = new QuoteLimitTick();
				quoteTick.setBuyPrice(detail.getBuyPrice());
				quoteTick.setMinutes(detail.getMinutes());
				quoteTick.setPrice(detail.getPrice());
				quoteTick.setSellPrice(detail.getSellPrice());
				quoteTick.setVolume(detail.getVolume());
				// In this layout the seconds come from getFlag and the buy or sell side from
				// getExtFlag, and total volume is left unset.
				quoteTick.setSecond(detail.getFlag());
				quoteTick.setBuyOrSell(detail.getExtFlag());
				quoteTick.setPosition(detail.getChiCang());
				list.add(quoteTick);
			}
		} else if (event.getFunctionId() == 1555) {
			// Same field mapping as the 1554 branch, read through the alternate reply type.
			TradeDetailAltReply detail = new TradeDetailAltReply(event.getMessageBody());
			detail.setAnsCodeInfo(codeInfo);
			list = new ArrayList<QuoteLimitTick>(detail.getDataSize());
			detail.setPreviousIndex();
			while (detail.hasNext()) {
				detail.next();
				QuoteLimitTick quoteTick = new QuoteLimitTick();
				quoteTick.setBuyPrice(detail.getBuyPrice());
				quoteTick.setMinutes(detail.getMinutes());
				quoteTick.setPrice(detail.getPrice());
				quoteTick.setSellPrice(detail.getSellPrice());
				quoteTick.setVolume(detail.getVolume());
				quoteTick.setSecond(detail.getFlag());
				quoteTick.setBuyOrSell(detail.getExtFlag());
				quoteTick.setPosition(detail.getChiCang());
				list.add(quoteTick);
			}
		}
		return list;
	}

	/**
	 * Maps a flat quote record onto a Realtime without any price-unit scaling. The trade status
	 * text is looked up in the preferences using the numeric status turned into a string.
	 */
	public static Realtime parse(QuoteData2 quoteData) {
		Realtime realtime = new Realtime();
		realtime.setCode(quoteData.getCodeInfo().getCode());
		realtime.setCodeType(quoteData.getCodeInfo().getCodeType());
		realtime.setNewPrice(quoteData.getNewPrice());
		realtime.setPrevSettlementPrice(quoteData.getPreSettlementPrice());
		realtime.setHand(quoteData.getStockHandUnit());
		realtime.setOpenPrice(quoteData.getOpenPrice());
		realtime.setMaxPrice(quoteData.getMaxPrice());
		realtime.setMinPrice(quoteData.getMinPrice());
		realtime.setVolume(quoteData.getTotalVolume());
		realtime.setMoney(quoteData.getTotalAmount());
		realtime.setTradeStatus(ConfigManager2.getInstance().getPreferences().getTradeStatus(String.valueOf(quoteData.getTradeStatus())));
		// The ten buy levels and ten sell levels are copied into a new EntrustQueue, prices and
		// hand counts level by level.
		EntrustQueue queue = new EntrustQueue();
		queue.setBuyPrice1(quoteData.getBuyPrice1());
		queue.setBuyPrice2(quoteData.getBuyPrice2());
		queue.setBuyPrice3(quoteData.getBuyPrice3());
		queue.setBuyPrice4(quoteData.getBuyPrice4());
		queue.setBuyPrice5(quoteData.getBuyPrice5());
		queue.setBuyPrice6(quoteData.getBuyPrice6());
		queue.setBuyPrice7(quoteData.getBuyPrice7());
		queue.setBuyPrice8(quoteData.getBuyPrice8());
		queue.setBuyPrice9(quoteData.getBuyPrice9());
		queue.setBuyPrice10(quoteData.getBuyPrice10());
		queue.setBuyCount1(quoteData.getBuyHands1());
		queue.setBuyCount2(quoteData.getBuyHands2());
		queue.setBuyCount3(quoteData.getBuyHands3());
		queue.setBuyCount4(quoteData.getBuyHands4());
		queue.setBuyCount5(quoteData.getBuyHands5());
		queue.setBuyCount6(quoteData.getBuyHands6());
		queue.setBuyCount7(quoteData.getBuyHands7());
		queue.setBuyCount8(quoteData.getBuyHands8());
		queue.setBuyCount9(quoteData.getBuyHands9());
		queue.setBuyCount10(quoteData.getBuyHands10());
		queue.setSellPrice1(quoteData.getSellPrice1());
		queue.setSellPrice2(quoteData.getSellPrice2());
		queue.setSellPrice3(quoteData.getSellPrice3());
		queue.setSellPrice4(quoteData.getSellPrice4());
		queue.setSellPrice5(quoteData.getSellPrice5());
		queue.setSellPrice6(quoteData.getSellPrice6());
		queue.setSellPrice7(quoteData.getSellPrice7());
		queue.setSellPrice8(quoteData.getSellPrice8());
		queue.setSellPrice9(quoteData.getSellPrice9());
		queue.setSellPrice10(quoteData.getSellPrice10());
		queue.setSellCount1(quoteData.getSellHands1());
		queue.setSellCount2(quoteData.getSellHands2());
		queue.setSellCount3(quoteData.getSellHands3());
		queue.setSellCount4(quoteData.getSellHands4());
		queue.setSellCount5(quoteData.getSellHands5());
		queue.setSellCount6(quoteData.getSellHands6());
		queue.setSellCount7(quoteData.getSellHands7());
		queue.setSellCount8(quoteData.getSellHands8());
		queue.setSellCount9(quoteData.getSellHands9());
		queue.setSellCount10(quoteData.getSellHands10());
		realtime.setQueue(queue);
		realtime.setWeiBi(quoteData.getOrderRatioText());
		realtime.setCurrentVolume(quoteData.getCurrentVolume());
		// Inner and outer volume are divided by the hand unit, so they are stored in hands; for
		// example, 25000 with a hand unit of 100 gives 250.
		realtime.setInside(quoteData.getInnerVolume() / quoteData.getStockHandUnit());
		realtime.setOutside(quoteData.getOuterVolume() / quoteData.getStockHandUnit());
		// Both positions are cast to int, which drops any fractional part.
		realtime.setPosition((int) quoteData.getCurrentPosition());
		realtime.setPrevPosition((int) quoteData.getPreClosePosition());
		realtime.setChiCangLiang(quoteData.getOpenInterest());
		realtime.setPreChiCangLiang(quoteData.getPreOpenInterest());
		realtime.setAveragePrice(quoteData.getAveragePrice());
		realtime.setRiseCount(quoteData.getRiseCount());
		realtime.setFallCount(quoteData.getFallCount());
		realtime.setTotalStockCount(quoteData.getTotalStockCount());
		realtime.setTotalStockCount2(quoteData.getTradedStockCount());
		realtime.setAtpFlag(quoteData.getAtpFlag());
		realtime.setAtpTotal((int) quoteData.getAfterHoursHands());
		realtime.setAtpMoney(quoteData.getAfterHoursAmount());
		realtime.setAtpBuyCount1(quoteData.getAtpBuyCount1());
		realtime.setAtpBuyPrice1(quoteData.getAtpBuyPrice1());
		realtime.setAtpSellCount1(quoteData.getAtpSellCount1());
		realtime.setAtpSellPrice1(quoteData.getAtpSellPrice1());
		// No MACS realtime record carries option intrinsic / time value or leverage.
		realtime.setMinute(quoteData.getTime());
		realtime.setSecond(quoteData.getTimeSecond());
		// Nor the HK balance texts (initBalance / newBalance).
		realtime.setStockExtRes2(quoteData.getStatusCode());
		realtime.setStockExtExt1(quoteData.getExtraCode());
		realtime.setSettlementPrice(quoteData.getSettlementPrice());
		// The subtype checks tag the result: 1 for RealtimeQuote and 2 for RealtimeQuoteSimple,
		// which also takes its transfer status from the trailer value. The second check runs after
		// the first, so if both apply the tag ends as 2.
		if (quoteData instanceof RealtimeQuote) {
			realtime.setExtra(1);
			RealtimeQuote realtimeQuote1 = (RealtimeQuote) quoteData;
			realtime.setRealRatio(realtimeQuote1.getStatusCode());
			realtime.setPrevCloseRatio(realtimeQuote1.getExtraCode());
		}
		if (quoteData instanceof RealtimeQuoteSimple) {
			realtime.setExtra(2);
			RealtimeQuoteSimple realtimeQuote2 = (RealtimeQuoteSimple) quoteData;
			realtime.setTransferStatus(realtimeQuote2.getTrailerValue());
		}
		return realtime;
	}
}
