package com.wellebex.start;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;

import com.wellebex.armo.server.TradeServer;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.winner.center.PrivacyPolicyDialog;
import com.wellebex.winner.center.PrivacyPolicyTipsDialog;
import com.wellebex.winner.newstock.NewStockHitDialog;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.winner.trade.TradeStandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;


/**
 * Behind the licence check, a cold start up to the main screen's home tab: its IPO calendar row counts today's new
 * stocks of the user centre and opens the new-stock calendar (page 1-64, the server-config address
 * new_stock_calendar_url); the banner shows the user centre's banner picture, the notice marquee the trade site's
 * service notices; the finance card lists its recommended products. The home's first round of dialogs shows the privacy
 * dialog; back from the background on a trading day, the new-stock dialog lists the day's issues, once that day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void homeShowsItsCardsAndTheIpoCalendarRowOpensTheCalendar() throws Exception {
        HsMainActivity main = Road.mainScreen();   // the new-stock address comes with the splash's parameter update
        Road.tab(main, "1-4");
        View root = main.getWindow().getDecorView();
        // the IPO calendar row: the day's issues (stubs/server/data/trade-more.txt's three ipo lines)
        Road.shown(root, "3只新股可申购");
        // the notice marquee: the notices of the service the parameter marquee names (stubs/server/data/trade-accounts.txt)
        Road.shown(root, "交易时间9:30-15:00,请留意盘前公告");
        // stubs/server/data/home-content.json: two recommended products
        Road.shown(root, "稳健货币A");   // the finance card's products, shown with a size
        Road.shown(root, "成长混合");

        // the banner: a page for the user centre's one banner activity, showing its picture
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(com.wellebex.home.R.id.banner)).getChildAt(0);
        TradeStandIn.await(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        assertEquals(1, banner.getAdapter().getCount());
        ImageView picture = (ImageView) banner.getChildAt(0);
        assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0 && picture.getDrawable() != null);

        tap(root, "3只新股可申购");
        Activity calendar = next();
        assertEquals(WebViewGeneralActivity.class, calendar.getClass());
        assertEquals("1-64", calendar.getIntent().getStringExtra("activity_id"));
        WebView web = calendar.findViewById(com.wellebex.webview.R.id.wv_general);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/ipo/calendar.html"));
        String page = MarketWebPageTest.fetch(shadowOf(web).getLastLoadedUrl());   // the host draws no page: its text is read
        assertTrue(page, page.contains("<p>沪新股一（732101）今日申购，发行价12.50元，申购上限10000股</p>") && page.contains("深新股一（001201）") && page.contains("科创新股（787301）"));
    }

    /**
     * The home's tip (activity type 16) names the day's issues; on a day with none (a copy of the stand-ins' data
     * without the ipo lines) a new main screen's tip says so, in place of the one the app stored.
     */
    @Test
    public void homeTipFollowsTheDaysIssues() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        Road.shown(main.getWindow().getDecorView(), "今日申购：沪新股一、深新股一、科创新股");
        Path data = Files.createTempDirectory("standin-data");
        for (Path f : Files.newDirectoryStream(Paths.get("stubs/server/data"))) Files.copy(f, data.resolve(f.getFileName()));
        List<String> lines = Files.readAllLines(data.resolve("trade-more.txt"));
        lines.removeIf(line -> line.startsWith("ipo "));
        Files.write(data.resolve("trade-more.txt"), lines);
        System.setProperty("standin.data", data.toString());
        try {
            HsMainActivity next = Road.mainScreen();
            Road.tab(next, "1-4");
            Road.shown(next.getWindow().getDecorView(), "今日无新股申购");
        } finally {
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void newStockDialogShowsTheDaysIssuesOnReturnToTheForegroundOnceADay() throws Exception {
        // the trade stand-in's clock (its server time, 2306) on a weekday, the trading days the app counts
        int weekday = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.DAY_OF_WEEK);
        TradeServer.shift = (weekday == Calendar.SATURDAY ? 2 : weekday == Calendar.SUNDAY ? 1 : 0) * 86_400_000L;
        List<Activity> started = new ArrayList<>();   // the started pages, as the host stops them in the background
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        try {
            HsMainActivity main = freshMainScreen();
            // the window gets focus: the first round of the home's dialogs, the privacy dialog (600 ms after the focus
            // reaches the page, which can wait for the window's next frame)
            ((ShadowViewRootImpl) Shadow.extract(main.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Dialog privacy = last(PrivacyPolicyDialog.class);
            assertTrue(ShadowDialog.getShownDialogs().toString(), privacy != null && privacy.isShowing());
            new AppStart().show("privacy", privacy.getWindow().getDecorView());
            tap(privacy.getWindow().getDecorView(), "同意");
            assertFalse(privacy.isShowing());

            toBackgroundAndBack(started, main);
            TradeStandIn.await(() -> last(NewStockHitDialog.class) != null);
            Dialog dialog = last(NewStockHitDialog.class);
            View sheet = dialog.getWindow().getDecorView();
            for (String shown : new String[] {"沪新股一", "732101", "深新股一", "001201", "科创新股", "787301", "一键申购"}) {
                Road.shown(sheet, shown);   // stubs/server/data/trade-more.txt: the ipo lines
            }
            new AppStart().show("new-stock", sheet);
            tap(dialog.findViewById(com.wellebex.winner.center.R.id.btn_close));
            assertFalse(dialog.isShowing());

            toBackgroundAndBack(started, main);   // the same day: none (no list is asked: 2 s for one to show)
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ShadowDialog.getShownDialogs().toString(), dialog, last(NewStockHitDialog.class));
        } finally {
            TradeServer.shift = 0;
        }
    }

    /** The privacy dialog's 不同意: the tips sheet with its 返回, which brings the privacy dialog back. */
    @Test
    public void privacyDisagreementShowsTheTipsAndReturns() throws Exception {
        HsMainActivity main = freshMainScreen();
        ((ShadowViewRootImpl) Shadow.extract(main.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));   // as above: 600 ms after the focus reaches the page
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyPolicyDialog && privacy.isShowing());
        tap(privacy.getWindow().getDecorView(), "不同意");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PrivacyPolicyTipsDialog && tips.isShowing() && !privacy.isShowing());
        View sheet = tips.getWindow().getDecorView();
        Road.shown(sheet, "返回");
        assertTrue(tips.findViewById(com.wellebex.winner.center.R.id.tips_content_tv).isShown());
        new AppStart().show("privacy-tips", sheet);
        tap(sheet, "返回");
        assertFalse(tips.isShowing());
        assertTrue(privacy.isShowing());
    }

    /** The main screen of a fresh process: no dialog of an earlier start (one JVM runs all classes), its first round. */
    private static HsMainActivity freshMainScreen() throws Exception {
        for (String kept : new String[]{"privacyDialog", "disagreementDialog"}) {
            java.lang.reflect.Field f = com.wellebex.winner.center.dialog.utils.HomeDialogHelper.class.getDeclaredField(kept);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.wellebex.winner.center.dialog.data.CenterControlPopupAboutPacket.isFirstRound = true;
        return Road.mainScreen();
    }

    /** The last dialog of that class the case showed (a dialog the host's loads show over it counts not). */
    private static Dialog last(Class<? extends Dialog> type) {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) last = d;
        }
        return last;
    }

    /** Every started page stops (the app in the background), then the main screen starts again. */
    private static void toBackgroundAndBack(List<Activity> started, HsMainActivity main) {
        for (Activity a : new ArrayList<>(started)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
        }
        assertTrue(started.isEmpty());
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
