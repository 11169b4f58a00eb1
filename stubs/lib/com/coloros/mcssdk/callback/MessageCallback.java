// Stand-in for the ColorOS push SDK MessageCallback (not served): receives app messages.
package com.coloros.mcssdk.callback;

import android.content.Context;

public interface MessageCallback {
    void processMessage(Context context, com.coloros.mcssdk.d.a_2 appMessage);
}
