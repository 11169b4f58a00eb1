/*
 * Keeps a running byte total in an atomic counter, fed from decimal strings from any thread.
 */
package com.drateto.core.network;

import java.util.concurrent.atomic.AtomicLong;

/** Counts the bytes the quote client received. */
public class FlowUtil {
    private static final FlowUtil INSTANCE = new FlowUtil();
    private final AtomicLong flow = new AtomicLong();

    public static FlowUtil getInstance() {
        return INSTANCE;
    }

    public void addFlow(String bytes) {
        try {
            // Text that is not a decimal long, such as "", "12k" or null, throws
            // NumberFormatException and is skipped.
            flow.addAndGet(Long.parseLong(bytes));
        } catch (NumberFormatException ignored) {
        }
    }
}
