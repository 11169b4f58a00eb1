/*
 * Delivers network events to an Android Handler from a shared thread pool, wrapping each event as
 * the obj of a Message.
 */
package com.wellebex.armo.sdk.common.utils;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventDispatcher {
	
	private static EventDispatcher instance = null;
	
	private static ThreadPoolExecutor executor = null;
	static {
		// Two core and five maximum threads, a queue of three tasks and a two-second idle timeout;
		// when all five threads are busy and the queue is full, CallerRunsPolicy runs the task on
		// the dispatching thread.
		executor = new ThreadPoolExecutor(2, 5, 2, 
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(3), 
				new ThreadPoolExecutor.CallerRunsPolicy());
	}
	
	private EventDispatcher() {
		
	}
	
	public static EventDispatcher getInstance() {
		if(instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}
	
	public void dispatch(Handler handler, INetworkEvent event) {
		// After shutdown, events are dropped silently, and because the executor is static,
		// shutdown stops dispatch for every user for the rest of the process.
		if(!executor.isShutdown())
			executor.execute(new DispatchTask(handler, event));
	}
	
	public void shutdown() {
		executor.shutdown();
	}
	
	class DispatchTask implements Runnable {

		private INetworkEvent event;
		private Handler handler;
		
		public DispatchTask(Handler h, INetworkEvent e) {
			handler = h;
			event = e;
		}
		
		public void run() {
			// With a null handler the event is discarded.
			if(handler != null) {
				Message msg = new Message();
				msg.obj = event;
				handler.sendMessage(msg);
			}
		}
		
	}
}
