/*
 * Drives a video session as a chain of SDK events: start connects, and each successful event sends
 * the next request, Connect then Login then EnterRoom, until the devices are opened and RESULT_OK
 * is reported. The singleton holds the SDK handle, the model and the callback between events, so
 * every event method relies on start having run first. Each failed step reports through report and
 * then calls release.
 */
package com.obrito.module.anychat;

import android.app.Activity;
import android.os.Build;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.obrito.module.anychat.bean.AnyChatModel;

/**
 * Runs the video session of a double recording on the AnyChat SDK: connect, log in as the user,
 * enter the room and open the local camera, microphone and the staff member's video. The callback
 * is told once: RESULT_OK when the room is entered, otherwise the step that failed. The session is
 * released when the staff member leaves or the link closes.
 */
public class AnyChatManager implements AnyChatBaseEvent {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CONNECT_FAILED = 1;
    public static final int RESULT_LOGIN_FAILED = 2;
    public static final int RESULT_ENTER_ROOM_FAILED = 3;
    public static final int RESULT_LINK_CLOSED = 4;

    /**
     * One manager for the whole app, so a new start ends whatever session was running.
     */
    private static final AnyChatManager INSTANCE = new AnyChatManager();
    private AnyChatCoreSDK sdk;
    private AnyChatModel model;
    /**
     * Cleared by report, so it receives at most one result per start.
     */
    private AnyChatCallBack callBack;
    private int mode;

    public interface AnyChatCallBack {
        void onCallBack(int responseCode, String roomID, String message);
    }

    public static AnyChatManager getInstance() {
        return INSTANCE;
    }

    /** mode 1 is the two-way (customer and staff) video of the recording. */
    public void start(Activity activity, AnyChatModel anyChatModel, AnyChatCallBack callback, int mode) {
        // Tears down a previous session on the shared SDK before the new model and callback
        // replace the old ones.
        release();
        this.model = anyChatModel;
        this.callBack = callback;
        this.mode = mode;
        AnyChatCoreSDK.mCameraHelper.SetContext(activity);
        sdk = AnyChatCoreSDK.getInstance(activity);
        sdk.SetBaseEvent(this);
        sdk.InitSDK(Build.VERSION.SDK_INT, 0);
        // The app guid goes to the SDK only when it is non-null and non-empty; otherwise the
        // option is left as the SDK has it.
        if (anyChatModel.getAppGuid() != null && anyChatModel.getAppGuid().length() > 0) {
            sdk.SetSDKOptionString(300, anyChatModel.getAppGuid());
        }
        sdk.Connect(anyChatModel.getVideoServer(), anyChatModel.getVideoPort());
    }

    public int getMode() {
        return mode;
    }

    /**
     * Takes the callback and clears it before calling, so a later event, for example a link close
     * after RESULT_OK, is not reported; the room id is sent as text, or as empty text without a
     * model.
     */
    private void report(int code, String message) {
        AnyChatCallBack cb = callBack;
        callBack = null;
        if (cb != null) {
            cb.onCallBack(code, model == null ? "" : String.valueOf(model.getRoomId()), message);
        }
    }

    public void release() {
        // sdk is null after a release, so calling release again does nothing; the model and the
        // callback are kept.
        if (sdk != null) {
            sdk.UserCameraControl(-1, 0);
            sdk.UserSpeakControl(-1, 0);
            if (model != null) {
                sdk.LeaveRoom(model.getRoomId());
            }
            sdk.Logout();
            sdk.Release();
            sdk = null;
        }
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        if (!bSuccess) {
            report(RESULT_CONNECT_FAILED, "connect failed");
            release();
            return;
        }
        sdk.Login(String.valueOf(model.getUserId()), "");
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        if (dwErrorCode != 0) {
            report(RESULT_LOGIN_FAILED, "login failed: " + dwErrorCode);
            release();
            return;
        }
        sdk.EnterRoom(model.getRoomId(), "");
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        if (dwErrorCode != 0) {
            report(RESULT_ENTER_ROOM_FAILED, "enter room failed: " + dwErrorCode);
            release();
            return;
        }
        sdk.UserCameraControl(-1, 1);
        sdk.UserSpeakControl(-1, 1);
        sdk.UserCameraControl(model.getEmpNo(), 1);
        sdk.UserSpeakControl(model.getEmpNo(), 1);
        // RESULT_OK is reported only after the staff member's camera and speech are requested too,
        // so the caller hears of success once all four calls are made.
        report(RESULT_OK, "ok");
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        // A staff member who enters after us gets camera and speech opened here; when that staff
        // member leaves, the whole session is released without any report to the callback.
        if (model != null && dwUserId == model.getEmpNo() && bEnter) {
            sdk.UserCameraControl(dwUserId, 1);
            sdk.UserSpeakControl(dwUserId, 1);
        }
        if (model != null && dwUserId == model.getEmpNo() && !bEnter) {
            release();
        }
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        report(RESULT_LINK_CLOSED, "link closed: " + dwErrorCode);
        release();
    }
}
