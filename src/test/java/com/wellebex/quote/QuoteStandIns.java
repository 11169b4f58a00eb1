package com.wellebex.quote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drateto.core.AppInfo;
import com.drateto.core.config.DratetoConfig;
import com.drateto.core.config.SseSdk;
import com.drateto.core.controller.GetServerIpController;
import com.drateto.core.mitakebus.RecordList;
import com.drateto.core.network.Network;
import com.drateto.standin.QuoteStandInServer;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.server.TradeServer;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.quote.application.QuoteApplication;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.winner.skin_module.SkinManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test plumbing only: the quote module started as WinnerApplication starts it, with the quote stand-in and
 * the MACS link in the state the passed licence checks leave (registration: token and server list;
 * connection login: an authenticated link).
 */
public final class QuoteStandIns {
    private static int port;
    private static QuoteStandInServer quotes;
    private static int macsPort;

    public static void start(Application app) throws Exception {
        CommonApplication.init(app);   // the modules WinnerApplication starts before the quote screens
        ConfigManager2.getInstance().init(app);
        SkinManager.getInstance().init(app);
        QuoteApplication.init(app);
        for (int p = 18680; quotes == null; p += 2) {   // the server takes p and p + 1 (push)
            try {
                quotes = new QuoteStandInServer().start(p);
                port = p;
            } catch (java.net.BindException e) {
                // taken by another run on this host, try the next
            }
        }
        SseSdk.setConfig(new DratetoConfig().setAppkey("appkey").setAuthServer("http://127.0.0.1:" + port));
        AppInfo.token = "token-set-by-test";
        Network.getInstance().server.clear();
        GetServerIpController.getInstance();
        RecordList.getInstance().post("", GetServerIpController.class);
        await(() -> !Network.getInstance().getServerIP("tcpsh").isEmpty());
        macsLink();
        QuoteData.get().initQuote(app, null);   // markets and sessions, as the splash loads them (nothing once loaded)
        await(() -> marketStatus() == 0);
    }

    /** The status of the markets QuoteData holds (0 loaded from the server), -1 when none are. */
    public static int marketStatus() throws Exception {
        Field data = QuoteData.class.getDeclaredField("initData");
        data.setAccessible(true);
        Object init = data.get(QuoteData.get());
        if (init == null) return -1;
        Field status = com.wellebex.quote.base.QuoteInitData.class.getDeclaredField("status");
        status.setAccessible(true);
        return status.getInt(init);
    }

    private static void macsLink() throws Exception {
        for (int p = 21300; macsPort == 0; p++) {
            try {
                macsPort = new TradeServer().start(p);
            } catch (java.net.BindException e) {
                // taken, try the next
            }
        }
        DtkConfig.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
        NetworkServiceImpl link = new NetworkServiceImpl() {
            @Override public boolean authenticate(SocketTransport.ReceiveLoop c) { return true; }
        };
        BlockingQueue<Boolean> up = new ArrayBlockingQueue<>(4);
        link.setNetworkStatusListener(new NetworkStatusListener() {
            @Override public void onConnect(NetworkManager m, boolean ok) { up.offer(ok); }
            @Override public void onClose(NetworkManager m) { }
            @Override public void onAuthenticate(int result) { }
        });
        link.addNetworkAddr(new ServerAddress("127.0.0.1:" + macsPort + ":" + macsPort));
        link.establishConnection(1);
        if (!Boolean.TRUE.equals(up.poll(10, TimeUnit.SECONDS))) throw new AssertionError("no MACS link");
        Field f = NetworkClient.class.getDeclaredField("primaryManager");
        f.setAccessible(true);
        f.set(null, link);
    }

    /** Runs the main looper until done is true (answers arrive on other threads), at most 600 rounds (30 s): a busy machine may answer slowly; then the test fails, naming where it waited. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            if (i == 600) throw new AssertionError("waited 30 s in vain at " + com.wellebex.start.Road.caller());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper for millis, while answers arrive. */
    public static void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** Starts the activity the app asked the host for last, as the host would, and lets it load. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no page started");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(cls, intent).setup().get();
        settle(2000);
        return page;
    }
}
