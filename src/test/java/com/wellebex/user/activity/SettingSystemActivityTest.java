package com.wellebex.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;
import com.wellebex.winner.skin_module.SkinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings the user changes on the system settings page are saved and shown again when the page is reopened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingSystemActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CommonApplication.init(app);
        ConfigManager2.getInstance().init(app);
        SkinManager.getInstance().init(app);
    }

    @Test
    public void nightSkinIsKeptAfterRestart() {
        SettingSystemActivity settings = Robolectric.buildActivity(SettingSystemActivity.class).setup().get();
        settings.findViewById(R.id.changeSkin).performClick();

        // the next start reads the saved skin again
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        SettingSystemActivity reopened = Robolectric.buildActivity(SettingSystemActivity.class).setup().get();
        assertTrue(((ToggleButton) reopened.findViewById(R.id.changeSkin_Toggle)).isChecked());
        assertEquals("night", SkinManager.getInstance().getCurrentSkin());
    }

    @Test
    public void quoteRefreshIntervalIsKept() {
        SettingSystemActivity settings = Robolectric.buildActivity(SettingSystemActivity.class).setup().get();
        settings.findViewById(R.id.SIV_quote_update).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        QuoteUpdateTimeSettingActivity page = Robolectric.buildActivity(QuoteUpdateTimeSettingActivity.class, next).setup().get();
        // the third choice is 10 seconds
        page.findViewById(3).performClick();

        // the next start reads the saved settings again
        ConfigManager2.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(10000, ConfigManager2.getInstance().getPreferences().getInt("refresh_time"));
        QuoteUpdateTimeSettingActivity reopened = Robolectric.buildActivity(QuoteUpdateTimeSettingActivity.class, next).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(3)).isChecked());
    }
}
