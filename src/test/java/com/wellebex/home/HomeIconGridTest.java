package com.wellebex.home;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.wellebex.home.control.ControlHomeIconMoreSettingActivity;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The home tab's icon grid (the default group 常用 of stubs/server/data/home-content.json) and its editor behind
 * 更多: in edit mode a tap on 基金 (group 理财) adds it to my icons, a tap on 行情 among my icons removes it; 完成
 * keeps the choice and the home grid shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeIconGridTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void iconEditorAddsAndRemovesHomeIcons() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View home = main.getWindow().getDecorView();
        List<String> grid = grid(home);
        assertTrue(grid.toString(), grid.containsAll(java.util.Arrays.asList("行情", "交易", "新股日历", "自选股")));
        assertFalse(grid.contains("基金"));

        tap(home, "更多");
        Activity editor = next();
        assertEquals(ControlHomeIconMoreSettingActivity.class, editor.getClass());
        View page = editor.getWindow().getDecorView();
        tap(page, "编辑");
        tap(page, "基金");
        tap(page, "行情");   // the first shown is in my icons (我的)
        tap(page, "完成");
        editor.finish();

        Road.tab(main, "1-55");
        Road.tab(main, "1-4");
        Road.shown(home, "基金");
        grid = grid(home);
        assertTrue(grid.toString(), grid.contains("基金") && grid.contains("交易"));
        assertFalse(grid.toString(), grid.contains("行情"));
    }

    /** The texts of the home icon grid, the list or grid holding the shown icon 交易. */
    private static List<String> grid(View home) throws Exception {
        View v = Road.shown(home, "交易");
        while (!(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return AppStart.texts((ViewGroup) v.getParent());
    }
}
