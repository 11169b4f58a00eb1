package com.drateto.core.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the requests in flight per server address. */
public final class IpUsageTracker {
    private static final ConcurrentHashMap<String, AtomicInteger> IN_FLIGHT = new ConcurrentHashMap<>();

    private IpUsageTracker() {
    }

    public static void startRequest(String ip) {
        if (ip != null) IN_FLIGHT.computeIfAbsent(ip, k -> new AtomicInteger()).incrementAndGet();
    }

    public static void endRequest(String ip) {
        AtomicInteger n = ip == null ? null : IN_FLIGHT.get(ip);
        if (n != null && n.decrementAndGet() <= 0) IN_FLIGHT.remove(ip, n);
    }
}
