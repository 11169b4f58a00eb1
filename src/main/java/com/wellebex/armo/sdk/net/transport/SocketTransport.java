/*
 * Keeps one long-lived TCP socket to the server's data port and runs two threads over it: a
 * receive loop that connects, authenticates and reads length-prefixed packets, and a send loop
 * that drains a queue of framed messages onto the socket. The shared flags connected (loops keep
 * running) and closed (socket unusable), plus lock around socket writes and closes, tie the parts
 * together. openChannel creates and starts both threads, and sendBytes calls startListening when
 * either loop is missing. While closed, outgoing messages are parked in a pending map keyed by
 * event id and the receive thread is asked to reconnect; after a successful connect the send loop
 * replays them. doConnect stops both loops and closes the socket.
 */
package com.wellebex.armo.sdk.net.transport;

import com.wellebex.armo.sdk.common.checksum.ChecksumCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.common.utils.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 非https模式下，通过 Socket 控制建立与终端服务器的链接
 * 
 */
public class SocketTransport extends NetworkConnection {

	/**
	 * 发送队列线程
	 */
	protected SendLoop sendLoop = null;

	/**
	 * 接收队列线程
	 */
	protected ReceiveLoop receiveLoop = null;

	/**
	 * 内部持有的socket对象
	 */
	protected Socket socket;

	/**
	 * 当前连接是否已断开
	 */
	protected boolean closed = true;

	/**
	 * 同步操作socket对象的锁
	 */
	private byte[] lock = new byte[] {};

	public SocketTransport(NetworkServiceImpl networService) {
		super(networService);
	}

	/**
	 * A network type of 0 is ignored, and an already open link is left alone.
	 */
	@Override
	protected void onNetworkChanged(int networkType) {
		//网络恢复后，之前未连上，则直接重连
		if (networkType != 0 && closed && NetworkUtils.isNetworkAvailable()) {
			this.release2();
		}
	}

	@Override
	public void sendBytes(int eventId, byte[] byteMsg) {
		// A null message is dropped without any notice.
		if (byteMsg == null)
			return;
		// 收发线程不存在时，启动监听
		if (this.sendLoop == null || this.receiveLoop == null) {
			// connected must be true before the loops start, since both loop only while it stays
			// true.
			this.connected = true;
			this.startListening();
		}
		if (this.closed) {
			// 未连接时先缓存待发送的数据
			this.sendLoop.addPending(eventId, byteMsg);
			addr.resetAddrCounter();
			// 没有连接时，需要唤醒接收线程重连
			this.release2();
		} else {
			// When open, the message goes straight onto the send thread's queue.
			this.sendLoop.enqueue(byteMsg);
		}
	}

	/**
	 * Unlike dispatchEvent, the framed message is written on the calling thread through post2
	 * instead of the send queue.
	 */
	@Override
	public void postEvent(INetworkEvent event) {
		byte[] b = null;
		try {
			// 正常条件下，此处不会抛出异常
			byte[] packed = IEvent.class.cast(event).pack();
			// 添加报文长度到byteMsg
			b = new byte[packed.length + 4];
			System.arraycopy(packed, 0, b, 4, packed.length);
			byte[] byteLen = ChecksumCodec.encode(packed.length);
			System.arraycopy(byteLen, 0, b, 0, 4);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		post2(b);
	}

	/**
	 * 发送消息体，直接在当前线程内发送，发送异常时标记连接断开
	 * 
	 * @param msg 已封装好的通讯可用数据
	 */
	private void post2(byte[] msg) {
		try {
			// Writing under lock keeps it from interleaving with the send loop or a close; if the
			// socket is missing or not connected the message is dropped silently.
			synchronized (lock) {
				if (this.socket != null && this.socket.isConnected()) {
					this.socket.getOutputStream().write(msg);
					addr.addRecvFlux((long) msg.length);
				}
			}
		} catch (IOException e) {
			// Only the first failure flips closed and calls notifyClosed, so addr hears of each
			// outage once.
			if (!this.closed) {
				this.closed = true;
				addr.notifyClosed();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 从 socket 读取指定长度的数据
	 * 
	 * @throws IOException 连接不存在或已关闭时抛出
	 */
	protected void readFully(byte dest[], int off, int count) throws IOException {
		// socket is read again on every pass, so a socket closed and nulled by another thread ends
		// the read with an IOException.
		int totalBytes = 0;
		while (totalBytes != count) {
			Socket tempSocket = this.socket;
			if (tempSocket == null){
				throw new IOException("连接不存在！");
			}
			InputStream in = tempSocket.getInputStream();
			int rec = -1;
			try {
				rec = in.read(dest, off, count - off);
			} catch (SocketTimeoutException e) {
				// 读超时，通知连接服务
				try {
					// A timeout counts as 0 bytes and the loop tries again; if onTimeOut throws a
					// RuntimeException, rec becomes -1 and the read fails as closed.
					addr.onTimeOut();
					rec = 0;
				} catch (RuntimeException t2Ex) {
					// 业务处理异常时，终止连接
					rec = -1;
				}
			} catch (Exception e) {
				// Any other read failure is handled exactly like a timeout.
				try {
					addr.onTimeOut();
					rec = 0;
				} catch (RuntimeException t2Ex) {
					// 业务处理异常时，终止连接
					rec = -1;
				}
			}
			totalBytes += rec;
			off += rec;
			// -1 comes from end of stream or from onTimeOut throwing, and both end the read with
			// an IOException.
			if (rec == -1)
				throw new IOException("连接已经关闭！");
		}

	}

	/**
	 * 断开连接，停止收发线程并关闭 socket
	 * 
	 * @return 始终返回 true
	 */
	@Override
	public boolean doConnect() {
		// Clearing connected first lets both loops leave their while loops once stop wakes them;
		// nulling the fields makes sendBytes or openChannel build fresh loops.
		this.connected = false;
		if (this.receiveLoop != null) {
			this.receiveLoop.stop();
		}
		if (this.sendLoop != null) {
			this.sendLoop.stop();
		}
		this.receiveLoop = null;
		this.sendLoop = null;
		// pauseConnection then closes the socket and waits for the close to finish.
		this.pauseConnection();
		return true;
	}

	@Override
	public void release2() {
		// There is nothing to reconnect before openChannel or after doConnect, when no receive
		// loop exists.
		if (this.receiveLoop == null)
			return;
		String currentName = Thread.currentThread().getName();
		boolean reconnectImmediately = false;
		// On the receive thread itself, named in openChannel, the reconnect runs inline; any other
		// thread only wakes the receive thread, which then does the connecting.
		if ("recieve_thread".equals(currentName)) {
			reconnectImmediately = true;
		}
		if (reconnectImmediately) {
			this.receiveLoop.ensureConnected();
		} else {
			// 唤醒接收线程来重连服务器
			this.receiveLoop.wake();
		}
	}

	@Override
	public void openChannel() {
		Thread dispatchWorker = null;
		Thread receiveWorker = null;
		if (receiveLoop == null) {
			receiveLoop = new ReceiveLoop();
			// connecting lets ensureConnected dial; stop clears it.
			receiveLoop.connecting = true;
			// 设置状态
			this.closed = (this.socket == null || !this.socket.isConnected()) ? true : false;
			receiveWorker = new Thread(this.receiveLoop);
			receiveWorker.setName("recieve_thread");
		}
		if (sendLoop == null) {
			sendLoop = new SendLoop();
			dispatchWorker = new Thread(sendLoop);
			dispatchWorker.setName("send_thread");
		}
		// Both threads are started together, and only when both loops were created in this call.
		if (dispatchWorker != null && receiveWorker != null) {
			dispatchWorker.start();
			receiveWorker.start();
		}

	}

	/**
	 * 在独立线程中关闭 socket，并等待关闭完成
	 */
	@Override
	public void pauseConnection() {
		// Closing runs on a helper thread while the caller waits on lock until the helper nulls
		// socket and notifies; the wait is skipped when the helper has already finished.
		Socket tempSocket = this.socket;
		if (tempSocket != null && tempSocket.isConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						try {
							socket.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						closed = true;
						socket = null;
						lock.notify();
					}
				}
			}).start();
			synchronized (lock) {
				if (this.socket != null && this.socket.isConnected()) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 清除待重发的数据，已连接时标记连接断开
	 */
	@Override
	public void resumeConnection() {
		// All pending messages are dropped first, so nothing parked while closed is replayed
		// later; an open link is then only flagged closed and reported to addr.
		SendLoop tempSendLoop = this.sendLoop;
		if (tempSendLoop != null) {
			tempSendLoop.clearPending();
		}
		if (this.closed) {
			return;
		}
		ReceiveLoop tempReceiveLoop = this.receiveLoop;
		if (tempReceiveLoop != null) {
			tempReceiveLoop.markDisconnected();
		}
	}

	/**
	 * 接收队列线程，维护 socket 的接收队列
	 */
	public class ReceiveLoop implements Runnable {
		/**
		 * Monitor the receive thread waits on while closed; wake and stop notify it.
		 */
		private Object receiveLock = new Object();
		/**
		 * 是否允许重连
		 */
		private boolean connecting = false;
		/**
		 * 是否正在重连
		 */
		private boolean busy = false;
		/**
		 * Counts reconnect requests made while an attempt is in progress.
		 */
		private int pendingCount = 0;

		public void wake() {
			synchronized (receiveLock) {
				receiveLock.notify();
			}
		}

		/**
		 * notifyAll frees the receive thread if it waits while closed; clearing connecting makes
		 * later ensureConnected calls skip dialing.
		 */
		public void stop() {
			try {
				synchronized (receiveLock) {
					receiveLock.notifyAll();
				}
			} catch (IllegalThreadStateException e) {
				e.printStackTrace();
			}
			this.connecting = false;
		}

		public void markDisconnected() {
			closed = true;
			addr.notifyClosed();
		}

		/**
		 * Reads a 4-byte length and then that many bytes; a length over 51200 (50 * 1024) triggers
		 * a reconnect and an IOException, 0 returns null with nothing more read, and a negative
		 * length marks the link closed and returns null.
		 */
		public byte[] readPacket() throws IOException {
			int size = 0;
			// 读取4字节的报文长度
			byte[] head = new byte[4];
			readFully(head, 0, 4);
			size = ChecksumCodec.decode(head);
			// 报文过长时触发重连
			if (size > 50 * 1024) {
				release2();
				throw new IOException("报文过长！");
			}
			if (size > 0) {
				byte[] dest = new byte[size];
				readFully(dest, 0, size);
				return dest;
			} else if (size < 0) {
				// 长度为负时标记连接断开
				markDisconnected();
			}
			return null;
		}

		public void readAndDispatch() throws IOException {
			byte[] dest = readPacket();
			if (addr != null && dest != null) {
				int length = dest.length;
				// The count includes the 4-byte header, e.g. a 200-byte body adds 204; onResponse
				// gets offset 0 because dest holds no header.
				addr.addRecvFlux(length + 4);
				addr.onResponse(dest, 0);
			}
		}

		@Override
		public void run() {
			// Connects once before looping; the loop ends only when doConnect clears connected.
			ensureConnected();
			while (connected) {
				//通信断开时，需要阻塞
				if (closed) {
					// 此时需要阻塞住线程，等待成功的重连操作
					if (addr.shouldSwitchAddr()) {
						// When addr says to switch address, the socket is closed and the thread
						// waits on receiveLock until wake or stop; otherwise it retries
						// ensureConnected straight away.
						try {
							synchronized (this.receiveLock) {
								pauseConnection();
								this.receiveLock.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					ensureConnected();
				} else {
					//正常接收
					try {
						// Any read failure, including end of stream or an over-long packet, flags
						// the link closed and reports close and disconnect to addr, so the next
						// pass reconnects.
						readAndDispatch();
					} catch (Exception e) {
						//没有成功
						closed = true;
						if (addr != null) {
							addr.notifyClosed();
							addr.onClosed();
							addr.onConnect(false);
						}
					}
				}
			}
		}

		/**
		 * 线程同步模型，确保在连接期间不能重复独占线程
		 */
		private synchronized void ensureConnected() {
			if (!closed) {
				//已经连接了就不处理
				return;
			}
			// pendingCount starts at 0 and drops to -1 on the first attempt, so one failed attempt
			// ends the loop; each request made while busy, which can only come from the same
			// thread since the method is synchronized, adds one more attempt.
			if (pendingCount >= 0) {
				if (busy) {
					pendingCount++;
					return;
				}
				this.busy = true;
				do {
					pendingCount--;
					synchronized (lock) {
					    // This local shadows the field and holds the next value for closed: it
					    // starts from closed, stays true if connect fails, and is true again when
					    // authenticate returns false.
					    boolean connected = closed;
						if (connecting) {
							pauseConnection();
							if (connect()) {
								// addr is marked connected before authentication so the handshake
								// can run over the new socket.
								addr.markConnected();
								// 认证失败时保持断开状态
								connected = !addr.authenticate(this);
							}
							closed = connected;
							addr.onConnect(!closed);
						} else {
							if (!closed) {
								closed = true;
								addr.notifyClosed();
							}
							addr.onConnect(!closed);
						}
					}
					// After a successful attempt the send loop replays pending messages and is
					// woken.
					if (!closed && sendLoop != null) {
						sendLoop.signal();
					}
				} while (closed && pendingCount >= 0);
				pendingCount = 0;
				busy = false;
			}
		}
	}

	/**
	 * 发送队列线程
	 * 
	 */
	protected class SendLoop implements Runnable {

		/**
		 * Monitor the send thread waits on when its queue is empty; enqueue, signal and stop
		 * notify it.
		 */
		private Object sendLock = new Object();

		/**
		 * Monitor the send thread waits on while the socket is closed; signal and stop notify it.
		 */
		private Object connectLock = new Object();

		/**
		 * Messages parked while closed, keyed by event id and created on first use.
		 */
		private Map<Integer, byte[]> pendingPackets;

		private ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();

		private boolean stopped = false;

		/**
		 * 连接成功后触发重发数据，并唤醒发送线程
		 */
		public void signal() {
			// Replay happens under connectLock before the send thread is released, so the replayed
			// messages are already queued when it resumes.
			synchronized (connectLock) {
				sendLoop.flushPending();
				this.connectLock.notify();
			}
			synchronized (sendLock) {
				this.sendLock.notify();
			}
		}

		public synchronized void addPending(int eventId, byte[] b) {
			if (eventId < 0)
				return;
			if (this.pendingPackets == null) {
				pendingPackets = new HashMap<Integer, byte[]>();
			}
			this.pendingPackets.put(eventId, b);
		}

		public void enqueue(byte[] b) {
			if (b == null)
				return;
			synchronized (queue) {
				this.queue.add(b);
			}
			try {
				synchronized (this.sendLock) {
					this.sendLock.notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void stop() {
			try {
				synchronized (sendLock) {
					this.sendLock.notifyAll();
				}
			} catch (IllegalThreadStateException e) {
				e.printStackTrace();
			}
			this.stopped = true;
			synchronized (connectLock) {
				this.connectLock.notifyAll();
			}
		}

		/**
		 * 重连触发重发队列中的数据
		 */
		public synchronized void flushPending() {
			// 重连后，重发原来的数据队列中的请求包
			if (pendingPackets != null && pendingPackets.size() > 0) {
				// A parked message is queued again only if addr.requeue accepts its id, with
				// refreshRequestTimes called once per queued message; the map is then cleared, so
				// refused messages are dropped.
				for (int evtId : pendingPackets.keySet()) {
					if (!addr.requeue(evtId))
						continue;
					addr.refreshRequestTimes();
					this.enqueue(pendingPackets.get(evtId));
				}
				this.clearPending();
			}
		}

		public synchronized void clearPending() {
			if (pendingPackets != null) {
				pendingPackets.clear();
			}
		}

		@Override
		public void run() {
			// Loops until connected is cleared; while closed it first waits on connectLock for
			// signal or stop.
			while (connected) {
				if (!this.stopped) {
					if (closed) {
						// socket 未打开时，自动阻塞
						synchronized (this.connectLock) {
							try {
								if (!this.stopped)
									this.connectLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// A message polled while the link is still closed is discarded by the !closed
					// check below rather than put back.
					byte[] b = this.queue.poll();
					if (b != null) {
						try {
							synchronized (lock) {
								if (!closed) {
									if (socket != null) {
										socket.getOutputStream().write(b);
										socket.getOutputStream().flush();

										addr.addRecvFlux((long) b.length);
									} else if (!closed) {
										closed = true;
										addr.notifyClosed();
									}
								}
							}
						} catch (IOException e) {
							if (!closed) {
								closed = true;
								addr.notifyClosed();
							}
							e.printStackTrace();
						}
					} else {
						try {
							synchronized (sendLock) {
								// The emptiness check under sendLock means an enqueue that already
								// added a message cannot have its notify missed.
								if (this.queue.isEmpty() && !this.stopped)
									this.sendLock.wait();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	}

	/**
	 * 建立 socket 连接，失败时返回 false
	 * 
	 * @return 返回当前的连接状态
	 */
	protected boolean connect() {
		// Without a network false is returned, and an already connected socket is reused as is.
		if (!NetworkUtils.isNetworkAvailable())
			return false;
		if (this.socket != null && this.socket.isConnected()) {
			return true;
		}
		this.socket = new Socket();
		try {
			// The no-delay option follows the keep-alive setting from config.
			this.socket.setTcpNoDelay(DtkConfig.getInstance().isKeepAlive());
		} catch (SocketException e) {
			e.printStackTrace();
		}
		try {
			// With no currentAddr the socket stays unconnected and false is returned.
			if (currentAddr != null) {
				SocketAddress sa = new InetSocketAddress(currentAddr.getHost(), currentAddr.getDataPort());
				this.socket.connect(sa, currentAddr.getTimeout());
				// The connect timeout comes from the address, while the read timeout set
				// afterwards comes from config and drives the onTimeOut path in readFully.
				this.socket.setSoTimeout(DtkConfig.getInstance().getConnectTimeout());
			}
		} catch (IOException ioex) {
			try {
				this.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		return this.socket.isConnected();
	}

	/**
	 * 判断一个当前的通信服务是否已经断开，需要重连
	 * 
	 * @return 已断开时返回 true
	 */
	@Override
	public boolean isReconnectable() {
		return closed;
	}

	/**
	 * Frames the event with a 4-byte length prefix and hands it to sendBytes; if packing throws,
	 * byteMsg stays null and sendBytes drops it.
	 */
	@Override
	public void dispatchEvent(Object event) {
		// 对象不存在时，直接返回。这里直接调用 sendBytes 发送数据
		if (event instanceof INetworkEvent) {
			INetworkEvent netEvent = INetworkEvent.class.cast(event);
			byte[] byteMsg = null;
			try {
				//打一次包
				byte[] packed = IEvent.class.cast(netEvent).pack();
				byteMsg = new byte[packed.length + 4];
				System.arraycopy(packed, 0, byteMsg, 4, packed.length);
				byte[] byteLen = ChecksumCodec.encode(packed.length);
				System.arraycopy(byteLen, 0, byteMsg, 0, 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.sendBytes(netEvent.getEventId(), byteMsg);
		}
	}
}
