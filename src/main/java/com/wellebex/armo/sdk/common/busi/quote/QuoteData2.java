/*
 * Decodes a realtime quote response into a RecordList of per-code entries and exposes one entry at
 * a time as display-ready prices, volumes and flags. A cursor selects the entry: next() walks
 * entries by the inherited index, and updateCode() finds one by code. Both copy the entry's body,
 * header, extra block and code into the shared fields stockData, indexData, priceInfo and
 * codeInfo, then reload the price format, trading times and price unit. The getters read these
 * fields, so they must be called after unpack and a cursor move; before that they mostly return 0,
 * -1 or "--". Each body arrives as one of several quote classes, so getters choose a field through
 * instanceof chains, divide prices by priceUnit and divide volumes by getUnitMultiplier() to give
 * hands.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.realtime.CombinedRealTimeData;
import com.wellebex.armo.quote.realtime.CompactRealTimeData;
import com.wellebex.armo.quote.realtime.ExtendedRealTimeData;
import com.wellebex.armo.quote.realtime.FuturesQuote;
import com.wellebex.armo.quote.realtime.HshkStockRealtimeExt;
import com.wellebex.armo.quote.realtime.HsqRealTimeData;
import com.wellebex.armo.quote.realtime.IndexQuote;
import com.wellebex.armo.quote.realtime.LevelQuote;
import com.wellebex.armo.quote.realtime.QuoteEntry;
import com.wellebex.armo.quote.realtime.RealtimeQuote;
import com.wellebex.armo.quote.realtime.RecordList;
import com.wellebex.armo.quote.realtime.ShortQuote;
import com.wellebex.armo.quote.realtime.StandardQuote;
import com.wellebex.armo.quote.realtime.StockDetail;
import com.wellebex.armo.quote.realtime.StockDetailQuote;
import com.wellebex.armo.quote.realtime.StockRealTimeData;
import com.wellebex.armo.sdk.common.busi.codec.QuoteUtils;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Realtime quote packet, one entry per requested code.
 */
public class QuoteData2 extends IndexedQuote {

    /**
     * Code of the entry the cursor is on. next() copies it from the entry, and updateCode() stores
     * its argument before the lookup, so the field changes even when the lookup then fails.
     * getUnitMultiplier() and getIndexType() read it.
     */
    protected CodeInfo codeInfo;

    /**
     * Entries from the last unpack, in response order. It starts empty, so getDataSize() is 0
     * before any unpack, and next() indexes into it with the inherited index.
     */
    protected List<QuoteEntry> entryList = new ArrayList<>();

    /**
     * Entry the cursor is on. stockData, indexData and priceInfo are copied from its body, header
     * and extra block, so all four must move together or getters mix values from different codes.
     */
    protected QuoteEntry currentEntry;

    /**
     * Body of the current entry. Its runtime class decides which branch each getter takes, and
     * when it is null most getters return 0.
     */
    protected RealtimeQuote stockData;

    /**
     * Header of the current entry. The time, current, outer and inner volume, status and
     * trade-status getters read it and return 0 when it is null.
     */
    protected StockOtherData indexData;

    /**
     * Extra block of the current entry. The suspend, trading-phase, after-hours and Atp getters
     * read it and return 0 or -1 when it is null.
     */
    protected CompactRealTimeData priceInfo;

    /**
     * Formatter for the bid-1 and ask-1 texts. It starts as the shared two-decimal format and is
     * replaced by SessionQuoteCache.getPriceFormat(codeInfo) whenever the cursor moves.
     */
    protected DecimalFormat priceFormat = SessionQuoteCache.twoDecimalFormat;

    /** 交易时间, 以 open1,close1 open2,close2 成对表达 */
    protected short[] tradingTimes = new short[]{570, 690, 780, 900};

    /**
     * Builds an empty request packet with the default function id and buffer sizes; codes are then
     * added with addCode or addCodes.
     */
    public QuoteData2() {
        super(109, 513, 513);
    }

    /**
     * Lets subclasses reuse the decoding and every getter under their own function id and buffer
     * sizes.
     */
    protected QuoteData2(int functionId, int requestSize, int responseSize) {
        super(functionId, requestSize, responseSize);
    }

    /**
     * Decodes a received packet at once: the base class takes the bytes, the function id is set to
     * 513, and unpack fills entryList. The boolean from unpack is not kept, so a decoding failure
     * shows only through the error info set by unpack, never as an exception.
     */
    public QuoteData2(byte[] data) {
        super(data);
        setFunctionId(513);
        unpack(data);
    }

    /** Reads an int as an unsigned 32-bit value. */
    private long toUnsignedLong(int value) {
        // Adding 2^32 to a negative value reads the int's 32 bits as unsigned. For example, -1
        // becomes 4294967295 and -2147483648 becomes 2147483648, while 5 stays 5.
        return value < 0 ? (long) value + (2147483647L + 1L) * 2L : (long) value;
    }

    /**
     * Ask levels 6 to 10 exist only on ExtendedRealTimeData; any other body type, or no body,
     * gives 0. The raw price is divided by priceUnit, which applyPriceUnit sets for the current
     * code.
     */
    public float getSellPrice6() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice6() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Level 7 ask, read only from ExtendedRealTimeData and divided by priceUnit like the other
     * deep levels.
     */
    public float getSellPrice7() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice7() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Level 8 ask; any body that is not ExtendedRealTimeData gives 0.
     */
    public float getSellPrice8() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice8() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Level 9 ask; same guard and scaling as level 6.
     */
    public float getSellPrice9() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice9() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Level 10 ask, the deepest level offered; 0 for every body type except ExtendedRealTimeData.
     */
    public float getSellPrice10() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice10() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Tries three sources in turn: the hand unit of an ExtendedRealTimeData or LevelQuote body,
     * then the hand unit of the current entry's body, then 1 when there is no entry or body.
     * Unlike getUnitMultiplier, it neither replaces a 0 hand unit nor checks the market.
     */
    public int getStockHandUnit() {
        RealtimeQuote quote = stockData;
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getHandUnit();
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getHandUnit();
        }
        QuoteEntry entry = currentEntry;
        if (entry != null && entry.getBody() != null) {
            return currentEntry.getBody().getHandUnit();
        }
        return 1;
    }

    /**
     * Open, high, last and low come from the common RealtimeQuote fields, so every body type
     * answers them without an instanceof chain. The raw value is divided by priceUnit, and a
     * missing body gives 0.
     */
    public float getOpenPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        return quote.getOpenPrice() / priceUnit;
    }

    public float getMaxPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        return quote.getMaxPrice() / priceUnit;
    }

    public float getNewPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        return quote.getNewPrice() / priceUnit;
    }

    public float getMinPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        return quote.getMinPrice() / priceUnit;
    }

    /**
     * Returns the same value as getTotalAmount, and getAveragePrice still uses it for its fallback
     * division.
     */
    @Deprecated
    public float getAmount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        float amount = quote.getTotalAmount();
        // these quote types carry the amount in hundreds
        return quote instanceof StandardQuote || quote instanceof CombinedRealTimeData ? amount * 100.0F : amount;
    }

    /**
     * Example: a StandardQuote carrying 1234.5 reports 123450.0, while a body of another type with
     * the same raw field reports 1234.5 unchanged. CombinedRealTimeData bodies are scaled by 100
     * as well.
     */
    public float getTotalAmount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        float amount = quote.getTotalAmount();
        return quote instanceof StandardQuote || quote instanceof CombinedRealTimeData ? amount * 100.0F : amount;
    }

    /**
     * Raw volume taken straight from the body, with no division by getUnitMultiplier, so it stays
     * in the body's own units rather than hands.
     */
    public long getTotalVolume() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        return quote.getTotalVolume();
    }

    /**
     * Bid 1 exists on every body type, so, unlike bids 2 to 5, it needs no instanceof chain.
     */
    public float getBuyPrice1() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        return quote.getBuyPrice1() / priceUnit;
    }

    /** Asks for the quotes of all these codes (addCodes). */
    public void subscribeAll(List<CodeInfo> list) {
        // Only forwards to addCodes, so a null list does nothing here either.
        addCodes(list);
    }

    /**
     * Each element is cast to IQuoteRequest before setRequest, so every CodeInfo passed in must
     * also implement IQuoteRequest; otherwise a ClassCastException stops the loop partway. A null
     * list is ignored. Unlike addCode, this method does not call setCodeInfo.
     */
    public void addCodes(List<CodeInfo> list) {
        if (list == null) {
            return;
        }
        for (CodeInfo info : list) {
            setRequest((IQuoteRequest) info);
        }
    }

    /**
     * Moves the cursor to the entry whose code matches, then reloads the same fields next()
     * reloads, plus the price format, trading times and price unit. It needs a prior unpack so
     * that response is a RecordList. Any exception in these steps returns false, and fields
     * assigned before the exception, including codeInfo, keep their new values. A null argument
     * returns false with nothing changed.
     */
    public boolean updateCode(CodeInfo codeInfo) {
        if (codeInfo != null) {
            this.codeInfo = codeInfo;
            try {
                QuoteEntry entry = ((RecordList) response).findItem(codeInfo);
                currentEntry = entry;
                if (entry != null) {
                    priceInfo = entry.getExtra();
                }
                // When no entry matched, this dereference throws and control lands in the catch,
                // so the method returns false and priceInfo keeps the previous entry's extra
                // block.
                stockData = currentEntry.getBody();
                indexData = currentEntry.getHeader();
                this.priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);
                // Trading times and price unit depend on the code's type, so they are reloaded
                // after every cursor move. applyPriceUnit sets the priceUnit divisor that every
                // price getter uses.
                loadTradingTimes(codeInfo.getCodeType());
                applyPriceUnit(codeInfo);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Bid volume 5 is looked up through instanceof checks in a fixed order, and the first match
     * wins. A FuturesQuote body is caught by isIndexType(), a LevelQuote reads index 4 of its
     * zero-based buy levels, and an HshkStockRealtimeExt without a base quote gives 0. The value
     * stays raw and is not converted to hands.
     */
    public long getBuyVolume5() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume5();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume5();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume5() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume5();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume5();
        }
        if (quote instanceof LevelQuote) {
            // The (int) cast narrows the level volume before it widens back to long, so a volume
            // above Integer.MAX_VALUE wraps around.
            return (int) ((LevelQuote) quote).getBuyLevels()[4].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume5();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume5();
        }
        return 0L;
    }

    /**
     * Uses the same chain as getSellVolume2, but each raw volume is divided by getUnitMultiplier()
     * with integer division. For example, 1550 with a multiplier of 100 gives 15 hands, and the
     * remaining 50 is dropped.
     */
    public long getSellHands2() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume2() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume2() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume2() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume2() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume2() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            // Index 1 is the second ask level because the levels array is zero-based. The cast
            // binds to the volume before the division.
            return (int) ((LevelQuote) quote).getSellLevels()[1].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume2() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume2() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Raw ask volume 2, read through the same type chain as getSellHands2 but without the hand
     * conversion. getOrderRatioText sums these raw values.
     */
    public long getSellVolume2() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume2();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume2();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume2() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume2();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume2();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getSellLevels()[1].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume2();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume2();
        }
        return 0L;
    }

    /**
     * Shows "--" when NumberUtils.isAllZero holds for the open, last, bid-1 and ask-1 prices.
     * Otherwise it shows the hand count as plain digits, without priceFormat.
     */
    public String getSellHands2Text() {
        if (NumberUtils.isAllZero(getOpenPrice(), getNewPrice(), getBuyPrice1(), getSellPrice1())) {
            return "--";
        }
        return "" + getSellHands2();
    }

    /**
     * Level 3 asks in hands: a LevelQuote reads index 2 of its sell levels, and every branch
     * integer-divides by getUnitMultiplier().
     */
    public long getSellHands3() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume3() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume3() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume3() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume3() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume3() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getSellLevels()[2].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume3() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume3() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Raw ask volume 3 through the shared instanceof order; an HshkStockRealtimeExt with no base
     * quote gives 0.
     */
    public long getSellVolume3() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume3();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume3();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume3() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume3();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume3();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getSellLevels()[2].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume3();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume3();
        }
        return 0L;
    }

    /**
     * Level 4 asks in hands, taken from LevelQuote index 3 or the matching field of the other body
     * types.
     */
    public long getSellHands4() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume4() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume4() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume4() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume4() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume4() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getSellLevels()[3].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume4() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume4() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Raw ask volume 4, one of the five ask terms summed by getOrderRatioText.
     */
    public long getSellVolume4() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume4();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume4();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume4() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume4();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume4();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getSellLevels()[3].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume4();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume4();
        }
        return 0L;
    }

    /**
     * Level 5 asks in hands. This is the last level the shared chain covers; levels 6 to 10 come
     * only from ExtendedRealTimeData.
     */
    public long getSellHands5() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume5() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume5() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume5() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume5() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume5() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getSellLevels()[4].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume5() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume5() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Raw ask volume 5, read from LevelQuote index 4 for level bodies.
     */
    public long getSellVolume5() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellVolume5();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellVolume5();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellVolume5() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellVolume5();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellVolume5();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getSellLevels()[4].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellVolume5();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume5();
        }
        return 0L;
    }

    /**
     * Open interest comes from whichever of six body types matches first. HsqRealTimeData gives an
     * int directly; the others are cast to int, which truncates values beyond the int range. Body
     * types without the field give 0.
     */
    public int getOpenInterest() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getOpenInterest();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return (int) ((ExtendedRealTimeData) quote).getOpenInterest();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getOpenInterest();
        }
        if (quote instanceof StockDetailQuote) {
            return (int) ((StockDetailQuote) quote).getOpenInterest();
        }
        if (quote instanceof IndexQuote) {
            return (int) ((IndexQuote) quote).getOpenInterest();
        }
        if (isIndexType()) {
            return (int) ((FuturesQuote) stockData).getOpenInterest();
        }
        return 0;
    }

    /**
     * Only HsqRealTimeData, IndexQuote, FuturesQuote and LevelQuote carry a settlement price. The
     * pre-settlement getter below also accepts ExtendedRealTimeData and StockDetailQuote.
     */
    public float getSettlementPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getSettlementPrice() / priceUnit;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSettlementPrice() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSettlementPrice() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getSettlementPrice() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Checks HsqRealTimeData first, so an object matching several of these types is read through
     * the earliest branch.
     */
    public float getPreSettlementPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getPreSettlementPrice() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getPreSettlementPrice() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getPreSettlementPrice() / priceUnit;
        }
        if (quote instanceof StockDetailQuote) {
            return ((StockDetailQuote) quote).getPreSettlementPrice() / priceUnit;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getPreSettlementPrice() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getPreSettlementPrice() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Strike, margin and theoretical prices exist only on HsqRealTimeData; every other body gives
     * 0.
     */
    public float getStrikePrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getStrikePrice() / priceUnit;
        }
        return 0.0F;
    }

    public float getMarginPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getMarginPrice() / priceUnit;
        }
        return 0.0F;
    }

    public float getTheoreticalPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getTheoreticalPrice() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Limit prices are read from HsqRealTimeData or StockDetailQuote. FuturesQuote bodies give 0
     * here and are served by getFuturesUpperLimit and getFuturesLowerLimit instead.
     */
    public float getUpperLimitPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getUpperLimitPrice() / priceUnit;
        }
        if (quote instanceof StockDetailQuote) {
            return ((StockDetailQuote) quote).getUpperLimitPrice() / priceUnit;
        }
        return 0.0F;
    }

    public float getLowerLimitPrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getLowerLimitPrice() / priceUnit;
        }
        if (quote instanceof StockDetailQuote) {
            return ((StockDetailQuote) quote).getLowerLimitPrice() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Returns the previous open interest as an int, cast for the Extended and Level bodies.
     * getPreOpenInterestValue differs: it reads only FuturesQuote and returns a float.
     */
    public int getPreOpenInterest() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getPreOpenInterest();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return (int) ((ExtendedRealTimeData) quote).getPreOpenInterest();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getPreOpenInterest();
        }
        return 0;
    }

    /**
     * Expiry date and remaining days are returned raw from HsqRealTimeData, with no conversion;
     * other bodies give 0.
     */
    public int getExpireDate() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getExpireDate();
        }
        return 0;
    }

    public int getRemainingDays() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getRemainingDays();
        }
        return 0;
    }

    /**
     * Reference price from HsqRealTimeData or StockDetailQuote, divided by priceUnit.
     */
    public float getReferencePrice() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getReferencePrice() / priceUnit;
        }
        if (quote instanceof StockDetailQuote) {
            return ((StockDetailQuote) quote).getReferencePrice() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * For a ShortQuote the nominal price is returned directly. For an HshkStockRealtimeExt it
     * comes from the wrapped base quote, and result stays 0 when that base quote is null. The
     * indicative and auction getters below follow the same pattern.
     */
    public float getNominalPrice() {
        RealtimeQuote quote = stockData;
        float result = 0.0F;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getNominalPrice() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            if (baseQuote != null) {
                result = baseQuote.getNominalPrice() / priceUnit;
            }
        }
        return result;
    }

    public float getIndicativePrice() {
        RealtimeQuote quote = stockData;
        float result = 0.0F;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getIndicativePrice() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            if (baseQuote != null) {
                result = baseQuote.getIndicativePrice() / priceUnit;
            }
        }
        return result;
    }

    public float getAuctionHighPrice() {
        RealtimeQuote quote = stockData;
        float result = 0.0F;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getAuctionHighPrice() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            if (baseQuote != null) {
                result = baseQuote.getAuctionHighPrice() / priceUnit;
            }
        }
        return result;
    }

    public float getAuctionLowPrice() {
        RealtimeQuote quote = stockData;
        float result = 0.0F;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getAuctionLowPrice() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            if (baseQuote != null) {
                result = baseQuote.getAuctionLowPrice() / priceUnit;
            }
        }
        return result;
    }

    /**
     * Unlike addCodes, this also records the code with setCodeInfo. A null code is ignored, and
     * the cast requires the code to implement IQuoteRequest.
     */
    public void addCode(CodeInfo info) {
        if (info == null) {
            return;
        }
        setRequest((IQuoteRequest) info);
        setCodeInfo(info);
    }

    /**
     * Gives the divisor that turns raw volumes into hands. It starts from the body's hand unit. A
     * 0 hand unit is replaced by QuoteUtils.getPriceUnit(codeInfo), or by 1 when there is no code.
     * Example: a hand unit of 100 turns a raw 2500 into 25 hands. With no body it returns 1.
     */
    public int getUnitMultiplier() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 1;
        }
        int unit = quote.getHandUnit();
        if (unit == 0) {
            CodeInfo code = this.codeInfo;
            if (code != null) {
                unit = QuoteUtils.getPriceUnit(code);
            } else {
                unit = 1;
            }
        }
        // The market test runs last, so for market 8192 it overrides both the hand unit and the
        // fallback and returns 1.
        return this.codeInfo != null && this.codeInfo.getMarket() == 8192 ? 1 : unit;
    }

    /**
     * The update time is taken raw from the body, unlike getTime, which reads the header block.
     */
    public int getUpdateTime() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        return quote.getUpdateTime();
    }

    /**
     * Uses the same "--" rule as the hand texts. Otherwise bid 1 is formatted with priceFormat,
     * which SessionQuoteCache.getPriceFormat chose for the current code.
     */
    public String getBuyPrice1Text() {
        if (NumberUtils.isAllZero(getOpenPrice(), getNewPrice(), getBuyPrice1(), getSellPrice1())) {
            return "--";
        }
        return priceFormat.format(getBuyPrice1());
    }

    public String getSellPrice1Text() {
        if (NumberUtils.isAllZero(getOpenPrice(), getNewPrice(), getBuyPrice1(), getSellPrice1())) {
            return "--";
        }
        return priceFormat.format(getSellPrice1());
    }

    /**
     * Bid 1 in hands: the raw volume integer-divided by getUnitMultiplier(). getBuyVolume1 below
     * returns the raw value instead.
     */
    public long getBuyHands1() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        return quote.getBuyVolume1() / getUnitMultiplier();
    }

    public long getBuyVolume1() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        return quote.getBuyVolume1();
    }

    public long getSellVolume1() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        return quote.getSellVolume1();
    }

    /**
     * Ask 1 in hands, read from the common field, so every body type has it.
     */
    public long getSellHands1() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        return quote.getSellVolume1() / getUnitMultiplier();
    }

    public String getSellHands1Text() {
        if (NumberUtils.isAllZero(getOpenPrice(), getNewPrice(), getBuyPrice1(), getSellPrice1())) {
            return "--";
        }
        return "" + getSellHands1();
    }

    /**
     * Breadth counts come either from a StandardQuote directly or from a CombinedRealTimeData's
     * snapshot; other body types give 0. getAdl subtracts the fall count from this value.
     */
    public int getRiseCount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getRiseCount();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getRiseCount();
        }
        return 0;
    }

    public int getFallCount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getFallCount();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getFallCount();
        }
        return 0;
    }

    public int getFlatCount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getFlatCount();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getFlatCount();
        }
        return 0;
    }

    public int getTotalStockCount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getTotalStockCount();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getTotalStockCount();
        }
        return 0;
    }

    /**
     * Unlike the other breadth fields, a missing body or an unsupported type gives -1 here rather
     * than 0.
     */
    public short getLeadIndex() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return -1;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getLeadIndex();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getLeadIndex();
        }
        return -1;
    }

    /**
     * Rise trend, read from the same two sources as the breadth counts.
     */
    public short getRiseTrend() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getRiseTrend();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getRiseTrend();
        }
        return 0;
    }

    public short getFallTrend() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getFallTrend();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getFallTrend();
        }
        return 0;
    }

    public short getTrendFlag() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getTrendFlag();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getTrendFlag();
        }
        return 0;
    }

    /**
     * Traded count, from a StandardQuote or the snapshot of a CombinedRealTimeData; other bodies
     * give 0.
     */
    public int getTradedStockCount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof StandardQuote) {
            return ((StandardQuote) quote).getTradedStockCount();
        }
        if (quote instanceof CombinedRealTimeData) {
            return ((CombinedRealTimeData) quote).getSnapshot().getTradedStockCount();
        }
        return 0;
    }

    /**
     * Bid 2 in hands. It uses the same ordered chain as getSellHands2 and reads index 1 of the
     * LevelQuote buy levels.
     */
    public long getBuyHands2() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume2() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume2() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume2() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume2() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume2() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getBuyLevels()[1].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume2() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume2() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Raw bid volume 2; getOrderRatioText adds it to the bid total.
     */
    public long getBuyVolume2() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume2();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume2();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume2() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume2();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume2();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getBuyLevels()[1].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume2();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume2();
        }
        return 0L;
    }

    /**
     * Bid-2 hand text with the same "--" rule as the ask texts.
     */
    public String getBuyHands2Text() {
        if (NumberUtils.isAllZero(getOpenPrice(), getNewPrice(), getBuyPrice1(), getSellPrice1())) {
            return "--";
        }
        return "" + getBuyHands2();
    }

    /**
     * Bid 3 in hands, read from LevelQuote index 2 and integer-divided like the other levels.
     */
    public long getBuyHands3() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume3() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume3() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume3() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume3() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume3() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getBuyLevels()[2].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume3() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume3() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Raw bid volume 3 through the shared type order.
     */
    public long getBuyVolume3() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume3();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume3();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume3() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume3();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume3();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getBuyLevels()[2].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume3();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume3();
        }
        return 0L;
    }

    /**
     * Bid 4 in hands, read from LevelQuote index 3.
     */
    public long getBuyHands4() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume4() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume4() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume4() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume4() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume4() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getBuyLevels()[3].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume4() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume4() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Raw bid volume 4; an HshkStockRealtimeExt with no base quote gives 0.
     */
    public long getBuyVolume4() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume4();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume4();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume4() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume4();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume4();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getBuyLevels()[3].getVolume();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume4();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume4();
        }
        return 0L;
    }

    /**
     * Bid 5 in hands, the deepest bid level the shared chain covers.
     */
    public long getBuyHands5() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyVolume5() / getUnitMultiplier();
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyVolume5() / getUnitMultiplier();
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyVolume5() / getUnitMultiplier() : 0L;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyVolume5() / getUnitMultiplier();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyVolume5() / getUnitMultiplier();
        }
        if (quote instanceof LevelQuote) {
            return (int) ((LevelQuote) quote).getBuyLevels()[4].getVolume() / getUnitMultiplier();
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyVolume5() / getUnitMultiplier();
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume5() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Bid-2 price through the ordered type chain, with each result divided by priceUnit. Ask
     * prices 2 to 5 and bid prices 3 to 5 use the same chain with the matching level index.
     */
    public float getBuyPrice2() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyPrice2() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyPrice2() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyPrice2() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyPrice2() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyPrice2() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getBuyLevels()[1].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyPrice2() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice2() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * The FuturesQuote-only getters below return 0 for any other body. isIndexType guards each
     * cast, so a non-futures body never reaches it.
     */
    public float getOpenInterestValue() {
        return isIndexType() ? ((FuturesQuote) stockData).getOpenInterest() : 0.0F;
    }

    /**
     * Previous open interest of a futures body, returned raw as a float.
     */
    public float getPreOpenInterestValue() {
        return isIndexType() ? ((FuturesQuote) stockData).getPreOpenInterest() : 0.0F;
    }

    /**
     * The raw rate is scaled by 1/10000, so a raw 250 gives 0.025.
     */
    public float getOpenInterestChangeRate() {
        return isIndexType() ? ((FuturesQuote) stockData).getOpenInterestChangeRate() / 10000.0F : 0.0F;
    }

    /**
     * Only a FuturesQuote body yields a previous close here; every other body type gives 0.
     */
    public float getPreClosePrice() {
        return isIndexType() ? ((FuturesQuote) stockData).getPreClosePrice() / priceUnit : 0.0F;
    }

    /**
     * Uses the same 1/10000 scaling as the open-interest rate and is not divided by priceUnit.
     */
    public float getPriceChangeRate() {
        return isIndexType() ? ((FuturesQuote) stockData).getPriceChangeRate() / 10000.0F : 0.0F;
    }

    /**
     * Futures limit prices are divided by priceUnit, matching the stock limit getters.
     */
    public float getFuturesUpperLimit() {
        return isIndexType() ? ((FuturesQuote) stockData).getUpperLimitPrice() / priceUnit : 0.0F;
    }

    public float getFuturesLowerLimit() {
        return isIndexType() ? ((FuturesQuote) stockData).getLowerLimitPrice() / priceUnit : 0.0F;
    }

    /**
     * The contract multiplier is returned raw from a FuturesQuote body.
     */
    public int getContractMultiplier() {
        return isIndexType() ? ((FuturesQuote) stockData).getContractMultiplier() : 0;
    }

    /**
     * Suspend flag and trading phase return -1 when the entry has no extra block, which keeps that
     * case distinct from a 0 inside the block.
     */
    public int getSuspendFlag() {
        CompactRealTimeData extra = priceInfo;
        if (extra != null) {
            return extra.getSuspendFlag();
        }
        return -1;
    }

    public int getTradingPhase() {
        CompactRealTimeData extra = priceInfo;
        if (extra != null) {
            return extra.getTradingPhase();
        }
        return -1;
    }

    /**
     * Deal count and turnover rate are returned unscaled, with no division by priceUnit or the
     * hand multiplier.
     */
    public int getDealCount() {
        CompactRealTimeData extra = priceInfo;
        if (extra != null) {
            return extra.getDealCount();
        }
        return 0;
    }

    public float getTurnoverRate() {
        CompactRealTimeData extra = priceInfo;
        if (extra != null) {
            return extra.getTurnoverRate();
        }
        return 0.0F;
    }

    /**
     * After-hours price from the extra block, divided by priceUnit.
     */
    public float getAfterHoursPrice() {
        CompactRealTimeData extra = priceInfo;
        if (extra != null) {
            return extra.getAfterHoursPrice() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * After-hours volume in hands, using integer division as in the regular hand getters.
     */
    public long getAfterHoursHands() {
        CompactRealTimeData extra = priceInfo;
        if (extra != null) {
            return extra.getAfterHoursVolume() / getUnitMultiplier();
        }
        return 0L;
    }

    public float getAfterHoursAvgPrice() {
        CompactRealTimeData extra = priceInfo;
        if (extra != null) {
            return extra.getAfterHoursAvgPrice() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Reads the extra block through currentEntry rather than priceInfo, so it follows the entry
     * even when unpack has set priceInfo from the first entry. The amount is divided by
     * getUnitMultiplier() and kept as a float.
     */
    public float getAfterHoursAmount() {
        QuoteEntry entry = currentEntry;
        if (entry == null) {
            return 0.0F;
        }
        if (entry.getExtra() != null) {
            return currentEntry.getExtra().getAfterHoursAmount() / getUnitMultiplier();
        }
        return 0.0F;
    }

    /**
     * Time fields come from the header block, not the body; both return 0 without a header.
     */
    public int getTime() {
        StockOtherData other = indexData;
        if (other == null) {
            return 0;
        }
        return other.getTime();
    }

    public int getTimeSecond() {
        StockOtherData other = indexData;
        if (other == null) {
            return 0;
        }
        return other.getTimeSecond();
    }

    /**
     * Current, outer and inner volumes are returned raw from the header, not converted to hands.
     */
    public long getCurrentVolume() {
        StockOtherData other = indexData;
        if (other == null) {
            return 0L;
        }
        return other.getCurrentVolume();
    }

    public long getOuterVolume() {
        StockOtherData other = indexData;
        if (other == null) {
            return 0L;
        }
        return other.getOuterVolume();
    }

    public long getInnerVolume() {
        StockOtherData other = indexData;
        if (other == null) {
            return 0L;
        }
        return other.getInnerVolume();
    }

    /**
     * When DtkConfig's protocol is 64 and the body is ExtendedRealTimeData, the flag comes from
     * the body. Otherwise, including protocol 64 with another body type, it falls back to the
     * header, or to 0 without one.
     */
    public byte getStatusFlag() {
        if (DtkConfig.getInstance().getProtocol() == 64) {
            RealtimeQuote quote = stockData;
            if (quote instanceof ExtendedRealTimeData) {
                return ((ExtendedRealTimeData) quote).getStatusFlag();
            }
        }
        StockOtherData other = indexData;
        if (other == null) {
            return 0;
        }
        return other.getStatusFlag();
    }

    /**
     * The trade status comes from the header. getTradingPhase is different: it reads the extra
     * block.
     */
    public int getTradeStatus() {
        StockOtherData other = indexData;
        if (other == null) {
            return 0;
        }
        return other.getTradeStatus();
    }

    /**
     * Header suspend status, separate from getSuspendFlag, which reads the extra block and returns
     * -1 when that block is missing.
     */
    public int getSuspendStatus() {
        StockOtherData other = indexData;
        if (other == null) {
            return 0;
        }
        return other.getSuspendStatus();
    }

    /** 委比：(五档买量 - 五档卖量) / (五档买量 + 五档卖量) */
    public String getOrderRatioText() {
        // Sums the five raw bid volumes and the five raw ask volumes; any level a body type lacks
        // contributes 0.
        long buyTotal = getBuyVolume1() + getBuyVolume2() + getBuyVolume3() + getBuyVolume4() + getBuyVolume5();
        long sellTotal = getSellVolume1() + getSellVolume2() + getSellVolume3() + getSellVolume4() + getSellVolume5();
        long total = buyTotal + sellTotal;
        // Example: a bid total of 300 and an ask total of 100 give (300 - 100) / 400 * 100 = 50,
        // formatted with the shared two-decimal format and followed by "%". A zero total gives
        // "--" rather than a division by zero. The float cast keeps the division from being
        // integer division.
        return total != 0L
                ? SessionQuoteCache.twoDecimalFormat.format((float) (buyTotal - sellTotal) / total * 100.0F) + "%"
                : "--";
    }

    /**
     * Checks the total volume first, so the fallback division never divides by zero. Hsq, Extended
     * and Level bodies carry their own average, divided by priceUnit. Other bodies use getAmount()
     * / getTotalVolume(), with no priceUnit: for example, 1000000 over 5000 gives 200.
     */
    public float getAveragePrice() {
        if (getTotalVolume() <= 0L) {
            return 0.0F;
        }
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof HsqRealTimeData) {
            return ((HsqRealTimeData) quote).getAveragePrice() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getAveragePrice() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getAveragePrice() / priceUnit;
        }
        return getAmount() / getTotalVolume();
    }

    /**
     * The trade date is returned raw from an IndexQuote or FuturesQuote body.
     */
    public int getTradeDate() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getTradeDate();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getTradeDate();
        }
        return 0;
    }

    /**
     * The trade count exists only on ExtendedRealTimeData.
     */
    public long getTradeCount() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getTradeCount();
        }
        return 0L;
    }

    /**
     * Bid levels 6 to 10 in hands exist only on ExtendedRealTimeData. Integer division by
     * getUnitMultiplier() drops any remainder below one hand.
     */
    public long getBuyHands6() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume6() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getBuyHands7() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume7() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getBuyHands8() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume8() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getBuyHands9() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume9() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getBuyHands10() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyVolume10() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Ask levels 6 to 10 in hands follow the same rule as the deep bid levels.
     */
    public long getSellHands6() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume6() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getSellHands7() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume7() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getSellHands8() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume8() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getSellHands9() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume9() / getUnitMultiplier();
        }
        return 0L;
    }

    public long getSellHands10() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0L;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellVolume10() / getUnitMultiplier();
        }
        return 0L;
    }

    /**
     * Previous close position from an IndexQuote or FuturesQuote, returned raw as a float.
     */
    public float getPreClosePosition() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getPreClosePosition();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getPreClosePosition();
        }
        return 0.0F;
    }

    /**
     * For an IndexQuote the current position is its open interest; a FuturesQuote has a separate
     * current-position field.
     */
    public float getCurrentPosition() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getOpenInterest();
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getCurrentPosition();
        }
        return 0.0F;
    }

    /** 把两个 32 位字段按无符号拼成 64 位数值文本 */
    public String getOpenMaxText() {
        // Packs the high price into the upper 32 bits and the open price into the lower 32 bits.
        // Both go through toUnsignedLong first, so a negative int cannot sign-extend over the
        // other half. Example: high 2 and open 1 give (2 << 32) | 1 = 8589934593.
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return "--";
        }
        return String.valueOf(toUnsignedLong(quote.getMaxPrice()) << 32 | toUnsignedLong(stockData.getOpenPrice()));
    }

    public String getMinNewText() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return "--";
        }
        // Uses the same packing with the last price in the high half and the low price in the low
        // half; a missing body gives "--".
        return String.valueOf(toUnsignedLong(quote.getNewPrice()) << 32 | toUnsignedLong(stockData.getMinPrice()));
    }

    /**
     * Prefers the code carried by the current entry and falls back to the stored field before any
     * cursor move.
     */
    public CodeInfo getCodeInfo() {
        QuoteEntry entry = currentEntry;
        if (entry != null) {
            return entry.getCodeInfo();
        }
        return codeInfo;
    }

    /**
     * Bid-3 price, read from LevelQuote buy level index 2 for level bodies.
     */
    public float getBuyPrice3() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyPrice3() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyPrice3() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyPrice3() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyPrice3() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyPrice3() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getBuyLevels()[2].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyPrice3() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice3() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Bid-4 price, read from LevelQuote index 3.
     */
    public float getBuyPrice4() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyPrice4() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyPrice4() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyPrice4() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyPrice4() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyPrice4() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getBuyLevels()[3].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyPrice4() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice4() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Bid-5 price, read from LevelQuote index 4.
     */
    public float getBuyPrice5() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getBuyPrice5() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getBuyPrice5() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getBuyPrice5() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getBuyPrice5() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getBuyPrice5() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getBuyLevels()[4].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getBuyPrice5() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice5() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Bid levels 6 to 10 are priced only for ExtendedRealTimeData, each divided by priceUnit.
     */
    public float getBuyPrice6() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice6() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Counts the entries from the last unpack, so loops can call next() that many times. It gives
     * 0 before unpack or when the decoded list is null.
     */
    @Override
    public int getDataSize() {
        List<QuoteEntry> entries = this.entryList;
        if (entries == null) {
            return 0;
        }
        return entries.size();
    }

    public float getBuyPrice7() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice7() / priceUnit;
        }
        return 0.0F;
    }

    public float getBuyPrice8() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice8() / priceUnit;
        }
        return 0.0F;
    }

    public float getBuyPrice9() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice9() / priceUnit;
        }
        return 0.0F;
    }

    public float getBuyPrice10() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getBuyPrice10() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Advances the inherited index. While the index is inside entryList, it copies the entry's
     * body, header, code and extra block into the shared fields. An index past the end leaves the
     * previous entry's values in place, so callers stop at getDataSize().
     */
    @Override
    public void next() {
        super.next();
        List<QuoteEntry> entries = this.entryList;
        if (entries != null && index < entries.size()) {
            stockData = (currentEntry = this.entryList.get(index)).getBody();
            indexData = currentEntry.getHeader();
            codeInfo = currentEntry.getCodeInfo();
            priceInfo = currentEntry.getExtra();

            // These three calls use codeInfo, so they must run after it is copied from the entry.
            loadTradingTimes(codeInfo.getCodeType());
            applyPriceUnit(codeInfo);
            priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);
        }
    }

    /**
     * Wraps the bytes in a RecordList, keeps it as response for updateCode lookups and takes its
     * list as entryList. The cursor fields are not moved, so next or updateCode must follow before
     * values are read.
     */
    @Override
    public boolean unpack(byte[] data) {
        try {
            response = new RecordList(data);
            List<QuoteEntry> list = entryList = ((RecordList) response).getList();
            try {
                // priceInfo is refreshed only when a cursor already exists, and it is taken from
                // the first entry. An empty list throws here, and the exception is swallowed, so
                // decoding still succeeds.
                if (currentEntry != null) {
                    priceInfo = list.get(0).getExtra();
                }
            } catch (Exception ignored) {
            }
            updateCodeInfo();
            return true;
        } catch (Exception er) {
            setErrorInfo("实时数据报文解包失败！");
            er.printStackTrace();
            return false;
        }
    }

    /**
     * Ask 1 comes from the common field, so it needs no type chain; the bid/ask text methods test
     * it for the "--" rule.
     */
    public float getSellPrice1() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        return quote.getSellPrice1() / priceUnit;
    }

    /**
     * Ask-2 price through the ordered chain, read from LevelQuote sell level index 1.
     */
    public float getSellPrice2() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellPrice2() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellPrice2() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellPrice2() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellPrice2() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellPrice2() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getSellLevels()[1].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellPrice2() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice2() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Ask-3 price, read from LevelQuote sell level index 2.
     */
    public float getSellPrice3() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellPrice3() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellPrice3() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellPrice3() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellPrice3() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellPrice3() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getSellLevels()[2].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellPrice3() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice3() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Ask-4 price, read from LevelQuote sell level index 3.
     */
    public float getSellPrice4() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellPrice4() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellPrice4() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellPrice4() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellPrice4() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellPrice4() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getSellLevels()[3].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellPrice4() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice4() / priceUnit;
        }
        return 0.0F;
    }

    /**
     * Ask-5 price, read from LevelQuote sell level index 4.
     */
    public float getSellPrice5() {
        RealtimeQuote quote = stockData;
        if (quote == null) {
            return 0.0F;
        }
        if (quote instanceof StockRealTimeData) {
            return ((StockRealTimeData) quote).getSellPrice5() / priceUnit;
        }
        if (quote instanceof ShortQuote) {
            return ((ShortQuote) quote).getSellPrice5() / priceUnit;
        }
        if (quote instanceof HshkStockRealtimeExt) {
            ShortQuote baseQuote = ((HshkStockRealtimeExt) quote).getBaseQuote();
            return baseQuote != null ? baseQuote.getSellPrice5() / priceUnit : 0.0F;
        }
        if (quote instanceof IndexQuote) {
            return ((IndexQuote) quote).getSellPrice5() / priceUnit;
        }
        if (isIndexType()) {
            return ((FuturesQuote) stockData).getSellPrice5() / priceUnit;
        }
        if (quote instanceof LevelQuote) {
            return ((LevelQuote) quote).getSellLevels()[4].getPrice() / priceUnit;
        }
        if (quote instanceof StockDetail) {
            return ((StockDetail) quote).getBaseQuote().getSellPrice5() / priceUnit;
        }
        if (quote instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) quote).getSellPrice5() / priceUnit;
        }
        return 0.0F;
    }

    /** 按证券类型读取交易时段, 遇到开市时间为 -1 的时段即停止 */
    protected void loadTradingTimes(int codeType) {
        // Nothing changes without a SessionQuoteCache instance or for code type 0, and an empty
        // session list keeps the previous array. Otherwise the array is resized to two slots per
        // session and filled until a session whose open time is -1; every slot after that stays 0.
        // Example: three sessions with the third opening at -1 give a six-slot array whose last
        // two slots are 0.
        if (SessionQuoteCache.getInstance() != null && codeType != 0) {
            List<SecuTypeTime> list = SessionQuoteCache.getInstance().initRequest(codeType);
            if (list.size() > 0) {
                this.tradingTimes = new short[list.size() * 2];
                // Checking the -1 open time in the loop condition stops at the first such session,
                // so later sessions are skipped even when they are valid.
                for (int pos = 0; pos < list.size() && list.get(pos).getOpenTime() != -1; pos++) {
                    short[] times = this.tradingTimes;
                    int slot = pos * 2;
                    times[slot] = list.get(pos).getOpenTime();
                    this.tradingTimes[slot + 1] = list.get(pos).getCloseTime();
                }
            }
        }
    }

    /**
     * True only for a FuturesQuote body. The getters test it after their IndexQuote branch, and it
     * decides the FuturesQuote cast.
     */
    private boolean isIndexType() {
        RealtimeQuote quote = stockData;
        return quote != null && quote instanceof FuturesQuote;
    }

    /**
     * These three methods read no state and return 0.
     */
    public float getReserved() {
        return 0.0F;
    }

    public long getStatusCode() {
        return 0L;
    }

    public long getExtraCode() {
        return 0L;
    }

    /** Advance-decline of an index record: rising minus falling issues. */
    public int getAdl() {
        // Example: 620 rising and 380 falling give 240; bodies without breadth counts give 0 - 0 =
        // 0.
        return getRiseCount() - getFallCount();
    }

    /** After-hours fixed-price trading flag of the record (0 without the after-hours block). */
    public int getAtpFlag() {
        // Reads the extra block's status flag, not the header or body flag that getStatusFlag
        // returns.
        return priceInfo == null ? 0 : priceInfo.getStatusFlag();
    }

    /** After-hours best bid price. */
    public float getAtpBuyPrice1() {
        // The bid side comes from the extra block's low field, divided by priceUnit; it gives 0
        // with no extra block.
        return priceInfo == null ? 0.0F : priceInfo.getLow() / priceUnit;
    }

    /** After-hours best ask price. */
    public float getAtpSellPrice1() {
        // The ask side comes from the extra block's header field, divided by priceUnit.
        return priceInfo == null ? 0.0F : priceInfo.getHeader() / priceUnit;
    }

    /** After-hours best bid quantity in hands. */
    public long getAtpBuyCount1() {
        // Uses long integer division, so 250 with a multiplier of 100 gives 2.
        return priceInfo == null ? 0L : priceInfo.getBidQty() / getUnitMultiplier();
    }

    /** After-hours best ask quantity in hands. */
    public float getAtpSellCount1() {
        // Uses float division, so the same 250 over 100 gives 2.5, unlike getAtpBuyCount1.
        return priceInfo == null ? 0.0F : (float) priceInfo.getAskQty() / getUnitMultiplier();
    }

    /** Call-auction matched price (raw units): buy 1 when it meets sell 1 during the auction, else 0. */
    public int getAutionPrice() {
        RealtimeQuote quote = stockData;
        // Equal positive bid 1 and ask 1 mark a match. Example: 1050 and 1050 return 1050, raw and
        // not divided by priceUnit; 1050 and 1051, or a bid of 0, return 0.
        return quote != null && quote.getBuyPrice1() > 0 && quote.getBuyPrice1() == quote.getSellPrice1() ? quote.getBuyPrice1() : 0;
    }

    /** Call-auction matched quantity in hands: the smaller of buy 1 and sell 1 volume at the matched price. */
    public float getAutionQty() {
        RealtimeQuote quote = stockData;
        // A nonzero auction price implies a body, so quote is non-null whenever it is read. The
        // smaller volume is divided as a float: min(300, 500) over 100 gives 3.0, and 350 gives
        // 3.5.
        return getAutionPrice() == 0 ? 0.0F : (float) Math.min(quote.getBuyVolume1(), quote.getSellVolume1()) / getUnitMultiplier();
    }

    /** National-debt (bond interest) ratio carried in the stock record. */
    public int getNationalDebtsRatio() {
        // The ratio is cast to int, dropping any fraction; with no body the result is 0.
        return stockData == null ? 0 : (int) stockData.getRatio();
    }

    /** Average price of all bid orders (the stock record's bid level). */
    public float getBuyPrice() {
        // Returns the bid level of a StockRealTimeData divided by priceUnit. Other body types give
        // 0, which getBuySpread and getOrderAmount treat as "no value".
        return stockData instanceof StockRealTimeData ? ((StockRealTimeData) stockData).getBidLevel() / priceUnit : 0.0F;
    }

    /** Average price of all ask orders (the stock record's ask level). */
    public float getSellPrice() {
        return stockData instanceof StockRealTimeData ? ((StockRealTimeData) stockData).getAskLevel() / priceUnit : 0.0F;
    }

    /** Spread of the average bid under the last price. */
    public float getBuySpread() {
        // Last price minus average bid, for example 10.5 - 10.25 = 0.25. It returns 0 when there
        // is no average bid, rather than the full last price.
        return getBuyPrice() == 0 ? 0.0F : getNewPrice() - getBuyPrice();
    }

    /** Spread of the average ask over the last price. */
    public float getSellSpread() {
        // Average ask minus last price, with the same zero guard as the bid spread.
        return getSellPrice() == 0 ? 0.0F : getSellPrice() - getNewPrice();
    }

    /** Amount of all bid orders: their average price times their total volume. */
    public long getOrderAmount() {
        // Average bid times the bid total, truncated to long: 10.5 × 1000 gives 10500. Bodies that
        // are not StockRealTimeData give 0.
        return stockData instanceof StockRealTimeData ? (long) (getBuyPrice() * ((StockRealTimeData) stockData).getBidTotal()) : 0L;
    }

    /** Today's close of the stock record (0 before the close). */
    public float getCurrentClose() {
        // Close price of a StockRealTimeData divided by priceUnit; every other body type gives 0.
        return stockData instanceof StockRealTimeData ? ((StockRealTimeData) stockData).getClosePrice() / priceUnit : 0.0F;
    }

    /** Category of an index: the kind byte of its code type. */
    public short getIndexType() {
        // The code's kind cast to short; it gives 0 before a code is known.
        return codeInfo == null ? 0 : (short) codeInfo.getKind();
    }
}
