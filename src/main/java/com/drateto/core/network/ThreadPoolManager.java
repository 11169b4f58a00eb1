/*
 * Wraps one shared static executor: execute queues a task, removeQueue takes out a task not yet
 * started, clearQueue drops every waiting one.
 */
package com.drateto.core.network;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The pool every HTTP request of the quote client runs on. */
public final class ThreadPoolManager {
    /**
     * With an unbounded queue the executor never starts more than the four core threads; further
     * tasks wait in the queue.
     */
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private ThreadPoolManager() {
    }

    public static void execute(Runnable r) {
        POOL.execute(r);
    }

    public static void removeQueue(Runnable r) {
        POOL.remove(r);
    }

    public static void clearQueue() {
        // Only waiting tasks are dropped; tasks already running go on.
        POOL.getQueue().clear();
    }
}
