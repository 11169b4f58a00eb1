/*
 * Base class for a job repeated on an Android Handler: subclasses supply execute, and
 * TaskScheduler sets the handler and makes the first post of the runnable.
 */
package com.wellebex.armo.sdk.common.scheduler;

import android.os.Handler;

public abstract class PeriodicTask {
	
	public static int idCounter = 0;

	protected Handler handler = null;

	private int id = 0;
	
	private Runnable runnable = new Runnable() {
		public void run() {
			// reschedule itself before running the task
			if(handler != null) {
				handler.postDelayed(runnable, intervalMillis);
			}
			
			execute();
		}
	};
	protected int intervalMillis = 5000;
	
	public PeriodicTask() {
		id = idCounter;
		intervalMillis = 5000;
	}
	
	public void setIntervalMillis(int intervalMillis) {
		this.intervalMillis = intervalMillis;
	}
	
	public Runnable getRunnable() {
		return runnable;
	}
	
	public int getIntervalMillis() {
		return intervalMillis;
	}

	public abstract void execute();
}
