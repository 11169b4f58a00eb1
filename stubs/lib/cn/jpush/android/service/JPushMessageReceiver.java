// Stand-in for the JPush SDK JPushMessageReceiver (not served): callbacks for alias, tag and mobile results.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * Registering itself with JPushInterface on construction is this stub's own; the SDK delivers
     * results by broadcast.
     */
    public JPushMessageReceiver() {
        JPushInterface.receiver = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {}

    public void onTagOperatorResult(Context context, JPushMessage message) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}

    public void onAliasOperatorResult(Context context, JPushMessage message) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}
}
