/*
 * Drives the quote client end to end against a local quote server started once for the class, with
 * the SDK's auth server set to the same address. Tests that need a session call behindRegistration
 * first; it builds the token and server list once, and later calls return early. Registration
 * itself and the ranking request run without it. Every request answers into an Answer, whose take
 * waits up to ten seconds for a Response or an ErrorInfo, and each test casts the answer to the
 * type it expects. The last tests call parsers, price adjustment and formatting directly, with no
 * network.
 */
package com.drateto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.config.DratetoConfig;
import com.drateto.core.config.SseSdk;
import com.drateto.core.controller.GetServerIpController;
import com.drateto.core.mitakebus.RecordList;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.parser.AHQuoteParser;
import com.drateto.core.parser.Delimiters;
import com.drateto.core.parser.FQItem;
import com.drateto.core.parser.PriceAdjuster;
import com.drateto.core.parser.quote.QuoteResponseParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.request.ChartRequestV2;
import com.drateto.core.request.MarketInfoRequest;
import com.drateto.core.request.OHLCRequestV2;
import com.drateto.core.request.OHLCRequestV3;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.request.SearchRequest;
import com.drateto.core.response.AHQuoteResponse;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.response.SearchResponse;
import com.drateto.core.util.ChartTimeUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.standin.QuoteStandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The quote client against the stand-in quote server: registration refused, then quotes, lines, search, push, permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DratetoQuoteTest {
    /**
     * The server listens on this port and setUp builds the auth server address from the same
     * number, so the two must change together.
     */
    private static final int PORT = 18650;
    private static QuoteStandInServer server;

    /** Collects what a request answers: a Response or an ErrorInfo. */
    static class Answer extends IResponseInfoCallback {
        /**
         * Eight slots are plenty for one request's answer; add throws IllegalStateException if a
         * ninth arrives while eight are still unread.
         */
        final BlockingQueue<Object> q = new ArrayBlockingQueue<>(8);

        @Override
        public void callback(Response response) {
            q.add(response);
        }

        @Override
        public void exception(ErrorInfo errorInfo) {
            q.add(errorInfo);
        }

        Object take() throws InterruptedException {
            // Waits at most ten seconds and then fails with "no answer", so a lost reply fails the
            // test instead of hanging it.
            Object o = q.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer", o);
            return o;
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // Started once for the whole class, so the session built by behindRegistration carries
        // over from one test to the next.
        server = new QuoteStandInServer().start(PORT);
        // The appkey and auth server are configured before any request is sent, and the auth
        // server is this same local server.
        SseSdk.setConfig(new DratetoConfig().setAppkey("appkey").setAuthServer("http://127.0.0.1:" + PORT));
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    /** Test code alone starts from the state a granted registration leaves: a token and the server list. */
    private static void behindRegistration() throws Exception {
        // Once the tcpsh server list is filled, the session already exists and nothing is
        // repeated.
        if (!Network.getInstance().getServerIP("tcpsh").isEmpty()) return;
        // The token is set directly, in place of the one a granted registration would hand out.
        AppInfo.token = "token-set-by-test";
        GetServerIpController.getInstance();
        // The controller instance is obtained before the record addressed to its class is posted;
        // the loop below waits for the tcpsh list to be filled.
        RecordList.getInstance().post("", GetServerIpController.class);
        // Checks every 50 ms for up to 1200 rounds, about 60 seconds. If the list is still empty,
        // the MarketInfoRequest below runs anyway and its answer decides the test.
        for (int i = 0; i < 1200 && Network.getInstance().getServerIP("tcpsh").isEmpty(); i++) Thread.sleep(50);
        Answer a = new Answer();
        new MarketInfoRequest().send(a);
        // A Response rather than an ErrorInfo shows the session works before the test itself
        // begins.
        assertTrue(a.take() instanceof Response);
    }

    @Test
    public void registrationIsRefused() throws Exception {
        Answer a = new Answer();
        // Runs without behindRegistration. The refusal must carry code 403 and exactly the message
        // below.
        new RegisterRequest().send(a);
        ErrorInfo e = (ErrorInfo) a.take();
        assertEquals(403, e.getErr_code());
        assertEquals("请求失败", e.getMessage());
    }

    @Test
    public void quotesOfTwoCodesWithFiveLevels() throws Exception {
        behindRegistration();
        Answer a = new Answer();
        new QuoteRequest().send(new String[]{"600000.sh", "000001.sz"}, null, null, a);
        QuoteResponse r = (QuoteResponse) a.take();
        assertEquals(2, r.quoteItems.size());
        for (QuoteItem item : r.quoteItems) {
            // The last price must have exactly two decimals: 10.25 matches, 10.2 and 10 do not.
            // The price itself is the failure message.
            assertTrue(item.lastPrice, item.lastPrice.matches("\\d+\\.\\d{2}"));
            assertNotNull(item.change);
            assertEquals(5, item.buyPrices.size());
            assertEquals(5, item.sellPrices.size());
            // The fifth buy price must lie below the first sell price, so the two sides of the
            // book do not cross.
            assertTrue(Double.parseDouble(item.buyPrices.get(4)) < Double.parseDouble(item.sellPrices.get(0)));
        }
        // Items come back in request order, so the first carries the name expected for 600000.sh.
        assertEquals("浦发银行", r.quoteItems.get(0).name);
    }

    @Test
    public void dayKLineAndIntradayChart() throws Exception {
        behindRegistration();
        QuoteItem item = new QuoteItem();
        item.id = "600000.sh";
        item.market = "sh";
        item.subtype = "1";
        Answer k = new Answer();
        // A QuoteItem built by hand with only id, market and subtype is enough for both chart
        // requests. With 3 as the count argument, the test expects 30 day bars back.
        new OHLCRequestV3().send(item, "", "", "dayk ", 3, k);
        OHLCResponse kline = (OHLCResponse) k.take();
        assertEquals(30, kline.historyItems.size());
        assertTrue(kline.historyItems.get(29).closePrice.matches("\\d+\\.\\d{2}"));
        Answer c = new Answer();
        new ChartRequestV2().send(item, "ChartTypeOneDay", c, true);
        ChartResponse chart = (ChartResponse) c.take();
        assertTrue(chart.historyItems.size() > 0);
    }

    @Test
    public void fiveMinuteKLineHasFiveMinuteBars() throws Exception {
        behindRegistration();
        QuoteItem item = new QuoteItem();
        item.id = "600000.sh";
        item.market = "sh";
        item.subtype = "1";
        Answer v3 = new Answer();
        new OHLCRequestV3().send(item, "", "", "m5", 3, v3);
        // The same five-minute line is fetched through OHLCRequestV3 and OHLCRequestV2, and in
        // each the last two bars must be five minutes apart.
        assertEquals(5, minutesBetweenLastBars((OHLCResponse) v3.take()));
        Answer v2 = new Answer();
        new OHLCRequestV2().send(item, "", "m5", -1, v2);
        assertEquals(5, minutesBetweenLastBars((OHLCResponse) v2.take()));
    }

    private static long minutesBetweenLastBars(OHLCResponse r) throws Exception {
        // Needs at least two bars; with fewer, the index n - 2 is out of range and the test
        // errors.
        int n = r.historyItems.size();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
        // The day and time fields are joined and parsed as yyyyMMddHHmm. Times 0930 and 0935 on
        // the same day differ by 300000 ms, which divided by 60000 gives 5.
        long before = f.parse(r.historyItems.get(n - 2).datetime + r.historyItems.get(n - 2).time).getTime();
        long last = f.parse(r.historyItems.get(n - 1).datetime + r.historyItems.get(n - 1).time).getTime();
        return (last - before) / 60000;
    }

    @Test
    public void rankingWithPageAndCountOnlyIsRefused() throws Exception {
        Answer a = new Answer();
        // Sent with no session set up; a ranking that gives only page and count, "0,20", with both
        // other arguments null, must be answered with ErrorInfo code -4.
        new CateSortingRequest().send("SH1001", "0,20", null, null, a);
        assertEquals(-4, ((ErrorInfo) a.take()).getErr_code());
    }

    @Test
    public void searchByPinyin() throws Exception {
        behindRegistration();
        Answer a = new Answer();
        // With the limit argument 10, the letters PF must rank 600000.sh first.
        new SearchRequest().send("PF", 10, a);
        SearchResponse r = (SearchResponse) a.take();
        assertEquals("600000.sh", r.results.get(0).stockID);
    }

    @Test
    public void pushUpdatesSubscribedCode() throws Exception {
        behindRegistration();
        final BlockingQueue<QuoteItem> pushed = new ArrayBlockingQueue<>(64);
        // Every pushed item goes into the queue. offer drops an item once 64 are waiting, instead
        // of throwing.
        NetworkManager.getInstance().setIPush((item, ask, bid) -> pushed.offer(item));
        TCPManager.getInstance().subscribe(new String[]{"600519.sh"});
        // The first push only has to arrive within ten seconds; only the second is checked for id
        // and price.
        QuoteItem first = pushed.poll(10, TimeUnit.SECONDS);
        QuoteItem next = pushed.poll(10, TimeUnit.SECONDS);
        // Unsubscribing before the assertions ends the subscription even when an assertion then
        // fails.
        TCPManager.getInstance().unsubscribe(new String[]{"600519.sh"});
        assertNotNull(first);
        assertNotNull(next);
        assertEquals("600519.sh", next.id);
        assertTrue(next.lastPrice.matches("\\d+\\.\\d{2}"));
    }

    @Test
    public void hkCodeNeedsHkPermission() throws Exception {
        behindRegistration();
        MarketPermission.getInstance().addHkPermission("hkd1");   // as SHCloudWorker grants it
        Answer granted = new Answer();
        new QuoteDetailRequest().send("00700.hk", granted);
        assertEquals("腾讯控股", ((QuoteResponse) granted.take()).quoteItems.get(0).name);
        // Clearing the grant makes the same request fail with code -8, which shows the first
        // answer depended on the permission.
        MarketPermission.getInstance().clearHkPermission();
        Answer a = new Answer();
        new QuoteDetailRequest().send("00700.hk", a);
        ErrorInfo e = (ErrorInfo) a.take();
        assertEquals(-8, e.getErr_code());
    }

    @Test
    public void ahQuoteWithDecimalPricesGivesFlagAndRate() {
        String f = Delimiters.FIELD_SEP;
        // The fields, joined by FIELD_SEP, are code, 690, change -20 and 710. The rate is -20 /
        // 710 × 100 = -2.8169, rounded to -2.82, and the flag comes out "-".
        AHQuoteResponse r = new AHQuoteParser().parseQuote("600782.SH" + f + "690.00000" + f + "-20" + f + "710.00000");
        assertEquals("-", r.upDownFlag);
        assertEquals("-2.82", r.changeRate);
    }

    @Test
    public void exchangeQuoteWithDepthLevelBeforeLevelOne() {
        // Level 2 comes before level 1 in the JSON, yet buyPrices is ordered by level with two
        // decimals: 1.6 becomes "1.60" at index 0.
        QuoteResponse r = new QuoteResponseParser().parseQuoteResponse(
                "{\"RespData\":[{\"Obj\":\"ABC\",\"XiaoShuWei\":\"2\",\"WeiTuoMaiRuJia2\":\"1.5\",\"WeiTuoMaiRuJia1\":\"1.6\"}]}", "fe");
        assertNotNull(r.quoteItems);
        assertEquals(1, r.quoteItems.size());
        assertEquals(Arrays.asList("1.60", "1.50"), r.quoteItems.get(0).buyPrices);
    }

    @Test
    public void adjustingAcrossTwoExRightsEvents() {
        FQItem cash = new FQItem();
        cash.dateTime = "20200201";
        cash.bonusAmount = "1";
        FQItem split = new FQItem();
        split.dateTime = "20200301";
        split.bonusProportion = "1";
        OHLCItem before = new OHLCItem();
        before.datetime = "20200101";
        before.closePrice = "10.00";
        // Both events fall after the bar's day, so both apply. The expected values fit (10.00 - 1)
        // / (1 + 1) = 4.50 going forward, and going backward from a bar after both events, 4.50 ×
        // 2 + 1 = 10.00.
        assertEquals("4.50", PriceAdjuster.forwardAdjust(before, Arrays.asList(cash, split), null).closePrice);
        OHLCItem after = new OHLCItem();
        after.datetime = "20200401";
        after.closePrice = "4.50";
        assertEquals("10.00", PriceAdjuster.backwardAdjust(after, Arrays.asList(cash, split), null).closePrice);
    }

    @Test
    public void changeRateWithoutBaseShowsPlaceholder() {
        // A base of "0" gives the placeholder rather than a division result. With base 200 and
        // change 5, 5 / 200 × 100 = 2.50.
        assertEquals("一", FormatUtility.formatChangeRate("0", "5", "sh", "1"));
        assertEquals("2.50", FormatUtility.formatChangeRate("200", "5", "sh", "1"));
    }

    @Test
    public void sessionMinutesOfMarketWithoutInfoAreZero() {
        // A market with no session info, and null info passed in, yields 0 minutes for a one-day
        // chart rather than an error.
        assertEquals(0, ChartTimeUtil.getSessionMinutes("zz", null, "ChartTypeOneDay"));
    }
}
