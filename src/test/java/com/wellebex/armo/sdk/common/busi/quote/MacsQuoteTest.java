package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellebex.armo.quote.CodeInfo;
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

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** MACS quote packets over the armo socket against the stand-in server (instruments.tsv: 600000 浦发银行, close 10.500). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MacsQuoteTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        TradeServer server = new TradeServer();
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
        DtkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        BlockingQueue<Integer> status = new ArrayBlockingQueue<>(4);
        NetworkServiceImpl svc = new NetworkServiceImpl() {
            @Override public boolean authenticate(SocketTransport.ReceiveLoop c) { return true; }
        };
        svc.setNetworkStatusListener(new NetworkStatusListener() {
            @Override public void onConnect(NetworkManager m, boolean ok) { status.offer(ok ? 1 : 0); }
            @Override public void onClose(NetworkManager m) { }
            @Override public void onAuthenticate(int result) { }
        });
        svc.addNetworkAddr(new ServerAddress("127.0.0.1:" + port + ":" + port));
        svc.establishConnection(1);
        assertEquals(Integer.valueOf(1), status.poll(10, TimeUnit.SECONDS));
        BlockingQueue<INetworkEvent> answers = new ArrayBlockingQueue<>(1);
        INetworkEvent event = EventFactory.createEmpty();
        event.setBizPacket(packet);
        svc.postEvent(event, new NetworkCallback() {
            @Override public void onNetResponse(INetworkEvent evt) { answers.offer(evt); }
        });
        INetworkEvent answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer to function " + packet.getFunctionId(), answer);
        return answer.getMessageBody();
    }

    @Test
    public void fieldQuoteAnswersTheStandInFigures() throws Exception {
        StockQuotePacket packet = new StockQuotePacket();   // as MacsApi.sendQuoteField builds it
        packet.addCodeInfo(new CodeInfo("600000", 0x1101));
        packet.setRequestData(new byte[] {49, 46, 47, 48});
        packet.setRequestFlag((byte) 1);
        packet.setRequestFlag((byte) 2);
        StockQuotePacket p = new StockQuotePacket(ask(packet));
        assertEquals(1, p.getDataSize());
        p.setIndex(0);
        assertTrue(p.selectCode(p.getCodeInfo()));
        assertEquals("浦发银行", p.getStockName());
        assertEquals(10.5f, p.getPreClosePrice(), 0.0001f);
        float last = p.getNewPrice();
        assertTrue("last " + last, last > 10.5f * 0.95f && last < 10.5f * 1.05f);
        assertTrue(p.getMinPrice() <= last && last <= p.getMaxPrice());
    }

    @Test
    public void realtimeQuoteAnswersTheStandInFigures() throws Exception {
        QuoteData2 packet = new QuoteData2();   // as MacsApi.sendRealTime builds it
        packet.subscribeAll(java.util.Arrays.asList(new CodeInfo("600519", 0x1101), new CodeInfo("999999", 0x1101)));
        QuoteData2 p = new QuoteData2(ask(packet));
        assertEquals(1, p.getDataSize());
        p.setPreviousIndex();
        p.next();
        assertEquals("600519", p.getCodeInfo().getCode());
        float last = p.getNewPrice();
        assertTrue("last " + last, last > 1680 * 0.95f && last < 1680 * 1.05f);
        assertTrue(p.getMinPrice() <= last && last <= p.getMaxPrice());
    }
}
