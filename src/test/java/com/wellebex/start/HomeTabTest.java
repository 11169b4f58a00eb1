package com.wellebex.start;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * Behind the licence check, a cold start up to the main screen's home tab: its IPO calendar row counts today's new
 * stocks of the user centre and opens the new-stock calendar (page 1-64, the server-config address
 * new_stock_calendar_url); the banner shows the user centre's banner picture, the notice marquee the trade site's
 * service notices; the finance card lists its recommended products.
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
        // stubs/server/data/home-content.json: one new stock today, two recommended products
        Road.shown(root, "1只新股可申购");
        // the notice marquee: the notices of the service the parameter marquee names (stubs/server/data/trade-accounts.txt)
        Road.shown(root, "交易时间9:30-15:00,请留意盘前公告");
        Road.shown(root, "稳健货币A");   // the finance card's products, shown with a size
        Road.shown(root, "成长混合");

        // the banner: a page for the user centre's one banner activity, showing its picture
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(com.wellebex.home.R.id.banner)).getChildAt(0);
        TradeStandIn.await(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        assertEquals(1, banner.getAdapter().getCount());
        ImageView picture = (ImageView) banner.getChildAt(0);
        assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0 && picture.getDrawable() != null);

        tap(root, "1只新股可申购");
        Activity calendar = next();
        assertEquals(WebViewGeneralActivity.class, calendar.getClass());
        assertEquals("1-64", calendar.getIntent().getStringExtra("activity_id"));
        WebView web = calendar.findViewById(com.wellebex.webview.R.id.wv_general);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/ipo/calendar.html"));
    }
}
