/*
 * Creates threads named with a fixed prefix followed by a running number that starts at 1, so the
 * prefix "io-" gives io-1, io-2 and so on.
 */
package com.wellebex.common.utils.crash;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 设置线程名字的线程生成工厂
 */
public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }


    @Override
    public Thread newThread(Runnable r) {
        Thread ret = new Thread(r);
        // getAndIncrement is atomic, so threads created at the same time never get the same
        // number.
        ret.setName(name + threadCounter.getAndIncrement());
        return ret;
    }

}
