/*
 * Quote requests are mostly forwarded to the data center returned by QuoteManager.getDataCenter(),
 * and the caller gets back the event id when the data-center method returns one. A few methods
 * build a business packet themselves and send it through NetworkClient. The reply then goes either
 * to a NetworkCallback that wraps it in a QuoteResult, or to an Android Handler that receives it
 * unparsed. The combined queries call init on the QuoteComboResponse with the number of requests
 * they make, and only then take its sub-listeners. The final group gives the K-line and
 * object-stock views their own names for the same requests.
 */
package com.wellebex.quote.request;

import android.os.Handler;

import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.WarrantPacket;
import com.wellebex.armo.sdk.common.busi.macs.UnderlyingStockPacket;
import com.wellebex.armo.sdk.common.busi.macs.BlockStockQuery;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.AHStock;
import com.wellebex.quote.base.model.HKMarketBalance;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.quote.base.model.KCBBasicData;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.MarketMonitorData;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.quote.base.model.NeeqIssue;
import com.wellebex.quote.base.model.OptionStock;
import com.wellebex.quote.base.model.QuoteDevidePrice;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.StockComprehensive;
import com.wellebex.quote.base.model.StockOptionModel;
import com.wellebex.quote.base.model.StockTrendMerge;
import com.wellebex.quote.base.model.StockVirtualAuction;
import com.wellebex.quote.base.model.TransferIssue;
import com.wellebex.quote.base.model.TransferOffer;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.UpDownCount;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.base.model.kline.ReqDataRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Declares no fields; every method is static, so the only outputs are the returned event id and
 * whatever reaches the listener, combo response or Handler passed in.
 */
public class QuoteRequests {

    /**
     * Returns the data center's event id unchanged, so a caller can match the later response to
     * this call.
     */
    public static int queryMarketMonitor(int mValue1, int mValue2, IQuoteResponse<List<MarketMonitorData>> response) {
        return QuoteManager.getDataCenter().sendMarketMonitor(mValue1, mValue2, response);
    }

    /**
     * List form of queryQuoteField: one request covers several codes, and the listener receives a
     * list of Realtime instead of a single one.
     */
    public static int queryQuoteFields(List<CodeInfo> codeInfos, int[] fields, IQuoteResponse<List<Realtime>> response)
    {
        return QuoteManager.getDataCenter().sendQuoteField(codeInfos, fields, response);
    }

    /**
     * Returns nothing, so unlike the int-returning queries the caller has no event id to match
     * against the reply.
     */
    public static void queryTrend(CodeInfo codeInfo, IQuoteResponse<TrendDataModel> response)
    {
        QuoteManager.getDataCenter().sendTrend(codeInfo, response);
    }
    /**
     * 分时行情竞价请求
     *
     * @param codeInfo codeInfo
     * @param rspListener rspListener
     *
     */
    public static void queryTrendAuction(CodeInfo codeInfo, IQuoteResponse<List<StockVirtualAuction>> rspListener) {
        QuoteManager.getDataCenter().sendTrendAuction(codeInfo, rspListener);
    }

    /**
     * The isOption flag is handed through untouched; any difference between option and stock trend
     * merges is decided inside the data center.
     */
    public static void queryTrendMerge(CodeInfo codeInfo, boolean isOption, IQuoteResponse<StockTrendMerge> response) {
        QuoteManager.getDataCenter().sendTrendMerge(codeInfo, isOption, response);
    }

    /**
     * A single combo response receives three typed results: two Realtime values and a Long.
     */
    public static void queryFieldRealtimeTimestampMerge(CodeInfo codeInfo, int[] fields, QuoteComboResponse<Realtime, Realtime, Long> response) {
        QuoteManager.getDataCenter().sendQuoteFiledRealtimeTimestampMerge(codeInfo, fields, response);
    }

    public static void queryHKMultiLevel(CodeInfo codeInfo, IQuoteResponse<EntrustQueue> response) {
        QuoteManager.getDataCenter().sendHKMultiLevel(codeInfo, response);
    }

    /**
     * This and the next three methods take the same parameter list. This one and the sort/DaPan
     * variants add a fixed 0 before dataInfos, and the block variant adds no extra argument.
     */
    public static int queryMarketStockCount(QuoteMarket market, short start, short count, int iHasInfo, byte sortType, int[] fields, ArrayList<CodeInfo> dataInfos, IQuoteResponse<Integer> response) {
        return QuoteManager.getDataCenter().sendMarketStockCount(market, start, count, iHasInfo, sortType, fields, 0, dataInfos, response);
    }

    public static int queryMarketBlockCount(QuoteMarket market, short start, short count, int iHasInfo, byte sortType, int[] fields, ArrayList<CodeInfo> dataInfos, IQuoteResponse<Integer> response) {
        return QuoteManager.getDataCenter().sendMarketBlockCount(market, start, count, iHasInfo, sortType, fields, dataInfos, response);
    }

    /**
     * Same arguments as queryMarketStockCount, but the listener receives the rows as
     * MarketDetailStockInfo rather than an Integer count.
     */
    public static int querySort(QuoteMarket market, short start, short count, int iHasInfo, byte sortType, int[] fields, ArrayList<CodeInfo> dataInfos, IQuoteResponse<List<MarketDetailStockInfo>> response) {
        return QuoteManager.getDataCenter().sendSort(market, start, count, iHasInfo, sortType, fields, 0, dataInfos, response);
    }

    public static int queryDaPan(QuoteMarket market, short start, short count, int iHasInfo, byte sortType, int[] fields, ArrayList<CodeInfo> dataInfos, IQuoteResponse<List<MarketDetailStockInfo>> response) {
        return QuoteManager.getDataCenter().sendDaPan(market, start, count, iHasInfo, sortType, fields, 0, dataInfos, response);
    }

    /**
     * Differs from querySort and queryDaPan only in the fixed value passed before dataInfos, which
     * is 2 here instead of 0.
     */
    public static int searchOptions(QuoteMarket market, short start, short count, int iHasInfo, byte sortType, int[] fields, ArrayList<CodeInfo> dataInfos, IQuoteResponse<List<MarketDetailStockInfo>> response)
    {
        return QuoteManager.getDataCenter().searchAllOptions(market, start, count, iHasInfo, sortType, fields, 2, dataInfos, response);
    }
    /**
     * 相关板块排序请求
     *
     * @param start 开始位置
     * @param count  请求数量
     * @param sortFieldType  排序方式
     * @param sortType 0表示升序 1表示降序
     * @param fieldSet 请求字段集合
     * @param info 要排序的股票的CodeInfo
     * @param rspListener 回调监听
     * @return 事件id
     */
    public static int querySortRelate(short start, short count, int sortFieldType, byte sortType, int[] fieldSet, CodeInfo info, IQuoteResponse<List<MarketDetailStockInfo>> rspListener) {
        // Takes no market; the related blocks are chosen from the single CodeInfo given.
        return QuoteManager.getDataCenter()
                .sendSortRelate(start, count, sortFieldType, sortType, fieldSet, info, rspListener);
    }

    /**
     * 相关板块排序请求
     *
     * @param market 市场
     * @param start 开始位置
     * @param count 请求数量
     * @param sortFieldType 排序方式
     * @param sortType 0表示升序 1表示降序
     * @param fieldSet 请求字段集合
     * @param codeInfos 要排序的股票的codeInfo集合
     * @param rspListener 回调监听
     * @return 事件id
     */
    public static int querySortBlock(QuoteMarket market, short start, short count, int sortFieldType, byte sortType, int[] fieldSet, ArrayList<CodeInfo> codeInfos, IQuoteResponse<List<MarketDetailStockInfo>> rspListener) {
        // Unlike querySortRelate, the caller supplies both the market and the list of codes to
        // sort.
        return QuoteManager.getDataCenter().sendSortBlock(market, start, count, sortFieldType, sortType, fieldSet, codeInfos, rspListener);
    }

    public static int queryRealTime(CodeInfo codeInfo, IQuoteResponse<Realtime> response) {
        return QuoteManager.getDataCenter().sendRealTime(codeInfo, response);
    }

    /**
     * Two overloads of sendQuoteTime serve this method and the next: this one keys on a single
     * code, the next on a whole market.
     */
    public static void queryQuoteTime(CodeInfo codeInfo, IQuoteResponse<Long> response) {
        QuoteManager.getDataCenter().sendQuoteTime(codeInfo, response);
    }

    public static void queryMarketQuoteTime(QuoteMarket market, IQuoteResponse<Long> response) {
        QuoteManager.getDataCenter().sendQuoteTime(market, response);
    }

    /**
     * Single-code form of queryQuoteFields: fields lists the field ids to fetch, and the listener
     * receives one Realtime.
     */
    public static int queryQuoteField(CodeInfo codeInfo, int[] fields, IQuoteResponse<Realtime> response)
    {
        return QuoteManager.getDataCenter().sendQuoteField(codeInfo, fields, response);
    }

    public static void queryTick(CodeInfo codeInfo, int index, IQuoteResponse<List<QuoteLimitTick>> response)
    {
        QuoteManager.getDataCenter().sendTick(codeInfo, index, response);
    }

    /**
     * Takes the same arguments as queryTick but goes through the data center's option-specific
     * tick request.
     */
    public static void queryOptionTick(CodeInfo codeInfo, int index, IQuoteResponse<List<QuoteLimitTick>> response)
    {
        QuoteManager.getDataCenter().sendOptionTick(codeInfo, index, response);
    }

    public static void queryFieldAndTick(CodeInfo codeInfo, int[] fields, int index, QuoteComboResponse<Realtime, List<QuoteLimitTick>, Object> response)
    {
        // init(2) must run before getListener1 and getListener2 are read, so that the combo
        // response is set up for two requests; each of the two calls below then reports to its own
        // sub-listener.
        response.init(2);
        QuoteManager.getDataCenter().sendQuoteField(codeInfo, fields, response.getListener1());
        QuoteManager.getDataCenter().sendTick(codeInfo, index, response.getListener2());
    }

    public static void queryTickOffset(CodeInfo codeInfo, int offset, int index, int format, IQuoteResponse<List<QuoteLimitTick>> response)
    {
        // Compared with queryTick it adds offset and format, which are passed through unchanged.
        QuoteManager.getDataCenter().sendTickOffset(codeInfo, offset, index, format, response);
    }

    /**
     * 条件选股正股
     * @param market 市场
     * @param start 开始位置
     * @param count 请求个数
     * @param sortFieldType 排序字段
     * @param sortType sortType
     * @param codeInfo 股票
     * @param rspListener rspListener
     * @return 事件id
     */
    public static int querySortAH(QuoteMarket market, short start, short count, int sortFieldType, byte sortType, CodeInfo codeInfo, IQuoteResponse<List<MarketDetailStockInfo>> rspListener){
        // The codeInfo picks the stock the AH sort is built around, and sortFieldType with
        // sortType pick the ordering.
        return QuoteManager.getDataCenter().sendSortAH(market, start, count, sortFieldType, sortType, codeInfo, rspListener);
    }

    /**
     * 多头接口 可以同时请求多个市场的证券 基金 期货
     * @param marketCodes marketCodes
     * @param start start
     * @param count count
     * @param iHasInfo iHasInfo
     * @param sortType sortType
     * @param memId memId
     * @param code code
     * @param rspListener rspListener
     * @return eventId
     */
    public static int queryMarketStockCountWithMarker(int[] marketCodes, short start, short count, int iHasInfo, byte sortType, long memId, List<QuoteMarket>code, IQuoteResponse<Integer> rspListener) {
        // Takes several market codes at once, together with a list of QuoteMarket and a memId, and
        // returns the data center's event id.
        return QuoteManager.getDataCenter().sendMarketStockCountWithMarker(marketCodes, start, count, iHasInfo, sortType, memId, code, rspListener);
    }

    /**
     * 多头接口 可以同时请求多个市场的证券 基金 期货
     * @param marketCodes marketCodes
     * @param start start
     * @param count count
     * @param iHasInfo iHasInfo
     * @param sortType sortType
     * @param memId memId
     * @param code code
     * @param rspListener rspListener
     * @return eventId
     */
    public static int querySortWithMarker(int[] marketCodes, short start, short count, int iHasInfo, byte sortType, long memId, List<QuoteMarket>code, IQuoteResponse<List<MarketDetailStockInfo>> rspListener) {
        // Same inputs as queryMarketStockCountWithMarker, but the listener receives the sorted
        // rows instead of a count.
        return QuoteManager.getDataCenter().sendSortWithMarker(marketCodes, start, count, iHasInfo, sortType, memId, code, rspListener);
    }

    /*==================期权订阅相关==================*/

    /**
     * 期权行情列表
     *
     * @param marketCode marketCode
     * @param start start
     * @param count count
     * @param iHasInfo iHasInfo
     * @param sortType sortType
     * @param fieldSet fieldSet
     * @param code code
     * @param rspListener rspListeer
     * @return 事件id
     */
    public static int querySortOption(QuoteMarket marketCode, short start, short count, int iHasInfo, byte sortType, int[] fieldSet, ArrayList<CodeInfo>code, IQuoteResponse<List<MarketDetailStockInfo>> rspListener) {
        // Forwards the option list request with its start, count and field set, and returns the
        // data center's event id.
        return QuoteManager.getDataCenter().sendSortOption(marketCode, start, count, iHasInfo, sortType, fieldSet, code, rspListener);
    }

    /**
     * 涨跌家数请求
     *
     * @param codeInfos codeInfos
     * @param rspListener rspListeer
     * @return 事件id
     */
    public static int queryUpDownCount(List<CodeInfo> codeInfos, IQuoteResponse<UpDownCount> rspListener) {
        // One request covers every code in the list, and the listener receives a single
        // UpDownCount.
        return QuoteManager.getDataCenter().sendUpDownCount(codeInfos, rspListener);
    }

    /**
     * 期权标的信息
     *
     * @param code code
     * @return 事件id
     */
    public static int queryOptionStock(String code, IQuoteResponse<OptionStock> rspListener) {
        // Builds the UnderlyingStockPacket directly instead of going through the data center, so
        // the reply is parsed by the callback below.
        UnderlyingStockPacket optionPacket = new UnderlyingStockPacket();
        optionPacket.setStockCode(code);
        // The value returned by sendBizPacketWithListener is passed straight back as this method's
        // event id.
        return NetworkClient.sendBizPacketWithListener(optionPacket, new NetworkCallback() {
            @Override
            public void onNetResponse(INetworkEvent event) {
                // The event id, return code and error info are copied into the result before the
                // check below. A failed request therefore still reaches the listener carrying its
                // error, with no data set.
                QuoteResult result = new QuoteResult<>();
                result.setEventId(event.getEventId());
                result.setErrorNo(event.getReturnCode());
                result.setErrorInfo(event.getErrorInfo());
                // Only a return code of 0 causes the message body to be decoded; any other code
                // leaves the result's data unset.
                if (result.getErrorNo() == 0) {
                    // A second UnderlyingStockPacket is built from the reply's message body, so
                    // that the underlying fields can be read from it.
                    UnderlyingStockPacket retPacket = new UnderlyingStockPacket(event.getMessageBody());
                    OptionStock optionStock = new OptionStock();
                    optionStock.setCode(retPacket.getUnderlyingStockCode());
                    optionStock.setCodeType(retPacket.getUnderlyingStockType());
                    optionStock.setStockName(retPacket.getUnderlyingStockName());
                    // The previous close is cast to float. The new price, by contrast, goes
                    // through ParseUtils.parseFloat with 0f as its default.
                    optionStock.setPrevClosePrice((float) retPacket.getUnderlyingPreClosePrice());
                    optionStock.setNewPrice(ParseUtils.parseFloat(retPacket.getUnderlyingNewPrice(), 0f));
                    // The contract id is copied from the reply along with the underlying's code,
                    // type, name and prices, so one OptionStock carries both.
                    optionStock.setContractId(retPacket.getContractId());
                    result.setData(optionStock);
                }
                // With a null listener the request is still sent and the reply decoded, but the
                // result is simply dropped.
                if (rspListener != null) {
                    rspListener.onResponse(result);
                }
            }
        });
    }

    /**
     * AH股溢价详情
     *
     * @param codeInfo codeInfo
     */
    public static int queryAHInfo(CodeInfo codeInfo, IQuoteResponse<AHStock> response)
    {
        // Forwards to the data center and returns its event id; the listener receives the AH
        // premium as an AHStock.
        return QuoteManager.getDataCenter().sendAHInfo(codeInfo, response);
    }

    /**
     * 科创板详情
     *
     * @param stock stock
     */
    public static int queryKcbInfo(Stock stock, IQuoteResponse<KCBBasicData> response)
    {
        // Takes a full Stock, not a CodeInfo, and returns the data center's event id.
        return QuoteManager.getDataCenter().sendKcbInfo(stock, response);
    }

    /**
     * 沪伦通详情
     *
     * @param stockInfo stockInfo
     * @param response  response
     * @return int
     */
    public static int queryHltInfo(CodeInfo stockInfo, IQuoteResponse<HLTBasicData> response) {
        // Forwards the code unchanged and returns the data center's event id; the listener
        // receives HLTBasicData.
        return QuoteManager.getDataCenter().sendHltInfo(stockInfo, response);
    }

    public static int querySortOptionContract(QuoteMarket marketCode, int start, int count, int iHasInfo, int expired, int[] fieldSet, ArrayList<CodeInfo> code, IQuoteResponse<List<MarketDetailStockInfo>> rspListener) {
        // Unlike the other sort calls, start and count are plain int rather than short, and an
        // expired flag is passed through as well.
        return QuoteManager.getDataCenter().sendSortOptionContract(marketCode, start, count, iHasInfo, expired, fieldSet, code, rspListener);
    }

    /**
     * 查询期权标的对应的月份合约
     * @param underlying 标的
     * @param response 请求回调
     * @return eventId
     */
    public static int queryOptionDate(String underlying, IQuoteResponse<List<StockOptionModel>> response)
    {
        // The underlying is identified by a plain string code, and the listener receives a list of
        // StockOptionModel.
        return QuoteManager.getDataCenter().sendOptionDate(underlying, response);
    }

    public static void queryDevidePrice(CodeInfo codeInfo, int type, int minuteOffset, int index, IQuoteResponse<List<QuoteDevidePrice>> response)
    {
        // type, minuteOffset and index are passed through unchanged, and no event id is returned.
        QuoteManager.getDataCenter().sendDevidePrice(codeInfo, type, minuteOffset, index, response);
    }

    public static void queryTrendMulti(CodeInfo codeInfo, int num, int index, IQuoteResponse<TrendDataModel> response)
    {
        // Passes num and index through to the data center's multi-trend request.
        QuoteManager.getDataCenter().sendTrendMulti(codeInfo, num, index, response);
    }

    /**
     * 日行情汇总
     *
     * @param type 市场类型
     * @param date 日期
     * @param handler handler
     */
    public static void queryDayData(int type, Date date, Handler handler)
    {
        //请求协议 104 子协议306
        BizDataPacket packet = new BizDataPacket(104, 306);
        // A new formatter is built on each call, so no formatter state is shared between calls.
        // Pinning it to GMT+8 makes the day string independent of the device's zone: for example,
        // an instant at 17:00 UTC is formatted as the following calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        packet.insertString("q_day", sdf.format(date));
        // The market type is sent as its decimal string. The reply goes unparsed to the Handler,
        // and this method returns nothing.
        packet.insertString("market_type", String.valueOf(type));
        NetworkClient.sendBizPacket(packet, handler);
    }

    /**
     * 获取一屏的个股数据（历史）
     *
     * @param handler handler
     * @param count   请求数量
     * @param code    分笔请求的code
     */
    public static int queryStockPage(Handler handler, int count, String code)
    {
        ExchangeStockQuery packet = new ExchangeStockQuery();
        packet.setCode(code);
        packet.setType(count);
        packet.setCount(20);
        // The reply is delivered to the Handler, and the value returned by sendBizPacket is passed
        // back to the caller.
        return NetworkClient.sendBizPacket(packet, handler);
    }

    /**
     * 根据条件筛选相应的期权品种
     * @param market market
     * @param startDate startDate
     * @param endDate endDate
     * @param cp cp
     * @param code code
     * @param handler handler
     */
    public static int queryOptionList(int market, String startDate, String endDate, String cp, String code, Handler handler)
    {
        WarrantPacket warrantPacket = new WarrantPacket();
        // Each filter is set only when meaningful: market only when above zero, strings only when
        // not blank.
        if (market > 0)
        {
            warrantPacket.setBourse(market);
        }
        if(!CommonUtils.isBlank(startDate))
        {
            warrantPacket.setUnderlyingSec(startDate);
        }
        if(!CommonUtils.isBlank(endDate))
        {
            warrantPacket.setEndDate(endDate);
        }
        // The call/put filter is set only for exactly "C" or "P". Null, lower-case or any other
        // value leaves it unset.
        if("C".equals(cp)||"P".equals(cp))
        {
            warrantPacket.setCp(cp);
        }
        if(!CommonUtils.isBlank(code))
        {
            warrantPacket.setCode(code);
        }
        // The result size is fixed at 200 whatever filters are set.
        warrantPacket.setCount(200);
        // The packet is wrapped in an empty event and sent with sendEvent, not sendBizPacket; the
        // result is returned as the event id.
        INetworkEvent event = EventFactory.createEmpty();
        event.setBizPacket(warrantPacket);
        return NetworkClient.sendEvent(event, handler);
    }

    /**
     * 查询板块成分股
     * @param handler handler
     * @param blockCode  板块代码
     */
    public static int queryStockInfo(Handler handler, String blockCode)
    {
        BlockStockQuery packet = new BlockStockQuery();
        packet.setBlockName(blockCode);
        // Sent through sendPacketAsync, and the reply reaches the Handler. The block code is
        // stored as the packet's block name.
        return NetworkClient.sendPacketAsync(packet, handler);
    }

    /**
     * 请求K线数据
     * @param codeInfo codeInfo
     * @param hasRight hasRight
     * @param isDrawLine isDrawLine
     * @param period period
     * @param start start
     * @param count count
     * @param uid uid
     * @param response response
     */
    public static void queryKlineCombo(CodeInfo codeInfo, boolean hasRight, boolean isDrawLine, int period, short start, short count, String uid, QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object> response) {
        // The combo response is handed over as it is, without the init call that
        // queryKlineComboSimple makes first.
        QuoteManager.getDataCenter().sendKlineComboData(codeInfo, hasRight, isDrawLine, period, start, count, uid, response);
    }

    /**
     * 请求K线数据
     * @param codeInfo codeInfo
     * @param isDrawLine isDrawLine
     * @param period period
     * @param start start
     * @param count count
     * @param uid uid
     * @param response response
     */
    public static void queryKlineComboSimple(CodeInfo codeInfo, boolean isDrawLine, int period, short start, short count, String uid, QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object> response) {
        // init(1) runs before the request because only one request is made here. hasRight is then
        // fixed to false for the combo K-line call.
        response.init(1);
        QuoteManager.getDataCenter().sendKlineComboData(codeInfo, false, isDrawLine, period, start, count, uid, response);
    }

    /**
     * 请求K线数据
     * @param codeInfo codeInfo
     * @param type type
     * @param response response
     */
    public static void queryKlineRange(CodeInfo codeInfo, short type, ReqDataRange[] ranges, IQuoteResponse<KlineViewModel> response) {
        // Each ReqDataRange in the array is forwarded as it is, and the listener receives one
        // KlineViewModel.
        QuoteManager.getDataCenter().sendKlineRange(codeInfo, type, ranges, response);
    }

    /**
     * @param codeInfo codeInfo
     * @param response response
     * @desc 行情与分时
     */
    public static void queryFieldAndTrend(CodeInfo codeInfo, QuoteComboResponse<Realtime, TrendDataModel, Object>response) {
        // init(2) must come before the two sub-listeners are read: listener1 receives the field
        // quote and listener2 the trend.
        response.init(2);
        // Requests only the fixed field ids 2 and 77 rather than a field set supplied by the
        // caller.
        QuoteManager.getDataCenter().sendQuoteField(codeInfo, new int[]{2, 77}, response.getListener1());
        QuoteManager.getDataCenter().sendTrend(codeInfo, response.getListener2());
    }

    /**
     * 请求个股综合数据
     * @param codeInfo codeInfo
     * @param rspListener rspListener
     */
    public static void queryComprehensive(CodeInfo codeInfo, IQuoteResponse<StockComprehensive> rspListener) {
        // Forwards the code and returns nothing, so the caller has no event id for this request.
        QuoteManager.getDataCenter().sendComprehensive(codeInfo, rspListener);
    }

    /**
     * 请求港股市场平衡数据
     * @param marketNames 传入list集合 可以只传一个元素
     * @param rspListener rspListener
     */
    public static int queryMarketBalance(List<CodeInfo> marketNames, IQuoteResponse<List<HKMarketBalance>> rspListener) {
        // A single request covers every CodeInfo in the list, and the data center's event id is
        // returned.
        return QuoteManager.getDataCenter().sendMarketBalance(marketNames, rspListener);
    }

    /**
     * 协议转让数据
     * @param stockCode 股票代码
     * @param requestId requestId
     * @param response response
     */
    public static void queryNeeqAllAgmt(String stockCode, String requestId, IQuoteResponse<TransferOffer>response) {
        // stockCode and requestId go through as strings, and the listener receives a
        // TransferOffer.
        QuoteManager.getDataCenter().sendNeeqAllAgmt(stockCode, requestId, response);
    }

    /**
     * 发行数据
     * @param stockCode 股票代码
     * @param orderType orderType
     * @param requestId requestId
     * @param response response
     */
    public static void queryNeeqAllIssue(String stockCode, String orderType, String requestId, IQuoteResponse<TransferIssue>response) {
        // Adds orderType to the inputs of queryNeeqAllAgmt, and the listener receives a
        // TransferIssue.
        QuoteManager.getDataCenter().sendNeeqAllIssue(stockCode, orderType, requestId, response);
    }

    /**
     * 发行项数据
     * @param codeInfo codeInfo
     * @param response response
     */
    public static void queryNeeqIssue(CodeInfo codeInfo, IQuoteResponse<NeeqIssue>response) {
        // Keyed on a CodeInfo rather than a code string; the listener receives a NeeqIssue.
        QuoteManager.getDataCenter().sendNeeqIssue(codeInfo, response);
    }

    /**
     * 协议转让项数据
     * @param codeInfo codeInfo
     * @param response response
     */
    public static void queryNeeqAgmt(CodeInfo codeInfo, IQuoteResponse<NeeqAgmt>response) {
        QuoteManager.getDataCenter().sendNeeqAgmt(codeInfo, response);
    }

    // Names used by the K-line and object-stock views for the requests above.

    public static void requestHistoryKline(CodeInfo codeInfo, boolean hasRight, boolean isDrawLine, int period, short start, short count, String uid, QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object> response) {
        // Alias for queryKlineCombo, so the combo response again reaches the data center without
        // an init call.
        queryKlineCombo(codeInfo, hasRight, isDrawLine, period, start, count, uid, response);
    }

    public static void requestKline(CodeInfo codeInfo, boolean isDrawLine, int period, short start, short count, String uid, QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object> response) {
        // Alias for queryKlineComboSimple, which runs init(1) and fixes hasRight to false.
        queryKlineComboSimple(codeInfo, isDrawLine, period, start, count, uid, response);
    }

    public static void requestRangeKline(CodeInfo codeInfo, short type, ReqDataRange[] ranges, IQuoteResponse<KlineViewModel> response) {
        // Alias for queryKlineRange.
        queryKlineRange(codeInfo, type, ranges, response);
    }

    public static int requestRealtime(CodeInfo codeInfo, int[] fields, IQuoteResponse<Realtime> response) {
        // Alias for queryQuoteField with the caller's field set; the event id comes back
        // unchanged.
        return queryQuoteField(codeInfo, fields, response);
    }

    /** The real-time quote that also starts its push. */
    public static int subscribeRealtime(CodeInfo codeInfo, IQuoteResponse<Realtime> response) {
        // Goes through queryRealTime and its sendRealTime call, not through sendQuoteField.
        return queryRealTime(codeInfo, response);
    }

    public static void requestServerTime(CodeInfo codeInfo, IQuoteResponse<Long> response) {
        // Sends the same per-code quote-time request as requestXrTimeLimit below.
        queryQuoteTime(codeInfo, response);
    }

    /** Ex-rights items after the server date are not shown: the limit is the server time. */
    public static void requestXrTimeLimit(CodeInfo codeInfo, IQuoteResponse<Long> response) {
        // Identical to requestServerTime; only the name differs, and the caller uses the returned
        // Long as its cut-off.
        queryQuoteTime(codeInfo, response);
    }
}
