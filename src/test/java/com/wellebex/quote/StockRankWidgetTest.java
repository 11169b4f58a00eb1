package com.wellebex.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.quote.activity.StockDetailActivity;
import com.wellebex.quote.widget.ranking.StockRankWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ranking widget's rule, on the quote stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockRankWidgetTest {

    /**
     * The gainers ranking rule (StockRankWidget, as HomeConfigView builds widget 2): the 沪深 A market's shares, highest
     * change first; a tap on a Shenzhen share's row opens that stock's detail.
     */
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
        assertEquals(6, rows.getChildCount());   // all the stand-in's shares of Shanghai and Shenzhen
        float previous = Float.MAX_VALUE;
        ViewGroup shenzhen = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("平安银行".contentEquals(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText())) {
                shenzhen = (ViewGroup) rows.getChildAt(i);   // 000001.sz
            }
            String change = ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(2)).getText().toString();
            float value = Float.parseFloat(change.replace("%", "").replace("+", ""));
            assertTrue(change + " after " + previous, value <= previous);
            previous = value;
        }
        assertNotNull("no Shenzhen share ranks", shenzhen);
        shenzhen.performClick();
        Activity detail = QuoteStandIns.next(home);
        assertTrue(detail instanceof StockDetailActivity);
        Stock opened = (Stock) detail.getIntent().getSerializableExtra("stock_key");
        assertEquals("平安银行", opened.getStockName());
        assertEquals("000001", opened.getCode());
        assertEquals(0x1201, opened.getCodeType());   // a Shenzhen A share
    }

}
