package com.wellebex.start;

import static com.wellebex.winner.trade.TradeStandIn.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.common.router.ViewRouter;
import com.wellebex.main.activity.HsMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's road through the app for job tests: the launcher's start behind the licence check up to the main screen,
 * taps on controls shown with a size, and the pages the app opens on the way.
 */
public final class Road {
    private Road() {
    }

    /**
     * Behind the licence check, the launcher's start (the splash: parameter update, markets of the quote back-ends),
     * then the main screen. The splash opens it by a page id the code leaves blank, so it is started as AppStart.open
     * starts it; the stand-ins are up before (AppStart.servers in the test's @BeforeClass). As a fresh process starts,
     * no tab view of an earlier start is kept (ViewRouter's static cache).
     */
    public static HsMainActivity mainScreen() throws Exception {
        return mainScreen(Road::splashDone);
    }

    /** As mainScreen(), the splash followed until splashDone holds (then a second more), at most 8 s. */
    public static HsMainActivity mainScreen(java.util.concurrent.Callable<Boolean> splashDone) throws Exception {
        java.lang.reflect.Field cache = ViewRouter.class.getDeclaredField("viewCache");
        cache.setAccessible(true);
        java.lang.reflect.Constructor<?> empty = cache.get(null).getClass().getDeclaredConstructor();
        empty.setAccessible(true);
        cache.set(null, empty.newInstance());
        AppStart.behindLicenceCheck();
        AppStart start = new AppStart();
        start.until = splashDone;
        start.run(AppStart.launcher(), 8000);
        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The splash's loads answered: its certificate and update steps (ConfigManager2's steps one and three; the
     * update follows the parameters) and the markets from the quote server (step two counts only a first load).
     */
    private static boolean splashDone() throws Exception {
        for (String step : new String[] {"stepOneDone", "stepThreeDone"}) {
            java.lang.reflect.Field done = com.wellebex.common.config.ConfigManager2.class.getDeclaredField(step);
            done.setAccessible(true);
            if (!done.getBoolean(com.wellebex.common.config.ConfigManager2.getInstance())) return false;
        }
        return com.wellebex.quote.QuoteStandIns.marketStatus() == 0;
    }

    /** The tab of the main screen's bottom menu for a tag of the setting bottom_menu_function (1-4 home, 1-55 user...). */
    public static void tab(HsMainActivity main, String tag) {
        View tab = main.findViewById(com.wellebex.main.R.id.main_down_layout).findViewWithTag(AppStart.tabId(tag));
        assertNotNull("no tab " + tag, tab);
        assertTrue(tab.getWidth() > 0 && tab.getHeight() > 0);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing text under root with a size (waits up to 30 s for it). */
    public static TextView shown(View root, String text) throws Exception {
        TextView[] found = {null};
        await(() -> (found[0] = find(root, text)) != null);
        assertNotNull("\"" + text + "\" is not shown", found[0]);
        return found[0];
    }

    /** Taps a control shown with a size (a button without a text). */
    public static void tap(View control) {
        assertTrue("not shown with a size: " + control, control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(control.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps what shows text, as a finger does: its list or grid item, or its nearest clickable parent. */
    public static void tap(View root, String text) throws Exception {
        View v = shown(root, text);
        while (v.getParent() instanceof View && !v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)
                && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            assertTrue(text + " does not answer a tap", v.performClick());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's swipe from the right to the left across the view. */
    public static void swipeLeft(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, w = v.getWidth();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** The page the app has asked for last, started as the host starts it (waits up to 30 s). */
    public static Activity next() throws Exception {
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no page was opened", started[0]);
        Class<? extends Activity> page = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, started[0]).setup().get();
    }

    /** Where a stand-in wait was called from: the test's lines under the wait, innermost first. */
    public static String caller() {
        StringBuilder at = new StringBuilder();
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (int i = 2, n = 0; i < stack.length && n < 4; i++) {
            if (stack[i].getFileName() != null && !stack[i].getMethodName().startsWith("lambda$") && stack[i].getClassName().startsWith("com.")) {
                at.append(n++ == 0 ? "" : " < ").append(stack[i].getFileName()).append(':').append(stack[i].getLineNumber());
            }
        }
        return at.toString();
    }

    private static TextView find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getWidth() > 0 && v.getHeight() > 0) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
