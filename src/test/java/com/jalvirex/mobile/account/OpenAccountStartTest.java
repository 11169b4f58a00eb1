package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.mobile.account.base.TKOpenPluginManager;
import com.jalvirex.mobile.account.tools.ModuleManagerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The account-opening plugin starts its page from the app and the page loads the given URL. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountStartTest {
    @Test
    public void startOpensPageAndLoadsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("channel_key", "k1");
        TKOpenPluginManager.start(app, "http://127.0.0.1:8089/open/index.html?step=1", params);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(OpenMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("k1", new MemoryStorage().loadData("channel_key"));

        Robolectric.buildActivity(OpenMainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Object module = ModuleManagerCompat.getModule(TKOpenPluginManager.getTargetModuleName());
        assertNotNull(module);
        WebView web = ((com.android.thinkive.framework.fragment.BaseWebFragment) module).getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:8089/open/index.html?random="));
        assertTrue(loaded, loaded.endsWith("&step=1"));
    }
}
