/*
 * Checks NetworkServiceImpl against a TradeServer started once on the first free port from 21000.
 * It covers a refused connection login, the send thread ending on terminate, a wrong password's
 * error text, and an order that is dealt, pushed and then seen in the positions. The connect
 * method attaches a listener that puts connect results and authentication codes into one queue,
 * then starts the link. The authenticated method overrides authenticate so a test starts from a
 * logged-in link, and send posts one packet and waits for its single answer. After login, trade
 * packets carry the fund account and session number taken from the login answer.
 */
package com.wellebex.armo.sdk.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockLoginPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.server.TradeServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The armo socket link against the stand-in trade server: the licence refusal, a refused login's error, a deal's push.
 * Login, orders and cancels are job tests of their pages (TradeLoginTest, TradeEntrustTest, TradeStockPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeLinkTest {
    /**
     * Port the server bound, used by every connect in the class.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        TradeServer server = new TradeServer();
        for (int p = 21000; port == 0; p++) {   // ServerAddress keeps ports in a short
            try {
                // A BindException means the port is taken; port stays zero, so the loop tries the
                // next number.
                port = server.start(p);
            } catch (java.net.BindException e) {
                // taken, try the next
            }
        }
    }

    @Before
    public void context() {
        // Runs before every test, because each test builds services that read the DtkConfig
        // singleton.
        DtkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /** Connects a quote-type (plain socket) manager to the stand-in; returns the statuses it reports. */
    private static BlockingQueue<Integer> connect(NetworkServiceImpl svc) throws Exception {
        // A single queue takes both the 1 or 0 from onConnect and the result code from
        // onAuthenticate, so readers tell the two apart by value: -106 is the refusal and 0 is the
        // final connect failure. Capacity 16 holds several refusals from retries.
        BlockingQueue<Integer> status = new ArrayBlockingQueue<>(16);
        svc.setNetworkStatusListener(new NetworkStatusListener() {
            @Override public void onConnect(NetworkManager m, boolean ok) { status.offer(ok ? 1 : 0); }
            @Override public void onClose(NetworkManager m) { }
            @Override public void onAuthenticate(int result) { status.offer(result); }
        });
        svc.addNetworkAddr(new ServerAddress("127.0.0.1:" + port + ":" + port));
        svc.establishConnection(1);
        return status;
    }

    /** Test code alone starts from the state a passed connection login leaves: an authenticated link. */
    private static NetworkServiceImpl authenticated() throws Exception {
        NetworkServiceImpl svc = new NetworkServiceImpl() {
            @Override public boolean authenticate(SocketTransport.ReceiveLoop c) { return true; }
        };
        // With authenticate overridden, no authentication code is queued, so the first value is
        // the connect result, and it must be 1.
        assertEquals(Integer.valueOf(1), connect(svc).poll(10, TimeUnit.SECONDS));
        return svc;
    }

    private static INetworkEvent send(NetworkServiceImpl svc, BizDataPacket packet) throws Exception {
        // Capacity one: only the first response is kept.
        BlockingQueue<INetworkEvent> answers = new ArrayBlockingQueue<>(1);
        INetworkEvent event = EventFactory.createEmpty();
        event.setBizPacket(packet);
        svc.postEvent(event, new NetworkCallback() {
            @Override public void onNetResponse(INetworkEvent evt) { answers.offer(evt); }
        });
        INetworkEvent answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer to function " + packet.getFunctionId(), answer);
        return answer;
    }

    /**
     * Logs in on the given link and parses the answer body. The session method reads the fund
     * account and session number from the result.
     */
    private static StockLoginPacket login(NetworkServiceImpl svc, String account, String password) throws Exception {
        StockLoginPacket login = new StockLoginPacket();
        login.setInputContent("1");
        login.setAccountContent(account);
        login.setPassword(password);
        login.setSafetyType("0");
        return new StockLoginPacket(send(svc, login).getMessageBody());
    }

    /** What TradeRequests.fillCommonFields adds to every packet from the session. */
    private static <T extends TradeBusiness> T session(T packet, StockLoginPacket s) {
        packet.setFundAccount(s.getFundAccount());
        packet.setSessionNo(s.getSessionNo());
        return packet;
    }

    /**
     * A plain NetworkServiceImpl keeps its own authenticate, which the server refuses, so the
     * first status must be -106.
     */
    @Test
    public void connectionLoginIsRefused() throws Exception {
        BlockingQueue<Integer> status = connect(new NetworkServiceImpl());
        assertEquals(Integer.valueOf(-106), status.poll(10, TimeUnit.SECONDS));
        Integer next;   // each retry is refused again, until the manager reports the connection failed
        // Drains refusals until another value arrives or ten seconds pass. A timeout leaves next
        // null and fails the assertion below.
        while ((next = status.poll(10, TimeUnit.SECONDS)) != null && next == -106) { }
        assertEquals(Integer.valueOf(0), next);
    }

    /** A link left unconnected (its connection login refused) that the app terminates ends its send thread. */
    @Test
    public void terminatedLinkEndsItsSendThread() throws Exception {
        // Snapshots the send threads already alive from earlier tests, so the single thread this
        // link starts can be singled out by difference.
        Set<Thread> before = senders();
        NetworkServiceImpl svc = new NetworkServiceImpl();
        BlockingQueue<Integer> status = connect(svc);
        Integer next;
        while ((next = status.poll(10, TimeUnit.SECONDS)) != null && next == -106) { }
        assertEquals(Integer.valueOf(0), next);
        Set<Thread> started = senders();
        started.removeAll(before);
        assertEquals(1, started.size());
        svc.terminate();
        Thread sender = started.iterator().next();
        // Waits up to ten seconds for the thread to end after terminate.
        sender.join(10000);
        assertFalse("the send thread still waits for a connection", sender.isAlive());
    }

    private static Set<Thread> senders() {
        // Matches every thread in the JVM by the name send_thread, so one snapshot alone cannot
        // tell which link owns a thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "send_thread".equals(t.getName())).collect(Collectors.toSet());
    }

    /**
     * Account 10001 with password 000000 is refused on an authenticated link. The server's error
     * text must appear both in the event's error info and in the parsed body.
     */
    @Test
    public void wrongPasswordIsRefusedWithServerErrorInfo() throws Exception {
        StockLoginPacket login = new StockLoginPacket();
        login.setAccountContent("10001");
        login.setPassword("000000");
        INetworkEvent answer = send(authenticated(), login);
        assertTrue(answer.getReturnCode() != 0);
        assertEquals("密码错误", answer.getErrorInfo());
        assertEquals("密码错误", new StockLoginPacket(answer.getMessageBody()).getErrorInfo());
    }

    /**
     * Logs in with the right password, then buys 100 of 600000 at 10.50. It expects return code 0,
     * a deal push naming the stock, and a position query whose last row shows a current amount of
     * 1100.
     */
    @Test
    public void dealtOrderShowsInPositionsAndIsPushed() throws Exception {
        NetworkServiceImpl svc = authenticated();
        BlockingQueue<INetworkEvent> deals = new ArrayBlockingQueue<>(4);
        // Registered before login and the order, so the push sent for the deal reaches this queue.
        svc.setCjhbNoticeListener(new NetworkCallback() {
            @Override public void onNetResponse(INetworkEvent evt) { deals.offer(evt); }
        });
        StockLoginPacket s = login(svc, "10001", "111111");
        EntrustOrder order = session(new EntrustOrder(), s);
        order.setExchangeType("1");
        order.setStockCode("600000");
        order.setEntrustBs("1");
        order.setEntrustPrice("10.50");
        order.setEntrustAmount("100");
        assertEquals(0, send(svc, order).getReturnCode());
        // If no push arrives within ten seconds, poll returns null and this line throws instead of
        // failing an assertion.
        assertEquals("600000", new BizDataPacket(deals.poll(10, TimeUnit.SECONDS).getMessageBody()).getString("stock_code"));

        TradeQuery query = session(new TradeQuery(103, 403), s);
        query.insertString("stock_code", "600000");
        BizDataPacket positions = new BizDataPacket(send(svc, query).getMessageBody());
        positions.setIndex(positions.getRowCount() - 1);   // the stand-in puts two caption rows first
        assertEquals("1100", positions.getString("current_amount"));
    }
}
