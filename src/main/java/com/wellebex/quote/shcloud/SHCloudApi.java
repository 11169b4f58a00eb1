/*
 * Implements the quote data requests of BaseQuoteWorkerApi by building one request task from the
 * fetch package per call, setting it up with chained setters and calling send, which gives the int
 * request number the int-returning methods pass back. Most callbacks are wrapped with
 * genApiResponse before they reach a task; a few tasks take the raw response. The inherited spare
 * delegate is shared state: some requests go only to spare, some prefer it, and others pick spare
 * or a cloud task by code type. Combined results use QuoteComboResponse, whose init(n) runs before
 * its listeners are handed out.
 */
package com.wellebex.quote.shcloud;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.quote.base.BaseQuoteWorkerApi;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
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
import com.wellebex.quote.shcloud.fetch.AhStockTask;
import com.wellebex.quote.shcloud.fetch.AreaStockListTask;
import com.wellebex.quote.shcloud.fetch.BidChartTask;
import com.wellebex.quote.shcloud.fetch.BlockQuoteTask;
import com.wellebex.quote.shcloud.fetch.CateSortingCountTask;
import com.wellebex.quote.shcloud.fetch.EntrustQueueTask;
import com.wellebex.quote.shcloud.fetch.HkBreakerCasTask;
import com.wellebex.quote.shcloud.fetch.HkBreakerVcmTask;
import com.wellebex.quote.shcloud.fetch.HkMarketBalanceTask;
import com.wellebex.quote.shcloud.fetch.HltBasicDataTask;
import com.wellebex.quote.shcloud.fetch.KcbBasicDataTask;
import com.wellebex.quote.shcloud.fetch.KlineComboTask;
import com.wellebex.quote.shcloud.fetch.KlineTask;
import com.wellebex.quote.shcloud.fetch.MarketBourseListTask;
import com.wellebex.quote.shcloud.fetch.MarketStockListTask;
import com.wellebex.quote.shcloud.fetch.MorePriceTask;
import com.wellebex.quote.shcloud.fetch.NeeqAgmtTask;
import com.wellebex.quote.shcloud.fetch.NeeqIssueTask;
import com.wellebex.quote.shcloud.fetch.OptionContractTask;
import com.wellebex.quote.shcloud.fetch.OptionExpireTask;
import com.wellebex.quote.shcloud.fetch.OptionListTask;
import com.wellebex.quote.shcloud.fetch.OptionQuotePageTask;
import com.wellebex.quote.shcloud.fetch.QuoteStockListTask;
import com.wellebex.quote.shcloud.fetch.RealtimeDetailTask;
import com.wellebex.quote.shcloud.fetch.RealtimeQuoteListTask;
import com.wellebex.quote.shcloud.fetch.RealtimeQuoteTask;
import com.wellebex.quote.shcloud.fetch.SectorStockPagingTask;
import com.wellebex.quote.shcloud.fetch.SortedStockListTask;
import com.wellebex.quote.shcloud.fetch.SortingTotalCountTask;
import com.wellebex.quote.shcloud.fetch.StockListTask;
import com.wellebex.quote.shcloud.fetch.StockSearchTask;
import com.wellebex.quote.shcloud.fetch.TickTask;
import com.wellebex.quote.shcloud.fetch.TotalNumberTask;
import com.wellebex.quote.shcloud.fetch.TransferIssueTask;
import com.wellebex.quote.shcloud.fetch.TransferOfferTask;
import com.wellebex.quote.shcloud.fetch.TrendChartTask;
import com.wellebex.quote.shcloud.fetch.TrendTask;
import com.wellebex.quote.shcloud.fetch.UpDownCountTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 股票数据API的云端实现
 */
public class SHCloudApi extends BaseQuoteWorkerApi {
    /**
     * 发送K线（含复权信息）
     *
     * @param codeInfo  code
     * @param stDate    开始日期
     */
    @Override
    public void sendKlineComboData(CodeInfo codeInfo, boolean isAfow, boolean direction, int type, short subType, short period,
                                   String stDate, QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object> combo) {
        // Period 192 goes to spare when one is set; with no spare, period 192 falls through to the
        // cloud K-line task like every other period.
        if (period == 192 && spare != null) {
            spare.sendKlineComboData(codeInfo, isAfow, direction, type, subType, period, stDate, combo);
        } else {
            // One listener is set up on the combo, and the whole combo, wrapped by genApiResponse,
            // goes to the task as its callback.
            combo.init(1);
            // KlinePeriods.periodName turns the numeric period into the name the task expects;
            // stDate is passed through unchanged as the start date.
            new KlineComboTask(genApiResponse(combo)).setStartDate(stDate).setPeriod(KlinePeriods.periodName(period)).setCodeInfo(codeInfo).send();
        }
    }

    /**
     * 获取指定范围的K线历史数据
     */
    @Override
    public void sendKlineRange(CodeInfo codeInfo, short iPeriod, ReqDataRange[] reqDataRange,
                               IQuoteResponse<KlineViewModel> response) {
        // reqDataRange must hold at least one element: the start date is the first range's begin
        // position and the end date is the last range's end position, so the request spans from
        // the first range to the last. For two ranges [100..200] and [300..400], the task gets
        // start "100" and end "400".
        new KlineTask(genApiResponse(response))
                .setStartDate(String.valueOf(reqDataRange[0].getM_beginPos()))
                .setEndDate(String.valueOf(reqDataRange[reqDataRange.length - 1].getM_endPos()))
                .setPeriod(KlinePeriods.periodName(iPeriod)).setCodeInfo(codeInfo).send();
    }

    /**
     * 发送除权信息
     */
    @Override
    public void sendExDividend(CodeInfo codeInfo, boolean isHK, IQuoteResponse<SimpleXRViewModel> response) {
        // Ex-dividend data comes only from spare; without one, no request is made and the response
        // is never called.
        if (spare != null) {
            spare.sendExDividend(codeInfo, isHK, response);
        }
    }

    /**
     * 发送分时
     */
    @Override
    public void sendTrend(CodeInfo codeInfo, IQuoteResponse<TrendDataModel> response) {
        // Chart type 1 asks for the current day's trend; sendTrendMulti uses chart type 2 for the
        // five-day version.
        new TrendTask(genApiResponse(response)).setChartType(1).setCodeInfo(codeInfo).send();
    }

    /**
     * 发送多日分时，仅支持5日
     */
    @Override
    public void sendTrendMulti(CodeInfo codeInfo, int date, int days, IQuoteResponse<TrendDataModel> response) {
        // Only a five-day request is served, as chart type 2; for any other day count no request
        // is made and the response is never called.
        if (days == 5) {
            new TrendTask(genApiResponse(response)).setChartType(2).setCodeInfo(codeInfo).send();
        }
    }


    /**
     * 发送历史分时
     */
    @Override
    public void sendTrendHistory(CodeInfo codeInfo, int date, IQuoteResponse<TrendDataModel> response) {
        // The cloud task is used only when spare is null and the type code is non-null and not
        // "bj" (compared case-insensitively). Every other case goes to spare when one is set.
        if (codeInfo.getTypeCode() != null && !TextUtils.equals(codeInfo.getTypeCode().toLowerCase(), "bj") && spare == null) {
            // The requested date is handed to the task as its period. A null type code with no
            // spare matches neither branch, so nothing is sent.
            new TrendChartTask(genApiResponse(response)).setPeriod(date).setCodeInfo(codeInfo).send();
        } else if (spare != null) {
            spare.sendTrendHistory(codeInfo, date, response);
        }
    }

    /**
     * 发送盘中竞价
     */
    @Override
    public void sendTrendAuction(CodeInfo codeInfo, IQuoteResponse<List<StockVirtualAuction>> response) {
        // Only the code is sent; the virtual auction list comes back through the wrapped response.
        new BidChartTask(genApiResponse(response)).setCodeInfo(codeInfo).send();
    }

    /**
     * 发送分笔TICK
     */
    @Override
    public void sendTick(CodeInfo codeInfo, int offset, IQuoteResponse<List<QuoteLimitTick>> response) {
        // offset is passed to the task as given, so the caller controls where the tick list
        // starts.
        new TickTask(genApiResponse(response)).setCodeInfo(codeInfo).setOffset(offset).send();
    }


    /**
     * Option ticks come only from spare; without spare nothing is sent. The two tick methods that
     * follow behave the same way.
     */
    @Override
    public void sendOptionTick(CodeInfo codeInfo, int timestamp, IQuoteResponse<List<QuoteLimitTick>> response) {
        if (spare != null) {
            spare.sendOptionTick(codeInfo, timestamp, response);
        }
    }

    @Override
    public void sendTickOffset(CodeInfo codeInfo, int timestamp, int offset, int count, IQuoteResponse<List<QuoteLimitTick>> response) {
        if (spare != null) {
            spare.sendTickOffset(codeInfo, timestamp, offset, count, response);
        }
    }

    @Override
    public void sendTickDirection(CodeInfo codeInfo, int timestamp, int offset, int direction, IQuoteResponse<List<QuoteLimitTick>> response) {
        if (spare != null) {
            spare.sendTickDirection(codeInfo, timestamp, offset, direction, response);
        }
    }

    /**
     * 分价
     */
    @Override
    public void sendDevidePrice(CodeInfo code, int status, int period, int mode, IQuoteResponse<List<QuoteDevidePrice>> response) {
        // Only the code reaches the task; status, period and mode do not affect the price-level
        // request.
        new MorePriceTask(genApiResponse(response)).setCodeInfo(code).send();
    }


    @Override
    public int sendHkClosingBid(CodeInfo codeInfo, IQuoteResponse<HkBreakerCas> response) {
        // The closing-auction and market-survey requests below each send one code and return the
        // task's request number.
        return new HkBreakerCasTask(genApiResponse(response)).setCodeInfo(codeInfo).send();
    }

    @Override
    public int sendHkMarketSurvey(CodeInfo codeInfo, IQuoteResponse<HkBreakerVcm> response) {
        return new HkBreakerVcmTask(genApiResponse(response)).setCodeInfo(codeInfo).send();
    }

    /**
     * 发送港股盘口请求
     */
    @Override
    public int sendHKMultiLevel(CodeInfo codeInfo, IQuoteResponse<EntrustQueue> response) {
        // The entrust queue for the code comes back through the wrapped response; the return value
        // is the task's request number.
        return new EntrustQueueTask(genApiResponse(response)).setCodeInfo(codeInfo).send();
    }

    @Override
    public int sendKcbInfo(CodeInfo code, IQuoteResponse<KCBBasicData> response) {
        return new KcbBasicDataTask(genApiResponse(response)).setCodeInfo(code).send();
    }

    @Override
    public int sendHltInfo(CodeInfo codeInfo, IQuoteResponse<HLTBasicData> response) {
        return new HltBasicDataTask(genApiResponse(response)).setCodeInfo(codeInfo).send();
    }

    /**
     * 发送大盘总数
     *
     * @param request     0 为降序
     * @return 请求的流水号
     */
    @Override
    public int sendMarketStockCount(QuoteMarket market, short categoryId, short sortKey, int sortType, byte request, int[] responseNum, int delay, ArrayList<CodeInfo> responseDepth, IQuoteResponse<Integer> response) {
        // Code type 2304 uses the total-number task; every other market uses the category sorting
        // count task. A null market is not checked here.
        if (2304 == market.getCodeType()) {
            // In this branch categoryId is passed as the sort order and sortType as the sort
            // field; the count is fixed at 1 and responseDepth supplies the code list.
            return new TotalNumberTask(genApiResponse(response))
                    .setSortOrder(categoryId)
                    .setCount6(1)
                    .setSortField(sortType)
                    .setCodeList(responseDepth).send();
        } else {
            // Here categoryId becomes the offset and sortType the market type, and a request byte
            // of 0 selects descending order, as the doc comment notes.
            return new CateSortingCountTask(genApiResponse(response))
                    .setMarket(market)
                    .setOffset(categoryId)
                    .setCount(1)
                    .setMarketType(sortType)
                    .setDescending(request == 0).send();
        }
    }

    /**
     * 发送板块总数
     */
    @Override
    public int sendMarketBlockCount(QuoteMarket market, short categoryId, short sortKey, int sortType, byte request, int[] responseNum, ArrayList<CodeInfo> codeInfos, IQuoteResponse<Integer> response) {
        //题材概念板块
        if (market != null &&
                (market.getCodeType() == 42245 || market.getCodeType() == 42243) && spare != null) {
            // A one-element list is built for spare in place of the caller's codeInfos, so the
            // spare request carries the market's code type rather than individual codes.
            ArrayList<CodeInfo> codes = new ArrayList<>();
            CodeInfo code = new CodeInfo();
            // The placeholder holds an empty code; only its code type, copied from the market,
            // identifies the board.
            code.setCode("");
            code.setCodeType(market.getCodeType());
            codes.add(code);
            return spare.sendMarketBlockCount(market, categoryId, sortKey, sortType, request, responseNum, codes, response);
        }
        //自选股票板块类，根据codeinfo的code type来请求不同服务器
        if (codeInfos != null && codeInfos.size() > 0
                && codeInfos.get(0) != null && (codeInfos.get(0).getCodeType() == 42245 || codeInfos.get(0).getCodeType() == 42243)
                && spare != null) {
            // This branch is tested only after the market check fails, and it reads just the first
            // element's code type to choose spare for the whole list.
            return spare.sendMarketBlockCount(market, categoryId, sortKey, sortType, request, responseNum, codeInfos, response);
        }

        // Reached when no spare is set or neither check matched; the same code types then go to
        // the cloud count task, with categoryId as offset, a count of 1 and descending when
        // request is 0.
        return new SortingTotalCountTask(genApiResponse(response))
                .setMarket(market)
                .setOffset(categoryId)
                .setCount(1)
                .setMarketType(sortType).setDescending(request == 0)
                .setCodeList(codeInfos).send();
    }

    /**
     * 发送大盘总数
     *
     * @param sortType    0 为降序
     * @return 请求的流水号
     */
    @Override
    public int sendMarketStockCountWithMarker(int[] request, short pos, short sortKey, int categoryId, byte sortType, long pCallback, List<QuoteMarket> codeInfos, IQuoteResponse<Integer> response) {
        // The whole market list and the caller's marker go out in one count request; pos is the
        // offset, categoryId the market type, and a sortType of 0 means descending.
        return new CateSortingCountTask(genApiResponse(response))
                .setMarkets(codeInfos)
                .setMarker(pCallback)
                .setOffset(pos)
                .setCount(1)
                .setMarketType(categoryId)
                .setDescending(sortType == 0)
                .send();

    }


    @Override
    public int sendSort(QuoteMarket pCodeInfo,
                        short categoryId,
                        short sortKey,
                        int sortType,
                        byte request,
                        int[] responseNum,
                        int delay,
                        ArrayList<CodeInfo> rowCount,
                        IQuoteResponse<List<MarketDetailStockInfo>> response) {
        // The 2304 check comes first, so a market of that type uses the sorted list task even when
        // rowCount would also match the spare branch.
        if (pCodeInfo != null && 2304 == pCodeInfo.getCodeType()) {
            return new SortedStockListTask(genApiResponse(response))
                    .setOffset(categoryId)
                    .setCount(sortKey)
                    .setMarketType(sortType)
                    .setDescending(request == 0)
                    .setCodeList(rowCount)
                    .send();
        } else if (rowCount != null && rowCount.size() > 0
                && rowCount.get(0) != null && (rowCount.get(0).getCodeType() == 42245 || rowCount.get(0).getCodeType() == 42243)
                && spare != null) {
            //自选股票板块类，根据codeinfo的code type来请求不同服务器
            return spare.sendSort(pCodeInfo, categoryId, sortKey, sortType, request, responseNum, delay, rowCount, response);
        } else {
            // Default branch: categoryId is the offset, sortKey the page length, sortType the
            // market type, and rowCount is passed as the code list (it may be null here).
            return new MarketStockListTask(genApiResponse(response))
                    .setMarket(pCodeInfo)
                    .setOffset(categoryId)
                    .setCount3(sortKey)
                    .setMarketType(sortType)
                    .setDescending(request == 0) //降序
                    .setCodeList(rowCount)
                    .send();

        }

    }

    @Override
    public int sendSortWithMarker(int[] request,
                                  short delay,
                                  short sortKey,
                                  int categoryId,
                                  byte sortType,
                                  long pCallback,
                                  List<QuoteMarket> codeInfos,
                                  IQuoteResponse<List<MarketDetailStockInfo>> response) {

        // Same parameter mapping as sendMarketStockCountWithMarker: delay is the offset, sortKey
        // the count, categoryId the market type, and a sortType of 0 means descending.
        return new AreaStockListTask(genApiResponse(response))
                .setMarkets(codeInfos)
                .setMarker(pCallback)
                .setOffset(delay)
                .setCount(sortKey)
                .setMarketType(categoryId)
                .setDescending(sortType == 0)
                .send();
    }


    @Override
    public int sendSortAH(QuoteMarket pcodeInfo, short categoryId, short sortKey, int sortType, byte request, CodeInfo pAgentDate, IQuoteResponse<List<MarketDetailStockInfo>> response) {
        // Unlike the other sort methods, request is passed as the raw sort order byte rather than
        // turned into a descending flag, and pAgentDate is not used.
        return new StockListTask(genApiResponse(response))
                .setMarket(pcodeInfo)
                .setOffset(categoryId)
                .setCount5(sortKey)
                .setType(sortType)
                .setSortOrder(request)
                .send();
    }


    /**
     * 发送板块排序请求
     *
     * @param responseNum 自选股板块使用
     */
    @Override
    public int sendSortBlock(QuoteMarket pcodeInfo, short categoryId, short sortKey, int sortType, byte request, int[] responseNum, ArrayList<CodeInfo> responseDepth, IQuoteResponse<List<MarketDetailStockInfo>> response) {
        //题材概念板块
        if (pcodeInfo != null &&
                (pcodeInfo.getCodeType() == 42245 || pcodeInfo.getCodeType() == 42243) && spare != null) {
            // Only the market's code type is tested here; responseDepth and responseNum are
            // forwarded only on this spare path.
            return spare.sendSortBlock(pcodeInfo, categoryId, sortKey, sortType, request, responseNum, responseDepth, response);
        }

        // Cloud path: sortKey sets the page size and request 0 means descending; responseDepth is
        // not sent.
        return new SectorStockPagingTask(genApiResponse(response))
                .setMarket(pcodeInfo)
                .setOffset(categoryId)
                .setPageSize(sortKey)
                .setSortType(sortType)
                .setDescending(request == 0)
                .send();

    }

    /**
     * 发送板块关联请求
     */
    @Override
    public int sendSortRelate(short delay, short sortKey, int categoryId, byte sortType, int[] responseNum, CodeInfo pCodeInfo, IQuoteResponse<List<MarketDetailStockInfo>> response) {
        // Only the code picks the related blocks; the paging and sorting arguments do not reach
        // the task.
        return new BlockQuoteTask(genApiResponse(response))
                .setCodeInfo(pCodeInfo).send();
    }

    @Override
    public int sendSortOption(QuoteMarket pcodeInfo, int delay, int sortkey, int sortType, int request, int[] responseNum, ArrayList<CodeInfo> responseDepth, IQuoteResponse<List<MarketDetailStockInfo>> response) {
        // delay is the page index, sortkey the page size and sortType the page, and a request of 0
        // asks for detail.
        return new OptionListTask(genApiResponse(response))
                .setMarket(pcodeInfo)
                .setPageIndex(delay)
                .setPageSize(sortkey)
                .setPage(sortType)
                .setWithDetail(request == 0)
                .send();

    }


    @Override
    public int sendUpDownCount(List<CodeInfo> codeInfos, IQuoteResponse<UpDownCount> response) {
        // Also used by sendRealTime to fetch the rise, fall and unchanged counts for a single
        // code.
        return new UpDownCountTask(genApiResponse(response))
                .setCodeList(codeInfos).send();
    }


    @Override
    public int sendSortOptionContract(QuoteMarket pcodeInfo, int delay, int sortkey, int sortType, int request, int[] responseNum, ArrayList<CodeInfo> responseDepth, IQuoteResponse<List<MarketDetailStockInfo>> response) {
        // Same paging mapping as sendSortOption, but responseDepth is sent as the code list and
        // there is no detail flag.
        return new OptionContractTask(genApiResponse(response))
                .setMarket(pcodeInfo)
                .setPageIndex(delay)
                .setPageSize(sortkey)
                .setPage(sortType)
                .setCodeList(responseDepth)
                .send();
    }


    @Override
    public int sendAHInfo(CodeInfo codeInfo, IQuoteResponse<AHStock> response) {
        return new AhStockTask(genApiResponse(response)).setCodeInfo(codeInfo).send();
    }


    /**
     * 发盘大盘动态
     */
    @Override
    public int sendMarketMonitor(int delay, int sortkey, IQuoteResponse<List<MarketMonitorData>> response) {
        // Market monitor data comes only from spare.
        if (spare != null) {
            return spare.sendMarketMonitor(delay, sortkey, response);
        }
        // Without spare nothing is sent, the response is never called, and 0 is returned as the
        // request number.
        return 0;
    }

    /**
     * 发送查时间，查询某只股票时的时间
     */
    @Override
    public int sendQuoteTime(CodeInfo codeInfo, IQuoteResponse<Long> response) {
        if (spare != null) {
            return spare.sendQuoteTime(codeInfo, response);
        }

        // 无备用接口时直接返回本地时间（秒）
        if (response != null) {
            // Answered at once on the caller's thread, with no event id or error fields set.
            QuoteResult<Long> result = new QuoteResult<>();
            // Milliseconds are divided down to whole seconds, truncating: 12,345 ms gives 12.
            result.setData(System.currentTimeMillis() / 1000);
            response.onResponse(result);
        }
        return 0;
    }

    /**
     * 发送查时间，查询某个市场的时间
     */
    @Override
    public int sendQuoteTime(QuoteMarket pMarketInfo, IQuoteResponse<Long> response) {
        // Same spare-or-local-clock rule as the code variant above, applied to a market.
        if (spare != null) {
            return spare.sendQuoteTime(pMarketInfo, response);
        }
        // 无备用接口时直接返回本地时间（秒）
        if (response != null) {
            QuoteResult<Long> result = new QuoteResult<>();
            result.setData(System.currentTimeMillis() / 1000);
            response.onResponse(result);
        }
        return 0;
    }

    @Override
    public int sendOptionDate(String date, IQuoteResponse<List<StockOptionModel>> response) {
        // The date string is passed through as the expiry dates to query.
        return new OptionExpireTask(genApiResponse(response))
                .setExpireDates(date)
                .send();
    }

    @Override
    public int sendQuoteField(CodeInfo pCodeInfo, int[] responseNum, IQuoteResponse<Realtime> response) {
        // responseNum is ignored; the task asks for the code's realtime quote without a field
        // list.
        return new RealtimeQuoteTask(genApiResponse(response))
                .setCodeInfo(pCodeInfo)
                .send();

    }

    @Override
    public int sendRealTime(CodeInfo codeInfo, IQuoteResponse<Realtime> response) {
        // Joins the realtime quote (data1) with the up/down counts (data2) into one Realtime
        // handed to the caller, keeping the combined result's event id and error fields.
        QuoteComboResponse<Realtime, UpDownCount, Object> combo = new QuoteComboResponse<Realtime, UpDownCount, Object>() {
            @Override
            public void onResponse(QuoteResult<QuoteComboData<Realtime, UpDownCount, Object>> result) {
                QuoteComboData<Realtime, UpDownCount, Object> realtimeUpDownCountObjectQuoteComboData = result.getData();
                Realtime realtime = realtimeUpDownCountObjectQuoteComboData.getData1();
                UpDownCount upDownCount = realtimeUpDownCountObjectQuoteComboData.getData2();
                // The quote's rise and fall counts are overwritten with the counts from the
                // up/down request.
                realtime.setRiseCount(upDownCount.getUp());
                realtime.setFallCount(upDownCount.getDown());
                // The total is the sum of all three counts: up 10, down 5 and unchanged 3 give 18.
                realtime.setTotalStockCount2(upDownCount.getDown() + upDownCount.getSame() + upDownCount.getUp());
                if (response != null) {
                    QuoteResult<Realtime> resultR = new QuoteResult<>();
                    resultR.setData(realtime);
                    resultR.setEventId(result.getEventId());
                    resultR.setErrorNo(result.getErrorNo());
                    resultR.setErrorInfo(result.getErrorInfo());
                    response.onResponse(resultR);
                }
            }
        };
        // init(2) sets up the two listeners used below, one for each request.
        combo.init(2);
        ArrayList<CodeInfo> list = new ArrayList<>();
        list.add(codeInfo);
        // The list holds only codeInfo, so the counts are for this single code; this request is
        // sent before the realtime task.
        sendUpDownCount(list, combo.getListener2());
        // The returned number belongs to the realtime task, not to the up/down request sent above.
        return new RealtimeQuoteTask(genApiResponse(combo.getListener1()))
                .setCodeInfo(codeInfo)
                .send();
    }

    @Override
    public int sendQuoteField(List<? extends CodeInfo> pCodeInfo, int[] responseNum, IQuoteResponse<List<Realtime>> response) {
        final int length = responseNum.length;
        // A field list of 15 or more entries is replaced by a single value; shorter lists are sent
        // unchanged. A list of 20 fields becomes one element, one of 14 stays as is. responseNum
        // must not be null.
        if (length >= 15) {
            // Only the local reference changes; the caller's array is left untouched.
            responseNum = new int[]{0xffffffff};
        }

        return new RealtimeQuoteListTask(genApiResponse(response))
                .setCodeList(pCodeInfo)
                .setFields(responseNum)
                .send();
    }


    @Override
    public int sendRealTime(List<? extends CodeInfo> pCodeInfo, IQuoteResponse<List<Realtime>> response) {
        // No field list is set, unlike the sendQuoteField list variant.
        return new RealtimeQuoteListTask(genApiResponse(response)).setCodeList(pCodeInfo).send();

    }


    @Override
    public void sendComprehensive(CodeInfo codeInfo, IQuoteResponse<StockComprehensive> response) {
        // Comprehensive data comes only from spare; without one nothing is sent.
        if (spare != null) {
            spare.sendComprehensive(codeInfo, response);
        }
    }


    /**
     * 发送合并分时
     */
    @Override
    public void sendTrendMerge(CodeInfo code, boolean isVolUnit, IQuoteResponse<StockTrendMerge> response) {
        // Merged trend data also comes only from spare, with isVolUnit forwarded unchanged.
        if (spare != null) {
            spare.sendTrendMerge(code, isVolUnit, response);
        }
    }

    /**
     * 初始化接口
     */
    @Override
    public void sendInitQuote(IQuoteResponse<List<QuoteBourse>> response) {
        // The response is handed to the task directly, without genApiResponse.
        new MarketBourseListTask(response).send();
    }

    /**
     * 债券交易时间
     */
    @Override
    public void sendBondTradeTimes(IQuoteResponse<Map<CodeInfo, TradeTime[]>> pResponse) {
        // Bond trade times come only from spare.
        if (spare != null) {
            spare.sendBondTradeTimes(pResponse);
        }
    }


    @Override
    public void sendQuoteFiledRealtimeTimestampMerge(CodeInfo pCodeInfo,
                                                     int[] fields,
                                                     final QuoteComboResponse<Realtime, Realtime, Long> combo) {
        // Three listeners: the first two both receive the realtime quote and the third receives
        // the quote time.
        combo.init(3);
        // Both requests go through QuoteManager.getDataCenter() rather than this object, so
        // whichever data center is active serves them.
        QuoteManager.getDataCenter()
                .sendQuoteFiledRealtimeMerge(pCodeInfo,
                        fields, new IQuoteResponse<Realtime>() {
                            @Override
                            public void onResponse(QuoteResult<Realtime> result) {
                                // The same result object feeds both listeners, so data1 and data2
                                // of the combined result are filled by one request.
                                combo.getListener1().onResponse(result);
                                combo.getListener2().onResponse(result);
                            }
                        });
        // The time request runs independently of the quote request; the combo receives both
        // results.
        QuoteManager.getDataCenter().sendQuoteTime(pCodeInfo, combo.getListener3());

    }


    @Override
    public void sendQuoteFiledRealtimeMerge(CodeInfo pCodeInfo,
                                            int[] fields,
                                            IQuoteResponse<Realtime> response) {

        // The caller's field array is sent as given; unlike the list variant, long arrays are not
        // replaced.
        new RealtimeDetailTask(genApiResponse(response))
                .setCodeInfo(pCodeInfo)
                .setFields(fields)
                .send();

    }


    /**
     * 发送K线
     *
     * @param codeInfo code
     * @param stDate   开始日期
     */
    @Override
    public void sendKline(CodeInfo codeInfo, boolean isAfow, int type, short subType, short period, String stDate, IQuoteResponse<KlineViewModel> response) {
        // Plain K-line request: unlike sendKlineComboData it has no spare route for period 192 and
        // does not call init on a combo.
        new KlineComboTask(genApiResponse(response))
                .setPeriod(KlinePeriods.periodName(period))
                .setStartDate(stDate)
                .setCodeInfo(codeInfo)
                .send();
    }

    @Override
    public int sendMarketBalance(List<CodeInfo> codeInfo, IQuoteResponse<List<HKMarketBalance>> response) {
        // The task takes no arguments; the codeInfo list does not reach the request.
        return new HkMarketBalanceTask(genApiResponse(response)).send();
    }

    @Override
    public int sendDaPan(QuoteMarket marketInfo, short stkListIndex, short readCount, int marketType, byte sortNum, int[] sortField, int marketCount, ArrayList<CodeInfo> stkList, IQuoteResponse<List<MarketDetailStockInfo>> listener) {
        // Only the stock list and the sortField array, sent as the field list, reach the task.
        return new QuoteStockListTask(genApiResponse(listener))
                .setCodeList(stkList)
                .setFields(sortField)
                .send();
    }


    /**
     * 搜索股票
     *
     * @param challenge_code 用户输入的代码
     * @return 返回请求id
     */
    @Override
    public int searchStock(String challenge_code, IQuoteResponse<List<Stock>> listener) {
        // This task starts with search() rather than send(); the user's keyword is passed
        // unchanged.
        return new StockSearchTask(genApiResponse(listener))
                .setKeyword(challenge_code)
                .search();
    }


    @Override
    public int searchAllOptions(QuoteMarket pcodeInfo,
                                short categoryId,
                                short sortKey,
                                int sortType,
                                byte request,
                                int[] responseNum,
                                int delay,
                                ArrayList<CodeInfo> responseDepth,
                                IQuoteResponse<List<MarketDetailStockInfo>> response) {
        // The response goes to the task unwrapped; categoryId is the start index and sortKey the
        // count.
        return new OptionQuotePageTask(response)
                .setIndex(categoryId)
                .setCount(sortKey)
                .send();
    }


    @Override
    public int sendNeeqAllAgmt(String type, String code, IQuoteResponse<TransferOffer> response) {
        // type becomes the market and code the security code; the response is passed unwrapped.
        return new TransferOfferTask(response).setMarket(type).setCode(code).send();
    }

    @Override
    public int sendNeeqAllIssue(String type, String beginDate, String endDate, IQuoteResponse<TransferIssue> response) {
        // The date strings are passed through as given along with the issue type.
        return new TransferIssueTask(response).setIssueType(type).setStartDate(beginDate).setEndDate(endDate).send();
    }

    @Override
    public int sendNeeqIssue(CodeInfo pCodeInfo, IQuoteResponse<NeeqIssue> response) {
        // Spare is preferred; the cloud task runs only when no spare is set.
        if (spare != null) {
            return spare.sendNeeqIssue(pCodeInfo, response);
        } else {
            // The code goes in through the constructor, together with the unwrapped response.
            return new NeeqIssueTask(response, pCodeInfo).send();
        }
    }

    @Override
    public int sendNeeqAgmt(CodeInfo pCodeInfo, IQuoteResponse<NeeqAgmt> response) {
        if (spare != null) {
            return spare.sendNeeqAgmt(pCodeInfo, response);
        } else {
            // The code is passed both to the constructor and again through setCodeInfo.
            return new NeeqAgmtTask(response, pCodeInfo).setCodeInfo(pCodeInfo).send();
        }
    }
}
