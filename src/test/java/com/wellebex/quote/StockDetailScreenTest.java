package com.wellebex.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.activity.StockDetailActivity;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.view.KlineViewMain;
import com.wellebex.quote.widget.ranking.StockRankWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stock detail screen, opened as the lists open it (ActivityNavigator, page "1-6" with the stock), on the stand-ins' data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockDetailScreenTest {

    private static Activity openDetail(CodeInfo code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuoteStandIns.start(app);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("stock_key", new Stock(code));
        ActivityNavigator.startPageWithIntent(list, "1-6", intent);
        return QuoteStandIns.next(list);
    }

    @Test
    public void dayKLineLoadsOnTheDetailScreen() throws Exception {
        Activity detail = openDetail(new CodeInfo("600000", "sh"));
        assertTrue(detail instanceof StockDetailActivity);
        find(detail.getWindow().getDecorView(), TextView.class, "日K").performClick();
        KlineViewMain[] chart = new KlineViewMain[1];
        QuoteStandIns.await(() -> {
            chart[0] = find(detail.getWindow().getDecorView(), KlineViewMain.class, null);
            return chart[0] != null && chart[0].getKlineView().getKlineViewModel() != null
                    && chart[0].getKlineView().getKlineViewModel().getDataSize() >= 30;
        });
        assertNotNull(chart[0]);
        KlineViewModel bars = chart[0].getKlineView().getKlineViewModel();
        assertEquals(30, bars.getDataSize());   // the stand-in's 30 days, today's bar last
        assertTrue(bars.getClosePrice() > 10.5f * 0.9f && bars.getClosePrice() < 10.5f * 1.1f);
    }

    /** The gainers ranking (StockRankWidget, as HomeConfigView builds widget 2): highest change first; a tap opens that stock's detail. */
    @Test
    public void rankingSortsByChangeAndOpensDetail() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(home);
        home.setContentView(container);
        StockRankWidget ranking = new StockRankWidget(home, new Handler());
        ranking.getView(container);
        ranking.OnResume();
        ViewGroup rows = (ViewGroup) container.getChildAt(0);
        QuoteStandIns.await(() -> rows.getChildCount() > 0);
        assertEquals(4, rows.getChildCount());   // the stand-in's four Shanghai stocks
        float previous = Float.MAX_VALUE;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String change = ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(2)).getText().toString();
            float value = Float.parseFloat(change.replace("%", "").replace("+", ""));
            assertTrue(change + " after " + previous, value <= previous);
            previous = value;
        }
        String first = ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString();
        rows.getChildAt(0).performClick();
        Activity detail = QuoteStandIns.next(home);
        assertTrue(detail instanceof StockDetailActivity);
        Stock opened = (Stock) detail.getIntent().getSerializableExtra("stock_key");
        assertEquals(first, opened.getStockName());
    }

    /** The search page, opened from the detail's search button: a code prefix and a pinyin prefix list the matching stocks. */
    @Test
    public void searchListsStocksByCodeAndPinyin() throws Exception {
        Activity detail = openDetail(new CodeInfo("600000", "sh"));
        detail.findViewById(R.id.search_button).performClick();
        Activity search = QuoteStandIns.next(detail);
        EditText input = search.findViewById(R.id.code_edit);
        ListView results = search.findViewById(R.id.stock_list);
        input.setText("600");
        QuoteStandIns.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        assertEquals("[浦发银行, 贵州茅台, 招商银行]", names(results));
        input.setText("Z");
        QuoteStandIns.await(() -> results.getAdapter() != null && !names(results).startsWith("[浦发银行"));   // the code search's list replaced
        assertEquals("[招商银行, 中国平安, 转让样例]", names(results));
    }

    /** An HK stock's detail (is_support_hk_multi_level in winner_config): the 五档 tab shows the stand-in's five bid and ask levels. */
    @Test
    public void hkDetailShowsTheMultiLevelQueue() throws Exception {
        Activity detail = openDetail(new CodeInfo("00700", 0x2000));
        View root = detail.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "五档"));
        String[] ids = {"buy5", "buy4", "buy3", "buy2", "buy1", "sell1", "sell2", "sell3", "sell4", "sell5"};
        float[] levels = new float[ids.length];
        QuoteStandIns.await(() -> price(root, "sell5") > 0);
        for (int i = 0; i < ids.length; i++) {
            levels[i] = price(root, ids[i]);
            assertTrue(ids[i] + " " + levels[i], levels[i] > 368f * 0.96f && levels[i] < 368f * 1.04f);   // 00700.hk closed at 368
            if (i > 0) assertTrue(ids[i] + " above " + ids[i - 1], levels[i] > levels[i - 1]);
        }
    }

    private static float price(View root, String level) {
        int id = root.getResources().getIdentifier(level + "_price_tv", "id", root.getContext().getPackageName());
        TextView v = root.findViewById(id);
        return v == null ? 0 : com.wellebex.common.utils.ParseUtils.parseFloat(v.getText().toString(), 0);
    }

    private static String names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Stock) list.getAdapter().getItem(i)).getStockName());
        return names.toString();
    }

    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
