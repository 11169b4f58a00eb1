package com.wellebex.winner.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.server.TradeServer;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.biz.login.HTLoginActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing only: the stand-in trade server on loopback, and the app's trade and MACS links
 * (NetworkClient's secondary and primary managers) put into the state a passed connection login leaves.
 */
public final class TradeStandIn {
    private static int port;
    private static TradeServer server;

    /** The stand-in's parameter update (300) sends value under name from now on, as the server's operator sets it. */
    public static void serverParam(String name, String value) throws Exception {
        start();
        server.param(name, value);
    }

    private static void start() throws Exception {
        if (port == 0) {
            server = new TradeServer();
            for (int p = 21100; port == 0; p++) {   // ServerAddress keeps ports in a short
                try {
                    port = server.start(p);
                } catch (java.net.BindException e) {
                    // taken, try the next
                }
            }
        }
    }

    /** The connects of the last link made here: the splash connects it again (NetworkClient's primary manager). */
    private static java.util.concurrent.atomic.AtomicInteger connects = new java.util.concurrent.atomic.AtomicInteger();

    public static void link() throws Exception {
        start();
        DtkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        NetworkServiceImpl link = new NetworkServiceImpl() {
            @Override public boolean authenticate(SocketTransport.ReceiveLoop c) { return true; }
        };
        BlockingQueue<Boolean> up = new ArrayBlockingQueue<>(4);
        java.util.concurrent.atomic.AtomicInteger its = new java.util.concurrent.atomic.AtomicInteger();
        link.setNetworkStatusListener(new NetworkStatusListener() {
            @Override public void onConnect(NetworkManager m, boolean ok) { up.offer(ok); if (ok) its.incrementAndGet(); }
            @Override public void onClose(NetworkManager m) { }
            @Override public void onAuthenticate(int result) { }
        });
        link.addNetworkAddr(new ServerAddress("127.0.0.1:" + port + ":" + port));
        link.establishConnection(1);
        if (!Boolean.TRUE.equals(up.poll(10, TimeUnit.SECONDS))) throw new AssertionError("no link to the stand-in");
        connects = its;
        set("primaryManager", link);   // the MACS link (code lookups) goes to the same stand-in site
        set("secondaryManager", link);
        set("secondaryConnected", true);
        params();
    }

    private static Handler paramsHandler;

    /** The server's parameters, as the splash's parameter update (function 300, the app's own request) loads them. */
    private static void params() throws Exception {
        ArrayDeque<INetworkEvent> params = new ArrayDeque<>();
        paramsHandler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { params.add((INetworkEvent) msg.obj); }
        };
        RequestHelper.sendLogin("0", "0", "", "s", paramsHandler);
        await(() -> !params.isEmpty());
        ConfigManager2.getInstance().getPreferences().handleEvent(params.poll());
    }

    /**
     * Logs in as a user does, over a link that is up: the main screen, its trade tab, the login button of the tab's
     * stock page (of its margin page for trade type 3, after tapping that page's title), the trade login page it
     * opens, where account and password are typed and login tapped. For an option login (4) the stock login comes
     * first; then the option function (1-21-24), opened as the trade home's function rows open it, asks for the
     * option login. Waits for the session of that type and account; returns the main screen.
     */
    public static HsMainActivity login(String account, String password, int tradeType) throws Exception {
        // as a fresh process starts: no trade session, no tab views kept (ViewRouter's static cache) from an earlier
        // case's screen
        ConfigManager2.getInstance().getSessionManager().logout();
        Field cache = ViewRouter.class.getDeclaredField("viewCache");
        cache.setAccessible(true);
        java.lang.reflect.Constructor<?> empty = cache.get(null).getClass().getDeclaredConstructor();
        empty.setAccessible(true);
        cache.set(null, empty.newInstance());
        // the splash connects the link made before again (NetworkClient's primary manager): the new socket replaces the
        // old, and what went out over that is lost, so the login waits for that connect (then a second; the splash loads
        // nothing over the link, which tells the splash of no connect)
        int linked = connects.get();
        main = Road.mainScreen(() -> connects.get() > linked);
        Road.tab(main, "1-21");
        View home = ViewRouter.getInstance().getCurrentView().getView();
        if (tradeType == 3) {
            for (ProductType type : ConfigManager2.getInstance().getSessionManager().getTradeTypes()) {
                if (type.getType() == 3) Road.shown(home, type.getName()).performClick();   // the page's title
            }
            // the pager scrolls to it as the screen's frames are drawn (its scroll moves in computeScroll)
            android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(home.getWidth(), home.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 60; i++) {
                home.draw(new android.graphics.Canvas(frame));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            }
        }
        View button = onScreen(home, R.id.login_btn);
        assertNotNull("no login button on the trade tab", button);
        loginLater();
        Road.tap(button);
        signIn(Road.next(), account, password, tradeType == 4 ? 1 : tradeType);
        if (tradeType == 4) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            loginLater();
            Intent intent = new Intent().putExtra("tradeType", 1).putExtra("next_activity_id", "1-21-24");
            ActivityRouter.openTradeActivity(main, "1-21-24", intent);
            signIn(Road.next(), account, password, 4);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    private static HsMainActivity main;
    private static long loginOpened;

    /**
     * The login page is opened again only as a user does, some time after the last: the navigator refuses a page
     * opened within 500 ms of the same page (by the wall clock, as the app's code reads it).
     */
    private static void loginLater() throws InterruptedException {
        Thread.sleep(Math.max(0, loginOpened + 600 - System.currentTimeMillis()));
        loginOpened = System.currentTimeMillis();
    }

    /** The main screen of the last login, from which the test goes on (its pages opened by id through the router). */
    public static HsMainActivity main() {
        return main;
    }

    /** On the trade login page: account, password, login; waits for the session of that type and account, its holders and client info. */
    private static void signIn(Activity page, String account, String password, int tradeType) throws Exception {
        assertEquals(HTLoginActivity.class, page.getClass());
        ((EditText) page.findViewById(R.id.accountedit)).setText(account);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        Road.tap(page.findViewById(R.id.login_btn));
        await(() -> {
            ClientSession s = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            return s != null && account.equals(s.getFundAccount()) && s.getAccountTypeValue().getType() == tradeType
                    && (tradeType == 4 || s.getHolderAccounts() != null)   // the holder query after the login, as the trade pages read it
                    // (an option session's, 28511, is not served by the stand-in: none comes)
                    && (tradeType != 1 || s.getTradeConfig().getBankTransferType() != 0);   // and a stock session's client info
                    // (415, after the holders), whose bank_transfer_type the bank transfer pages read as they open
        });
        ClientSession s = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        assertNotNull("no session after the login", s);
        assertEquals(account, s.getFundAccount());
        assertEquals(tradeType, s.getAccountTypeValue().getType());
    }

    /** The view of that id under v that is on the screen (a pager's other pages are not). */
    private static View onScreen(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static void set(String field, Object value) throws Exception {
        Field f = NetworkClient.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static long lastTap;

    /**
     * Before a tap on a button ClickUtils guards: the clock starts again with each case while ClickUtils keeps the
     * last tap (a static), so the clock is moved past the last tap of any case.
     */
    public static void laterTap() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, lastTap + 1000 - android.os.SystemClock.elapsedRealtime())));
        lastTap = android.os.SystemClock.elapsedRealtime();
    }

    /** Runs the main looper until done is true (replies arrive from the socket thread), at most 600 rounds (30 s): a busy machine may answer slowly; then the test fails, naming where it waited. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            if (i == 600) throw new AssertionError("waited 30 s in vain at " + com.wellebex.start.Road.caller());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
