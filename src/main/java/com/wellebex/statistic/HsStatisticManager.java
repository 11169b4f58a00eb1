/*
 * Forwards statistic calls for page start and end, events and trade-type variants to an
 * IStatisticAction implementation that the private constructor loads by class name through
 * reflection. Callers use the lazily created singleton from getInstance, and StatisticInitializer
 * uses it to run initStatisticService with the Application. If loading fails, the error is logged
 * and the delegate stays null. Every forwarding method then does nothing, and onEventByTradeType
 * returns false.
 */
package com.wellebex.statistic;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 描述: 统计管理类，通过反射加载 StatisticAction 并转发调用
 */

public class HsStatisticManager implements IStatisticAction {
  private static HsStatisticManager instance;
  /**
   * Stays null after a failed reflective load; each method checks it before delegating.
   */
  private IStatisticAction statisticAction;

  private HsStatisticManager() {
    try {
      // Only the class name is referenced, so there is no compile-time dependency on the
      // implementation; newInstance needs an accessible no-argument constructor.
      Class<?> statisticActionClazz = Class.forName("com.wellebex.statistic.StatisticAction");
      // A loaded class that does not implement IStatisticAction throws ClassCastException here,
      // which none of the catch blocks handle.
      statisticAction = (IStatisticAction) statisticActionClazz.newInstance();
    } catch (ClassNotFoundException e) {
      Log.e("HsStatisticManager", "HsStatisticManager-class: ", e);
    } catch (IllegalAccessException e) {
      Log.e("HsStatisticManager", "HsStatisticManager-illegal: ", e);
    } catch (InstantiationException e) {
      Log.e("HsStatisticManager", "HsStatisticManager-instant: ", e);
    }
  }

  /**
   * Creates the instance, and with it runs the reflective load, on the first call; later calls
   * return the same object.
   */
  public static HsStatisticManager getInstance() {
    if (instance == null) {
      instance = new HsStatisticManager();
    }
    return instance;
  }


  @Override
  public void initStatisticService(Context context) {
    if (statisticAction != null) {
      statisticAction.initStatisticService(context);
    }
  }

  @Override
  public void onPageStart(Context context, String strPage) {
    if (statisticAction != null) {
      statisticAction.onPageStart(context, strPage);
    }
  }

  @Override
  public void onPageEnd(Context context, String strPage) {
    if (statisticAction != null) {
      statisticAction.onPageEnd(context, strPage);
    }
  }

  @Override
  public void onEvent(Context context, String activitiID) {
    if (statisticAction != null) {
      statisticAction.onEvent(context, activitiID);
    }
  }

  @Override
  public void onEvent(Context context, String activitiID, String label) {
    if (statisticAction != null) {
      statisticAction.onEvent(context, activitiID, label);
    }
  }

  @Override
  public void onEvent(Context context, int resIDDis, Map<String, Object> map) {
    if (statisticAction != null) {
      statisticAction.onEvent(context, resIDDis, map);
    }
  }

  @Override
  public void onEventByActivityId(Context context, String activityID) {
    if (statisticAction != null) {
      statisticAction.onEventByActivityId(context, activityID);
    }
  }

  @Override
  public void onEventByActivityId(Context context, String activityID, String label) {
    if (statisticAction != null) {
      statisticAction.onEventByActivityId(context, activityID, label);
    }
  }

  @Override
  public void onPageStartByTradeType(Context context, String pageId, int tradeType) {
    if (statisticAction != null) {
      statisticAction.onPageStartByTradeType(context, pageId, tradeType);
    }
  }

  @Override

  public void onPageEndByTradeType(Context context, String pageId, int tradeType) {
    if (statisticAction != null) {
      statisticAction.onPageEndByTradeType(context, pageId, tradeType);
    }
  }

  @Override
  public boolean onEventByTradeType(Context context, String activitiID, int tradeType) {
    if (statisticAction != null) {
      // The delegate's result is passed through unchanged.
      return statisticAction.onEventByTradeType(context, activitiID, tradeType);
    }
    return false;
  }
}
