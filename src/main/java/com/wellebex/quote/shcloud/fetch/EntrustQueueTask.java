/*
 * Fetches the buy and sell order queues for the task's codes through a quote request with four
 * field type ids. The first returned quote item's price and volume lists are then mapped into an
 * EntrustQueue. sendRequest starts the request with this task as callback, and onResult builds the
 * queue and sets it on the result body.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.EntrustQueue;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.QuoteItemMapper;
import com.drateto.core.QuoteItem;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;

/**
 * 委买委卖队列
 */

public class EntrustQueueTask extends QuoteTask<EntrustQueue> {

    public EntrustQueueTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest() {
        // The four field type ids are sent unchanged.
        int[] types = new int[]{
                33,
                34,
                35,
                36
        };
        QuoteRequest request = new QuoteRequest();
        request.send(CodeInfoStrings.toArray(codes), types, null, this);
    }

    @Override
    public void onResult(QuoteResult<EntrustQueue> body, Response jyResponse) {
        QuoteResponse response = (QuoteResponse) jyResponse;

        // Only the first quote item is read; any further items in the response are ignored.
        QuoteItem item = response.quoteItems.get(0);

        EntrustQueue queue = new EntrustQueue();

        ArrayList<String> buyCountsJy = item.buyVolumes;
        ArrayList<String> sellCountsJy = item.sellVolumes;
        ArrayList<String> buyPricesJy = item.buyPrices;
        ArrayList<String> sellPricesJy = item.sellPrices;

        // Each side's prices and volumes come from separate string lists, so each is filled by its
        // own mapper call.
        QuoteItemMapper.fillBuyPrices(queue, buyPricesJy);
        QuoteItemMapper.fillBuyCounts(queue, buyCountsJy);
        QuoteItemMapper.fillSellPrices(queue, sellPricesJy);
        QuoteItemMapper.fillSellCounts(queue, sellCountsJy);

        body.setData(queue);
    }
}
