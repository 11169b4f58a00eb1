/*
 * Robolectric tests drive HsMainActivity through its bottom RadioGroup and the ViewRouter
 * singleton. Each test builds the activity, either directly after AppStart.behindLicenceCheck or
 * through Road.mainScreen, then acts on it, drains the main looper and reads the router's current
 * view. Servers start once for the class, before any activity is built. The tab tags read from the
 * RadioGroup are checked against RouteTable's routes, the page container's first child and each
 * tab's selected state.
 */
package com.wellebex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.main.R;
import com.wellebex.main.activity.HsMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Behind the licence check: the main screen shows the tabs of bottom_menu_function, each tab opens its page, back leads to the exit question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void mainScreenShowsTabsAndEachTabOpens() throws Exception {
        AppStart.behindLicenceCheck();
        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_down_layout);
        LinearLayout pages = main.findViewById(R.id.main_up_layout);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab button carries its page id as its tag; the cast expects a String tag.
            ids.add((String) tabs.getChildAt(i).getTag());
        }
        // 1-21 of the setting is the trade tab, whose page id is "trade"
        assertEquals(Arrays.asList("1-4", "1-21-31", "1-7", "trade", "1-55"), ids);
        assertNotNull("the main screen opens on a tab", ViewRouter.getInstance().getCurrentView());
        // Walking from the last tab down means the first tab is clicked last, after every other
        // page has replaced it.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            // Idling runs the work the click posted, so the router's current view has changed
            // before the asserts read it.
            shadowOf(Looper.getMainLooper()).idle();
            BaseView shown = ViewRouter.getInstance().getCurrentView();
            String id = ids.get(i);
            assertEquals(id, shown.getId());
            assertSame(RouteTable.getInstance().getRoutes().get(id).getViewClass(), shown.getClass());
            // The page must be the one actually mounted: its view is the first child of
            // main_up_layout.
            assertSame(shown.getView(), pages.getChildAt(0));
            assertTrue(id, tabs.getChildAt(i).isSelected());
        }
    }

    @Test
    public void backOnAnotherTabGoesToTheFirstTabAndThereAsksToExit() throws Exception {
        AppStart.behindLicenceCheck();
        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_down_layout);
        tabs.getChildAt(2).performClick();   // my stocks
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1-7", ViewRouter.getInstance().getCurrentView().getId());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown must consume the back key, otherwise the framework would finish the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1-4", ViewRouter.getInstance().getCurrentView().getId());
        // This is taken before the second back, so the check below requires a dialog that is new,
        // not one already up.
        Dialog before = ShadowDialog.getLatestDialog();   // home popups may be up
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit != before && exit.isShowing());
        // The exit question only asks; the activity keeps running until it is answered.
        assertFalse(main.isFinishing());
    }

    /** A page the main screen opened for a result (the login, as the quote's quick trade opens it) comes back done without data. */
    @Test
    public void pageOpenedForAResultReturnsOkWithoutData() throws Exception {
        HsMainActivity main = Road.mainScreen();
        // Request code 2 is read back from the recorded request to show the page was opened for a
        // result.
        ActivityNavigator.startPageWithRequest(main, "1-875", new Intent(), 2);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, login.requestCode);
        // The null data intent is the case under test: the result must be handled without any
        // extras.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing() || main.isDestroyed());
    }
}
