package com.wellebex.gmubase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Light pages open in the page registered for their module, with the address to load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GmuManagerTest {

    public static class WebPage extends Activity {
    }

    @Test
    public void webModuleOpensWithItsAddress() {
        Application app = RuntimeEnvironment.getApplication();
        HybridCore.initHybridFramework(app);
        GmuManager.getInstance().registerPage("web", WebPage.class);

        GmuManager.getInstance().openGmu(app, "gmu://web?startPage=http%3A%2F%2F127.0.0.1%2Fa.html", null, null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", opened.getStringExtra("url"));

        GmuManager.getInstance().openGmu(app, "https://127.0.0.1/b", null, null);
        assertEquals("https://127.0.0.1/b", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        // a page id the code leaves blank opens nothing; an unknown module neither
        assertFalse(GmuManager.getInstance().openGmu(app, "", null, null));
        assertFalse(GmuManager.getInstance().openGmu(app, "gmu://nosuchmodule", null, null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
