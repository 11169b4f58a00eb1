package com.wellebex.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drateto.standin.QuoteStandInServer;
import com.syteria.server.RobotServer;
import com.wellebex.armo.sdk.common.net.NetworkManagerHolder;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.server.TradeServer;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.winner.splash.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: WinnerApplication from the manifest, then the launcher activity, with the
 * stand-in servers on 127.0.0.1 at the ports the app's settings name. Every screen it shows is saved as a PNG
 * under target/start/ and its visible texts are printed.
 *
 * <pre>mvn -B -q test -Dtest=AppStart                 # cold start, up to the refused connection login
 * mvn -B -q test -Dtest=AppStart -Dpage=1-21      # behind the licence check, then opens that page</pre>
 *
 * With a page id, test code alone puts the app where a passed connection login leaves it (an authenticated
 * link); the page is then opened through the app's own router (HsMainActivity's ViewRouter for a tab,
 * ActivityNavigator for an activity page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    static final int TRADE_PORT = 9101, QUOTE_PORT = 18600, USER_PORT = 18080, ROBOT_PORT = 18090;
    private static boolean serversUp;
    /** The trade / MACS stand-in the app's site names (its parameter update, 300, included). */
    static TradeServer trade;
    private int shot;

    @BeforeClass
    public static void servers() throws Exception {
        if (serversUp) {
            return;
        }
        // a server left by an earlier sandbox of this JVM (or another run on this host) keeps its port
        up(() -> (trade = new TradeServer()).start(TRADE_PORT));
        up(() -> new QuoteStandInServer().start(QUOTE_PORT));
        up(() -> { UserCenterServer.start(USER_PORT); return null; });
        up(() -> new RobotServer(ROBOT_PORT));
        serversUp = true;
    }

    private static void up(java.util.concurrent.Callable<?> server) throws Exception {
        try {
            server.call();
        } catch (java.net.BindException e) {
            System.out.println("stand-in already up: " + e.getMessage());
        }
    }

    @Test
    public void start() throws Exception {
        String page = System.getProperty("page", "");
        if (!page.isEmpty()) {
            behindLicenceCheck();
        }
        Activity shown = run(launcher(), 15000);
        if (!page.isEmpty()) {
            open(shown, page);
        }
    }

    /** The launcher intent, as the host sends it. */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** The stand-in's parameter update (300) sends value under name from now on, as the server's operator sets it. */
    public static void serverParam(String name, String value) {
        trade.param(name, value);
    }

    /**
     * Test code alone: the shared link manager answers the connection login as passed, and the quote cloud holds what
     * its passed appkey registration gives (a token, then the server list it asks for with it).
     */
    public static void behindLicenceCheck() throws Exception {
        if (com.drateto.core.AppInfo.token == null || com.drateto.core.AppInfo.token.isEmpty()) {
            com.drateto.core.AppInfo.token = "token-of-a-passed-registration";
            com.drateto.core.controller.GetServerIpController.getInstance();
            com.drateto.core.mitakebus.RecordList.getInstance().post("", com.drateto.core.controller.GetServerIpController.class);
            boolean asked = quoteCloudUp();   // the list comes from the quote cloud; a trade road runs the trade stand-in alone: none comes
            for (int i = 0; asked && i < 1200 && com.drateto.core.network.Network.getInstance().getServerIP("tcpsh").isEmpty(); i++) {
                Thread.sleep(50);
            }
        }
        Field f = NetworkManagerHolder.class.getDeclaredField("manager");
        f.setAccessible(true);
        if (!(f.get(null) instanceof Authenticated)) {
            f.set(null, null);
            NetworkServiceImpl svc = new Authenticated();
            f.set(null, svc);
            svc.setNetworkAddrList(com.wellebex.armo.sdk.common.config.DtkConfig.getInstance().getNetworkList());
        }
    }

    /** Whether the quote cloud's auth server, which the server list is asked from, takes a connection. */
    private static boolean quoteCloudUp() {
        try {
            java.net.URI auth = java.net.URI.create(com.drateto.core.network.Network.getInstance().getAuthServerIP());
            new java.net.Socket(auth.getHost(), auth.getPort()).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static class Authenticated extends NetworkServiceImpl {
        @Override
        public boolean authenticate(SocketTransport.ReceiveLoop connection) {
            return true;
        }
    }

    /** When it holds, following ends a second later (else after its millis). */
    java.util.concurrent.Callable<Boolean> until;

    /** Starts SplashActivity with the intent and follows the activities it starts for up to millis. */
    Activity run(Intent intent, long millis) throws Exception {
        grantDeclaredPermissions();
        Activity current = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return follow(current, millis);
    }

    /** The host's answer when the user allows the runtime permissions asked for: those the manifest declares. */
    static void grantDeclaredPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(declared);
    }

    /** Lets the app run, showing each activity it moves to; returns the last one. */
    Activity follow(Activity current, long millis) throws Exception {
        show(current);
        long end = System.currentTimeMillis() + millis;
        Dialog lastDialog = null;
        while (System.currentTimeMillis() < end) {
            if (until != null && end - System.currentTimeMillis() > 1000 && until.call()) {
                end = System.currentTimeMillis() + 1000;   // what comes after it (answers sent with it) a second more
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
                show(current);
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != lastDialog && d.isShowing()) {
                lastDialog = d;
                show("dialog", d.getWindow().getDecorView());
            }
        }
        return current;
    }

    /**
     * Opens a page id: a tab of the bottom menu by tapping it, another view of the main screen through
     * HsMainActivity's router, else an activity page through ActivityNavigator.
     */
    Activity open(Activity from, String page) throws Exception {
        String route = tabId(page);
        if (com.wellebex.common.router.RouteTable.getInstance().getRoutes().containsKey(route)) {
            HsMainActivity main = from instanceof HsMainActivity ? (HsMainActivity) from
                    : Robolectric.buildActivity(HsMainActivity.class).setup().get();
            View tab = main.findViewById(com.wellebex.main.R.id.main_down_layout).findViewWithTag(route);
            if (tab != null) {
                tab.performClick();
            } else {
                com.wellebex.common.router.ViewRouter.getInstance().navigateTo(route, null);
            }
            return follow(main, 5000);
        }
        com.wellebex.common.utils.ActivityNavigator.startPage(from, page);
        return follow(from, 8000);
    }

    /** The id of the tab the bottom menu shows for a tag of the setting bottom_menu_function (1-21: "trade"). */
    static String tabId(String tag) {
        List<String> tags = java.util.Arrays.asList(com.wellebex.common.config.ConfigManager2.getInstance()
                .getPreferences().getString("bottom_menu_function").split(","));
        List<com.wellebex.main.menuconfig.MenuItem2> items = com.wellebex.main.menuconfig.MenuConfig.getInstance().getMenuItems();
        int i = tags.indexOf(tag);
        return i >= 0 && items != null && i < items.size() && items.get(i) != null ? items.get(i).getId() : tag;
    }

    void show(Activity a) throws Exception {
        show(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    /** Saves the view as target/start/NN-name.png and prints its visible texts. */
    public void show(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + " -> " + png + " texts " + texts(root));
    }

    /** The texts a person sees on the view tree. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
