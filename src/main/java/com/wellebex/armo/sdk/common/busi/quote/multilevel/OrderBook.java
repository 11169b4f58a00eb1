/*
 * Decodes one security's 313-byte order book: summary values, ten bid and ten offer PriceLevel
 * entries, level and trade counts, index fields and a trailing 24-byte GBK text. The constructor
 * reads these in fixed order and then calls refresh, which derives volume and amount totals for
 * each side from the levels. The numbered price and volume getters return raw values from the
 * level arrays, with level n at index n-1; MultiLevelQuote scales the prices. Weighted price,
 * spread and auction price are computed on demand from those totals and the first levels.
 */
package com.wellebex.armo.sdk.common.busi.quote.multilevel;

import android.util.Log;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayLongUtil;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

public class OrderBook {

	// 买档位
	private PriceLevel[] bidLevels = new PriceLevel[10];

	// 卖档位
	private PriceLevel[] offerLevels = new PriceLevel[10];

	// 档位数
	private int totalCount;

	/**
	 * 委买价5
	 */
	public long getBidPrice5() {
		// Index 4 is the fifth bid level. The arrays are allocated at declaration and filled by
		// the constructor, so all ten slots hold a level once construction succeeds.
		if (bidLevels != null)
			return bidLevels[4].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价6
	 */
	public long getBidPrice6() {
		if (bidLevels != null)
			return bidLevels[5].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价7
	 */
	public long getBidPrice7() {
		if (bidLevels != null)
			return bidLevels[6].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价8
	 */
	public long getBidPrice8() {
		if (bidLevels != null)
			return bidLevels[7].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价9
	 */
	public long getBidPrice9() {
		if (bidLevels != null)
			return bidLevels[8].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价10
	 */
	public long getBidPrice10() {
		if (bidLevels != null)
			return bidLevels[9].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量1
	 */
	public long getBidVolume1() {
		// Volume is the 8-byte count read by PriceLevel, returned as it is.
		if (bidLevels != null)
			return bidLevels[0].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}
		return 0;
	}

	/**
	 * 委买量2
	 */
	public long getBidVolume2() {
		if (bidLevels != null)
			return bidLevels[1].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}
		return 0;
	}

	/**
	 * 委买量3
	 */
	public long getBidVolume3() {
		if (bidLevels != null)
			return bidLevels[2].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量4
	 */
	public long getBidVolume4() {
		if (bidLevels != null)
			return bidLevels[3].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量5
	 */
	public long getBidVolume5() {
		if (bidLevels != null)
			return bidLevels[4].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量6
	 */
	public long getBidVolume6() {
		if (bidLevels != null)
			return bidLevels[5].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量7
	 */
	public long getBidVolume7() {
		if (bidLevels != null)
			return bidLevels[6].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量8
	 */
	public long getBidVolume8() {
		if (bidLevels != null)
			return bidLevels[7].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量9
	 */
	public long getBidVolume9() {
		if (bidLevels != null)
			return bidLevels[8].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买量10
	 */
	public long getBidVolume10() {
		if (bidLevels != null)
			return bidLevels[9].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委卖量1
	 */
	public long getOfferVolume1() {
		// Offer levels use the same zero-based indexing as bids: offer volume 1 is offerLevels[0].
		if (offerLevels != null)
			return offerLevels[0].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}
		return 0;
	}

	/**
	 * 委卖量2
	 */
	public long getOfferVolume2() {
		if (offerLevels != null)
			return offerLevels[1].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖量3
	 */
	public long getOfferVolume3() {
		if (offerLevels != null)
			return offerLevels[2].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖量4
	 */
	public long getOfferVolume4() {
		if (offerLevels != null)
			return offerLevels[3].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖量5
	 */
	public long getOfferVolume5() {
		if (offerLevels != null)
			return offerLevels[4].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖量6
	 */
	public long getOfferVolume6() {
		if (offerLevels != null)
			return offerLevels[5].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖量7
	 */
	public long getOfferVolume7() {
		if (offerLevels != null)
			return offerLevels[6].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖量8
	 */
	public long getOfferVolume8() {
		if (offerLevels != null)
			return offerLevels[7].getVolume();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * This is the 4-byte count read right after the twenty levels. refresh counts filled levels
	 * separately and does not use it.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 委卖量9
	 */
	public long getOfferVolume9() {
		if (offerLevels != null) {
			return offerLevels[8].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}
		return 0;
	}

	/**
	 * 委卖量10
	 */
	public long getOfferVolume10() {
		if (offerLevels != null) {
			return offerLevels[9].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价1
	 */
	public long getOfferPrice1() {
		// Prices are raw unsigned 4-byte values; dividing by a price unit is left to the caller.
		if (offerLevels != null) {
			return offerLevels[0].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价2
	 */
	public long getOfferPrice2() {
		if (offerLevels != null) {
			return offerLevels[1].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价3
	 */
	public long getOfferPrice3() {
		if (offerLevels != null) {
			return offerLevels[2].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价4
	 */
	public long getOfferPrice4() {
		if (offerLevels != null) {
			return offerLevels[3].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价5
	 */
	public long getOfferPrice5() {
		if (offerLevels != null) {
			return offerLevels[4].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价6
	 */
	public long getOfferPrice6() {
		if (offerLevels != null) {
			return offerLevels[5].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价7
	 */
	public long getOfferPrice7() {
		if (offerLevels != null) {
			return offerLevels[6].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价8
	 */
	public long getOfferPrice8() {
		if (offerLevels != null) {
			return offerLevels[7].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价9
	 */
	public long getOfferPrice9() {
		if (offerLevels != null) {
			return offerLevels[8].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委卖价10
	 */
	public long getOfferPrice10() {
		if (offerLevels != null) {
			return offerLevels[9].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
		}

		return 0;
	}

	/**
	 * 委买价1
	 */
	public long getBidPrice1() {
		// Bid price 1 also feeds getAuctionPrice and getSpreadValue.
		if (bidLevels != null)
			return bidLevels[0].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价2
	 */
	public long getBidPrice2() {
		if (bidLevels != null)
			return bidLevels[1].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价3
	 */
	public long getBidPrice3() {
		if (bidLevels != null)
			return bidLevels[2].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * 委买价4
	 */
	public long getBidPrice4() {
		if (bidLevels != null)
			return bidLevels[3].getPrice();
		else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
		}

		return 0;
	}

	/**
	 * Matches the constructor's layout: 16 bytes of time and limits, 16 of volume and amount, 240
	 * for twenty 12-byte levels, 4 + 4 for the counts, 1 for the index type, 8 for index value and
	 * IOPV, and 24 of text, 313 in all.
	 */
	public int getLength() {

		return 313;
	}

	/**
	 * 构造方法
	 * 
	 */
	public OrderBook(byte[] buffer, int offset) throws Exception {

		// Time, up / down limit and previous settlement (4-byte unsigned each).
		timestamp = ByteArrayUtil.toUnsignedInt(buffer, offset);
		// Each unsigned 4-byte value is kept in a long, so values above 2^31 - 1 stay positive.
		offset += 4;

		// High and low limits follow the time, then the previous settlement, each 4 bytes.
		highLimit = ByteArrayUtil.toUnsignedInt(buffer, offset);
		offset += 4;

		lowLimit = ByteArrayUtil.toUnsignedInt(buffer, offset);
		offset += 4;

		preSettlement = ByteArrayUtil.toUnsignedInt(buffer, offset);
		offset += 4;

		// Traded volume and amount (8 bytes each).
		tradeVolume = ByteArrayLongUtil.toLong(buffer, offset);
		// Trade volume and amount use a separate helper that reads 8 bytes each.
		offset += 8;

		tradeAmount = ByteArrayLongUtil.toLong(buffer, offset);
		offset += 8;
		// 解析盘口档位
		for (int i = 0; i < 10; i++) {
			// Bid levels come first, 12 bytes each: a 4-byte price, then an 8-byte volume. The ten
			// bids therefore span 120 bytes.
			bidLevels[i] = new PriceLevel(buffer, offset);
			offset += PriceLevel.getLength();
		}
		for (int i = 0; i < 10; i++) {
			// Offer levels start 152 bytes into the book, right after the bids.
			offerLevels[i] = new PriceLevel(buffer, offset);
			offset += PriceLevel.getLength();
		}
		// 解析档位数
		totalCount = ByteArrayUtil.toInt(buffer, offset);
		// The value after the level count is the number of trades.
		offset += 4;

		// The level count sits at byte 272 and the trade count at byte 276.
		tradeCount = ByteArrayUtil.toInt(buffer, offset);
		offset += 4;

		// The index type is a single byte, sign-extended when widened to long, so 0xFF reads as
		// -1.
		indexType = buffer[offset];

		offset++;

		// Index value and IOPV (4-byte unsigned each).
		indexValue = ByteArrayUtil.toUnsignedInt(buffer, offset);
		offset += 4;

		// IOPV ends at byte 289, leaving the last 24 bytes for the text.
		iopv = ByteArrayUtil.toUnsignedInt(buffer, offset);
		offset += 4;

		// The 24-byte GBK text is decoded and trimmed, but the result is discarded. A decoding or
		// range failure is printed and construction continues.
		try {
			new String(buffer, offset, 24, "gbk").trim();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Totals must be computed after both level arrays are filled, since refresh reads every
		// slot.
		refresh();
	}

	/**
	 * These are declared after the constructor, but as instance fields they are already zero when
	 * it runs. The constructor assigns each of them.
	 */
	private long timestamp, highLimit, lowLimit, preSettlement, tradeVolume, tradeAmount, tradeCount, indexType, indexValue, iopv;
	/**
	 * Set by refresh. The order counts here count filled levels, those with volume above zero, so
	 * each side has at most 10; they are not counts of individual orders.
	 */
	private long bidVolumeSum, askVolumeSum, bidAmountSum, askAmountSum, bidOrderCount, askOrderCount;

	/** Recomputes the book totals (volumes, amounts, filled levels) from the ten levels of each side. */
	public void refresh() {
		// All six totals are reset first, so calling refresh twice does not double them.
		bidVolumeSum = askVolumeSum = bidAmountSum = askAmountSum = bidOrderCount = askOrderCount = 0;
		for (int i = 0; i < 10; i++) {
			// Levels with zero or negative volume are skipped and add neither volume, amount nor a
			// count.
			if (bidLevels[i] != null && bidLevels[i].getVolume() > 0) {
				bidVolumeSum += bidLevels[i].getVolume();
				// Example: bids of 100 at 1050 and 200 at 1040 give a volume of 300 and an amount
				// of 105000 + 208000 = 313000.
				bidAmountSum += bidLevels[i].getVolume() * bidLevels[i].getPrice();
				bidOrderCount++;
			}
			if (offerLevels[i] != null && offerLevels[i].getVolume() > 0) {
				askVolumeSum += offerLevels[i].getVolume();
				askAmountSum += offerLevels[i].getVolume() * offerLevels[i].getPrice();
				askOrderCount++;
			}
		}
	}

	public long getTimestamp() { return timestamp; }

	public long getHighLimit() { return highLimit; }

	public long getLowLimit() { return lowLimit; }

	public long getPreSettlement() { return preSettlement; }

	public long getTradeVolume() { return tradeVolume; }

	public long getTradeAmount() { return tradeAmount; }

	public long getTradeCount() { return tradeCount; }

	public long getIndexType() { return indexType; }

	public long getIndexValue() { return indexValue; }

	public long getIopv() { return iopv; }

	/** A stock book carries no open interest. */
	public long getOpenInterest() { return 0; }

	/** The matched auction price: bid 1 when it meets offer 1, else 0. */
	public long getAuctionPrice() { return getBidPrice1() > 0 && getBidPrice1() == getOfferPrice1() ? getBidPrice1() : 0; }

	public long getBidVolumeSum() { return bidVolumeSum; }

	public long getAskVolumeSum() { return askVolumeSum; }

	public long getBidAmountSum() { return bidAmountSum; }

	public long getBidOrderCount() { return bidOrderCount; }

	public long getAskOrderCount() { return askOrderCount; }

	/**
	 * Integer division truncates: with the totals above, 313000 / 300 gives 1043. An empty side
	 * returns 0 instead of dividing by zero.
	 */
	public long getBidWeightedPrice() { return bidVolumeSum == 0 ? 0 : bidAmountSum / bidVolumeSum; }

	/**
	 * Same rule as the bid side; a single offer level at 1050 gives exactly 1050.
	 */
	public long getAskWeightedPrice() { return askVolumeSum == 0 ? 0 : askAmountSum / askVolumeSum; }

	/**
	 * Offer 1 minus bid 1 in raw units, for example 1050 - 1040 = 10.
	 */
	public long getSpreadValue() { return getOfferPrice1() - getBidPrice1(); }
}
