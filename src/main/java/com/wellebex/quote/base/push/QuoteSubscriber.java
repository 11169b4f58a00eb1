/*
 * Debounces subscription requests: subscribe records the latest code list and wakes a background
 * thread, which waits for calls to settle and then passes only the newest list to the worker as a
 * full subscription.
 */
package com.wellebex.quote.base.push;

import com.wellebex.common.model.CodeInfo;

import java.util.List;

/**
 * 推送请求控制类
 */
public class QuoteSubscriber {

	private Object lock = new Object();
	private IQuotePushWorker worker;
	private SubscribeThread thread;
	private volatile List<CodeInfo> codeInfos;
	private volatile long time;
	private boolean pending;
	
	public QuoteSubscriber(IQuotePushWorker worker) {
		this.thread = new SubscribeThread();
		this.worker = worker;
		this.thread.start();
	}

	public void setCodeInfos(List<CodeInfo> codeInfos) {
		this.codeInfos = codeInfos;
	}
	
	public void subscribe(List<CodeInfo> codeInfos) {
		
		this.codeInfos = codeInfos;
		time = System.currentTimeMillis();
		synchronized (lock) {
			pending = true;
			lock.notify();
		}
		
	}
	
	public void cancel() {
		worker.cancel();
	}

	class SubscribeThread extends Thread {

		@Override
		public void run() {

			while (true) {
				synchronized (lock) {
					while (!pending) {
						try {
							lock.wait();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}

				long begin = System.currentTimeMillis();
				// Waits until 800 ms pass with no new call or 1500 ms pass since waking, checking
				// every 200 ms; calls at 0, 500 and 1000 ms fire once, near 1600 ms, with the last
				// list.
				while (System.currentTimeMillis() - time < 800 && System.currentTimeMillis() - begin < 1500) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				synchronized (lock) {
					// Cleared before the worker call so a subscribe arriving during that call
					// starts another round.
					pending = false;
				}
				worker.subscribe(codeInfos, true);
			}
		}
	}

}
