/*
 * Sends quote packets end to end through NetworkServiceImpl to a TradeServer started once per
 * class on the first free local port from 21100, then checks how the answers parse. The ask method
 * builds an authenticated service, waits for its connect status, posts one event and returns the
 * body of the single answer. The field, realtime and K-line tests go through it. The remaining
 * tests parse hand-built or truncated byte arrays, or call a static helper, with no network. Tests
 * that change shared state (the DtkConfig protocol, the K-line merge count) restore it in finally
 * blocks.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.monitor.MarketMonitorPacket;
import com.wellebex.armo.quote.monitor.MonitorSnapshotPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.server.TradeServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** MACS quote packets over the armo socket against the stand-in server (instruments.tsv: 600000 浦发银行, close 10.500). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MacsQuoteTest {
    /**
     * Port the server bound. It stays zero until startServer succeeds and is then used by every
     * ask in the class.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        TradeServer server = new TradeServer();
        // Tries ports upward from 21100 until start returns a nonzero port. A BindException leaves
        // port at zero, so the loop moves on to the next number; any other exception ends class
        // setup.
        for (int p = 21100; port == 0; p++) {
            try {
                port = server.start(p);
            } catch (java.net.BindException e) {
                // taken, try the next
            }
        }
    }

    /** Test code alone starts from an authenticated link (the connection login is refused by the stand-in). */
    private static byte[] ask(IBizPacket packet) throws Exception {
        // The application context goes onto the DtkConfig singleton before the service is built,
        // so each test that calls ask needs no setup of its own.
        DtkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Collects 1 or 0 from onConnect; offer drops reports beyond four instead of blocking the
        // network thread.
        BlockingQueue<Integer> status = new ArrayBlockingQueue<>(4);
        NetworkServiceImpl svc = new NetworkServiceImpl() {
            @Override public boolean authenticate(SocketTransport.ReceiveLoop c) { return true; }
        };
        svc.setNetworkStatusListener(new NetworkStatusListener() {
            @Override public void onConnect(NetworkManager m, boolean ok) { status.offer(ok ? 1 : 0); }
            @Override public void onClose(NetworkManager m) { }
            @Override public void onAuthenticate(int result) { }
        });
        // The address string repeats the same port, as host:port:port.
        svc.addNetworkAddr(new ServerAddress("127.0.0.1:" + port + ":" + port));
        svc.establishConnection(1);
        // Waits up to ten seconds for the connect report. A timeout gives null and a failed
        // connect gives 0; either fails the test before anything is posted.
        assertEquals(Integer.valueOf(1), status.poll(10, TimeUnit.SECONDS));
        // Capacity one keeps only the first response, and offer discards any later ones.
        BlockingQueue<INetworkEvent> answers = new ArrayBlockingQueue<>(1);
        INetworkEvent event = EventFactory.createEmpty();
        event.setBizPacket(packet);
        svc.postEvent(event, new NetworkCallback() {
            @Override public void onNetResponse(INetworkEvent evt) { answers.offer(evt); }
        });
        // A null here means no response within ten seconds; the failure message names the function
        // id.
        INetworkEvent answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer to function " + packet.getFunctionId(), answer);
        // Only the raw body is returned, so each caller rebuilds its own typed packet from the
        // bytes.
        return answer.getMessageBody();
    }

    /**
     * Asks for one code with a field list and expects exactly one record whose name and previous
     * close match instruments.tsv. The last price moves between runs, so it is only bounded: 10.5
     * × 0.95 = 9.975 and 10.5 × 1.05 = 11.025, both exclusive, and it must lie within the day's
     * low and high.
     */
    @Test
    public void fieldQuoteAnswersTheStandInFigures() throws Exception {
        StockQuotePacket packet = new StockQuotePacket();   // as MacsApi.sendQuoteField builds it
        packet.addCodeInfo(new CodeInfo("600000", 0x1101));
        packet.setRequestData(new byte[] {49, 46, 47, 48});
        packet.setRequestFlag((byte) 1);
        packet.setRequestFlag((byte) 2);
        StockQuotePacket p = new StockQuotePacket(ask(packet));
        assertEquals(1, p.getDataSize());
        // The cursor is placed on record 0 and the code selected before any getter is read.
        p.setIndex(0);
        assertTrue(p.selectCode(p.getCodeInfo()));
        assertEquals("浦发银行", p.getStockName());
        assertEquals(10.5f, p.getPreClosePrice(), 0.0001f);
        float last = p.getNewPrice();
        assertTrue("last " + last, last > 10.5f * 0.95f && last < 10.5f * 1.05f);
        assertTrue(p.getMinPrice() <= last && last <= p.getMaxPrice());
    }

    /**
     * Subscribes two codes but expects one record back, for 600519, so 999999 contributes nothing
     * to the answer. The bounds are 1680 × 0.95 = 1596 and 1680 × 1.05 = 1764.
     */
    @Test
    public void realtimeQuoteAnswersTheStandInFigures() throws Exception {
        QuoteData2 packet = new QuoteData2();   // as MacsApi.sendRealTime builds it
        packet.subscribeAll(java.util.Arrays.asList(new CodeInfo("600519", 0x1101), new CodeInfo("999999", 0x1101)));
        QuoteData2 p = new QuoteData2(ask(packet));
        assertEquals(1, p.getDataSize());
        // Moving to the previous index and then calling next puts the cursor on the first record,
        // as the code assertion confirms.
        p.setPreviousIndex();
        p.next();
        assertEquals("600519", p.getCodeInfo().getCode());
        float last = p.getNewPrice();
        assertTrue("last " + last, last > 1680 * 0.95f && last < 1680 * 1.05f);
        assertTrue(p.getMinPrice() <= last && last <= p.getMaxPrice());
    }

    /** A K-line of the 600000 day bars as MacsApi.sendKline asks it: cycle the period code (16 day bars, 113 three to a bar). */
    private static java.util.List<com.wellebex.armo.quote.kline.PriceItem> kline(short cycle) throws Exception {
        KLineBase packet = new KLineBase();
        packet.initRequest(0);
        packet.setCode(new CodeInfo("600000", 0x1101));
        // The cycle type stays 16 for every call, so only setCycle chooses between single day bars
        // and merged bars.
        packet.setCycleType((short) 16);
        packet.setCycle(cycle);
        return new KLineBase(ask(packet)).getRecords();
    }

    /**
     * Compares the merged K-line with the day bars it is made of. With three days to a bar, bar n
     * covers days 3n to 3n+2, so bar 38 is days 114–116 and bar 39 starts on day 117. Bar 38 must
     * close at day 116's close with the highest of the three highs, and bar 39 must open at day
     * 117's open. Today's bar is never compared.
     */
    @Test
    public void mergedKlineKeepsTheLastFullBar() throws Exception {
        try {
            java.util.List<com.wellebex.armo.quote.kline.PriceItem> days = kline((short) 16);
            assertEquals(120, days.size());
            // today's bar moves with the live price between two asks: the figures compared are of past days
            int open = days.get(117).getOpenPrice(), close = days.get(116).getClosePrice();
            int high = Math.max(days.get(114).getHighPrice(), Math.max(days.get(115).getHighPrice(), days.get(116).getHighPrice()));
            // Asked after the day bars, because the setCycle call that builds this request also
            // changes the merge count for every packet.
            java.util.List<com.wellebex.armo.quote.kline.PriceItem> bars = kline((short) 113);
            assertEquals(40, bars.size());   // 120 days, three to a bar: the bar ending on the last day counts
            assertEquals(open, bars.get(39).getOpenPrice());
            assertEquals(close, bars.get(38).getClosePrice());
            assertEquals(high, bars.get(38).getHighPrice());
        } finally {
            new KLineBase().setCycle((short) 16);   // the merge count is shared by every K-line packet
        }
    }

    /**
     * With the protocol set to 0x20, unpacking three bytes must return false and leave DtkConfig's
     * protocol at 0x20.
     */
    @Test
    public void failedRealtimeUnpackSetsTheListProtocolBack() {
        // Saved because the protocol lives on the DtkConfig singleton, which the other tests in
        // the JVM also read.
        short before = DtkConfig.getInstance().getProtocol();
        try {
            DtkConfig.getInstance().setProtocol((short) 0x20);
            assertEquals(false, new RealtimeQuote().unpack(new byte[] {1, 2, 3}));   // a realtime packet cut short
            assertEquals(0x20, DtkConfig.getInstance().getProtocol());
        } finally {
            DtkConfig.getInstance().setProtocol(before);
        }
    }

    @Test
    public void futuresOptionMarketsShowOneDecimal() {
        // market 0x7000: the sub-markets 0x7300-0x7600 one digit, the others four
        assertEquals(1, SessionQuoteCache.getDecimalDigits(new CodeInfo("IO2412", 0x7301)));
        assertEquals(1, SessionQuoteCache.getDecimalDigits(new CodeInfo("IO2412", 0x7600)));
        // 0x7101 lies outside the 0x7300–0x7600 sub-markets, so it gets four digits.
        assertEquals(4, SessionQuoteCache.getDecimalDigits(new CodeInfo("IO2412", 0x7101)));
    }

    /** One monitor item (record, detail, name), little-endian: 600000 at raw price 1025 scale -3, shown to 2 digits. */
    private static byte[] monitorItem(int serial, int count) throws Exception {
        // The strings are encoded in GBK, so the lengths written below are byte counts, not
        // character counts.
        byte[] type = "6".getBytes("GBK"), typeName = "大笔买入".getBytes("GBK"), remark = "元".getBytes("GBK"), name = "浦发银行".getBytes("GBK");
        // The size is 8 for the header, then 28 for the record (16 bytes from the first put line,
        // 12 from the second), then 24 for the six ints of the detail. After that come the three
        // strings, a 4-byte name length, and the name.
        ByteBuffer b = ByteBuffer.allocate(8 + 28 + 24 + type.length + typeName.length + remark.length + 4 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        if (count > 0) {
            b.putInt(serial).putInt(count);
        }
        b.putShort((short) 0x1000).putShort((short) 0).putInt(serial).putShort((short) 0x1101).put("600000".getBytes("GBK"));
        b.put((byte) 6).put((byte) 1).put((byte) -3).put((byte) 0).putInt(1025).putInt(300);
        // The third to fifth ints give the byte lengths of type, typeName and remark, which follow
        // in that order on the next line.
        b.putInt(2).putInt(0).putInt(type.length).putInt(typeName.length).putInt(remark.length).putInt(0);
        b.put(type).put(typeName).put(remark).putInt(name.length).put(name);
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    /**
     * Raw price 1025 at scale -3 is 1.025, which falls exactly halfway at two digits and must
     * round up to 1.03. The same item is checked as a snapshot push, for its price text, and as a
     * one-item list, for its price followed by the remark.
     */
    @Test
    public void monitorPriceHalfwayAtItsDigitsRoundsUp() throws Exception {
        DtkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        MonitorSnapshotPacket push = new MonitorSnapshotPacket(monitorItem(93015, 0));   // as MacsPushHandlerRunnable reads 301/302
        assertEquals(1, push.getDataSize());
        assertEquals("1.03", push.getPriceText());
        MarketMonitorPacket list = new MarketMonitorPacket(monitorItem(93015, 1));   // as MacsApi.sendMarketMonitor reads it
        assertEquals(1, list.getDataSize());
        list.setIndex(0);
        assertEquals("1.03元", list.getPriceWithRemark());
    }

    /**
     * An eight-byte body is too short for any record, and it must give a data size of zero rather
     * than throw.
     */
    @Test
    public void fiveLevelAnswerCutShortHasNoRecord() {
        DtkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        assertEquals(0, new FiveLevelQuote(new byte[8]).getDataSize());   // as MacsPushHandlerRunnable sizes a 205 push
    }
}
