package com.wellebex.obmanychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bairuitech.anychat.AnyChatStandInServer;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;
import com.wellebex.obmanychat.video.VideoCallController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A video witness call: the JS API connects and logs in on the stand-in, the staff side calls, then passes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoWitnessTest {
    /**
     * The receiver appends to this list while the polling loop reads it; a copy-on-write list can
     * be read while it is being appended to.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();

    /**
     * Polls up to 3000 times, each time idling the main looper so queued broadcasts are delivered
     * and then sleeping 20 ms, about 60 s at most. It returns without failing when the item never
     * appears.
     */
    private void waitFor(List<String> list, String item) throws InterruptedException {
        for (int i = 0; i < 3000 && !list.contains(item); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void witnessConnectsAndPasses() throws Exception {
        // The 77 given here reappears in the CALL line awaited below.
        AnyChatStandInServer server = new AnyChatStandInServer(77);
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    statuses.add(intent.getStringExtra("status"));
                }
            }, new IntentFilter("videoBroadcastReceiver"));
            AnyChatJSAPI.getInstance().registered(app);
            AnyChatJSAPI.getInstance().initVideoSDK(new JSONObject()
                    .put("serverIp", "127.0.0.1").put("port", String.valueOf(server.port())).put("userName", "501").put("type", "0"));
            waitFor(statuses, "1");
            assertTrue(server.received().contains("LOGIN\t501\t123456"));

            server.call(1, 9, "");
            waitFor(server.received(), "CALL\t2\t77\t0\t0\t9\t");
            server.call(4, 2, "");
            waitFor(statuses, "4");
            assertEquals(4, VideoCallController.getInstance().callState);
        } finally {
            // Stopping the server in finally releases it even when an assertion fails.
            server.stop();
        }
    }
}
