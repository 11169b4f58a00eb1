/*
 * Holds pending messages in first-in, first-out order, plus a list of callbacks that the dispatch
 * loop checks before running a message.
 */
package com.wellebex.armo.compatible;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 消息队列
 */
public class MessageQueue {

	// 消息链表
	private LinkedList<AhQuote> messages = new LinkedList<AhQuote>();
	private ArrayList<Runnable> callbacks = new ArrayList<Runnable>();

	/**
	 * 获取下一个消息
	 */
	public AhQuote nextMessage() {
		// Returns null when no message is pending, which sends the dispatch thread into its wait.
		return messages.poll();
	}
	
	public boolean removeCallback(Runnable r){
		return callbacks.remove(r);
	}
}
