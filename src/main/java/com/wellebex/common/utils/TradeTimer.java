/*
 * Single timeout clock. start sets a deadline trade_timeinterval milliseconds ahead on the
 * elapsed-realtime clock, and the handler rechecks it about once a second until it passes, then
 * sets the static timedOut flag and asks the session manager for market data. scheduleWarning
 * separately calls startPage on the top Activity three seconds later. The handler runs on the
 * Looper of the thread whose getInstance call created the instance.
 */
package com.wellebex.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.wellebex.common.config.ConfigManager2;

public class TradeTimer {

    public static boolean timedOut;

    private long intervalMs;
    private long checkPeriodMs;

    private static TradeTimer instance;

    private long deadline;

    private static final int WARNING = 2;
    private static final int CHECK = 1;

    private TradeTimer(long intervalMs, long checkPeriodMs) {
        this.intervalMs = intervalMs;
        this.checkPeriodMs = checkPeriodMs;
    }

    // 单例，超时时间取自配置项
    public static TradeTimer getInstance() {
        if (instance == null) {
            synchronized (TradeTimer.class) {
                if (instance == null) {
                    // The preference is read once, at creation; a new value applies only after
                    // reset clears the instance.
                    int interval = ConfigManager2.getInstance().getPreferences().getInt(
                            "trade_timeinterval");
                    instance = new TradeTimer(interval, 1000);
                }
            }
        }
        return instance;
    }

    public final synchronized void start() {
        cancelMessages();
        // Calling start again drops pending messages and moves the deadline, so the count
        // restarts.
        deadline = SystemClock.elapsedRealtime() + intervalMs;
        handler.sendMessage(handler.obtainMessage(CHECK));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (TradeTimer.this) {
                if (msg.what == WARNING) {
                    // 超时警告
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity != null) {
                        ActivityNavigator.startPage(activity, "");
                    }
                } else {
                    long remaining = deadline - SystemClock.elapsedRealtime();
                    if (remaining <= 0) {
                        onTimeout();
                    } else {
                        // The last wait is cut to what is left: if a check finds 300 ms remaining,
                        // the next one is 300 ms away and lands on the deadline instead of up to
                        // 700 ms past it.
                        if (remaining < checkPeriodMs) {
                            sendMessageDelayed(obtainMessage(CHECK), remaining);
                        } else {
                            sendMessageDelayed(obtainMessage(CHECK), checkPeriodMs);
                        }
                    }
                }
            }
        }
    };

    public void onTimeout() {
        // Nothing in this class sets timedOut back to false.
        TradeTimer.timedOut = true;
        cancelMessages();
        if (ConfigManager2.getInstance().getSessionManager() != null) {
            ConfigManager2.getInstance().getSessionManager().requestMarketData();
        }
    }

    /** 清除定时器 */
    public final synchronized void reset() {
        cancelMessages();
        // Dropping the singleton makes the next getInstance reread the interval and build a new
        // handler.
        instance = null;
    }

    private void cancelMessages() {
        handler.removeMessages(CHECK);
        handler.removeMessages(WARNING);
    }

    public final synchronized void scheduleWarning() {
        handler.removeMessages(WARNING);
        handler.sendMessageDelayed(handler.obtainMessage(WARNING), 3000);
    }
}
