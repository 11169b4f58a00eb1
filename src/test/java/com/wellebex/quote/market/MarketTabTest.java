package com.wellebex.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.hs_quote.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.InnHighLowWidget;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The market tab (1-21-31), opened from HsMainActivity's bottom menu, on the quote stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketTabTest {

    /** The 沪深 page's index cards (default_indexs, first page) show the stand-in's index figures. */
    @Test
    public void marketTabShowsIndexQuotes() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());
        // a deployment whose market tab shows the 沪深 page with the editable index cards (widget 2): the
        // code's default page (1,3,...) names its index row's codes in hidden literals, and widget 3 crashes
        // on a hidden date format (MacsApi.sendMarketMonitor)
        ConfigManager2.getInstance().getPreferences().putString("quote_tab_titles", "1:沪深");
        ConfigManager2.getInstance().getPreferences().putString("hushen_page_model", "2");
        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(com.wellebex.main.R.id.main_down_layout);
        tabs.getChildAt(1).performClick();
        assertEquals("1-21-31", ViewRouter.getInstance().getCurrentView().getId());
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        Map<String, String> cards = new LinkedHashMap<>();
        QuoteStandIns.await(() -> {
            cards.clear();
            collect(tab, cards);
            return cards.size() == 3 && !cards.containsValue("--") && !cards.containsValue("");
        });
        assertEquals("[上证指数, 深证成指, 创业板指]", cards.keySet().toString());
        float[] preClose = {3150f, 10150f, 2050f};   // stubs/server/data/instruments.tsv
        int i = 0;
        for (String price : cards.values()) {
            float p = Float.parseFloat(price), pre = preClose[i++];
            assertTrue(price, p > pre * 0.96f && p < pre * 1.04f);
        }
    }

    /**
     * 沪深's new highs / lows (widget 12), from the main screen's market tab: its first page lists the A shares whose
     * last price tops the highs of the day K-lines before today over five days at least (the isee stand-in's: only
     * 平安银行, over 10 days), the second, swiped to, those under the lows, the longest run first.
     */
    @Test
    public void highsAndLowsListTheSharesAtANewHighOrLow() throws Exception {
        AppStart.servers();
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        InnHighLowWidget widget = widget(tab);
        assertNotNull("no highs / lows widget", widget);
        QuoteStandIns.await(() -> rows(widget).equals("[平安银行 10日]"));
        assertEquals("[平安银行 10日]", rows(widget));
        ((ViewPager) widget.findViewById(R.id.inn_viewpager)).setCurrentItem(1, false);   // a swipe: the tabs' titles are blank
        shadowOf(Looper.getMainLooper()).idle();
        QuoteStandIns.await(() -> rows(widget).startsWith("[招商银行"));
        assertEquals("[招商银行 16日, 贵州茅台 9日, 浦发银行 7日]", rows(widget));
    }

    private static InnHighLowWidget widget(View v) {
        if (v instanceof InnHighLowWidget) return (InnHighLowWidget) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            InnHighLowWidget w = widget(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** "name run" of the rows the widget's current page shows. */
    private static String rows(InnHighLowWidget widget) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        ViewPager pager = widget.findViewById(R.id.inn_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() != 0 || !page.isShown()) continue;
            ListView list = page.findViewById(R.id.list);
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                TextView name = list.getChildAt(j).findViewById(R.id.market_stock_name);
                TextView run = list.getChildAt(j).findViewById(R.id.watch_value_tv);
                if (name != null && name.isShown() && name.getWidth() > 0) rows.add(name.getText() + " " + run.getText());
            }
        }
        return rows.toString();
    }

    /** name -> price of every index card shown. */
    private static void collect(View v, Map<String, String> cards) {
        TextView name = v.findViewById(R.id.zhi_shu_name), price = v.findViewById(R.id.zhi_shu_price);
        if (v.getId() == R.id.editable_index_container && name != null && name.getText().length() > 0 && !"--".contentEquals(name.getText())) {
            cards.put(name.getText().toString(), price.getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cards);
        }
    }
}
