/*
 * Wraps a five-level quote reply (function 205) for one security. The constructor decodes the
 * bytes into a QuoteSnapshot, and every getter then reads its order book. Bid and offer prices for
 * levels one to five are divided by the inherited priceUnit. Volumes and the other figures,
 * including limit, auction and weighted prices, are passed through unscaled. getDataSize reports 1
 * once a snapshot with an order book exists and 0 otherwise. updateCode refreshes the order book
 * only when given the snapshot's own code.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.multilevel.QuoteSnapshot;

/**
 * 五档行情查询返回包
 *
 */
public class FiveLevelQuote extends QuoteList {

    /**
     * 五档行情快照
     */
    private QuoteSnapshot snapshot;

    public FiveLevelQuote(byte[] sessionKey) {
        super(sessionKey);
        setFunctionId(205);
        // Decoding runs in the constructor, so the snapshot is ready as soon as construction
        // succeeds.
        unpack(sessionKey);
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyVolume3()
     */
    @Override
    public long getBuyVolume3() {
        // Volumes come straight from the order book without priceUnit scaling.
        return snapshot.getOrderBook().getBidVolume3();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyPrice4()
     */
    @Override
    public float getBuyPrice4() {
        // Prices are divided by the inherited priceUnit to turn the order book's raw value into
        // the returned price.
        return snapshot.getOrderBook().getBidPrice4()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyVolume4()
     */
    @Override
    public long getBuyVolume4() {
        return snapshot.getOrderBook().getBidVolume4();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyPrice5()
     */
    @Override
    public float getBuyPrice5() {
        return snapshot.getOrderBook().getBidPrice5()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyVolume5()
     */
    @Override
    public long getBuyVolume5() {
        return snapshot.getOrderBook().getBidVolume5();
    }

    /**
     * Trade count, volume and amount are returned as the order book stores them, with no priceUnit
     * division.
     */
    public long getTradeCount3() {
        return snapshot.getOrderBook().getTradeCount();
    }
    
    public long getTradeVolume() {
        return snapshot.getOrderBook().getTradeVolume();
    }
    
    public long getTradeAmount() {
        return snapshot.getOrderBook().getTradeAmount();
    }
    
    /**
     * Limit prices stay on the order book's raw scale, not divided by priceUnit like the bid and
     * offer getters.
     */
    public long getHighLimit(){
        return snapshot.getOrderBook().getHighLimit();
    }
    
    public long getLowLimit(){
        return snapshot.getOrderBook().getLowLimit();
    }

    /**
     * Open interest and pre-settlement come straight from the order book.
     */
    public long getOpenInterest2() {
        return snapshot.getOrderBook().getOpenInterest();
    }

    public long getPreSettlement() {
        return snapshot.getOrderBook().getPreSettlement();
    }

    /**
     * Auction price, index value and IOPV are also raw order book values.
     */
    public long getAuctionPrice() {
        return snapshot.getOrderBook().getAuctionPrice();
    }
    
    public long getIndexValue(){
        return snapshot.getOrderBook().getIndexValue();
    }

    public long getIopv() {
        return snapshot.getOrderBook().getIopv();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellPrice1()
     */
    @Override
    public float getSellPrice1() {
        // Level-one offer price, scaled by priceUnit like all ten level prices.
        return snapshot.getOrderBook().getOfferPrice1()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#updateCode(com.wellebex.armo.quote.CodeInfo)
     */
    @Override
    public boolean updateCode(CodeInfo code) {
        // Only a matching code triggers a refresh of the order book and returns true; any other
        // code returns false and changes nothing.
        if (snapshot.getCode().equals(code)) {
            snapshot.getOrderBook().refresh();
            return true;
        }
        return false;
    }

    @Override
    public long getSellVolume1() {
        // Offer volumes, like bid volumes, are not scaled.
        return snapshot.getOrderBook().getOfferVolume1();
    }

    @Override
    public CodeInfo getCodeInfo() {
        // This and getDataSize are the only getters that allow a null snapshot. The others need a
        // successful unpack first.
        if (snapshot != null) {
            return snapshot.getCode();
        }
        return null;
    }

    @Override
    public float getSellPrice2() {
        return snapshot.getOrderBook().getOfferPrice2()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellVolume2()
     */
    @Override
    public long getSellVolume2() {
        return snapshot.getOrderBook().getOfferVolume2();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellPrice3()
     */
    @Override
    public float getSellPrice3() {
        return snapshot.getOrderBook().getOfferPrice3()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellVolume3()
     */
    @Override
    public long getSellVolume3() {
        return snapshot.getOrderBook().getOfferVolume3();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getDataSize()
     */
    @Override
    public int getDataSize() {
        // One snapshot holds a single security, so the size is 1 when an order book is present and
        // 0 before a successful unpack.
        if (snapshot != null && snapshot.getOrderBook() != null) {
            return 1;
        }
        return 0;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellPrice4()
     */
    @Override
    public float getSellPrice4() {
        return snapshot.getOrderBook().getOfferPrice4()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellVolume4()
     */
    @Override
    public long getSellVolume4() {
        return snapshot.getOrderBook().getOfferVolume4();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellPrice5()
     */
    @Override
    public float getSellPrice5() {
        return snapshot.getOrderBook().getOfferPrice5()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getSellVolume5()
     */
    @Override
    public long getSellVolume5() {
        return snapshot.getOrderBook().getOfferVolume5();
    }

    /**
     * Bid and ask volume sums and the bid amount sum are raw order book totals.
     */
    public long getBidVolumeSum() {
        return snapshot.getOrderBook().getBidVolumeSum();
    }

    public long getAskVolumeSum() {
        return snapshot.getOrderBook().getAskVolumeSum();
    }

    public long getBidAmountSum() {
        return snapshot.getOrderBook().getBidAmountSum();
    }

    /**
     * Returns the order book's index type value as a long, not a boolean.
     */
    public long isIndexType() {
        return snapshot.getOrderBook().getIndexType();
    }

    /**
     * Order counts on each side are raw counts.
     */
    public long getBidOrderCount() {
        return snapshot.getOrderBook().getBidOrderCount();
    }

    public long getAskOrderCount() {
        return snapshot.getOrderBook().getAskOrderCount();
    }

    /**
     * Weighted prices and the spread stay on the raw scale, without the priceUnit division the
     * level prices get.
     */
    public long getBidWeightedPrice() {
        return snapshot.getOrderBook().getBidWeightedPrice();
    }

    public long getAskWeightedPrice() {
        return snapshot.getOrderBook().getAskWeightedPrice();
    }

    public long getSpreadValue() {
        return snapshot.getOrderBook().getSpreadValue();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#unpack(byte[])
     */
    @Override
    public boolean unpack(byte[] buffer) {
        try {
            // Each successful decode replaces the previous snapshot.
            snapshot = new QuoteSnapshot(buffer, 6);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("五档解析失败。。。");
            return false;
        }
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyPrice1()
     */
    @Override
    public float getBuyPrice1() {
        // Best bid, divided by priceUnit as for levels two to five.
        return snapshot.getOrderBook().getBidPrice1()/priceUnit;
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyVolume1()
     */
    @Override
    public long getBuyVolume1() {
        return snapshot.getOrderBook().getBidVolume1();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyPrice2()
     */
    @Override
    public float getBuyPrice2() {
        return snapshot.getOrderBook().getBidPrice2()/priceUnit;
    }
    
    public long getTimestamp(){
        // Timestamp comes straight from the order book with no conversion.
        return snapshot.getOrderBook().getTimestamp();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyVolume2()
     */
    @Override
    public long getBuyVolume2() {
        return snapshot.getOrderBook().getBidVolume2();
    }

    /*(non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteList#getBuyPrice3()
     */
    @Override
    public float getBuyPrice3() {
        return snapshot.getOrderBook().getBidPrice3()/priceUnit;
    }

}
