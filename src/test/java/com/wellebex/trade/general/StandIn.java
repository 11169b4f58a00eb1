package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.server.TradeServer;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.winner.trade.base.menu.ListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test plumbing only (as winner.trade.TradeStandIn): the stand-in trade server on loopback, the app's trade
 * link put into the state a passed connection login leaves, the trade login page, and pages opened by id.
 */
public final class StandIn {
    /** The app's links to the stand-in and the server's parameters, as TradeStandIn.link gives them. */
    static void link() throws Exception {
        com.wellebex.winner.trade.TradeStandIn.link();
    }

    /**
     * Puts the app's links and trade sessions back as a cold start has them (no link, nobody logged in), so later
     * tests meet the licence check again and a later login waits for its own session, not the one left here.
     */
    public static void unlink() throws Exception {
        ConfigManager2.getInstance().getSessionManager().logout();
        for (String f : new String[] {"secondaryManager", "primaryManager"}) {
            Field field = NetworkClient.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field up = NetworkClient.class.getDeclaredField("secondaryConnected");
        up.setAccessible(true);
        up.set(null, false);
    }

    /** Logs in from the trade tab (trade type 1 = stock, 3 = credit, 4 = option; TradeStandIn.login), waits for the session. */
    public static void login(String account, String password, int tradeType) throws Exception {
        link();
        com.wellebex.winner.trade.TradeStandIn.login(account, password, tradeType);
    }

    /** Opens a page by its id through the app's navigator (page configs) and starts the activity it asks for. */
    public static <T extends Activity> T open(String id, Class<T> type) {
        return open(id, type, new Intent());
    }

    /** As open(id, type), with the extras the calling page puts on its intent. */
    public static <T extends Activity> T open(String id, Class<T> type, Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        // from the main screen of the login (TradeStandIn.main), as the trade menu opens its pages
        ActivityNavigator.startPageWithIntent(com.wellebex.winner.trade.TradeStandIn.main(), id, extras.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("page " + id + " opened nothing", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Opens a trade function's sub-menu as the trade home forwards a function of several entries (1-21-63 with
     * function_id and tradeType), taps the entry showing caption and starts the page it asks for.
     */
    public static <T extends Activity> T fromMenu(String functionId, int tradeType, String caption, Class<T> type) throws Exception {
        ListActivity menu = open("1-21-63", ListActivity.class,
                new Intent().putExtra("function_id", functionId).putExtra("tradeType", tradeType));
        shadowOf(Looper.getMainLooper()).idle();
        View entry = find(menu.getWindow().getDecorView(), caption);
        assertNotNull("no entry " + caption + " in the menu of " + functionId, entry);
        ((View) entry.getParent()).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(caption + " opened nothing", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps the trade home's row showing caption (the tab of the last login) and starts the page it opens. */
    public static <T extends Activity> T fromHome(String caption, Class<T> type) throws Exception {
        com.wellebex.start.Road.tap(com.wellebex.winner.trade.TradeStandIn.main().getWindow().getDecorView(), caption);
        Activity page = com.wellebex.start.Road.next();
        assertEquals(type, page.getClass());
        return type.cast(page);
    }

    /** The text view under v showing text, else null. */
    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The texts under v, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Presses the order button of a filled entrust page and confirms; the texts of the answer shown. */
    public static List<String> confirmOrder(View page) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.trade_ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 确认
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * On a credit order page (600000 handed over as the stock pages do): price 10.50 and amount, order, confirm;
     * today's last order once it shows.
     */
    public static ColumnIndexBusiness creditOrder(String id, Class<? extends Activity> type, String amount) throws Exception {
        Activity page = creditPage(id, type);
        ((EditText) page.findViewById(R.id.amount_et)).setText(amount);
        int before = todaysOrders().getRowCount();
        page.findViewById(R.id.trade_ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        await(() -> todaysOrders().getRowCount() > before);
        ColumnIndexBusiness orders = todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        return orders;
    }

    /** The credit order page id of 600000 (浦发银行), once its price is filled, priced 10.50. */
    public static Activity creditPage(String id, Class<? extends Activity> type) throws Exception {
        Stock stock = new Stock(new CodeInfo("600000", 0x1101));
        stock.setStockName("浦发银行");
        Activity page = open(id, type, new Intent().putExtra("stock_key", stock));
        EditText price = page.findViewById(R.id.price_et);
        await(() -> price.getText().length() > 0);
        price.setText("10.50");
        return page;
    }

    private static Handler ordersHandler;

    /** Today's orders as the query screens ask for them (401). */
    public static ColumnIndexBusiness todaysOrders() throws Exception {
        ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
        // NetworkClient holds the handler weakly, as a page holds its own: kept here until the answer comes
        ordersHandler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
        };
        TradeRequests.queryTodayEntrusts(ordersHandler);
        await(() -> !replies.isEmpty());
        return new ColumnIndexBusiness(replies.poll().getMessageBody());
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
