package com.wellebex.winner.skin_module;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static com.wellebex.winner.trade.TradeStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.user.activity.SettingSystemActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The night skin from the user tab: its settings button opens the settings page, whose 夜间模式 row switches the
 * skin; back on the home tab, its head bar (tagged skin:bg_ffffff_1F212D) shows the night colour, and its title, the
 * index names, 我的自选 and its rows, 精选理财 and the products' names (tagged skin:tc_333333_cacaca) the night text colour;
 * the main tab bar under it (tagged skin:c8_d8) the night ground.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SkinManagerPageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void nightModeFromTheSettingsReskinsTheHomeTab() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View head = Road.shown(main.getWindow().getDecorView(), main.getString(com.wellebex.home.R.string.app_name));
        View bar = (View) head.getParent();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) bar.getBackground()).getColor());

        Road.tab(main, "1-55");
        tap(main.findViewById(com.wellebex.hs_person.R.id.set_button));
        Activity settings = next();
        assertEquals(SettingSystemActivity.class, settings.getClass());
        tap(settings.getWindow().getDecorView(), "夜间模式");
        assertTrue(((ToggleButton) settings.findViewById(com.wellebex.hs_person.R.id.changeSkin_Toggle)).isChecked());
        assertEquals("night", SkinManager.getInstance().getCurrentSkin());

        settings.finish();
        Road.tab(main, "1-4");
        assertEquals(0xFF1F212D, ((ColorDrawable) bar.getBackground()).getColor());
        View tabBar = main.findViewById(com.wellebex.main.R.id.main_down_layout);   // the main tab bar, tagged skin:c8_d8
        assertEquals(0xFF1F212D, ((ColorDrawable) tabBar.getBackground()).getColor());
        View home = main.getWindow().getDecorView();
        for (String text : new String[] {main.getString(com.wellebex.home.R.string.app_name), "上证指数", "我的自选", "贵州茅台", "精选理财", "稳健货币A"}) {   // the head, an index card, section titles, a ranking row, a product
            assertEquals(text, 0xFFCACACA, Road.shown(home, text).getCurrentTextColor());   // light on the dark ground
        }
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(com.wellebex.home.R.id.sv1)).getChildAt(0);   // 我的自选's rows
        await(() -> rows.getChildCount() > 0);
        TextView name = (TextView) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(name.getText().toString(), 0xFFCACACA, name.getCurrentTextColor());
    }
}
