package com.drateto.core.network;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The single thread the server-list requests run on, apart from the quote requests. */
public final class ServerIpThreadPool {
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private ServerIpThreadPool() {
    }

    public static void execute(Runnable r) {
        POOL.execute(r);
    }

    public static void remove(Runnable r) {
        POOL.remove(r);
    }

    public static void clear() {
        POOL.getQueue().clear();
    }
}
