package com.wellebex.webview;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
