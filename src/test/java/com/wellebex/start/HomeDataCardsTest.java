/*
 * Robolectric tests that bring the app to its main screen, switch to the home tab ("1-4") and
 * check three cards against the home content data: the product card's two rows, the special column
 * and the investment course grid. Each test builds its own main screen, waits with
 * TradeStandIn.await until asynchronous loads have filled the views, saves a picture of the card
 * with AppStart.show, and then, for the clickable cards, taps an entry and checks the next
 * activity through Road.next.
 */
package com.wellebex.start;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.winner.trade.biz.login.HTLoginActivity;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Behind the licence check, the home tab's cards of home_model 14, 19 and 28 (far down the page): the product card's two
 * rows (the user centre's recommended products, the isee's recommendations), the special column's entries opening the
 * pages of their server-config addresses, the investment course card's courses opening their pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDataCardsTest {
    /**
     * JUnit runs this once for the class, before any test, so every test's main screen can reach
     * the servers AppStart starts.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void productCardShowsTheProductsAndTheIseeRecommendations() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        ViewGroup products = main.findViewById(com.wellebex.home.R.id.ll_product_information);
        ViewGroup isee = main.findViewById(com.wellebex.home.R.id.ll_product_information_isee);
        // stubs/server/data/home-content.json: two recommended products; the isee: the three blocks of the highest inflow
        TradeStandIn.await(() -> products.getChildCount() == 2 && isee.getChildCount() == 3
                && ((ImageView) isee.getChildAt(2)).getDrawable() != null && isee.getChildAt(2).getWidth() > 0);
        // The rows are read only after the wait above has seen two product rows. Each row's tag
        // holds the CenterControlData it was built from, so the order of titles matches the order
        // of the content.
        assertEquals("稳健货币A", ((CenterControlData) products.getChildAt(0).getTag()).getTitle());
        assertEquals("成长混合", ((CenterControlData) products.getChildAt(1).getTag()).getTitle());
        // Titles are collected in a set, so a repeated block collapses into one entry. A size of 3
        // therefore proves the three tiles show three different blocks.
        Set<String> blocks = new HashSet<>();
        for (int i = 0; i < isee.getChildCount(); i++) {
            ImageView tile = (ImageView) isee.getChildAt(i);
            assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getDrawable() != null);
            blocks.add(((CenterControlData) tile.getTag()).getTitle());
        }
        assertEquals(3, blocks.size());
        assertFalse(blocks.contains(""));
        // Two parents up from the isee row gives a view that holds both rows of the card.
        new AppStart().show("product-card", (View) isee.getParent().getParent());
    }

    @Test
    public void specialColumnEntryOpensItsPage() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View root = main.getWindow().getDecorView();
        new AppStart().show("special-column", (View) main.findViewById(com.wellebex.home.R.id.LL_special_winners).getParent().getParent());
        // The tap finds the entry by its visible text. Road.next then returns the activity the tap
        // launched.
        tap(root, "龙虎榜");
        Activity page = next();
        assertEquals(WebViewGeneralActivity.class, page.getClass());
        WebView web = page.findViewById(com.wellebex.webview.R.id.wv_general);
        // The URL must match exactly, so the configured address is passed on unchanged.
        assertEquals("http://127.0.0.1:18600/isee/special/lhb.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void investCourseOpensItsPage() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View root = main.getWindow().getDecorView();
        View course = Road.shown(root, "新股申购入门");   // stubs/server/data/home-content.json: the courses (activity type 15)
        Road.shown(root, "自选股管理");
        ViewGroup grid = main.findViewById(com.wellebex.home.R.id.home_invest_grid);
        // The climb goes from the course's text up to its cell, the grid's direct child. This
        // keeps the icon lookup inside that one course.
        while (course.getParent() != grid) {
            course = (View) course.getParent();
        }
        ImageView icon = course.findViewById(com.wellebex.home.R.id.invest_icon);
        // The wait lets the icon load, so that it appears in the saved picture.
        TradeStandIn.await(() -> icon.getDrawable() != null);
        new AppStart().show("invest-course", (View) grid.getParent());
        tap(course);   // the course's own click listener (the grid has no item listener)
        Activity page = next();   // 新股申购 (1-21-52), behind the trade login
        assertEquals(HTLoginActivity.class, page.getClass());
        // The login screen carries the page it opens after login, "1-21-52", as next_activity_id.
        assertEquals("1-21-52", page.getIntent().getStringExtra("next_activity_id"));
    }
}
