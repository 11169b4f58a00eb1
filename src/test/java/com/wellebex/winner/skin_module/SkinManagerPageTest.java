package com.wellebex.winner.skin_module;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tab page registered with the skin manager hears each skin change once, until it unregisters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkinManagerPageTest {

    public static class Page extends LinearLayout {
        int changes;
        public Page() { super(RuntimeEnvironment.getApplication()); }
        public void onSkinChanged() { changes++; }
    }

    @Test
    public void registeredPageHearsSkinChange() {
        SkinManager skin = SkinManager.getInstance();
        skin.init(RuntimeEnvironment.getApplication());
        Page page = new Page();
        skin.registerActivity(page);
        skin.registerActivity(page);
        skin.changeSkin("night");
        assertEquals(1, page.changes);
        skin.unregisterActivity(page);
        skin.changeSkin("day");
        assertEquals(1, page.changes);
    }
}
