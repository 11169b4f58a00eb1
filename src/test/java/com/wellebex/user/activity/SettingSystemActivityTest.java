package com.wellebex.user.activity;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Settings the user changes on the settings page (the user tab's settings button) are saved and shown again when the
 * page is opened after a restart: the night skin and the quote refresh interval. 关于 shows the server's texts and
 * leads to the disclaimer; 地址选择 lists the sites and puts the chosen one first for the next start.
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
    static Activity settings(HsMainActivity main) throws Exception {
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

    /** No text size chosen yet, on a phone with a larger font: the settings page reads the phone's size as its scale and leaves the app's font as the phone set it. */
    @Test
    @Config(fontScale = 1.3f)
    public void phoneFontSizeStaysAfterTheSettingsPage() throws Exception {
        ConfigManager2.getInstance().init(RuntimeEnvironment.getApplication());   // this start's settings: the class's cases share one process
        settings(Road.mainScreen());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(1.3f, res.getConfiguration().fontScale, 0.001f);
        assertEquals(res.getDisplayMetrics().density * 1.3f, ConfigManager2.getInstance().getLocalStorage().getTextSize(), 0.01f);
    }

    @Test
    public void aboutShowsTheServersTextsAndLeadsToTheDisclaimer() throws Exception {
        tap(settings(Road.mainScreen()).getWindow().getDecorView(), "关于");
        Activity about = next();
        assertEquals(AboutActivity.class, about.getClass());
        View page = about.getWindow().getDecorView();
        Road.shown(page, "本应用提供证券行情、交易与理财服务。");   // the server's parameters about and sercices_telephone
        Road.shown(page, "400-000-0000");
        Road.shown(page, "隐私政策");   // the agreements the server config lists; their pages have blank ids
        Road.shown(page, "服务协议");
        tap(page, "免责声明");
        Activity disclaimer = next();
        assertEquals(DisclaimerActivity.class, disclaimer.getClass());
        Road.shown(disclaimer.getWindow().getDecorView(), "本应用所载行情与资讯仅供参考，不构成投资建议；投资者据此操作，风险自担。");
    }

    @Test
    public void addressSelectionListsTheSitesAndLeadsWithTheChosenOne() throws Exception {
        tap(settings(Road.mainScreen()).getWindow().getDecorView(), "地址选择");
        Activity sites = next();
        assertEquals(AddressSelectActivity.class, sites.getClass());
        tap(sites.getWindow().getDecorView(), "本地站点");   // the site of winner_config's site_cm
        assertEquals("设置成功，重新启动应用后生效", ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1:9101:9101:9101:9101:本地站点,127.0.0.1:9101:9101",
                ConfigManager2.getInstance().getLocalStorage().getString("site_current"));   // the next start connects there first
    }
}
