/*
 * Implements c by handing the message to the callback's processMessage, cast to
 * com.coloros.mcssdk.d.a_2, only when message.a() returns 4098; a null message, any other value or
 * a null callback does nothing.
 */
package com.coloros.mcssdk.b;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;

public final class a_2 implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.d.c message, MessageCallback messageCallback) {
        if (message == null) {
            return;
        }
        switch (message.a()) {
            case 4098:
                com.coloros.mcssdk.d.a_2 appMessage = (com.coloros.mcssdk.d.a_2) message;
                if (messageCallback != null) {
                    messageCallback.processMessage(context, appMessage);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
