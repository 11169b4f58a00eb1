/*
 * Unchecked counterpart of EventException that builds its message the same way, with the creating
 * thread's name appended.
 */
package com.wellebex.armo.t2sdk.interfaces.share.exception;

import com.wellebex.armo.t2sdk.interfaces.exception.T2SDKBaseRuntimeException;

/**
 *
 *<pre>名称 : EventRuntimeException </pre>
 * <pre>描述 : 消息运行异常
 * </pre>
 */
public class EventRuntimeException extends T2SDKBaseRuntimeException{
	private String creatorThreadName = Thread.currentThread().getName();
	public EventRuntimeException(String messageId,Object ...errorMessage){
		// With an Object[] third argument only the varargs base constructor applies;
		// MessageFormatter joins the id, one space and each argument's toString with no separator.
		super(messageId, null, errorMessage);
		//将创建异常的线程名添加到异常message
		message = new StringBuffer().append(message).append(" - [").append(creatorThreadName).append("]").toString();
	}
	/**
	 * Prefixes the bracketed id again, e.g. "[E1] E1 ab - [main]" for arguments a and b on thread
	 * main.
	 */
	public String getErrorInfo(){
		return super.getMessage();
	}

	public String getErrorNo(){
		return errorNo;
	}

	public String getThreadName(){
		return creatorThreadName;
	}

	public EventRuntimeException(Throwable cause, String messageId,Object ...errorMessage){
		super(messageId, cause, errorMessage);
		//将创建异常的线程名添加到异常message
		message = new StringBuffer().append(message).append(" - [").append(creatorThreadName).append("]").toString();
	}
}
