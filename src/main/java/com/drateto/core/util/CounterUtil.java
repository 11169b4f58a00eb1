package com.drateto.core.util;

import java.util.concurrent.atomic.AtomicInteger;

/** A count-down: decrement until it reaches zero. */
public class CounterUtil {
    private final AtomicInteger count;

    public CounterUtil(int count) {
        this.count = new AtomicInteger(count);
    }

    public void decrement() {
        count.decrementAndGet();
    }

    /** Counts one down and tells whether that was the last. */
    public boolean isDecrementFinished() {
        return count.decrementAndGet() <= 0;
    }

    public boolean isFinishedZero() {
        return count.get() <= 0;
    }
}
