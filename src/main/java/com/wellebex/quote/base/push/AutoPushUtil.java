/*
 * Keeps a registry of push listeners and turns their combined code lists into subscriptions.
 * setQuotePushWorker must run first, because it configures the worker and creates the
 * QuoteSubscriber that every later subscribe call uses. Registration, removal and push delivery
 * all run as tasks on the same single-thread pool, and every shared list is touched under one
 * lock. Batches from the worker are queued on that pool and handed to each member whose codes they
 * match.
 */
package com.wellebex.quote.base.push;

import android.os.Bundle;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自动行情推送帮助类
 */
public class AutoPushUtil {

	/**
	 * One worker thread with a queue of 20; when the queue is full the task runs on the calling
	 * thread, and after shutdown rejected tasks are dropped.
	 */
	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>	(20), new ThreadPoolExecutor.CallerRunsPolicy());
	private static List<QuotePushMember> members = new ArrayList<QuotePushMember>();
	/**
	 * Deduplicated union of all members' codes as last sent to the subscriber, kept to detect
	 * changes.
	 */
	private static List<CodeInfo> allCodeInfos = new ArrayList<>();
	private static QuoteSubscriber subscriber;
	private static Boolean autoJude = false;
	private static final Object lock = new Object();
	/**
	 * Set by cancel and never reset here; once set, it makes every later change check resubscribe.
	 */
	private static boolean stop = false;
	
	/**
	 * 设置行情推送代理工人
	 */
	public static void setQuotePushWorker(IQuotePushWorker worker) {
		if (worker != null) {
			// Two preference values are copied into a Bundle and given to the worker before it is
			// wired to this class's push handle.
			String pledgeRepo = ConfigManager2.getInstance().getPreferences()
					.getString("is_show_bond_pledge_repo");
			boolean supportHkMultiLevel = ConfigManager2.getInstance()
					.getPreferences().getBoolean("is_support_hk_multi_level");
			Bundle bundle = new Bundle();
			bundle.putString("is_show_bond_pledge_repo", pledgeRepo);
			bundle.putBoolean("is_support_hk_multi_level", supportHkMultiLevel);
			worker.setConfig(bundle);
			worker.setPushHandle(PushHandle);
			subscriber = new QuoteSubscriber(worker);
		}
	}

	private static QuotePushMember findMember(OnQuotePushListener listener) {
		synchronized (lock) {
			for (QuotePushMember member : members) {
				if (member.equals(listener)) {
					return member;
				}
			}
		}

		return null;
	}

	/**
	 * 注册自动行情推送
	 * @param autoPushListener 行情推送监听器
	 */
	public static void registerAutoPush(final OnQuotePushListener autoPushListener) {
		if (autoPushListener == null) {
			return;
		}

		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					autoJude = true;
					QuotePushMember member = findMember(autoPushListener);
					if (member == null) {
						member = new QuotePushMember(
								autoPushListener);
						members.add(member);
					}

					// Codes are refreshed on every call, so registering the same listener again
					// updates its codes instead of adding a second member.
					member.setCodeInfos(autoPushListener.getCodeInfos());
					checkCodeInfoChanged();
					autoJude = false;
				}
			}
		});
	}

	private static void checkCodeInfoChanged() {
		synchronized (lock) {
			boolean changed = stop;
			List<CodeInfo> newCodeInfos = new ArrayList<CodeInfo>();
			for (QuotePushMember member : members) {
				List<CodeInfo> codeInfos = member.getCodeInfos();
				if (codeInfos != null && codeInfos.size() != 0) {
					for (CodeInfo codeInfo : codeInfos) {
						if (!changed) {
							changed = !allCodeInfos.contains(codeInfo);
						}

						if (!newCodeInfos.contains(codeInfo)) {
							newCodeInfos.add(codeInfo);
						}
					}
				}
			}

			// Resubscribes when a code is new or the union shrank: with [A, B] sent and members
			// now holding [A] and [A], no new code appears, but size 1 against 2 still triggers
			// it.
			if (changed || newCodeInfos.size() != allCodeInfos.size()) {
				allCodeInfos = newCodeInfos;
				subscriber.subscribe(newCodeInfos);
			}
		}
	}

	/**
	 * 刷新行情请求，当自选股数据发生变化时，需要调用此方法刷新行情推送请求
	 */
	public static void notifyCodeInfoChanged() {
		if (subscriber == null) {
			return;
		}
		// Unlike checkCodeInfoChanged, this always resubscribes, keeps duplicates and leaves
		// allCodeInfos unchanged; the list is built under the lock but sent outside it.
		List<CodeInfo> newCodeInfos = new ArrayList<CodeInfo>();
		synchronized (lock) {
			for (QuotePushMember member : members) {
				List<CodeInfo> codeInfos = member.getCodeInfos();
				if (codeInfos != null && codeInfos.size() != 0) {
					newCodeInfos.addAll(codeInfos);
				}
			}
		}
		subscriber.subscribe(newCodeInfos);
	}

	/**
	 * 释放行情推送的资源
	 */
	public static void destory() {
		threadPool.shutdown();
	}

	/**
	 * 取消注册自动行情推送
	 * @param autoPushListener 行情推送监听器，要与注册时候的监听器一致
	 */
	public static void unRegisterAutoPush(
			final OnQuotePushListener autoPushListener) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					autoJude = true;
					QuotePushMember member = findMember(autoPushListener);
					if (member != null) {
						members.remove(member);
						List<CodeInfo> codeInfos = member.getCodeInfos();
						// A member with no codes added nothing to the union, so removing it cannot
						// change the union.
						if (codeInfos == null || codeInfos.size() == 0) {
							autoJude = false;
							return;
						}
						checkCodeInfoChanged();
					}
					autoJude = false;
				}
			}
		});
	}

	public static void cancel() {
		synchronized (lock) {
			stop = true;
			subscriber.cancel();
		}
	}
	
	private static IQuotePushHandle PushHandle = new IQuotePushHandle() {
		@Override
		public void onPushHandle(List<QuotePushDataModel> models) {
			// Dispatch goes to the pool so listeners do not hold the worker's thread; pushes
			// arriving after destory are dropped.
			if (!threadPool.isShutdown()) {
				threadPool.execute(new DispatchTask(models));
			}
		}
	};
	
	static class DispatchTask implements Runnable {

		List<QuotePushDataModel> models;

		public DispatchTask(List<QuotePushDataModel> models) {
			this.models = models;
		}

		@Override
		public void run() {
			synchronized (lock) {
				// Batches that arrive while autoJude is set are dropped, not delayed.
				if (autoJude) {
					return;
				}
				for (QuotePushMember member : members) {
					if (!member.contains(models)) {
						continue;
					}
					// Listeners are called while the lock is held, so other work that needs the
					// lock waits until they return.
					member.getListener().onReceivedPush(models);
				}
			}

		}
	}
}
