/*
 * Serves a window of option quotes on a fixed underlying, starting at item index and spanning
 * count items. It treats the server's list as pages of 20. The page holding index is fetched, and
 * when the window may spill into the next page, that page is fetched too. Both pages are merged in
 * options and the window is cut out.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.convert.OptionQuoteConverter;
import com.drateto.core.request.OptionQuoteRequest;
import com.drateto.core.response.OptionQuoteResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

public class OptionQuotePageTask extends QuoteRequestTask<List<MarketDetailStockInfo>> {
    private int index;
    /**
     * totalPages is static, so all instances share it.
     */
    private int currentPage = -1;
    private static int totalPages = -1;
    /**
     * When true, the next reply is the last one needed, so onResult slices and delivers instead of
     * asking for another page.
     */
    private boolean secondPage = false;
    private List<MarketDetailStockInfo> options;

    public OptionQuotePageTask(IQuoteResponse responder) {
        super(responder);
    }

    public OptionQuotePageTask setIndex(int index) {
        this.index = index;
        return this;
    }
    
    @Override
    protected synchronized void sendRequest() {
        options = new ArrayList<>();
        // For example, index 35 gives page 1 and, in onResult, offset 15.
        currentPage = toPage(index);
        // One page is enough when it is the last known page, or when the window starts at 0 with
        // at most 20 items. totalPages stays -1 until a reply arrives, so the first request never
        // matches the last-page test.
        if (currentPage == totalPages || (index == 0 && count < 21)) {
            secondPage = true;
        } else {
            secondPage = false;
        }
        new OptionQuoteRequest().send("510050.sh", String.valueOf(currentPage), this);
    }
    
    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> result, Response response) {
        // Runs on every reply so the shared last-page value tracks the server's latest page count.
        updateTotalPages((OptionQuoteResponse) response);
        if (secondPage) { // 所需页的数据已取完, 合并后截取
            secondPage = false;
            options.addAll(new OptionQuoteConverter().convertToList(response));
            // Offsets are counted from the start of currentPage, which is the first page merged
            // into options.
            int start = toOffset(index);
            // end is inclusive and is cut short at the last fetched item.
            // Example: offset 15, count 10 reads items 15 through 24.
            int end = Math.min(start + count, options.size()) - 1;
            List<MarketDetailStockInfo> list = new ArrayList<>(count);
            for (int i = start; i <= end; i++) {
                list.add(options.get(i));
            }
            result.setData(list);
        } else {
            // The flag is set before the follow-up request so the next reply takes the slicing
            // branch.
            secondPage = true;
            options.addAll(new OptionQuoteConverter().convertToList(response));
            new OptionQuoteRequest().send("510050.sh", String.valueOf(currentPage + 1), this);
        }
    }
    
    private void updateTotalPages(OptionQuoteResponse response) {
        // Stores the zero-based last page index: a page count of 3 becomes 2. A missing or
        // unparsable count leaves -1.
        totalPages = ParseUtils.parseInt(response.totalPage, -1);
        if (totalPages != -1) {
            totalPages -= 1;
        }
    }
    
    private int toPage(int index) {
        return index / 20;
    }
    
    private int toOffset(int index) {
        return index % 20;
    }
}
