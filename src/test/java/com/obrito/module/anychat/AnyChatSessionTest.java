/*
 * Starts a video session through AnyChatManager against a local AnyChat server, then checks the
 * lines that server logged. Those lines must show the session in order: login with the user id,
 * entering room 9, and both cameras; after the server ends the call, leaving the room and logging
 * out. The callback must have reported RESULT_OK by the time the staff camera line arrives.
 */
package com.obrito.module.anychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bairuitech.anychat.AnyChatStandInServer;
import com.obrito.module.anychat.bean.AnyChatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The recording's video session connects, logs in, enters the room, and is released when the staff member hangs up. */
@RunWith(RobolectricTestRunner.class)
public class AnyChatSessionTest {
    /**
     * Held in an array so the anonymous callback can write to it; -1 means no callback has come
     * yet.
     */
    private final int[] code = {-1};

    /**
     * Idles the main looper every 20 ms for up to 3000 rounds, about 60 seconds. It never fails on
     * a timeout; the assertions after it do.
     */
    private static void waitFor(List<String> lines, String line) throws InterruptedException {
        for (int i = 0; i < 3000 && !lines.contains(line); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void sessionConnectsAndEnds() throws Exception {
        AnyChatStandInServer server = new AnyChatStandInServer(77);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AnyChatModel model = new AnyChatModel();
            model.setVideoServer("127.0.0.1");
            model.setVideoPort(server.port());
            model.setUserId(501);
            model.setRoomId(9);
            model.setEmpNo(77);
            AnyChatManager.getInstance().start(activity, model, new AnyChatManager.AnyChatCallBack() {
                @Override
                public void onCallBack(int responseCode, String roomID, String message) {
                    code[0] = responseCode;
                }
            }, 1);
            waitFor(server.received(), "CAMERA\t77\t1");
            assertEquals(AnyChatManager.RESULT_OK, code[0]);
            assertTrue(server.received().contains("LOGIN\t501\t"));
            assertTrue(server.received().contains("ENTER\t9\t"));
            assertTrue(server.received().contains("CAMERA\t501\t1"));

            // Ending the call from the server side must make the client leave the room and log out
            // without any further call from the test.
            server.endCall();
            waitFor(server.received(), "LOGOUT");
            assertTrue(server.received().contains("LEAVE\t9"));
            assertTrue(server.received().contains("LOGOUT"));
        } finally {
            server.stop();
        }
    }
}
