package com.wellebex.common.network;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread for network replies. */
public class HsHandler extends Handler {

    public HsHandler() {
        super(Looper.getMainLooper());
    }
}
