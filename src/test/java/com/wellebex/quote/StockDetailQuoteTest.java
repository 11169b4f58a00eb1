package com.wellebex.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drateto.core.AppInfo;
import com.drateto.core.config.DratetoConfig;
import com.drateto.core.config.SseSdk;
import com.drateto.core.controller.GetServerIpController;
import com.drateto.core.mitakebus.RecordList;
import com.drateto.core.network.Network;
import com.drateto.standin.QuoteStandInServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuotePushConverter;
import com.wellebex.quote.widget.fiveprice.FivePriceData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Stock detail's data path (StockDetailActivity.loadComboQuote and its push registration) against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockDetailQuoteTest {
    private static final int PORT = 18670;
    private static QuoteStandInServer server;

    @BeforeClass
    public static void setUp() throws Exception {
        server = new QuoteStandInServer().start(PORT);
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    private static <T> T await(BlockingQueue<T> q) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = q.poll(50, TimeUnit.MILLISECONDS);
            if (t != null) return t;
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void detailShowsPriceAndBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager2.getInstance().init(app);
        List<QuoteWorkerModel> workers = new Gson().fromJson(new FileReader("src/main/res/raw/quote_worker.json"),
                new TypeToken<List<QuoteWorkerModel>>() {}.getType());
        QuoteManager.init(app, workers);
        // Test code alone leaves the quote client as a passed registration would: a token and the server list.
        SseSdk.setConfig(new DratetoConfig().setAppkey("appkey").setAuthServer("http://127.0.0.1:" + PORT));
        AppInfo.token = "token-set-by-test";
        GetServerIpController.getInstance();
        RecordList.getInstance().post("", GetServerIpController.class);
        for (int i = 0; i < 100 && Network.getInstance().getServerIP("tcpsh").isEmpty(); i++) Thread.sleep(50);
        final BlockingQueue<Integer> loaded = new LinkedBlockingQueue<>(); // markets and sessions, as the splash loads them
        QuoteData.get().initQuote(app, loaded::add);
        while (await(loaded) != 0) ; // 1: cached or bundled copy, 0: the server answer

        final CodeInfo code = new CodeInfo("600000", "sh");
        final BlockingQueue<QuoteResult<QuoteComboData<Realtime, Realtime, Long>>> quotes = new LinkedBlockingQueue<>();
        QuoteRequests.queryFieldRealtimeTimestampMerge(code, new int[]{}, new QuoteComboResponse<Realtime, Realtime, Long>() {
            @Override
            public void onResponse(QuoteResult<QuoteComboData<Realtime, Realtime, Long>> result) {
                quotes.add(result);
            }
        });
        Realtime quote = await(quotes).getData().getData2();
        assertNotNull(quote);
        assertEquals("浦发银行", quote.getStockName());
        assertTrue(quote.getNewPrice() > 0);

        final BlockingQueue<QuotePushDataModel> pushed = new LinkedBlockingQueue<>();
        AutoPushUtil.registerAutoPush(new OnQuotePushListener() {
            @Override
            public void onReceivedPush(List<QuotePushDataModel> models) {
                for (QuotePushDataModel m : models) if (m.getQueue() != null) pushed.add(m);
            }

            @Override
            public List<? extends CodeInfo> getCodeInfos() {
                return Collections.singletonList(code);
            }
        });
        FivePriceData book = QuotePushConverter.toFivePriceModel(await(pushed));
        assertTrue(book.getBuyPrice5() > 0);
        assertTrue(book.getBuyPrice1() < book.getSellPrice1());
        assertTrue(book.getSellPrice1() < book.getSellPrice5());
    }
}
