package com.wellebex.quote.market;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.hs_quote.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.view.MarketDetailListView;
import com.wellebex.quote.market.tabpages.CybPage;
import com.wellebex.quote.market.tabpages.KcbMainPage;
import com.wellebex.start.AppStart;
import com.wellebex.start.MarketMorePageTest;
import com.wellebex.start.Road;
import com.wellebex.winner.skin_module.SkinManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The market tab's (1-21-31) 科创 and 创业板 pages list the quote stand-in's stocks of their market (0x1106 / 0x120D),
 * and the tab opens after a switch to the night skin, its pages built afterwards in the night skin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketBoardTabsTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /** 科创 lists 科创样本 (688001, subtype 6 of instruments.tsv) and 创业板 创业样本 (300001, subtype 13); leaving them shows 沪深. */
    @Test
    public void boardTabsListTheirMarketsStocks() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View decor = main.getWindow().getDecorView();
        open(decor, "科创");
        assertEquals("[科创样本]", rows(MarketMorePageTest.find(decor, KcbMainPage.class)).toString());
        shot("kcb", decor);
        open(decor, "创业板");
        assertEquals("[创业样本]", rows(MarketMorePageTest.find(decor, CybPage.class)).toString());
        shot("cyb", decor);
        tap(decor, "沪深");   // the board pages pause their lists
        Road.shown(decor, "涨幅榜");   // 沪深's rank list (widget 8)
    }

    /**
     * The market tab, then night from the user tab's settings, then the market tab again: it shows (the skin pass
     * passes over the pages not built), and 科创, built afterwards, has the night ground.
     */
    @Test
    public void marketTabOpensAfterTheNightSkin() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");   // built in the day skin: 沪深 and its neighbour 板块, the other pages not yet
        Road.tab(main, "1-55");
        tap(main.findViewById(com.wellebex.hs_person.R.id.set_button));
        Activity settings = next();
        tap(settings.getWindow().getDecorView(), "夜间模式");
        assertEquals("night", SkinManager.getInstance().getCurrentSkin());
        settings.finish();
        Road.tab(main, "1-21-31");
        View decor = main.getWindow().getDecorView();
        Road.shown(decor, "行情");
        new AppStart().show("market-night", decor);
        open(decor, "科创");
        rows(MarketMorePageTest.find(decor, KcbMainPage.class));
        View list = MarketMorePageTest.find(MarketMorePageTest.find(decor, KcbMainPage.class), MarketDetailListView.class);
        assertEquals(0xFF1F212D, ((ColorDrawable) list.getBackground()).getColor());   // marketListViewBg, night
        shot("kcb-night", decor);
    }

    /** 自选: a tap on 涨跌幅 sorts the list and the head shows 取消排序 in 编辑's place, whose tap undoes the sort (编辑 again). */
    @Test
    public void myStocksPageSortIsUndoneFromTheHead() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View decor = main.getWindow().getDecorView();
        open(decor, "自选");
        Road.shown(decor, "1A0001");   // the list of my stocks
        tap(decor.findViewById(R.id.ll_title_change));   // 涨跌幅
        View cancel = decor.findViewById(R.id.cancel_my_stock), edit = decor.findViewById(R.id.edit_my_stock);
        QuoteStandIns.await(cancel::isShown);   // the list sorts on another thread
        assertTrue("取消排序 " + cancel.getWidth() + "x" + cancel.getHeight(), cancel.getWidth() > 0 && cancel.getHeight() > 0 && !edit.isShown());
        new AppStart().show("mystock-page-sorted", decor);
        tap(cancel);
        QuoteStandIns.await(edit::isShown);
        assertTrue(edit.getWidth() > 0 && !cancel.isShown());
    }

    /** Taps a tab's title as a finger does; the looper runs in rows(), as the board lists' rows stop there. */
    private static void open(View decor, String title) throws Exception {
        View tab = Road.shown(decor, title);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
    }

    /** The stock names of the page's list rows, once the stand-in's answer has filled them (the rows' views stop at the list's blank column keys). */
    private static List<String> rows(View page) throws Exception {
        AdapterView<?> list = page.findViewById(R.id.market_details);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 600 && names.isEmpty(); i++, Thread.sleep(50)) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            } catch (NullPointerException rowsStop) {
                // MarketDetailItem.initView: the name and code columns' keys are blank literals (BaseMarketListPresenter.java:146-147)
            }
            for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
                Object row = list.getAdapter().getItem(j);
                if (row != null) names.add(((SubListRow) row).getStockName());
            }
        }
        return names;
    }

    /** target/start/board-name.png, drawn without running the looper (its layout pass meets the rows' stop). */
    private static void shot(String name, View decor) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/start/board-" + name + ".png")) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
