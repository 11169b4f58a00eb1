package com.wellebex.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.wellebex.common.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The general web page shows the address it is opened with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewGeneralActivityTest {

    @Test
    public void opensItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager2.getInstance().init(app);
        String url = "http://127.0.0.1:18080/agreement/service.html";
        Intent intent = new Intent(app, WebViewGeneralActivity.class).putExtra("url", url);
        WebViewGeneralActivity page = Robolectric.buildActivity(WebViewGeneralActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_general)).getLastLoadedUrl());
    }
}
