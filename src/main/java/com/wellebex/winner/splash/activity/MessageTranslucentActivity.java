/*
 * Invisible pass-through screen that routes an incoming launch either into SplashActivity or, when
 * that activity is already running, into the live app. onResume chooses the query path or the
 * winner-channel path from two config checks, and every branch ends with finish, so the activity
 * never stays on screen. Both paths test SplashActivity.splashRuning against 1 to decide between
 * forwarding the launch intent and delivering its payload to the running app.
 */
package com.wellebex.winner.splash.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.wellebex.armo.sdk.channel.ChannelUtil;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.splash.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 透明界面，用于转发启动请求
 */
public class MessageTranslucentActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.messagetranslucent_activity);

    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // The checks run in order, so the G config wins over E, and when neither holds the
        // activity just closes.
        if (CommonUtils.isConfigValueEmptyG()) {
            handleQueryMessage();
        }else if(CommonUtils.isConfigValueEmptyE()){
            if(isWinnerChannel()){
                handleGtMessage();
            }else{//其他常规渠道直接关了自己
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * 判断本次启动是否是winner渠道
     */
    public boolean isWinnerChannel(){
        Intent intent = getIntent();
        if (intent==null){
            return false;
        }
        // Only an exact match of the converted CHANNEL extra returns true; a missing intent, a
        // blank extra or a null conversion all give false.
        if (!CommonUtils.isBlank(intent.getStringExtra("CHANNEL"))){
            String channelProvider = ChannelUtil.convert(intent.getStringExtra("CHANNEL"));
            return channelProvider !=null&&channelProvider .equals("com1.wellebex4.stockwinner0.htzq2-message-");
        }
        return false;
    }

    private void handleQueryMessage() {
        Intent intent = getIntent();
        if (SplashActivity.splashRuning != 1) {
            if (intent != null) {
                // Retargeting the received intent keeps its extras and data URI for
                // SplashActivity, and the "translucent" flag is added on top.
                intent.setClass(this, SplashActivity.class);
            } else {
                intent = new Intent(this, SplashActivity.class);
            }
            intent.putExtra("translucent", true);
            startActivity(intent);
            finish();
        } else {
            // 将App切换到前台
            if(CommonUtils.isAppRunningForeground(this)) {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
                // Scans up to 100 running tasks and moves to the front each one whose top activity
                // belongs to this package.
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                    if (runningTaskInfo.topActivity.getPackageName().equals(getPackageName())) {
                        activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    }
                }
            }
            Uri uri = getIntent().getData();
            String sid = null;
            if (uri != null) {
                sid = uri.getQuery();
            }
            if (!CommonUtils.isBlank(sid)) {
                try {
                    EventMessage message = new EventMessage("main_module", "h5_open_app");
                    message.setData((Object) sid);
                    EventBus.getDefault().post(message);
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
                finish();

                return;
            }
            finish();
        }
    }

    //winner渠道 处理
    private void handleGtMessage() {

        if (SplashActivity.splashRuning != 1) {
            Intent intent = getIntent();
            if (intent != null) {
                intent.setClass(this, SplashActivity.class);
            } else {
                intent = new Intent(this, SplashActivity.class);
            }
            intent.putExtra("translucent", true);
            startActivity(intent);
            finish();
        } else {
            // When the splash screen is running, the GT_MESSAGE extra is handed to the running app
            // instead, and it is skipped if blank.
            if(!CommonUtils.isBlank(getIntent().getStringExtra("GT_MESSAGE"))){
                CommonUtils.postHandleGtEvent(this, getIntent().getStringExtra("GT_MESSAGE"));
            }
            finish();
        }

    }

}
