/*
 * The user tab is opened while logged out on the main screen, its login control is checked as laid
 * out with a bitmap background, and tapping 技术支持 is followed through its dialog to the dial intent
 * it starts. The number shown and dialled comes from the servers started once for the class.
 */
package com.wellebex.user.view;

import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The user tab, logged out, shows its login control; its 技术支持 offers to call the service number the server sets (sercices_telephone) and dials it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserInfoMainViewTest {
    /**
     * Runs once before any test of the class, so the main screen built in the test reads the
     * service number from these servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void techSupportCallsTheServiceNumber() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-55");
        View login = main.findViewById(com.wellebex.hs_person.R.id.user_login);   // logged out: 登录 drawn on its ground
        // isShown alone holds for a view of zero size, so the width and height checks make sure
        // the control was really laid out.
        assertTrue(login.isShown() && login.getWidth() > 0 && login.getHeight() > 0);
        assertTrue(login.getBackground() instanceof BitmapDrawable);
        tap(main.getWindow().getDecorView(), "技术支持");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Road.shown(ask, "客服电话");
        Road.shown(ask, "400-000-0000");
        tap(ask, "呼叫");
        // getNextStartedActivity removes and returns the oldest start not yet read, so this relies
        // on the dial being that start.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: address only opens the dialer with the number filled in; it
        // places no call.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
