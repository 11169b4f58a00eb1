/*
 * Turns a raw reply buffer into the matching IndexedQuote subclass. It reads an int at offset 0 as
 * the function id and hands the whole buffer to that class's buffer constructor, which decodes it.
 * Several classes answer to two ids, such as 769 and 4865 for TrendQuoteBase, and 9105 and 9107
 * are the ids that DdxQueryBase and TradeDayQuery switch to under protocol 64. Any id without a
 * case gives null, including 5018, 5020 and 5021 used by MarketStatusQuery, SortQuery and
 * DdxQuery, and so does any exception.
 */
package com.wellebex.armo.sdk.common.busi.quote.factory;

import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuote;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuoteSimple;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.armo.sdk.common.busi.quote.SortQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteList;
import com.wellebex.armo.sdk.common.busi.quote.SingleQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailQuote;
import com.wellebex.armo.sdk.common.busi.quote.AhCompareQuote;
import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;
import com.wellebex.armo.sdk.common.busi.quote.QuoteListReply;
import com.wellebex.armo.sdk.common.busi.quote.ExrightsQuote;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailQuote2;
import com.wellebex.armo.sdk.common.busi.quote.MinuteTrendQuote;
import com.wellebex.armo.sdk.common.busi.quote.TrendQuoteBase;
import com.wellebex.armo.sdk.common.busi.quote.VolumeWatchQuote;
import com.wellebex.armo.sdk.common.busi.quote.CapitalFlowQuote;
import com.wellebex.armo.sdk.common.busi.quote.ExtendedQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.record.RecordList;
import com.wellebex.armo.sdk.common.busi.quote.BigKLinePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailReply;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryReply;
import com.wellebex.armo.sdk.common.busi.quote.DynAuctionReply;
import com.wellebex.armo.sdk.common.busi.quote.ComprehensiveRankReply;
import com.wellebex.armo.sdk.common.busi.quote.StockHistoryMinuteReply;
import com.wellebex.armo.sdk.common.busi.quote.KLinePacket;
import com.wellebex.armo.sdk.common.busi.quote.KLineBase;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexTrend;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetail;
import com.wellebex.armo.sdk.common.busi.quote.TradeDayQuery;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryBase;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * Holds only a static method and keeps no state, so create needs no instance.
 */
public class MessageFactory {
    // builds the reply object for the function id found at the start of the buffer
    public static IndexedQuote create(byte[] buffer) {
        try {
            // The id is read from the start of the reply, and the same buffer, id included, is
            // handed unchanged to the constructor chosen below.
            int functionId = ByteArrayUtil.toInt(buffer, 0);
            switch (functionId) {
            case 101:
                return new QuoteList(buffer);
            case 105:
                return new CapitalFlowQuote(buffer);
            case 513:
                return new QuoteData2(buffer);
            case 515:
                return new SortQuote(buffer);
            case 527:
                return new RealtimeQuoteSimple(buffer);
            case 538:
                return new DynAuctionReply(buffer);
            // Paired ids fall through to one constructor, so a buffer starting with 4865 is built
            // exactly like one starting with 769.
            case 769:
            case 4865:
                return new TrendQuoteBase(buffer);
            case 772:
            case 4868:
                return new StockHistoryMinuteReply(buffer);
            case 779:
            case 4875:
                return new MinuteTrendQuote(buffer);
            case 1026:
                return new KLineBase(buffer);
            case 1035:
                return new QuoteListReply(buffer);
            case 1037:
                return new ExrightsQuote(buffer);
            case 1039:
            case 5135:
                return new StockQuotePacket(buffer);
            case 1041:
                return new BigKLinePacket(buffer);
            case 1043:
                return new KLinePacket(buffer);
            case 1537:
            case 5633:
                return new TradeDetailQuote2(buffer);
            case 1539:
            case 5635:
                return new TradeDetail(buffer);
            case 1548:
            case 5644:
                return new TradeDetailQuote(buffer);
            case 1554:
            case 5650:
                return new TradeDetailReply(buffer);
            case 1794:
            case 5890:
                return new LeadingIndexTrend(buffer);
            case 4623:
                return new RealtimeQuote(buffer);
            case 5003:
                return new ComprehensiveRankReply(buffer);
            case 5005:
                return new AhCompareQuote(buffer);
            case 5006:
                return new SessionQuoteCache(buffer);
            case 5007:
                return new SingleQuoteRequest(buffer);
            case 5008:
                return new DdxQueryReply(buffer);
            // Both ids go through DdxQueryBase(byte[]), which sets its function id to 5009 before
            // decoding.
            case 5009:
            case 9105:
                return new DdxQueryBase(buffer);
            case 5010:
                return new VolumeWatchQuote(buffer);
            // For both ids, TradeDayQuery(byte[]) passes 5011 on to DdxQueryBase.
            case 5011:
            case 9107:
                return new TradeDayQuery(buffer);
            case 5012:
            case 9108:
                return new ExtendedQuoteRequest(buffer);
            case 5014:
                return new RecordList(buffer);

            // Null stands for an unrecognized id, so callers must test for it before use.
            default:
                return null;
            }

        } catch (Exception e) {
            // An exception from reading the id or from a constructor is printed and leads to the
            // null return below. Classes such as DdxQueryBase catch their own decode failures, so
            // a malformed body can still produce an object rather than null.
            e.printStackTrace();
        }

        return null;
    }
}
