package com.wellebex.crash;

import android.content.Context;
import android.support.annotation.Keep;

import com.wellebex.winner.crash.ICrashAction;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

@Keep
public final class CrashAction implements ICrashAction {

    @Override
    @Keep
    public void init(Context ctx, String channel, boolean alog) {
        // Logging is set from the flag before init. Page collection is then set to automatic.
        UMConfigure.setLogEnabled(alog);
        UMConfigure.init(ctx, channel, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
