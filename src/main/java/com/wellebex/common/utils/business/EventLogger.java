/*
 * Formats network request and response events as text log entries and hands them to
 * PrintLogManager on the main thread. logEvent writes the send entry, wraps the caller's handler
 * in a WeakHandler and returns that wrapper so the reply can be routed through it. In
 * WeakHandler.handleMessage the return entry is written, and a copy of the message is then
 * forwarded to the original handler. Both entries are built by appendEventInfo and
 * appendBizPacket. dispatchLog chooses between posting to a main-looper handler and the top
 * activity's runOnUiThread.
 */
package com.wellebex.common.utils.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.log.print.PrintLogManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日志输出.
 * 
 */
public class EventLogger {
	public static String eventIdLabel = "eventId:";
	public static String newline = "\n";
	public static String separator = "---";
	public static String colon = ":";
	public static String subSystemNoLabel = "SubSystemNo:"; // 系统号标题
	public static String functionIdLabel = "FunctionId:"; // 功能号标题
	public static String returnCodeLabel = "ReturnCode:"; // 返回码标题
	public static String errorInfoLabel = "ErrorInfo:"; // 错误信息标题
	public static String errorNoLabel = "ErrorNo:"; // 错误号标题
	public static String keyLabel = "key:"; // 数据包字段名标题
	public static String valueLabel = "value:"; // 数据包字段值标题
	public static String sendLabel = "Send:\n"; // 发送包标题
	public static String returnLabel = "Return:\n"; // 返回包标题
	
	public static void flushLog(){
		PrintLogManager.getInstance().flush();
	}
	
	private static void dispatchLog(Handler dispatchHandler, final StringBuffer message, final boolean isSend) {
		// The two newlines leave a blank line between entries. The text is captured once before
		// posting, so later changes to the buffer do not reach the log.
		message.append(newline);
		message.append(newline);
		final String text = message.toString();
		// A handler on the main looper receives a plain Runnable post. This does not pass through
		// WeakHandler.handleMessage, so it cannot log the entry a second time.
		if(dispatchHandler != null && dispatchHandler.getLooper()==Looper.getMainLooper()){
			new WeakHandler(dispatchHandler, dispatchHandler.getLooper()).post(new Runnable() {
				public void run() {
					PrintLogManager.getInstance().log(text, isSend);
				}
			});
        }else{
        	// With no activity on the stack, the entry is dropped without any error.
        	if (ActivityStack.getInstance().getTopActivity() != null) {
        		ActivityStack.getInstance().getTopActivity().runOnUiThread(new Runnable() {
					public void run() {
						PrintLogManager.getInstance().log(text, isSend);
					}
				});
			}
        }
	}
	
	private static String currentTimestamp() {
		// SimpleDateFormat is not thread-safe, so a new instance is created on each call. The
		// fields are separated by dashes throughout, with no spaces or colons.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
		return sf.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * 记录发送消息.
	 * 
	 * @param event
	 * @return 
	 */
	public static Handler logEvent(INetworkEvent event, Handler dispatchHandler) {
		// When logging is disabled, the caller's handler comes back unwrapped, so replies go
		// straight to it and no return entry is written.
		if (!PrintLogManager.getInstance().isEnabled()) {
			return dispatchHandler;
		}
		StringBuffer logoutString = new StringBuffer();
		logoutString.append(sendLabel)
				    .append(currentTimestamp())
					.append(newline);
		appendEventInfo(event, logoutString, true);
		appendBizPacket(event, logoutString, true);
		if (dispatchHandler != null) {
			// The wrapper runs on the original handler's looper and holds the original only
			// weakly. Using the returned handler is what makes the reply pass through the logging
			// step.
			dispatchHandler = new WeakHandler(dispatchHandler, dispatchHandler.getLooper());
		}
		dispatchLog(dispatchHandler, logoutString, true);
		return dispatchHandler;
	}
	
	/**
	 * 记录event信息
	 * 
	 * @param event
	 * @param buffer
	 * @param isSend 发送包or返回包
	 * @return
	 */
	public static StringBuffer appendEventInfo(INetworkEvent event, StringBuffer buffer, boolean isSend) {
		// A null buffer is replaced with a new one, and that new buffer is what the method
		// returns.
		if (buffer == null) {
			buffer = new StringBuffer();
		}
		// For a send entry the subsystem and function numbers come from the outgoing biz packet.
		// For a return entry they come from the event itself.
		buffer.append(eventIdLabel) // eventid
		.append(event.getEventId())
		.append(newline)
		.append(subSystemNoLabel) // 系统号
		.append(isSend ? event.getBizPacket().getSubSystemNo() : event.getSubSystemNo())
		.append(separator)
		.append(functionIdLabel) // 功能号
		.append(isSend ? event.getBizPacket().getFunctionId() : event.getFunctionId());
		// Return code, error number and error info appear only in return entries, joined by "---"
		// on the line after the IDs.
		if (!isSend) {
			buffer.append(separator)
			.append(returnCodeLabel) // 返回码
			.append(event.getReturnCode())
			.append(newline)
			.append(errorNoLabel) // 错误号
			.append(event.getErrorNo())
			.append(separator)
			.append(errorInfoLabel) // 错误信息
			.append(event.getErrorInfo());
		}
		buffer.append(newline);

		return buffer;
	}
	
	/**
	 * 记录消息内容
	 * 
	 * @param event
	 * @param buffer
	 * @param isSend 发送包or返回包
	 * @return
	 */
	public static StringBuffer appendBizPacket(INetworkEvent event, StringBuffer buffer, boolean isSend) {
		// 数据包内容
		BizDataPacket packet = null;
		// A send entry reuses the event's packet. A return entry builds a new BizDataPacket from
		// the raw message body.
		if (isSend) {
			packet = isLoggableSubSystem(event.getBizPacket().getSubSystemNo()) ? (BizDataPacket) event.getBizPacket() : null;
		} else {
			packet = isLoggableSubSystem(event.getSubSystemNo()) ? new BizDataPacket(event.getMessageBody()) : null;
		}
		// Packets from subsystems outside isLoggableSubSystem leave only the header in the entry.
		if (packet != null) {
			// If the dataset cannot be turned into JSON, the error is swallowed and the entry
			// keeps only its header lines.
			try {
				buffer.append(packet.getDataset().toJSON().toString());
			} catch (Exception e) {
				// 忽略无法转换的数据包
			}
		}
		return buffer;
	}
	
	/**
	 * Exactly four subsystem numbers get their packet contents logged: 103, 18, 112 and 5003.
	 */
	private static boolean isLoggableSubSystem(int subsystemNo) {
		return subsystemNo == 103
				|| subsystemNo == 18
				|| subsystemNo == 112
				|| subsystemNo == 5003;
	}
	
	/**
	 * 接收消息时的跟踪Handler封装
	 * 
	 */
	public static class WeakHandler extends Handler{
		/**
		 * A weak reference lets the wrapped handler be collected while the wrapper is still
		 * attached to an outgoing request.
		 */
		private WeakReference<Handler> handlerRef;
		public WeakHandler(Handler dispatchHandler, Looper mainLooper) {
			super(mainLooper);
			handlerRef = new WeakReference<Handler>(dispatchHandler);
		}
	
		@Override
		public void handleMessage(Message msg) {
			// Messages whose obj is missing or is not an INetworkEvent are neither logged nor
			// forwarded.
			if (msg == null || msg.obj == null) {
				return;
			}else if(msg.obj instanceof INetworkEvent){
				INetworkEvent event = (INetworkEvent) msg.obj;
				//返回包输出
				StringBuffer logoutBuffer = new StringBuffer();
				logoutBuffer.append(returnLabel)
				           .append(EventLogger.currentTimestamp())
				           .append(newline);
				appendEventInfo(event, logoutBuffer, false);
				// Packet contents are logged only for a zero return code. Any other code logs the
				// header and error fields alone.
				if (event.getReturnCode() == 0) { // 返回码为0时，日志中添加返回的包内容
					appendBizPacket(event, logoutBuffer, false);
				}
				// This wrapper was built on the caller's looper, so it posts the entry itself only
				// when that looper is the main one. Otherwise the top activity is used.
				dispatchLog(this, logoutBuffer, false);

			    if (handlerRef != null && handlerRef.get() != null) {
					// A copy is sent because the looper recycles msg once handleMessage returns.
					// obtainMessage targets the original handler, and copyFrom brings over what,
					// arg1, arg2, obj and data.
					Message copyMsg = handlerRef.get().obtainMessage();
					copyMsg.copyFrom(msg);
					// The referent is checked again because it can be cleared between calls. If it
					// has been cleared, the reply is silently not forwarded.
					if (handlerRef.get() != null) {
						handlerRef.get().sendMessage(copyMsg);
					}
				}
			}
		}
	}

}
