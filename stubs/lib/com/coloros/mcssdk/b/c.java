// Stand-in for the ColorOS push SDK message processor interface (not served; kept under its shipped name).
package com.coloros.mcssdk.b;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;

public interface c {
    void a(Context context, com.coloros.mcssdk.d.c message, MessageCallback messageCallback);
}
