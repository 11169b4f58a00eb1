package com.wellebex.user.activity;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.skin_module.SkinManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Settings the user changes on the settings page (the user tab's settings button) are saved and shown again when the
 * page is opened after a restart: the night skin and the quote refresh interval.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingSystemActivityTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /** The settings page from the main screen's user tab. */
    private static Activity settings(HsMainActivity main) throws Exception {
        Road.tab(main, "1-55");
        tap(main.findViewById(R.id.set_button));
        Activity settings = next();
        assertEquals(SettingSystemActivity.class, settings.getClass());
        return settings;
    }

    @Test
    public void nightSkinAndQuoteRefreshIntervalAreKeptAfterRestart() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Activity settings = settings(main);
        tap(settings.getWindow().getDecorView(), "夜间模式");
        tap(settings.getWindow().getDecorView(), "行情刷新频率");
        Activity interval = next();
        assertEquals(QuoteUpdateTimeSettingActivity.class, interval.getClass());
        Road.shown(interval.getWindow().getDecorView(), "10秒").performClick();   // a radio button answers with its check
        interval.finish();
        settings.finish();

        // the next start reads the saved settings again
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(10000, ConfigManager2.getInstance().getPreferences().getInt("refresh_time"));
        Activity reopened = settings(Road.mainScreen());
        assertTrue(((ToggleButton) reopened.findViewById(R.id.changeSkin_Toggle)).isChecked());
        assertEquals("night", SkinManager.getInstance().getCurrentSkin());
        tap(reopened.getWindow().getDecorView(), "行情刷新频率");
        assertTrue(((RadioButton) next().findViewById(3)).isChecked());
    }
}
