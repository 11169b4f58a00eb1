package com.wellebex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.router.ViewRouter;
import com.wellebex.main.activity.HsMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Behind the licence check, a cold start (the splash and its parameter update), then the main screen: the home tab's
 * IPO entry counts today's new stocks of the user centre (its address comes with the parameters) and the finance card
 * lists its recommended products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /** The splash up to its end (the page id of its next page is blank in the code), then the main screen, as AppStart opens it. */
    static HsMainActivity coldStart() throws Exception {
        AppStart.behindLicenceCheck();
        new AppStart().run(AppStart.launcher(), 8000);
        return Robolectric.buildActivity(HsMainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTodaysNewStocksAndRecommendedProducts() throws Exception {
        HsMainActivity main = coldStart();
        main.findViewById(com.wellebex.main.R.id.main_down_layout).findViewWithTag("1-4").performClick();
        assertEquals("1-4", ViewRouter.getInstance().getCurrentView().getId());
        // stubs/server/data/home-content.json: one new stock today, two recommended products
        assertNotNull(await(main, "1只新股可申购"));
        List<String> texts = AppStart.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("稳健货币A") && texts.contains("成长混合"));
    }

    /** The shown view with the text, letting the app run until it appears (10 s at most). */
    static View await(Activity activity, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getWidth() > 0) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
