// Stand-in for the AnyChat SDK AnyChatCoreSDK (not served). The real SDK is a native audio/video client; this one
// keeps its option table and device state, and speaks a line protocol over TCP to the server named in Connect
// (tab-separated UTF-8 lines: LOGIN, ENTER, LEAVE, LOGOUT, CAMERA, SPEAK, TEXT, CALL from the client; LOGIN, ENTER,
// ONLINE, USER, CAMERA, TEXT, TRANS, CALL, CLOSE from the server). Server events reach the set listeners on the
// main thread. No audio or video is carried.
package com.bairuitech.anychat;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnyChatCoreSDK {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<Integer, Integer> intOptions = new HashMap<>();
    private static final Map<Integer, String> stringOptions = new HashMap<>();
    public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    private static AnyChatCoreSDK instance;

    public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> cameraState = new HashMap<>();
    private ExecutorService writer;
    private AnyChatBaseEvent baseEvent;
    private AnyChatStateChgEvent stateEvent;
    private AnyChatTextMsgEvent textEvent;
    private AnyChatTransDataEvent transEvent;
    private AnyChatVideoCallEvent callEvent;
    private volatile Socket socket;
    private int selfId = -1;
    private String curCapture;

    /**
     * The context argument is ignored.
     */
    public static synchronized AnyChatCoreSDK getInstance(Object context) {
        if (instance == null) instance = new AnyChatCoreSDK();
        return instance;
    }

    public static void SetSDKOptionInt(int option, int value) {
        synchronized (intOptions) {
            intOptions.put(option, value);
        }
    }

    public static int GetSDKOptionInt(int option) {
        synchronized (intOptions) {
            Integer v = intOptions.get(option);
            return v == null ? 0 : v;
        }
    }

    /**
     * The value is only stored; nothing here applies it, whereas the SDK uses such options in its
     * native client.
     */
    public void SetSDKOptionString(int option, String value) {
        stringOptions.put(option, value);
    }

    public void SetBaseEvent(AnyChatBaseEvent e) { baseEvent = e; }

    public void SetStateChgEvent(AnyChatStateChgEvent e) { stateEvent = e; }

    public void SetTextMessageEvent(AnyChatTextMsgEvent e) { textEvent = e; }

    public void SetTransDataEvent(AnyChatTransDataEvent e) { transEvent = e; }

    public void SetVideoCallEvent(AnyChatVideoCallEvent e) { callEvent = e; }

    /**
     * Both arguments are ignored and no native library is loaded; the only effect is the writer
     * thread that send needs, so lines sent before InitSDK are dropped.
     */
    public int InitSDK(int osVersion, int flags) {
        writer = Executors.newSingleThreadExecutor();
        return 0;
    }

    /** Opens the connection on a background thread; OnAnyChatConnectMessage tells the result. */
    public int Connect(final String ip, final int port) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(ip, port), 10000);
                    socket = s;
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (baseEvent != null) baseEvent.OnAnyChatConnectMessage(success);
                    }
                });
                if (ok) read(s);
            }
        }, "anychat-link").start();
        return 0;
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            String line;
            while ((line = in.readLine()) != null) {
                final String[] f = line.split("\t", -1);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(f);
                    }
                });
            }
        } catch (Exception ignored) {
        }
        if (socket == s) {
            socket = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (baseEvent != null) baseEvent.OnAnyChatLinkCloseMessage(0);
                }
            });
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void dispatch(String[] f) {
        String cmd = f[0];
        if ("LOGIN".equals(cmd) && baseEvent != null) {
            if (toInt(f[2]) == 0) selfId = toInt(f[1]);
            baseEvent.OnAnyChatLoginMessage(toInt(f[1]), toInt(f[2]));
        } else if ("ENTER".equals(cmd) && baseEvent != null) {
            baseEvent.OnAnyChatEnterRoomMessage(toInt(f[1]), toInt(f[2]));
        } else if ("ONLINE".equals(cmd) && baseEvent != null) {
            baseEvent.OnAnyChatOnlineUserMessage(toInt(f[1]), toInt(f[2]));
        } else if ("USER".equals(cmd) && baseEvent != null) {
            baseEvent.OnAnyChatUserAtRoomMessage(toInt(f[1]), "1".equals(f[2]));
        } else if ("CAMERA".equals(cmd)) {
            cameraState.put(toInt(f[1]), toInt(f[2]));
            if (stateEvent != null) stateEvent.OnAnyChatCameraStateChgMessage(toInt(f[1]), toInt(f[2]));
        } else if ("TEXT".equals(cmd) && textEvent != null) {
            textEvent.OnAnyChatTextMessage(toInt(f[1]), toInt(f[2]), false, f[3]);
        } else if ("TRANS".equals(cmd) && transEvent != null) {
            byte[] b = Base64.decode(f[2], Base64.NO_WRAP);
            transEvent.OnAnyChatTransBuffer(toInt(f[1]), b, b.length);
        } else if ("CALL".equals(cmd) && callEvent != null) {
            callEvent.OnAnyChatVideoCallEvent(toInt(f[1]), toInt(f[2]), toInt(f[3]), toInt(f[4]), toInt(f[5]), f.length > 6 ? f[6] : "");
        } else if ("CLOSE".equals(cmd)) {
            close();
            if (baseEvent != null) baseEvent.OnAnyChatLinkCloseMessage(toInt(f[1]));
        }
    }

    private void send(final String... fields) {
        final Socket s = socket;
        if (s == null || writer == null) return;
        final StringBuilder sb = new StringBuilder();
        for (String f : fields) sb.append(sb.length() == 0 ? "" : "\t").append(f == null ? "" : f.replace('\t', ' ').replace('\n', ' '));
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write((sb + "\n").getBytes(UTF8));
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
    }

    public int Login(String user, String password) {
        send("LOGIN", user, password);
        return 0;
    }

    public int EnterRoom(int roomId, String password) {
        send("ENTER", String.valueOf(roomId), password);
        return 0;
    }

    public int LeaveRoom(int roomId) {
        send("LEAVE", String.valueOf(roomId));
        return 0;
    }

    public int Logout() {
        send("LOGOUT");
        return 0;
    }

    /** Closes the link once the lines already sent have gone out. */
    public int Release() {
        final Socket s = socket;
        socket = null;
        mCameraHelper.close();
        if (writer != null) {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (s != null) s.close();
                    } catch (Exception ignored) {
                    }
                }
            });
            writer.shutdown();
        } else {
            close(s);
        }
        writer = null;
        synchronized (AnyChatCoreSDK.class) {
            if (instance == this) instance = null;
        }
        return 0;
    }

    private void close() {
        Socket s = socket;
        socket = null;
        close(s);
    }

    private static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
    }

    /** userId -1 is the local user: opening it marks the local camera open (state 2). */
    public int UserCameraControl(int userId, int open) {
        if (userId == -1) cameraState.put(-1, open == 1 ? 2 : 1);
        send("CAMERA", String.valueOf(userId == -1 ? selfId : userId), String.valueOf(open));
        return 0;
    }

    public int UserSpeakControl(int userId, int open) {
        send("SPEAK", String.valueOf(userId == -1 ? selfId : userId), String.valueOf(open));
        return 0;
    }

    /** 0 no camera, 1 closed, 2 open. */
    public int GetCameraState(int userId) {
        Integer s = cameraState.get(userId);
        return s == null ? 0 : s;
    }

    /**
     * A fixed 480 while the camera state is open, else 0, where the SDK reports the size of the
     * video it actually receives; GetUserVideoHeight likewise gives a fixed 640.
     */
    public int GetUserVideoWidth(int userId) {
        return GetCameraState(userId) == 2 ? 480 : 0;
    }

    public int GetUserVideoHeight(int userId) {
        return GetCameraState(userId) == 2 ? 640 : 0;
    }

    public String[] EnumVideoCapture() {
        int count = mCameraHelper.GetCameraNumber();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(i, info);
            names[i] = i + "-" + (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ? "Front" : "Back") + " Camera";
        }
        return names;
    }

    public void SelectVideoCapture(String name) {
        curCapture = name;
        mCameraHelper.SelectVideoCapture(name != null && name.contains("Front") ? 1 : 0);
    }

    public String GetCurVideoCapture() {
        if (curCapture == null) {
            String[] all = EnumVideoCapture();
            curCapture = all.length > 0 ? all[0] : "";
        }
        return curCapture;
    }

    /**
     * Empty in this stub: nothing is drawn on the surface, whereas the SDK renders the user's
     * video there.
     */
    public void SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
    }

    public int SendTextMessage(int userId, int secret, String message) {
        send("TEXT", String.valueOf(userId), String.valueOf(secret), message);
        return 0;
    }

    public int VideoCallControl(int eventType, int userId, int errorCode, int flags, int param, String userStr) {
        send("CALL", String.valueOf(eventType), String.valueOf(userId), String.valueOf(errorCode), String.valueOf(flags), String.valueOf(param), userStr);
        return 0;
    }
}
