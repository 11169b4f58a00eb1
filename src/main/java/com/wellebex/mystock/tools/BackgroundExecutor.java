/*
 * Lazily creates one process-wide single-thread executor, so tasks submitted through it run one at
 * a time in submission order.
 */
package com.wellebex.mystock.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
	private static ExecutorService executor;
	
	public static ExecutorService getExecutor() {
		if(executor == null) {
			synchronized(BackgroundExecutor.class) {
				if(executor == null) {
					executor = Executors.newSingleThreadExecutor();
				}
			}
		}
		return executor;
	}
}
