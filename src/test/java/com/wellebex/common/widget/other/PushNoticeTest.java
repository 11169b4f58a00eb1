package com.wellebex.common.widget.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.winner.jpush.MyReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A push notice opened while the app is in front: the push SDK hands MyReceiver the notification-opened broadcast of
 * the tg server, whose link (tg scheme, its query a gmu start page) brings the main template to the front and the
 * scheme page on top; the scheme page opens the gmu web page, which shows the notice's address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushNoticeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void openedNoticeShowsItsPage() throws Exception {
        Road.mainScreen();
        Application app = RuntimeEnvironment.getApplication();
        String notice = "http://127.0.0.1:18080/notice/1.html";
        String data = "{\"url\":\"tg://notice?gmu://web?startPage=" + notice + "\"}";
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"server_name\":\"tg\",\"data\":" + org.json.JSONObject.quote(data) + "}");
        new MyReceiver().onReceive(app, opened);

        // the main template brought to the front and the scheme page on top of it, started together
        Map<String, Intent> started = new HashMap<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.put(i.getComponent().getClassName(), i);
        }
        assertEquals(started.keySet().toString(), 2, started.size());
        assertNotNull(started.get(HsMainActivity.class.getName()));
        Intent scheme = started.get(SchemeTargetActivity.class.getName());
        Robolectric.buildActivity(SchemeTargetActivity.class, scheme).setup();
        Activity page = Road.next();
        assertEquals(WebViewGeneralActivity.class, page.getClass());
        WebView web = page.findViewById(com.wellebex.webview.R.id.wv_general);
        assertEquals(notice, shadowOf(web).getLastLoadedUrl());
    }
}
