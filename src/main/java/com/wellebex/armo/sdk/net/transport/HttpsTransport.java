/*
 * Sends each outgoing message as its own HTTPS POST to the /macs path of the current server and
 * passes the reply back through addr. The constructor installs a process-wide TLS socket factory
 * and a form content type for every HttpsURLConnection. connect builds the target URL, openChannel
 * creates the thread pool, and sendBytes or dispatchEvent wrap the bytes in an HttpRequestTask
 * that runs on that pool. Each task writes the body, reads a 200 reply, checks its 4-byte length
 * prefix and reports either a response or an error code. pauseConnection discards the pool, so
 * openChannel must create a new one before the next request.
 */
package com.wellebex.armo.sdk.net.transport;

import com.wellebex.armo.sdk.common.checksum.ChecksumCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.common.utils.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.error.ErrorMessages;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 基于 https 的连接服务
 * 
 */
public class HttpsTransport extends NetworkConnection {

	/**
	 * 使用 https 模式，需要多线程支持
	 */
	ThreadPoolExecutor executor = null;

	/**
	 * 请求的目标url
	 */
	URL url = null;

	/**
	 * 构造函数，默认使用https通讯
	 * 
	 * @param service 接入服务
	 */
	public HttpsTransport(NetworkServiceImpl service) {
		super(service);

		// 初始化https的连接信息
		SSLContext sslContext = null;
		// SSLContext.init with null key and trust managers uses the platform defaults; if the
		// context cannot be made, the default socket factory is left unchanged.
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
		} catch (GeneralSecurityException e) {

		}
		// 注册tls的安全证书列表及校验方法
		if (sslContext != null)
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

		// This is a static default, so it applies to every HttpsURLConnection opened later in the
		// process, not only to this transport.
		HttpsURLConnection.setDefaultRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public void sendBytes(int eventId, byte[] byteMsg) {
		// Unlike dispatchEvent, no length prefix is added here; the bytes go out exactly as given.
		HttpRequestTask task = new HttpRequestTask(byteMsg);
		task.setEventId(eventId);
		executor.execute(task);
	}

	@Override
	public void connect(ServerAddress addr) throws NetworkException {
		try {
			url = new URL("https://" + addr.getHost() + ":" + (int) addr.getProxyControlPort() + "/macs");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		super.connect(addr);
	}

	@Override
	public boolean doConnect() {
		// HTTPS keeps no open link, so connecting only marks the transport disconnected and drops
		// the pool; each request opens its own connection.
		this.connected = false;
		this.pauseConnection();
		return true;
	}

	@Override
	public void release2() {
		try {
			// Re-runs connect with currentAddr, which rebuilds url and calls the base connect
			// again.
			connect(currentAddr);
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启连接通道，初始化线程池
	 */
	@Override
	public void openChannel() {
		// 线程池参数固定，队列满时丢弃最早的任务
		executor = new ThreadPoolExecutor(3, 6, 5, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(20),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 暂停连接，内部不存在特定的连接状态，只需要停止线程池的工作即可
	 */
	@Override
	public void pauseConnection() {
		// shutdownNow interrupts running tasks and drops queued ones; the field is nulled so a
		// fresh pool has to come from openChannel.
		executor.shutdownNow();
		executor = null;
	}

	/**
	 * 重新开始，与pauseConnection操作正好相反
	 */
	@Override
	public void resumeConnection() {
		// Resuming is the same as release2: connect again to currentAddr.
		release2();
	}

	/**
	 * Carries one request body and the event id that every error report is tagged with.
	 */
	class HttpRequestTask implements Runnable {
		private byte[] data = null;
		/**
		 * Stays 0 unless setEventId is called before the task is executed.
		 */
		private int eventId = 0;

		public HttpRequestTask(byte[] byteData) {
			data = byteData;
		}

		public void setEventId(int eId) {
			eventId = eId;
		}

		@Override
		public void run() {
			// 检查网络，没有网络时，直接报错返回
			if (!NetworkUtils.isNetworkAvailable()) {
				// Without a network no connection is attempted and -10400 is reported.
				addr.onError(eventId, -10400, ErrorMessages.getErrorMessage(-10400));
				return;
			}
			HttpsURLConnection conn = null;
			try {
				// A new connection is opened per task from the url built in connect and closed in
				// the finally block.
				conn = (HttpsURLConnection) url.openConnection();

				// 写入报文的内容
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				// The read timeout comes from config while the connect timeout is fixed at 5
				// seconds (5 * 1000 ms).
				conn.setReadTimeout(DtkConfig.getInstance().getConnectTimeout());
				conn.setConnectTimeout(5 * 1000);
				OutputStream outStream = null;
				try {
					// getOutputStream is where the connection to the server is made, so a timeout
					// here tells addr the link is down and reports -10500.
					outStream = conn.getOutputStream();
				} catch (SocketTimeoutException ste) {
					// 连接服务超时
					addr.onConnect(false);//假定当前网络不可用了
					addr.onError(eventId, -10500, ErrorMessages.getErrorMessage(-10500));
					return;
				}
				
				outStream.write(data);
				outStream.flush();
				outStream.close();

				// The counter grows by the request size, e.g. 104 for a 100-byte payload with its
				// 4-byte prefix.
				addr.addRecvFlux((long) data.length);

				// 提取服务端的应答内容
				int rspCode = -1;
				try {
					// getResponseCode blocks until the server answers; a timeout here reports
					// -10200 before the generic handlers below.
					rspCode = conn.getResponseCode();
				} catch (SocketTimeoutException ste) {
					// 提交请求时超时
					addr.onError(eventId, -10200, ErrorMessages.getErrorMessage(-10200));
					return;
				}

				// 正确返回
				if (rspCode == 200) {
					// 获取到应答内容
					ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
					// The body is buffered in 64 KiB chunks until read returns 0 or -1; a read
					// error keeps whatever was already collected.
					InputStream inStream = conn.getInputStream();
					try {
						byte[] bb = new byte[65536];
						int len = -1;
						while ((len = inStream.read(bb)) > 0) {
							baos.write(bb, 0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						inStream.close();
					}
					// 完成读取报文的内容
					byte[] rspData = baos.toByteArray();
					addr.addRecvFlux(rspData.length);
					// 校验报文头中的长度与实际长度是否一致
					int length = ChecksumCodec.decodeAt(rspData, 0);
					if (rspData.length == length + 4) {
						addr.onResponse(rspData, 4);
					} else {
						addr.onError(eventId, -1, "数据内容非T2业务报文");
					}
					return;
				}
				// Any status other than 200 is reported with its HTTP code and reason phrase.
				String errInfo = conn.getResponseMessage();
				addr.onError(eventId, rspCode, errInfo);
				return;
			} catch (SocketTimeoutException ste) {
				// 网络提交请求数据超时
				addr.onError(eventId, -10200, ErrorMessages.getErrorMessage(-10200));
				return;
			} catch (IOException e) {
				// 网络状态异常
				addr.onError(eventId, -10300, ErrorMessages.getErrorMessage(-10300));
				return;
			} finally {
				if (conn != null) {
					// disconnect runs on every exit path, including the early returns.
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Frames the event as a 4-byte length prefix followed by its packed bytes and queues it on the
	 * pool; any non-null event passes the instanceof Object test, while null does nothing.
	 */
	@Override
	public void dispatchEvent(Object event) {
		// 对象不存在时，直接返回。所有请求全部塞进线程池，无序处理。
		if (event instanceof Object) {
			INetworkEvent netEvent = INetworkEvent.class.cast(event);
			byte[] byteMsg = null;
			try {
				// 正常条件下，此处不会抛出异常
				byte[] packed = IEvent.class.cast(netEvent).pack();
				// 添加报文长度到byteMsg
				byteMsg = new byte[packed.length + 4];
				// The payload goes after the 4-byte slot, e.g. a 100-byte pack yields a 104-byte
				// message with bytes 4 to 103 holding the payload.
				System.arraycopy(packed, 0, byteMsg, 4, packed.length);
				// The encoded length counts only the payload, matching the length + 4 check
				// applied to replies.
				byte[] byteLen = ChecksumCodec.encode(packed.length);
				System.arraycopy(byteLen, 0, byteMsg, 0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				// If packing fails nothing is sent and no error reaches addr.
				return;
			}

			HttpRequestTask task = new HttpRequestTask(byteMsg);
			task.setEventId(netEvent.getEventId());
			// Requests run on up to 6 threads with a 20-slot queue, so replies can arrive in any
			// order; when the queue is full the oldest waiting request is dropped without notice.
			executor.execute(task);
		}
	}
}
