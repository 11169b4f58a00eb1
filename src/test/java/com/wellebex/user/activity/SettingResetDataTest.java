package com.wellebex.user.activity;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.skin_module.SkinManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings page's 重置数据 asks first (取消 keeps the settings) and on 确定 resets them and asks for a restart. In a
 * class of its own: what the reset deletes (the app's data directory) and turns off stays for later cases of the process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingResetDataTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void resetDataAsksFirstThenResetsTheSettings() throws Exception {
        Activity settings = SettingSystemActivityTest.settings(Road.mainScreen());
        View page = settings.getWindow().getDecorView();
        tap(page, "行情刷新频率");
        Road.shown(next().getWindow().getDecorView(), "10秒").performClick();
        assertEquals(10000, ConfigManager2.getInstance().getPreferences().getInt("refresh_time"));

        tap(page, "重置数据");
        Dialog ask = ShadowDialog.getLatestDialog();
        Road.shown(ask.getWindow().getDecorView(), "确定执行该操作吗？");
        tap(ask.getWindow().getDecorView(), "取消");
        assertFalse(ask.isShowing());
        assertEquals(10000, ConfigManager2.getInstance().getPreferences().getInt("refresh_time"));

        tap(page, "重置数据");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(5000, ConfigManager2.getInstance().getPreferences().getInt("refresh_time"));   // winner_config's again
        assertEquals("day", SkinManager.getInstance().getCurrentSkin());
        Road.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置成功，请重新启动应用");
    }
}
