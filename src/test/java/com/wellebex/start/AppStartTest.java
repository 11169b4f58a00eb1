package com.wellebex.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.wellebex.main.WinnerApplication;
import com.wellebex.winner.splash.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Cold start: the app starts as its host starts it and stops where the refused connection login leaves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void coldStartStopsAtRefusedConnectionLogin() throws Exception {
        Activity shown = new AppStart().run(AppStart.launcher(), 8000);
        assertTrue(RuntimeEnvironment.getApplication() instanceof WinnerApplication);
        // the main screen is not entered: the splash offers to reconnect or exit
        assertTrue(shown instanceof SplashActivity);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        // the app's failure path: the connection failed (the stand-in refused the connection login)
        String failed = shown.getString(com.wellebex.winner.splash.R.string.hs_sp_is_connect_again);
        assertTrue(AppStart.texts(offer.getWindow().getDecorView()).contains(failed));
    }
}
