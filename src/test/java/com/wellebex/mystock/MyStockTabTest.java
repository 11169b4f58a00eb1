package com.wellebex.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.mystock.view.MyStockViewSwitcher;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.quote.market.QuoteMyStockView;
import com.wellebex.quote.market.tabpages.GuZhiPage;
import com.wellebex.start.AppStart;
import com.wellebex.start.MarketMorePageTest;
import com.wellebex.start.Road;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A stock added on its detail page (the head's my-stocks toggle, whose art says +自选 / 已自选) or from a row of the
 * search is listed with its price on the my-stocks tab of the main screen; removed there again, it is
 * gone from the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyStockTabTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void stockAddedOnItsDetailPageIsListedUntilRemovedThere() throws Exception {
        HsMainActivity main = Road.mainScreen();

        Activity detail = openDetail(main);
        Bitmap add = art(detail);   // +自选
        Road.tap(detail.findViewById(R.id.mystock_layout));
        QuoteStandIns.settle(1500);   // the toggle's animation, at whose end the page marks the stock as mine
        assertFalse(add.sameAs(art(detail)));   // 已自选, in another colour
        ListView list = myStocksList(main);
        assertTrue(codes(list).contains("600519"));
        Road.shown(list, "贵州茅台");   // its row is shown

        // opened again, the page knows the stock is one of my stocks: the toggle removes it
        Road.tap(openDetail(main).findViewById(R.id.mystock_layout));
        QuoteStandIns.settle(1500);
        assertFalse(codes(myStocksList(main)).contains("600519"));
    }

    /** The search from a detail page: g lists 工商银行, whose row's +自选 adds it; the row says 已添加. */
    @Test
    public void stockAddedFromTheSearchListIsListed() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tap(openDetail(main).findViewById(R.id.search_button));
        Activity search = Road.next();
        ((EditText) search.findViewById(R.id.code_edit)).setText("g");
        View row = (View) Road.shown(search.findViewById(R.id.stock_list), "工商银行").getParent().getParent();
        Road.tap(row.findViewById(R.id.add_mystock_btn));
        Road.shown(row, "已添加");
        assertTrue(codes(myStocksList(main)).contains("601398"));
    }

    /**
     * A push batch to the tab whose first quote is of a stock not listed (上证指数, which the tab's head shows) still
     * moves the listed ones: 600519's pushed price shows in its row.
     */
    @Test
    public void pushBatchLedByAnUnlistedStockMovesTheListedOnes() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tap(openDetail(main).findViewById(R.id.mystock_layout));
        QuoteStandIns.settle(1500);
        ListView list = myStocksList(main);
        Stock listed = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Stock && "600519".equals(((Stock) list.getAdapter().getItem(i)).getCode())) listed = (Stock) list.getAdapter().getItem(i);
        }
        QuotePushDataModel unlisted = new QuotePushDataModel(), moved = new QuotePushDataModel();
        unlisted.setCode("000001");
        unlisted.setTypeCode("sh");
        moved.setCode(listed.getCode());
        moved.setCodeType(listed.getCodeType());
        moved.setTypeCode(listed.getTypeCode());
        moved.setNewPrice(1900f);   // out of the stand-in's moves of it (1680 +- 3 %)
        // the tab's push listener, its my-stocks panel, on the main thread as the app posts a push
        java.lang.reflect.Field f = QuoteMyStockView.class.getDeclaredField("myStockPanel");
        f.setAccessible(true);
        Object panel = f.get(ViewRouter.getInstance().getCurrentView());
        f = MyStockViewSwitcher.class.getDeclaredField("delegate");
        f.setAccessible(true);
        ((OnQuotePushListener) f.get(panel)).onReceivedPush(Arrays.asList(unlisted, moved));
        // the list's next frame, laid out before a later push of the stand-in moves the price again
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        Road.shown(list, "1900.00");
        Road.tap(openDetail(main).findViewById(R.id.mystock_layout));   // removed again, for the other cases
        QuoteStandIns.settle(1500);
    }

    /**
     * The tab (QuoteMyStockView) under its head's 自选 / 行情 radio: 自选 shows the my-stocks list with the edit group at
     * the head's left, 行情 the market pages of quote_tab_titles that QuoteFunctionGuideView builds (沪深 .. 其他, 股指)
     * without the edit group, 自选 the list again.
     */
    @Test
    public void headRadioSwitchesBetweenMyStocksAndMarketPanels() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-7");
        assertEquals(QuoteMyStockView.class, ViewRouter.getInstance().getCurrentView().getClass());
        View tab = ViewRouter.getInstance().getCurrentView().getView(), list = tab.findViewById(R.id.mystock_listView);
        View left = tab.findViewById(R.id.mystock_head_left);
        assertTrue(list.isShown() && list.getHeight() > 0 && left.isShown());
        new AppStart().show("mystock-tab", main.getWindow().getDecorView());
        radio(tab, "行情");
        View titles = tab.findViewById(R.id.tab_view), pages = tab.findViewById(R.id.tab_pager);   // QuoteFunctionGuideView's
        assertEquals(Arrays.asList("沪深", "板块", "股转", "港股", "全球", "其他", "股指"), AppStart.texts(titles));
        assertTrue(pages.isShown() && pages.getHeight() > 0 && !list.isShown() && !left.isShown());
        new AppStart().show("mystock-tab-market", main.getWindow().getDecorView());
        radio(tab, "自选");
        assertTrue(list.isShown() && left.isShown() && !pages.isShown());
    }

    /**
     * 自选 tab, 行情, 股指 (GuZhiPage): 大盘指数 and 股指期货 (dapan_indexs / futrue_indexs), each row the stand-in's price,
     * its change and change rate from the previous close of instruments.tsv, on one line.
     */
    @Test
    public void guZhiPageShowsIndicesAndIndexFuturesFromTheMyStocksTab() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-7");
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        radio(tab, "行情");
        Road.tap(tab, "股指");
        View page = MarketMorePageTest.find(tab, GuZhiPage.class);
        Road.shown(page, "IC2701");
        new AppStart().show("guzhi", main.getWindow().getDecorView());
        List<String> texts = AppStart.texts(page);
        String[] names = {"上证指数", "深证成指", "创业板指", "IF2701", "IH2701", "IC2701"};
        double[] preClose = {3150, 10150, 2050, 3900, 2650, 5800};   // stubs/server/data/instruments.tsv
        for (int i = 0; i < names.length; i++) {
            View card = (View) Road.shown(page, names[i]).getParent();
            for (int id : new int[]{R.id.tv_home_index_name, R.id.tv_home_index_price, R.id.tv_home_index_updown, R.id.tv_home_index_updownprecent}) {
                assertEquals(names[i], 1, ((TextView) card.findViewById(id)).getLineCount());
            }
            int at = texts.indexOf(names[i]);
            double price = Double.parseDouble(texts.get(at + 1)), change = Double.parseDouble(texts.get(at + 2));
            double rate = Double.parseDouble(texts.get(at + 3).replace("%", ""));
            assertEquals(texts.toString(), preClose[i], price - change, 0.011);
            assertEquals(texts.toString(), change / preClose[i] * 100, rate, 0.011);
        }
        assertTrue(texts.toString(), texts.indexOf("大盘指数") < texts.indexOf("上证指数") && texts.indexOf("股指期货") > texts.indexOf("创业板指"));
    }

    /** Taps a radio of the tab's head by its word (a radio button toggles; it has no click listener). */
    private static void radio(View tab, String word) throws Exception {
        TextView radio = Road.shown(tab.findViewById(R.id.radioGroup), word);
        radio.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The image the detail's my-stocks toggle shows, with a size. */
    private static Bitmap art(Activity detail) {
        ImageView icon = detail.findViewById(R.id.mystock_icon);
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /** The detail page of 600519, opened as the lists open it (page 1-6 with the stock). */
    private static Activity openDetail(Activity from) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("stock_key", new Stock(new CodeInfo("600519", "sh")));
        ActivityNavigator.startPageWithIntent(from, "1-6", intent);
        return Road.next();
    }

    /** Goes to the market tab and back to the my-stocks tab (1-7), which reloads its list; returns the list. */
    private static ListView myStocksList(HsMainActivity main) throws Exception {
        Road.tab(main, "1-21-31");
        Road.tab(main, "1-7");
        assertEquals("1-7", ViewRouter.getInstance().getCurrentView().getId());
        QuoteStandIns.settle(2000);
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        return ((PullToRefreshListView) tab.findViewById(R.id.mystock_listView)).getRefreshableView();
    }

    /** The codes of the stocks the list holds (what its rows show once laid out). */
    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Stock) codes.add(((Stock) list.getAdapter().getItem(i)).getCode());
        }
        return codes;
    }
}
