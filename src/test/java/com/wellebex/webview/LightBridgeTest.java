/*
 * The calendar page is opened with the extras the new-stock home gives, and its LightWebView is
 * found by walking the view tree. call then drives the bridge the way a page script would: it
 * takes the object registered as LightJSBridgeNative and invokes callNative by reflection on a
 * separate thread, while the main looper keeps running whatever the plugin posts. navigate must
 * start the next activity with the url it was given, and getTradeType's answer is read back from
 * the last script the web view evaluated.
 */
package com.wellebex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

/**
 * A light page calls the app's JSAPI plugins through its web view's bridge: on the new-stock calendar (1-21-52-1,
 * opened as the new-stock home opens it), the page's call of winner_route.navigate opens the page it names, and
 * winner_trade.getTradeType answers the page through LightJSBridge.callbackFromNative (no trade account is logged
 * in: the plugin's error 500).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LightBridgeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void pageCallsReachThePluginsAndTheirAnswersComeBack() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Intent intent = new Intent().putExtra("tradeType", 1).putExtra("title_name", "新股日历");
        ActivityNavigator.startPageWithIntent(main, "1-21-52-1", intent);
        Activity calendar = Road.next();
        assertEquals(IPOCalendarActivity.class, calendar.getClass());
        LightWebView web = find(calendar.getWindow().getDecorView());
        assertNotNull("the calendar holds its light web view", web);

        // params is JSON: target.id names the page to open and params.url becomes that page's url
        // extra, as the next asserts check; cb1 is the callback id.
        call(web, "winner_route", "navigate", "{\"target\":{\"id\":\"1-825\"},\"params\":{\"url\":\"http://127.0.0.1:18080/agreement/service.html\"}}", "cb1");
        Activity page = Road.next();
        assertEquals(WebViewGeneralActivity.class, page.getClass());
        assertEquals("http://127.0.0.1:18080/agreement/service.html", page.getIntent().getStringExtra("url"));

        call(web, "winner_trade", "getTradeType", "{}", "cb2");
        // Only the most recent evaluated script is kept, so it is read as soon as call returns,
        // after the main looper has already been drained.
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("LightJSBridge.callbackFromNative(\"cb2\",{\"info\":"));
        assertTrue(answer, answer.contains("\"error_code\":\"500\"") && answer.contains("读取当前交易类型错误。"));
    }

    /** The page's JavaScript call of the bridge, made on the page's own thread as the web view makes it. */
    private static void call(WebView web, String module, String action, String params, String callbackId) throws Exception {
        // The object the web view registered under this name; the method is looked up on its
        // runtime class, so it must have a public callNative taking four strings.
        Object bridge = shadowOf(web).getJavascriptInterface("LightJSBridgeNative");
        Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class, String.class);
        callNative.setAccessible(true);
        // A real web view runs interface methods on a thread of its own, not the main thread; a
        // separate thread here keeps any plugin code that posts to the main thread and waits from
        // running out of order.
        Thread js = new Thread(() -> {
            try {
                callNative.invoke(bridge, module, action, params, callbackId);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        // Idling the main looper between waits of up to 50 ms lets callNative finish even if it
        // waits on main-thread work; a plain join would hang. An exception inside the thread only
        // ends that thread.
        while (js.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            js.join(50);
        }
        // One more drain runs whatever the bridge thread posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order, returning the view itself when it matches, the first match
     * found, or null when there is none.
     */
    private static LightWebView find(View v) {
        if (v instanceof LightWebView) {
            return (LightWebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            LightWebView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
