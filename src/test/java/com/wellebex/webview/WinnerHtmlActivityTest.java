package com.wellebex.webview;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.webview.jsapi.HsJSConnector;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The stock detail's more menu opens a stock's H5 service in the H5 container with the winner bridge (1-826): 个股诊断
 * (shown when the server config lists single_stock_analyse_url, for the stock market's shares as
 * CommonUtils.isSpecialStockType tells) loads the address the app fills with the code and its market, and a page there
 * that asks the "winner" bridge for the logged-in user gets the phone and token of the user centre's login. The A share
 * 招商银行 is opened from its row of the home tab's ranking, with its code type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WinnerHtmlActivityTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void stockServicePageGetsTheUserThroughTheBridge() throws Exception {
        HsMainActivity main = Road.mainScreen();
        // the user centre's login (its code form), then the A share's detail page from its ranking row
        ActivityNavigator.startPageWithIntent(main, "1-875", new Intent());
        View form = next().getWindow().getDecorView();
        ((EditText) shown(form, com.wellebex.hs_person.R.id.ET_phone_num)).setText("13900000031");
        ((EditText) shown(form, com.wellebex.hs_person.R.id.ET_verify_num)).setText(UserCenterServer.sendCode("13900000031"));
        tap(shown(form, com.wellebex.hs_person.R.id.BT_login));
        TradeStandIn.await(() -> "13900000031".equals(ConfigManager2.getInstance().getLocalStorage().getString("user_telephone")));
        Road.tab(main, "1-4");
        tap(main.getWindow().getDecorView(), "招商银行");
        Activity detail = next();

        tap(detail.getWindow().getDecorView(), "更多");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = Road.shown(menu, "个股诊断");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();   // the grid's item answers the tap itself (its own click listener)
        }
        assertTrue("个股诊断 is off the screen", item.getGlobalVisibleRect(new Rect()));
        tap(item);
        Activity page = next();
        assertEquals(WinnerHtmlActivity.class, page.getClass());
        assertEquals("1-826", page.getIntent().getStringExtra("activity_id"));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18080/stock/diagnose.html?code=600036.SS", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());   // no plain-http script in a secure page
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, c.getResponseCode());   // the user centre's diagnosis of the code: instruments.tsv's close, its score
        String diagnosis = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(diagnosis, diagnosis.contains("<h3>招商银行 600036</h3><p>昨收 33.50</p><p>综合评分 88</p>"));

        JsNormFunction bridge = (JsNormFunction) shadowOf(web).getJavascriptInterface("winner");
        bridge.getUserInfo("onUser", new String[] {"mobile", "token"});
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onUser('{"));
        String token = ConfigManager2.getInstance().getLocalStorage().getString("access_token");
        assertTrue(answer, answer.contains("\"mobile\":\"13900000031\"") && !token.isEmpty() && answer.contains("\"token\":\"" + token + "\""));
    }

    /**
     * A trusted domain covers itself and its subdomains, not every host whose name ends in its letters: the bridge
     * answers a page of m.example.com but not one of badexample.com, and the page's resource filter lets through
     * what comes from those hosts, not a foreign address that names the domain in its query.
     */
    @Test
    public void trustedDomainsMatchWholeHostNames() {
        Activity host = Robolectric.setupActivity(Activity.class);
        WinnerWebView web = new WinnerWebView(host);
        host.setContentView(web);
        HsJSConnector.setSecureDomains(Collections.singletonList("example.com"));
        try {
            web.loadUrl("http://badexample.com/p.html");
            HsJSConnector.sdkJsCallback(web, 1, "cb", "{}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://badexample.com/p.html", shadowOf(web).getLastLoadedUrl());
            web.loadUrl("http://m.example.com/p.html");
            HsJSConnector.sdkJsCallback(web, 1, "cb", "{}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:cb(1,{})", shadowOf(web).getLastLoadedUrl());
        } finally {
            HsJSConnector.getSecureDomains().clear();
        }
        web.setWhites(new String[] {"example.com"});
        WinnerWebViewClient client = (WinnerWebViewClient) shadowOf(web).getWebViewClient();
        assertNotNull(client.shouldInterceptRequest(web, "http://evil.test/x.js?from=example.com"));
        assertNull(client.shouldInterceptRequest(web, "http://m.example.com/x.js"));
    }

    /** The view of that id shown with a size under root (the login page holds a form of each kind). */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
