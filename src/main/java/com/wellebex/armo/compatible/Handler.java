/*
 * Runs one background thread, started when the class loads, that takes messages from a shared
 * static queue and passes each to the handler stored on the message. The thread holds the static
 * lock while it polls and dispatches. When the queue is empty it waits on that lock, so code that
 * adds messages must notify on the same lock to wake it. dispatchMessage first drops a message
 * whose callback is in the queue's removal list. Otherwise it runs the message's own callback, or
 * the handler's Callback, or onMessage.
 */
package com.wellebex.armo.compatible;

import java.util.Timer;
import java.util.TimerTask;

public class Handler {
	/** 锁  **/
	public static byte[] lock = new byte[]{};
	/** 队列 **/
	private static MessageQueue messageQueue = null;
	/** 线程 **/
	private static Thread dispatchThread = null;
	
	
	
	static{
	
		if (messageQueue == null) {
			messageQueue = new MessageQueue();
		}
		
		if (dispatchThread == null) {
			dispatchThread = new Thread() {
				@Override
				public void run() {
					while (true) {
						synchronized (lock) {
							AhQuote msg = messageQueue.nextMessage();
							if (msg==null){
								try {
									// The thread stays blocked here until another thread notifies
									// on lock.
									lock.wait();
								} catch (InterruptedException e) {
									// An interrupt is only printed; the loop then polls the queue
									// again.
									e.printStackTrace();
								}
							}else{
								Handler handler = msg.getTarget();
								if (handler != null) {
									handler.dispatchMessage(msg);
								}
							}
						}
					}
				}
			};
			dispatchThread.start();
		}
	}
	
	public interface Callback {
		boolean handleMessage(AhQuote msg);
	}
	
	Callback callback;
	
	private class DelayedTask extends TimerTask {
		private Runnable action;
	
		public DelayedTask(Runnable action) {
			this.action = action;
		}
	
		@Override
		public void run() {
			action.run();
		}
	}
	
	/**
	 * Each call creates its own Timer, and the action runs on that timer's thread, not the
	 * dispatch thread. The finally block cancels the timer after the single run, even if the
	 * action throws.
	 */
	public void postDelayed(final Runnable action, long time) {
		final Timer timer = new Timer();
		timer.schedule(new DelayedTask(new Runnable() {
			public void run() {
				try {
					action.run();
				} finally {
					timer.cancel();
				}
			}
		}), time);
	}

	public void dispatchMessage(AhQuote msg) {
		if(messageQueue.removeCallback(msg.callback)){
			return;
		}
		// AhQuote如果有回调的话，直接执行回调方法，否则进callback
		if(msg.callback!=null){
			msg.callback.run();
		}else{
			if (callback!=null){
				// A true result consumes the message; false passes it on to onMessage.
				if(callback.handleMessage(msg)){
					return;
				}
				onMessage(msg);
			}else{
				onMessage(msg);
			}
		}
	}
	/**
	 * Empty by default, so a message that reaches it is dropped unless a subclass overrides it.
	 */
	public void onMessage(AhQuote msg) {

	}
	
	
	
}
