package com.wellebex.home;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.webview.sx.SxWinnerHtmlActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home tab's finance card (widget 27): a tap on a recommended product opens its page in the finance H5 container
 * (1-827), at the server config's my_financing_detail address with the product's id and type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FinanceCardTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void productRowOpensItsPage() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        tap(main.getWindow().getDecorView(), "稳健货币A");   // stubs/server/data/home-content.json: prod_code 000001, type 5
        Activity page = next();
        assertEquals(SxWinnerHtmlActivity.class, page.getClass());
        assertEquals("1-827", page.getIntent().getStringExtra("activity_id"));
        WebView web = page.findViewById(com.wellebex.webview.R.id.web_view);
        assertEquals("http://127.0.0.1:18080/finance/fund/fund-detail.html?id=1_000001&prod_type=5&appversion=7.0.0.1",
                shadowOf(web).getLastLoadedUrl());
    }
}
