package com.wellebex.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.hs_quote.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.QuoteStandIns;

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
