/*
 * Starts the quote servers once, then starts QuoteStandIns and opens the main screen's home tab
 * (page 1-4). For each of three index names it finds the cell holding the name and waits until a
 * price shows there. It then checks that the price lies within 4 % of that index's previous close.
 */
package com.wellebex.home.base;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home tab's main indices card (home widget 3) shows the names and prices of the quote stand-in's three indices
 * once the quote cloud is passed its registration (test plumbing, QuoteStandIns: the registration is refused always).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeConfigViewTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void homeShowsTheMainIndices() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        String[] names = {"上证指数", "深证成指", "创业板指"};
        float[] preClose = {3150f, 10150f, 2050f};   // stubs/server/data/instruments.tsv
        for (int i = 0; i < names.length; i++) {
            // The name's TextView sits in a cell whose second child holds the price, so that child
            // is read here and in the wait below.
            ViewGroup cell = (ViewGroup) Road.shown(main.getWindow().getDecorView(), names[i]).getParent();
            String shown = ((TextView) cell.getChildAt(1)).getText().toString();
            // Waits until the cell's text no longer contains --, so that parseFloat below gets a
            // number; shown keeps the earlier text for the failure message.
            QuoteStandIns.await(() -> !((TextView) cell.getChildAt(1)).getText().toString().contains("--"));
            float price = Float.parseFloat(((TextView) cell.getChildAt(1)).getText().toString());
            // The band is exclusive on both ends. For 上证指数 it is 3150 × 0.96 = 3024 to 3150 × 1.04
            // = 3276, so 3200 passes and 3300 fails.
            assertTrue(names[i] + " " + shown + " " + price, price > preClose[i] * 0.96f && price < preClose[i] * 1.04f);
        }
    }
}
