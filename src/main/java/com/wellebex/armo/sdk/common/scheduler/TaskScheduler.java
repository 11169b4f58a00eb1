/*
 * Runs every scheduled PeriodicTask on one shared background HandlerThread started at class load,
 * so tasks execute one at a time. schedule delays the first run by the task's interval, and cancel
 * removes its pending post.
 */
package com.wellebex.armo.sdk.common.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

public class TaskScheduler {
	
	static Handler hr;
	static HandlerThread ht = new HandlerThread("handlerthread");
	static {
		ht.start();
		hr = new Handler(ht.getLooper());
	}
	
	public static void schedule(PeriodicTask task) {
		task.handler = hr;
		hr.postDelayed(task.getRunnable(), task.getIntervalMillis());
	}
	
	public static void cancel(PeriodicTask task) {
		hr.removeCallbacks(task.getRunnable());
	}

}
