/*
 * Starts the video activity for a host app. call takes a caller-supplied parameter map and
 * callback, and keeps the callback on the single shared instance. It then checks that the required
 * entries are present. startVideo registers a VideoReceiver for the video broadcast action and
 * launches ApplyVideoActivity with the parameters as intent extras. The stored callback is what
 * getVideoCallback hands out afterwards.
 */
package com.jalvirex.mobile.account.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvirex.mobile.account.receivers.VideoReceiver;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

import java.util.Map;

public class JalvirexVideoPlugin {

    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * to reach it.
     */
    private static final JalvirexVideoPlugin plugin = new JalvirexVideoPlugin();

    private IVideoCallback videoCallback;

    public IVideoCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(IVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public static JalvirexVideoPlugin getInstance() {
        return plugin;
    }

    private JalvirexVideoPlugin() {

    }

    public void call(Context context, Map<String, String> content, IVideoCallback videoCallback) {
        // a callback is required; without one nothing is started
        if (videoCallback == null) {
            Toast.makeText(context, "please set IVideoCallback", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before validation, so a call with missing parameters still replaces the
        // previously kept callback.
        setVideoCallback(videoCallback);
        String userId = content.get("user_id");
        String userName = content.get("user_name");
        String orgId = content.get("org_id");
        String url = content.get("url");
        String jsessionid = content.get("jsessionid");

        // make sure jsessionid, userId, userName, orgId and url are not empty.
        if (TextUtils.isEmpty(jsessionid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(orgId) ||
                TextUtils.isEmpty(userId) || TextUtils.isEmpty(url)) {
            // Any missing or empty value among user_id, user_name, org_id, url and jsessionid
            // stops here; user_type is optional.
            videoCallback.onError("缺少启动参数！");
            Toast.makeText(context, "缺少启动参数！", Toast.LENGTH_SHORT).show();
            return;
        }
        startVideo(context, content);
    }

    /**
     * startActivity
     * @param context current context
     * @param content the video start parameters
     */
    private void startVideo(Context context, Map<String, String> content) {
        // put args to new Intent and start the activity.
        Intent intent = new Intent(context, ApplyVideoActivity.class);
        // register the broadcast receiver
        IntentFilter filter = new IntentFilter("com.jalvirex.mobile.video");
        // Registered before the activity starts, so it receives "com.jalvirex.mobile.video"
        // broadcasts from it.
        VideoReceiver receiver = new VideoReceiver();
        // A new receiver is registered on each start.
        context.registerReceiver(receiver, filter);

        String userId = content.get("user_id");
        String userName = content.get("user_name");
        String orgId = content.get("org_id");
        String url = content.get("url");
        String jsessionid = content.get("jsessionid");
        String userType = content.get("user_type");
        // An absent or empty user_type is sent as "1".
        if (TextUtils.isEmpty(userType)) {
            userType = "1";
        }

        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("org_id", orgId);
        intent.putExtra("url", url);
        intent.putExtra("jsessionid", jsessionid);
        intent.putExtra("user_type", userType);

        // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed to call is expected to be an
        // Activity.
        context.startActivity(intent);
    }
}
