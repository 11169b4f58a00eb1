/*
 * Bridges JSON parameters from a hybrid page into the video call controller and reports outcomes
 * back as broadcasts. initVideoSDK parses server, port, user, camera type and numbered statement
 * lines, then passes them, together with this object, to VideoCallController.connect. Errors and
 * results both go out through sendBroadcastAction on the "videoBroadcastReceiver" action.
 * sendBroadcastAction reads the static context set by registered, so registered has to run before
 * any broadcast. appId and sdkType are static fields that each initVideoSDK call overwrites.
 */
package com.wellebex.obmanychat.JSAPI;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.obmanychat.video.VideoCallController;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnyChatJSAPI {
    /**
     * Static, so one context is shared by every caller; sendBroadcastAction dereferences it, so a
     * broadcast sent before registered throws.
     */
    public static Context context;

    public static AnyChatJSAPI getInstance() {
        // Locks on the TAG string constant so that concurrent first calls create only one
        // instance.
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new AnyChatJSAPI();
        }
        return mInstance;
    }

    public void registered(Context mContext) {
        context = mContext;
    }

    public void initVideoSDK(JSONObject params) {
        Log.e("tag", "进入接口。。" + params.toString());
        try {
            sdkType = params.optString("type");
            appId = params.optString("appId");
            String userName = params.optString("userName");
            String url = params.optString("serverIp");
            String port = params.optString("port");
            JSONArray array = params.optJSONArray("videoStatement");
            String cameraType = params.optString("virtual_box");
            String statement = "";
            // Joins each entry's state_content as a numbered line separated by <br>; for example,
            // entries A and B give "1.A<br>2.B", and a null or empty array leaves the statement
            // empty.
            if(array != null && array.length() > 0){
                for(int i=0;i<array.length();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    if(i == 0){
                        statement = (i+1) + "." + jsonObject.optString("state_content");
                    }else{
                        statement += "<br>" + (i+1) + "." +jsonObject.optString("state_content");
                    }
                }
            }
            // Falls back to 8906 when port does not parse; for example, an empty port throws
            // NumberFormatException, which is caught here, and 8906 is kept.
            int porta = 8906;
            try {
                porta = Integer.parseInt(port);
            } catch (Exception e) {
                e.printStackTrace();
            }
            VideoCallController videoHandler = VideoCallController.getInstance();
            // The controller receives this object before connect is called.
            videoHandler.setJsApi(this);
            videoHandler.connect(url, porta, userName,statement,cameraType);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }

    }

    /**
     * Ignores its argument and always reports code "0" with the disconnect text.
     */
    public void logout(JSONObject js) {
        callJSFunc("0", "断开成功");
    }

    //打开双向视频页面
    public void twoWayVideo(){
        try {
            JSONObject obj = new JSONObject();
            GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), "gmu://twovideo", obj, null);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }
    }

    /**
     * 错误发送
     */
    public void sendError(String err) {
        // Errors carry an empty code, status 0 and resultType "0".
        sendBroadcastAction("", err, 0, "0");
    }

    /**
     * @param msg        提示文字
     */
    public void sendBroadcastAction(String loginUrl, String msg, int status, String resultType) {
        // Status is sent as a string; resultType "0" marks an error and "1" a result.
        Intent intent = new Intent("videoBroadcastReceiver");
        intent.putExtra("resultType", resultType);
        intent.putExtra("code", loginUrl);
        intent.putExtra("info", msg);
        intent.putExtra("status", status + "");
        context.sendBroadcast(intent);
    }

    public void callJSFunc(String loginUrl, String msg) {
        // Results carry the controller's current callState as their status.
        sendBroadcastAction(loginUrl, msg, VideoCallController.getInstance().callState, "1");
    }

    private static final String TAG = "obmanychat AnyChatJSAPI---";
    public static String appId = "", sdkType = "";
    public static AnyChatJSAPI mInstance;
}
