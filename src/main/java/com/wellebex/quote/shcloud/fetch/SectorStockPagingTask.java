/*
 * Returns one page of a sector's stocks by fetching fixed 20-row server pages and slicing out the
 * rows the caller asked for. sendRequest resolves the sector type code and sort field, picks the
 * server page holding offset, and decides whether one page is enough. onResult either slices the
 * collected rows or first requests the following page. At most two server pages are fetched per
 * call. stocks, loadingMore and lastPage carry state between the callbacks.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.wellebex.quote.shcloud.FieldIdMapper;
import com.wellebex.quote.shcloud.convert.BlockSortingConverter;
import com.drateto.core.request.BankuaisortingRequest;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取行情板块下的股票列表数据
 */

public class SectorStockPagingTask extends QuoteTask<List<MarketDetailStockInfo>> {
    //当前页数
    private int currentPage = -1;
    // 最后一页
    private int lastPage = -1;

    private String typeCode; // 类型代码
    private String sortParam; // 用 FieldIdMapper.extraNameOf转换
    private int offset; // 从第几个数据开始计数，从 0 开始
    private int pageSize; // 一個頁面顯示多少條
    private int sortType;
    private boolean descending;
    private QuoteMarket market3;

    /**
     * Rows gathered from the server pages of the current call; recreated on each send.
     */
    private List<MarketDetailStockInfo> stocks;
    /**
     * True when the next response is the last one needed, false when another page must be fetched
     * first.
     */
    private boolean loadingMore = false;

    public SectorStockPagingTask(IQuoteResponse listener) {
        super(listener);
        // By default slicing starts at row 0, five rows are returned and the order is ascending;
        // sortType stays 0 unless set.
        offset = 0;
        pageSize = 5;
        descending = false;
    }

    public SectorStockPagingTask setMarket(QuoteMarket countryMarket) {
        this.market3 = countryMarket;
        return this;
    }

    public SectorStockPagingTask setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public SectorStockPagingTask setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SectorStockPagingTask setSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    public SectorStockPagingTask setDescending(boolean descending) {
        this.descending = descending;
        return this;
    }

    @Override
    protected void sendRequest() {
        typeCode = CodeInfoTranslation.translateBlockTo(market3);
        // A sector that cannot be translated sends no request.
        if (typeCode == null) {
            return;
        }

        sortParam = FieldIdMapper.extraNameOf(sortType);

        stocks = new ArrayList<>();
        this.currentPage = pageOf(offset);
        // One page suffices when offset's page is the last page, or when a request from row 0
        // needs at most 20 rows. E.g. offset 0 with pageSize 5 fetches page 0 only and returns
        // rows 0 to 4. lastPage is -1 until a response sets it, so the first test can only match
        // on a reused task.
        if (this.currentPage == lastPage || (this.offset == 0 && this.pageSize < 20 + 1)) {
            loadingMore = true;
        } else {
            loadingMore = false;
        }

        // Fields are page number, fixed page size 20, sort field, and 1 for descending or 0 for
        // ascending, e.g. offset 45 descending gives 2,20,<field>,1.
        String requestParam = String.format("%d,%d,%s,%d",
                currentPage,
                20,
                sortParam, descending ? 1 : 0);
        BankuaisortingRequest request = new BankuaisortingRequest();
        request.send(typeCode, requestParam, this);


    }

    @Override
    public synchronized void onResult(QuoteResult<List<MarketDetailStockInfo>> body, Response jyResponse) {
        BankuaisortingResponse response = (BankuaisortingResponse) jyResponse;

        // lastPage is refreshed from every response, including the first of two.
        updateTotalPages(response);

        if (loadingMore) {
            loadingMore = false;
            BlockSortingConverter  converter = new BlockSortingConverter();
            stocks.addAll(converter.toBlockList(response));
            // For offset 35 and pageSize 10, pages 1 and 2 are collected (40 rows) and rows 15 to
            // 24 are returned. The range stops at the last row collected when fewer rows are
            // available.
            int fromIndex = indexInPage(offset);
            int toIndex = Math.min(fromIndex + pageSize, stocks.size()) - 1;
            List<MarketDetailStockInfo> results = new ArrayList<MarketDetailStockInfo>(pageSize);
            for (int i = fromIndex; i <= toIndex; i++) {
                results.add(stocks.get(i));
            }
            body.setData(results);

        } else {
            // Setting loadingMore here makes the next response take the slicing branch, which caps
            // a call at two pages.
            loadingMore = true;
            BlockSortingConverter  converter = new BlockSortingConverter();
            stocks.addAll(converter.toBlockList(response));
            // 加载下一页
            String requestParam = String.format("%d,%d,%s,%d",  // 页码，每页20个
                    currentPage + 1,
                    20, sortParam, descending ? 1 : 0);
            BankuaisortingRequest urlRequest = new BankuaisortingRequest();
            urlRequest.send(typeCode, requestParam, this);

        }
    }


    private void updateTotalPages(BankuaisortingResponse response) {
        // The server count becomes a zero-based last page index, e.g. totalPage 3 gives 2. An
        // unparseable count leaves -1.
        lastPage = ParseUtils.parseInt(response.totalPage, -1);
        if (lastPage != -1) {
            lastPage = lastPage - 1;
        }
    }

    private int pageOf(int offset) { // 第几个数据在第几页
        return (offset) / 20;
    }

    private int indexInPage(int offset) { // 第几个数据在一页之中的位置
        return (offset) % 20;
    }
}
