package com.wellebex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.market.tabpages.MarketInfoPage;
import com.wellebex.quote.market.tabpages.PersonInfoPage;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.marketcloud.MarketCloudWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * From the main screen: the market tab's web pages (快讯, 资讯, 沪深's market cloud), each the page its setting of
 * client_info_config names, served by the isee stand-in from the quote and trade stand-ins' data. The host draws no page:
 * the test fetches what the web view loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketWebPageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /** 快讯 (ht_web_market_info_url): the indices at their close (instruments.tsv), the day's movers and issues (trade-more.txt). */
    @Test
    public void marketInfoTabLoadsTheDaysMarket() throws Exception {
        String page = page("快讯", MarketInfoPage.class);
        assertEquals("http://127.0.0.1:18600/isee/market_info.html", url);
        assertTrue(page, page.contains("<p>上证指数 3150.00 ") && page.contains("<p>创业板指 2050.00 ") && page.contains("<p>沪新股一 732101 12.50</p>"));
        String[] rises = page.split("<h4>涨幅</h4>")[1].split("<h4>跌幅</h4>");
        assertTrue(page, rate(rises[0]) >= rate(rises[1]) && rises[0].contains("<p>") && rises[1].contains("<p>"));
    }

    /** 资讯 (ht_web_person_info_url): the URL names no stock, so the page gives every A share with its blocks (blocks.tsv). */
    @Test
    public void personInfoTabLoadsTheStocksPage() throws Exception {
        String page = page("资讯", PersonInfoPage.class);
        assertTrue(url, url.startsWith("http://127.0.0.1:18600/isee/person_info.html?openid="));
        assertTrue(page, page.contains("<p>贵州茅台 600519 ") && page.contains("<p>酿酒 行业</p>") && page.contains("<p>平安银行 000001 "));
    }

    /** 沪深's market cloud (widget 11, isee_market_cloud): every block of blocks.tsv with its members, in the day style. */
    @Test
    public void hushenMarketCloudLoadsTheBlocksPage() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View cloud = MarketMorePageTest.find(main.getWindow().getDecorView(), MarketCloudWidget.class);
        WebView web = (WebView) MarketMorePageTest.find(cloud, WebView.class);
        java.lang.reflect.Field current = web.getClass().getDeclaredField("currentUrl");   // the last page it loaded (then a script reloads it)
        current.setAccessible(true);
        url = (String) current.get(web);
        assertEquals("http://127.0.0.1:18600/isee/market_cloud.html?broker=gd&height=262&range=0&dimension=0&industry=0&quantity=0&firstLoad=true&style=day", url);
        assertTrue(web.isShown() && cloud.getHeight() > 0);
        new AppStart().show("hushen-market-cloud", main.getWindow().getDecorView());
        String page = fetch(url);
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/blocks.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) assertTrue(line + "\n" + page, page.contains("<tr><td>" + line.split("\t")[1] + "</td>"));
        }
        assertTrue(page, page.contains("<td>贵州茅台</td>") && page.contains("background:#ffffff"));
    }

    private String url;

    /** The market tab's page of that title, its web view's URL (url) and the page fetched from it. */
    private String page(String title, Class<?> type) throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), title);
        WebView web = (WebView) MarketMorePageTest.find(MarketMorePageTest.find(main.getWindow().getDecorView(), type), WebView.class);
        assertTrue(web.isShown());
        new AppStart().show("market-" + type.getSimpleName(), main.getWindow().getDecorView());
        url = shadowOf(web).getLastLoadedUrl();
        return fetch(url);
    }

    /** The page at url, as UTF-8 text (the host draws no web page; the tests read it). */
    static String fetch(String url) throws Exception {
        return new String(new java.net.URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The change of a list's first stock. */
    private static double rate(String list) {
        return Double.parseDouble(list.split("</p>")[0].replaceAll(".* ([+-][\\d.]+)%$", "$1"));
    }
}
