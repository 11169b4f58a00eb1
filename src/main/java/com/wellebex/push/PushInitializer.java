/*
 * Starts the push service through PushManager on the first call; later calls see the count at one
 * and return without re-initializing.
 */
package com.wellebex.push;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

public class PushInitializer {

    private static AtomicInteger initCount = new AtomicInteger();

    public static void init(final Application application) {

        if (initCount.get() < 1) {
            initCount.incrementAndGet();
            PushManager.getInstance().initPushService(application);
        }
    }
}
