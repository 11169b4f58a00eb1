package com.jalvirex.mobile.account;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.mobile.account.base.TKOpenPluginManager;
import com.jalvirex.mobile.account.tools.ModuleManagerCompat;
import com.wellebex.home.control.ControlHomeIconMoreSettingActivity;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Account opening from the home tab: "更多" under the icon grid lists the icons the user-centre stand-in serves, and
 * "开户" (native://1-60) starts the opening plugin on the server-config address jalvirex_open, whose page (served by
 * the user centre) posts the plugin's action message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenAccountStartTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void openAccountIconStartsTheOpeningPlugin() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        tap(main.getWindow().getDecorView(), "更多");
        Activity icons = next();
        assertEquals(ControlHomeIconMoreSettingActivity.class, icons.getClass());

        tap(icons.getWindow().getDecorView(), "开户");
        Activity opening = next();
        assertEquals(OpenMainActivity.class, opening.getClass());
        WebView web = ((BaseWebFragment) ModuleManagerCompat.getModule(TKOpenPluginManager.getTargetModuleName())).getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/open/index.html?random="));
        assertTrue("the web view has no size", web.isShown() && web.getWidth() > 0 && web.getHeight() > 0);

        // the user centre serves the opening page; its button posts the plugin's action message through the bridge
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(loaded).openConnection();
        assertEquals(200, c.getResponseCode());
        String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("<title>开户</title>") && page.contains("tkBridge.postMessage(JSON.stringify(done))"));
        String done = page.substring(page.indexOf("var done = ") + "var done = ".length(), page.indexOf(";</script>"));
        Object bridge = shadowOf(web).getJavascriptInterface("tkBridge");
        java.lang.reflect.Method post = bridge.getClass().getDeclaredMethod("postMessage", String.class);
        post.setAccessible(true);
        assertEquals("{\"error_no\":\"0\"}", post.invoke(bridge, done));   // 60099, taken by the opening page (开户结束, actionType 3)
        assertEquals("open", TKOpenPluginManager.getTargetModuleName());
    }

    /** With a trade session, 更多 -> 掌上营业厅 (native://1-62) starts the plugin on jalvirex_palm_hall. */
    @Test
    public void palmHallIconOpensThePalmHallWithATradeSession() throws Exception {
        TradeStandIn.link();
        HsMainActivity main = TradeStandIn.login("10001", "111111", 1);
        Road.tab(main, "1-4");
        tap(main.getWindow().getDecorView(), "更多");
        tap(next().getWindow().getDecorView(), "掌上营业厅");
        assertEquals(OpenMainActivity.class, next().getClass());
        WebView web = ((BaseWebFragment) ModuleManagerCompat.getModule(TKOpenPluginManager.getTargetModuleName())).getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/open/palmhall.html?random="));
        assertTrue("the web view has no size", web.isShown() && web.getWidth() > 0 && web.getHeight() > 0);
    }

    /** A phone link on the opening page, on a device with no dialer, leaves the page open instead of crashing. */
    @Test
    public void phoneLinkWithoutDialerKeepsTheOpeningPage() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        tap(main.getWindow().getDecorView(), "更多");
        tap(next().getWindow().getDecorView(), "开户");
        Activity opening = next();
        assertEquals(OpenMainActivity.class, opening.getClass());
        WebView web = ((BaseWebFragment) ModuleManagerCompat.getModule(TKOpenPluginManager.getTargetModuleName())).getWebView();
        shadowOf(opening.getApplication()).checkActivities(true);   // nothing handles tel:
        try {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:95555"));
        } finally {
            shadowOf(opening.getApplication()).checkActivities(false);
        }
    }
}
