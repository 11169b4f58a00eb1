package com.wellebex.quote.base;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.quote.base.model.AHStock;
import com.wellebex.quote.base.model.HKMarketBalance;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.quote.base.model.HkBreakerCas;
import com.wellebex.quote.base.model.HkBreakerVcm;
import com.wellebex.quote.base.model.KCBBasicData;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.MarketMonitorData;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.quote.base.model.NeeqIssue;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情api基本接口
 */
public interface IQuoteApi {
    /**
     * 取得市场、分类列表
     */
    void sendInitQuote(IQuoteResponse<List<QuoteBourse>> response);

    /**
     * 取得单个股票指定的某些字段行情数据
     *
     * @param info     股票信息
     * @param fields   字段数组
     * @param response 响应接口
     * @return 请求code
     */
    int sendQuoteField(CodeInfo info, int[] fields, IQuoteResponse<Realtime> response);

    /**
     * 取得多个股票指定的某些字段行情数据
     *
     * @param infos    股票信息列表
     * @param fields   字段数组
     * @param response 响应接口
     * @return 请求code
     */
    int sendQuoteField(List<? extends CodeInfo> infos, int[] fields, IQuoteResponse<List<Realtime>>
            response);

    /**
     * Full realtime data for one security. Like sendQuoteField, it returns a request code.
     */
    int sendRealTime(CodeInfo info, IQuoteResponse<Realtime> response);

    /**
     * List form of sendRealTime. A single response receives the realtime data for all requested
     * securities.
     */
    int sendRealTime(List<? extends CodeInfo> infos, IQuoteResponse<List<Realtime>> response);

    /**
     * 分时
     *
     * @param stock    股票信息
     * @param response 响应接口
     */
    void sendTrend(CodeInfo stock, IQuoteResponse<TrendDataModel> response);

    /**
     * 分时集合竞价
     *
     * @param info     code info
     * @param response 响应接口
     */
    void sendTrendAuction(CodeInfo info, IQuoteResponse<List<StockVirtualAuction>> response);

    /**
     * 拉取多日分时
     *
     * @param info
     * @param begin
     * @param response
     */
    void sendTrendMulti(CodeInfo info, int begin, int count, IQuoteResponse<TrendDataModel>
            response);

    /**
     * 历史分时
     *
     * @param stock
     * @param date
     * @param i
     */
    void sendTrendHistory(CodeInfo stock, int date, IQuoteResponse<TrendDataModel> i);

    /**
     * K线数据
     *
     * @param codeInfo    股票信息
     * @param isIndexK    是否是指数走势
     * @param autoReceipt
     * @param beginIndex  开始pos
     * @param count       请求数据量
     * @param period      周期
     * @param response    响应接口
     */
    void sendKline(CodeInfo codeInfo, boolean isIndexK, int beginIndex, short count, short
            period, String autoReceipt, IQuoteResponse<KlineViewModel> response);

    /**
     * 区间k线请求
     *
     * @param codeInfo 股票信息
     * @param period   k线周期
     * @param ranges   时间范围组
     * @param response 回调函数
     */
    void sendKlineRange(CodeInfo codeInfo, short period, ReqDataRange[] ranges,
                        IQuoteResponse<KlineViewModel> response);

    /**
     * k线组合数据
     *
     * @param code     code info
     * @param isIndex  是否是当前为k线指数
     * @param hasRight 是否需要除权数据
     * @param begin    pos
     * @param count    数量
     * @param period   周期
     * @param date     当前日期（yyyyMMdd）
     * @param response 响应接口
     */
    void sendKlineComboData(CodeInfo code, boolean isIndex, boolean hasRight, int begin, short
            count, short period, String date, QuoteComboResponse<SimpleXRViewModel,
            KlineViewModel, Object> response);

    /**
     * 榜单
     *
     * @param market     市场
     * @param sortId     排序字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 字段数组
     * @param response   响应接口
     */
    int sendSort(QuoteMarket market, short sortId, short sortType, int beginIndex, byte reqCount,
                 int[] fieldArray, int blockFlag, ArrayList<CodeInfo> blockList, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * 板块排序
     *
     * @param mainMarket 主市场
     * @param sortId     排序字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 字段数组
     * @param blockList  板块列表
     * @param response   响应接口
     */
    int sendSortBlock(QuoteMarket mainMarket, short sortId, short sortType, int beginIndex, byte
            reqCount, int[] fieldArray, ArrayList<CodeInfo> blockList, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * 获取沪深AH列表
     *
     * @param market     市场
     * @param sortId     排序字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param count      数据量
     * @param infoId     品种ID
     * @param response   响应接口
     */
    int sendSortAH(QuoteMarket market, short sortId, short sortType, int beginIndex, byte count,
                   CodeInfo infoId, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * 择时选股
     *
     * @param date       日期（yyyyMMdd）
     * @param response   响应接口
     */
    int sendOptionDate(String date, IQuoteResponse<List<StockOptionModel>> response);

    /**
     * 取得指定市场的行情时间
     *
     * @param market     市场
     * @param response   响应接口
     */
    int sendQuoteTime(QuoteMarket market, IQuoteResponse<Long> response);

    /**
     * 取得指定证券的行情时间
     *
     * @param info     合约
     * @param response   响应接口
     */
    int sendQuoteTime(CodeInfo info, IQuoteResponse<Long> response);
    /**
     * 指定市场查询证券信息
     *
     * @param market     市场
     * @param sortId     字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 市场字段
     * @param blockFlag   板块分组   0代表不分
     * @param blockList  板块组
     * @param response   响应接口
     */
    int sendMarketStockCount(QuoteMarket market, short sortId, short sortType, int beginIndex,
                             byte reqCount, int[] fieldArray, int blockFlag,
                             ArrayList<CodeInfo> blockList, IQuoteResponse<Integer> response);

    /**
     * 板块中证券数量
     *
     * @param market     市场
     * @param sortId     字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 市场字段
     * @param blockList  板块组
     * @param response   响应接口
     */
    int sendMarketBlockCount(QuoteMarket market, short sortId, short sortType, int beginIndex,
                             byte reqCount, int[] fieldArray, ArrayList<CodeInfo> blockList, IQuoteResponse<Integer> response);

    /**
     * 关联板块
     *
     * @param sortId     排序字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 字段数组
     * @param codeInfo   股票信息
     * @param response   响应接口
     */
    int sendSortRelate(short sortId, short sortType, int beginIndex, byte reqCount, int[]
            fieldArray, CodeInfo codeInfo, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * 排序
     *
     * @param fieldArray 字段数组
     * @param sortId     排序字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param changeNum  变化点
     * @param marketList 市场列表
     * @param response   响应接口
     */
    int sendSortWithMarker(int[] fieldArray, short sortId, short sortType, int beginIndex, byte
            reqCount, long changeNum, List<QuoteMarket> marketList, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * 指定市场查询证券信息
     *
     * @param market     市场
     * @param sortId     字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 市场字段
     * @param blockList  板块组
     * @param response   响应接口
     */
    int searchAllOptions(QuoteMarket market, short sortId, short sortType, int beginIndex,
                         byte reqCount, int[] fieldArray, int nBlockNum, ArrayList<CodeInfo> blockList, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * 指定市场查询证券信息
     *
     * @param market     市场
     * @param sortId     字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 市场字段
     * @param blockList  板块组
     * @param response   响应接口
     */
    int sendSortOption(QuoteMarket market, int sortId, int sortType, int beginIndex,
                       int reqCount, int[] fieldArray, ArrayList<CodeInfo> blockList, IQuoteResponse<List<MarketDetailStockInfo>> response);
    /**
     * 指定市场查询合约
     *
     * @param market     市场
     * @param sortId     字段
     * @param sortType   排序类型（-1倒序，0顺序）
     * @param beginIndex 开始pos
     * @param reqCount   请求数据量
     * @param fieldArray 市场字段
     * @param blockList  板块组
     * @param response   响应接口
     */
    int sendSortOptionContract(QuoteMarket market, int sortId, int sortType, int beginIndex,
                               int reqCount, int[] fieldArray, ArrayList<CodeInfo> blockList, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * Takes the same parameters as sendSort. sortType is -1 for descending and 0 for ascending,
     * and a blockFlag of 0 means no block grouping.
     */
    int sendDaPan(QuoteMarket market, short sortId, short sortType, int beginIndex, byte reqCount,
                  int[] fieldArray, int blockFlag, ArrayList<CodeInfo> blockList, IQuoteResponse<List<MarketDetailStockInfo>> response);

    /**
     * 搜索证券
     *
     * @param info     搜索关键字
     * @param response 响应接口
     */
    int searchStock(String info, IQuoteResponse<List<Stock>> response);

    /**
     * 分笔
     *
     * @param stock    股票信息
     * @param begin    pos
     * @param response 响应接口
     */
    void sendTick(CodeInfo stock, int begin, IQuoteResponse<List<QuoteLimitTick>> response);

    /**
     * 获取分笔更多的方式(根据index，count)
     *
     * @param codeInfo   code info
     * @param beginIndex pos
     * @param count      数量
     * @param i          请求接口
     */
    void sendTickOffset(CodeInfo codeInfo, int beginIndex, int count, int scrollType,
                        IQuoteResponse<List<QuoteLimitTick>> i);

    /**
     * 获取分笔更多的方式(根据时时间，count)
     *
     * @param codeInfo   code info
     * @param date       时间
     * @param time       时间
     * @param count      数量
     * @param i          请求接口
     */
    void sendTickDirection(CodeInfo codeInfo, int date, int time, int count,
                           IQuoteResponse<List<QuoteLimitTick>> i);

    /**
     * 取得备兑
     *
     * @param codeInfo   股票信息
     * @param beginIndex 开始pos
     * @param count      请求数据量
     * @param response   响应接口
     */
    void sendDevidePrice(CodeInfo codeInfo, int beginIndex, int count, final int pricePrecision,
                         IQuoteResponse<List<QuoteDevidePrice>> response);

    /**
     * 取得期权分笔数据
     *
     * @param codeInfo   股票信息
     * @param beginIndex 开始pos
     * @param response   响应接口
     */
    void sendOptionTick(CodeInfo codeInfo, int beginIndex,
                        IQuoteResponse<List<QuoteLimitTick>> response);

    /**
     * 综合界面信息
     *
     * @param codeInfo 股票信息
     * @param response 响应接口
     */
    void sendComprehensive(CodeInfo codeInfo, IQuoteResponse<StockComprehensive> response);

    /**
     * 股权登记日、除息日、除权日、分红派息日
     *
     * @param response 响应接口
     */
    void sendExDividend(CodeInfo codeInfo, boolean isIndex, IQuoteResponse<SimpleXRViewModel>
            response);

    /**
     * 默认时间分时数据
     *
     * @param stock    股票信息
     * @param response 响应接口
     */
    void sendTrendMerge(CodeInfo stock, boolean isQueryIndex, IQuoteResponse<StockTrendMerge>
            response);

    /**
     * 根据股票信息来请求获得实时数据合并
     *
     * @param stock      股票信息
     * @param fieldArray 字段数组
     * @param response   请求响应接口
     */
    @SuppressWarnings("unchecked")
    void sendQuoteFiledRealtimeMerge(CodeInfo stock, int[] fieldArray, IQuoteResponse<Realtime>
            response);

    /**
     * HKMarketSurvey
     *
     * @param codeInfo
     * @param response
     */
    int sendHkMarketSurvey(CodeInfo codeInfo, IQuoteResponse<HkBreakerVcm> response);

    /**
     * HKClosingBid
     *
     * @param codeInfo
     * @param response
     */
    int sendHkClosingBid(CodeInfo codeInfo, IQuoteResponse<HkBreakerCas> response);

    /**
     * 请求实时串、时间串合并
     *
     * @param stock      股票信息
     * @param fieldArray 字段数组
     * @param response   响应接口
     */
    @SuppressWarnings("unchecked")
    void sendQuoteFiledRealtimeTimestampMerge(CodeInfo stock, int[] fieldArray,
                                              QuoteComboResponse<Realtime, Realtime, Long>
                                                      response);

    /**
     * 获取涨跌数量
     *
     * @param codeInfos 股票信息列表
     * @param response  响应接口
     * @return 请求id
     */
    int sendUpDownCount(List<CodeInfo> codeInfos, IQuoteResponse<UpDownCount> response);

    /**
     * Requests AH data for one security. The int result is a request code, as with the other send
     * methods.
     */
    int sendAHInfo(CodeInfo codeInfo, IQuoteResponse<AHStock> response);

    /**
     * Requests basic data for one security. The response carries an HLTBasicData.
     */
    int sendHltInfo(CodeInfo codeInfo, IQuoteResponse<HLTBasicData> response);

    /**
     * Requests the multi-level entrust queue for one security.
     */
    int sendHKMultiLevel(CodeInfo codeInfo, IQuoteResponse<EntrustQueue> response);

    /**
     * Requests basic data for one security. The response carries a KCBBasicData.
     */
    int sendKcbInfo(CodeInfo codeInfo, IQuoteResponse<KCBBasicData> response);

    /**
     * beginPos and req work like beginIndex and reqCount in the sort requests. Results arrive as a
     * list.
     */
    int sendMarketMonitor(int beginPos, int req, IQuoteResponse<List<MarketMonitorData>> response);

    /**
     * Returns no request code. The response maps each code info to its array of trade time
     * sections.
     */
    void sendBondTradeTimes(IQuoteResponse<Map<CodeInfo, TradeTime[]>> response);

    /**
     * Requests agreement data for one security. The response carries a NeeqAgmt.
     */
    int sendNeeqAgmt(CodeInfo codeInfo, IQuoteResponse<NeeqAgmt> response);

    /**
     * Requests issue data for one security. The response carries a NeeqIssue.
     */
    int sendNeeqIssue(CodeInfo codeInfo, IQuoteResponse<NeeqIssue> response);

    /**
     * Dates are passed as strings. Unlike sendOptionDate, the interface does not fix their format.
     */
    int sendNeeqAllAgmt(final String startDate, final String endDate, IQuoteResponse<TransferOffer> response);

    /**
     * Same as sendNeeqAllIssue's date range, with an added market code. The dates are strings.
     */
    int sendNeeqAllIssue(final String startDate, final String endDate, final String marketCode, IQuoteResponse<TransferIssue> response);

    /**
     * Takes the same parameters as sendSortWithMarker, but the response gets only an Integer count
     * instead of the rows.
     */
    int sendMarketStockCountWithMarker(int[] fieldArray, short sortId, short sortType,
                                       int beginIndex, byte reqCount, long changeNum, List<QuoteMarket> marketList, IQuoteResponse<Integer> response);

    /**
     * Takes a list of code infos and answers with one balance entry list.
     */
    int sendMarketBalance(List<CodeInfo> codeInfos, IQuoteResponse<List<HKMarketBalance>> response);
}
