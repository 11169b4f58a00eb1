/*
 * Keeps a per-address counter that startRequest raises and endRequest lowers. An address is
 * dropped once its count returns to zero, so the map holds only addresses that still have requests
 * open.
 */
package com.drateto.core.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the requests in flight per server address. */
public final class IpUsageTracker {
    private static final ConcurrentHashMap<String, AtomicInteger> IN_FLIGHT = new ConcurrentHashMap<>();

    private IpUsageTracker() {
    }

    public static void startRequest(String ip) {
        // compute runs atomically per key, so concurrent starts on one address never lose a count.
        if (ip != null) IN_FLIGHT.compute(ip, (k, v) -> {
            AtomicInteger c = v == null ? new AtomicInteger() : v;
            c.incrementAndGet();
            return c;
        });
    }

    public static void endRequest(String ip) {
        // Returning null removes the entry. An end with no matching start changes nothing.
        if (ip != null) IN_FLIGHT.computeIfPresent(ip, (k, n) -> n.decrementAndGet() <= 0 ? null : n);
    }
}
