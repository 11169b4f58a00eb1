package com.wellebex.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuotePushConverter;
import com.wellebex.quote.widget.fiveprice.FivePriceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Stock detail's data path (StockDetailActivity.loadComboQuote and its push registration) against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockDetailQuoteTest {

    /**
     * Polls only once QuoteStandIns.await has seen the queue non-empty, which may take up to 30 s
     * of looper rounds; an empty poll still fails with an assertion rather than returning null to
     * the caller.
     */
    private static <T> T await(BlockingQueue<T> q) throws Exception {
        QuoteStandIns.await(() -> !q.isEmpty());
        T t = q.poll();
        if (t == null) throw new AssertionError("no answer");
        return t;
    }

    @Test
    public void detailShowsPriceAndBook() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());   // quote module, stand-ins, behind the licence checks
        final CodeInfo code = new CodeInfo("600000", "sh");
        final BlockingQueue<QuoteResult<QuoteComboData<Realtime, Realtime, Long>>> quotes = new LinkedBlockingQueue<>();
        // The empty field array asks for no extra fields; the answer's combo carries the quote in
        // data2 and the quote time, in seconds, in data3.
        QuoteRequests.queryFieldRealtimeTimestampMerge(code, new int[]{}, new QuoteComboResponse<Realtime, Realtime, Long>() {
            @Override
            public void onResponse(QuoteResult<QuoteComboData<Realtime, Realtime, Long>> result) {
                quotes.add(result);
            }
        });
        QuoteComboData<Realtime, Realtime, Long> combo = await(quotes).getData();
        // data3 is in seconds, so the clock is divided by 1000: a time of 1700000000 passes while
        // the clock reads up to 1700000059.
        assertTrue(Math.abs(combo.getData3() - System.currentTimeMillis() / 1000) < 60);   // the quote time, from MACS
        Realtime quote = combo.getData2();
        assertNotNull(quote);
        assertEquals("浦发银行", quote.getStockName());
        assertTrue(quote.getNewPrice() > 0);

        final BlockingQueue<QuotePushDataModel> pushed = new LinkedBlockingQueue<>();
        AutoPushUtil.registerAutoPush(new OnQuotePushListener() {
            @Override
            public void onReceivedPush(List<QuotePushDataModel> models) {
                // Only models that carry a queue, the order book, are kept; other pushes for the
                // code are dropped.
                for (QuotePushDataModel m : models) if (m.getQueue() != null) pushed.add(m);
            }

            @Override
            public List<? extends CodeInfo> getCodeInfos() {
                return Collections.singletonList(code);
            }
        });
        FivePriceData book = QuotePushConverter.toFivePriceModel(await(pushed));
        // A positive fifth bid shows the book is filled down to level 5, and buy1 < sell1 < sell5
        // holds for a book whose asks rise above its bids.
        assertTrue(book.getBuyPrice5() > 0);
        assertTrue(book.getBuyPrice1() < book.getSellPrice1());
        assertTrue(book.getSellPrice1() < book.getSellPrice5());
    }
}
