package com.wellebex.winner.trade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.server.TradeServer;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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

    public static void link() throws Exception {
        start();
        DtkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        NetworkServiceImpl link = new NetworkServiceImpl() {
            @Override public boolean authenticate(SocketTransport.ReceiveLoop c) { return true; }
        };
        BlockingQueue<Boolean> up = new ArrayBlockingQueue<>(4);
        link.setNetworkStatusListener(new NetworkStatusListener() {
            @Override public void onConnect(NetworkManager m, boolean ok) { up.offer(ok); }
            @Override public void onClose(NetworkManager m) { }
            @Override public void onAuthenticate(int result) { }
        });
        link.addNetworkAddr(new ServerAddress("127.0.0.1:" + port + ":" + port));
        link.establishConnection(1);
        if (!Boolean.TRUE.equals(up.poll(10, TimeUnit.SECONDS))) throw new AssertionError("no link to the stand-in");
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

    /** Runs the main looper until done is true (replies arrive from the socket thread), at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
