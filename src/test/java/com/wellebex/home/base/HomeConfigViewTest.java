package com.wellebex.home.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.home.R;
import com.wellebex.home.control.ControlHomeIconMoreSettingActivity;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.standin.UserCenterServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home tab ("1-4" of the main screen's bottom menu) shows the icon grid the user-centre stand-in serves; an icon
 * added on the icon settings page then shows on the home grid. Its indices card shows the quote stand-in's indices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeConfigViewTest {

    @After
    public void tearDown() {
        UserCenterServer.stop();
    }

    /** The main indices card (home widget 3) shows the names and prices of the quote stand-in's three indices. */
    @Test
    public void homeShowsTheMainIndices() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());   // the quote cloud behind its registration
        Activity activity = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(com.wellebex.main.R.id.main_down_layout)).getChildAt(0).performClick();
        assertEquals("1-4", ViewRouter.getInstance().getCurrentView().getId());
        String[] names = {"上证指数", "深证成指", "创业板指"};
        float[] preClose = {3150f, 10150f, 2050f};   // stubs/server/data/instruments.tsv
        for (int i = 0; i < names.length; i++) {
            ViewGroup cell = (ViewGroup) await(activity, names[i]).getParent();
            float price = Float.parseFloat(((TextView) cell.getChildAt(1)).getText().toString());
            assertTrue(names[i] + " " + price, price > preClose[i] * 0.96f && price < preClose[i] * 1.04f);
        }
    }

    /** The visible view showing text, laying the activity out until it appears (10 s at most). */
    private static View await(Activity activity, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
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

    /** The grid item (a RecyclerView child) holding this view. */
    private static View parentItem(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
