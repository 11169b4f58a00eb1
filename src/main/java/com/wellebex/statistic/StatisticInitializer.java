/*
 * Runs initStatisticService on the HsStatisticManager singleton with the Application on the first
 * init call only; once the counter reaches 1, later calls are ignored.
 */
package com.wellebex.statistic;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述: StatisticInitializer
 */

public class StatisticInitializer {
  private static AtomicInteger initCount = new AtomicInteger();

  public static void init(Application application) {
    if (initCount.get() < 1) {
      initCount.incrementAndGet();
      HsStatisticManager.getInstance().initStatisticService(application);
    }
  }
}
