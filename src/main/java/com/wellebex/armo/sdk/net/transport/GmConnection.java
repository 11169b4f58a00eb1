/*
 * Keeps a link to a server through the native T2SDK helper over SSL or GMSSL, using a receive
 * thread and a send thread. The receive worker opens or reopens the native link through
 * initConnection. While the helper reports status 42, it takes packets that the native onReceive
 * callback put in receivedQueue and hands them to addr; any other status marks the link closed.
 * The send worker drains its outgoing queue into the native send under sendLock and blocks on
 * pauseLock while the link is closed. Packets sent while closed are parked by event id and queued
 * again once a reconnect succeeds. The shared connected and closed flags steer both loops.
 */
package com.wellebex.armo.sdk.net.transport;

import android.util.Log;

import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.common.scheduler.PeriodicTask;
import com.wellebex.armo.sdk.common.scheduler.TaskScheduler;
import com.wellebex.armo.sdk.common.utils.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.hst2sdk.T2SDKCallback;
import com.wellebex.hst2sdk.T2SDKConfig;
import com.wellebex.hst2sdk.T2SDKNativeHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GmConnection extends NetworkConnection {

	private class ReceiveWorker implements Runnable{

		/**
		 * Monitor that the receive loop waits on when closed and addr asks for an address switch;
		 * wake and stop notify it.
		 */
		private Object wakeLock = new Object();
		private boolean stopped = false;
		private boolean connecting = false;
		/**
		 * Counts reconnect calls that arrive while an attempt is already running; each such call
		 * makes the do-while try once more.
		 */
		private int pendingRequests = 0;
		public ReceiveWorker() {
			super();
		}
		
		public void stop(){
			try{
				synchronized(wakeLock){
					wakeLock.notifyAll();
				}
			}catch(IllegalThreadStateException e){
				e.printStackTrace();
			}				
			stopped = false;
		}
		
		/**
		 * recheck
		 */
		public void wake() {
			synchronized(wakeLock){
				wakeLock.notify();
			}
		}

		@Override
		public void run() {
			// Makes a first connect attempt before looping; the loop ends once doConnect clears
			// connected.
			reconnect();
			while(connected){
				if(closed){
					// When an address switch is due, the native link is paused and this thread
					// blocks until wake or stop notifies it, then it tries to reconnect.
					if(addr.shouldSwitchAddr()){
						try {
							synchronized(wakeLock){
								pauseConnection();
								wakeLock.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					reconnect();
					continue;
				}else{
					// Each pass with status 42 hands at most one received packet to addr.
					if(T2SDKNativeHelper.getInstance().getConnectionStatus() == 42){
						deliverPending(GmConnection.this);
					}else{
						// Any other status marks the link closed and tells addr, so the next pass
						// takes the reconnect branch.
						closed = true;
						if(null != addr){
							addr.notifyClosed();
							addr.onClosed();
							addr.onConnect(false);
						}
					}
				}
			}
		}
		
		/**
		 * Synchronized on the worker, so a call from another thread waits until the running
		 * attempt ends; returns at once unless closed. A single call starts with pendingRequests 0
		 * and decrements it to -1 before its attempt, so the while test fails after exactly one
		 * attempt; a call re-entering while connecting only bumps the counter, which adds one more
		 * attempt. The counter and connecting are reset at the end.
		 */
		private synchronized void reconnect(){
			if( closed == false || pendingRequests < 0 ){
				return;
			}
			if(connecting){
				pendingRequests++;
				return;
			}
			connecting = true;
			do{
				pendingRequests--;
				// Holding sendLock keeps the send thread from calling the native send while the
				// link is torn down or rebuilt; queued packets are discarded first.
				synchronized(sendLock){
					if(sendWorker != null){
						sendWorker.clearQueue();
					}
					// Only a worker with stopped set tears down and reinitialises the native link;
					// otherwise an open link is just marked closed.
					if(stopped){
						pauseConnection();
						if(initConnection(GmConnection.this)){
							addr.markConnected();
							closed = false;
						}else{
							closed = true;
						}
						addr.onConnect(! closed);
					}else{
						if(! closed){
							closed = true;
							addr.notifyClosed();
						}
					}
				}
				// After a successful attempt, wake queues the parked packets again and releases
				// the send thread from pauseLock.
				if(closed == false && sendWorker != null){
					sendWorker.wake();
				}
			}while(closed && pendingRequests >= 0);
			pendingRequests = 0;
			connecting = false;
		}
		
	}
	private class SendWorker implements Runnable{
		/**
		 * Packets parked while closed, keyed by event id, so a later packet with the same id
		 * replaces the earlier one; the map is created on first use.
		 */
		private Map<Integer, byte[]> pendingPackets;
		private Object wakeLock = new Object();
		/**
		 * Monitor the send thread waits on while the link is closed; wake notifies it.
		 */
		private Object pauseLock = new Object();
		private boolean stopped = false;
		private ConcurrentLinkedQueue<byte[]> outgoing = new ConcurrentLinkedQueue<byte[]>();

		public void stop(){
			try{
				synchronized(wakeLock){
					wakeLock.notifyAll();
				}
			}catch(IllegalThreadStateException e){
				e.printStackTrace();
			}				
			stopped = true;
		}
		
		/**
		 * put the packet for resending
		 * @param event
		 * @param packet
		 */
		public void putPending(int event, byte[] packet){
			// Negative ids are dropped, and dispatchEvent passes -1 for events that cannot be
			// resent, so such packets are not kept while closed.
			if(event < 0){
				return;
			}
			if(null==pendingPackets){
				pendingPackets = new HashMap<Integer,byte[]>();
			}
		    pendingPackets.put(event, packet);
		}
		
		/**
		 * recheck
		 */
		public void wake() {
			// Pending packets are queued before the send thread is released, so they are waiting
			// when it resumes.
			synchronized(pauseLock){
				sendWorker.flushPending();
				pauseLock.notify();
			}
			synchronized(wakeLock){
				wakeLock.notify();
			}
		}
		
		/**
		 * Queues again each parked packet whose id addr.requeue accepts, calling
		 * refreshRequestTimes for each one, then empties the map whether or not each packet was
		 * accepted.
		 */
		public void flushPending(){
			if(null != pendingPackets && pendingPackets.size() > 0){
				for(int event : pendingPackets.keySet()){
					if(! addr.requeue(event)){
						continue;
					}
					addr.refreshRequestTimes();
					this.enqueue(pendingPackets.get(event));
				}
				if(null != pendingPackets){
					pendingPackets.clear();
				}
			}
		}

		@Override
		public void run() {
			// While closed, the thread first blocks on pauseLock; with an empty queue it blocks on
			// wakeLock until enqueue, wake or stop notifies it.
			while(connected){
				if(!stopped){
					if(closed){
						synchronized(pauseLock){
							try {
								pauseLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					byte[] packet = outgoing.poll();
					if( packet == null){
						try{
							synchronized(wakeLock){
								wakeLock.wait();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						continue;
					}
					synchronized (sendLock) {
						// Checks closed and the native status again under sendLock, because
						// reconnect may close the link between the poll and the send; a packet
						// polled at that moment is not sent.
						if(!closed){
							if(T2SDKNativeHelper.getInstance().getConnectionStatus() == 42){
								T2SDKNativeHelper.getInstance().send(packet);
							}else{
								//checkclosed
								if(! closed){
									closed = true;
									addr.notifyClosed();
								}
							}
						}
					}
				}
			}
		}
		public SendWorker (){
		
		}
		/**
		 * Null packets are ignored; after a packet is added, one thread waiting on wakeLock is
		 * woken.
		 */
		public void enqueue(byte[] packet){
			if( packet == null ){
				return;
			}
			synchronized(outgoing){
				outgoing.add(packet);
			}
			try{
				synchronized(wakeLock){
					wakeLock.notify();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		public void clearQueue(){
			if(outgoing != null){
				outgoing.clear();
			}
		}
		
		
	}
		
	private ReceiveWorker receiveWorker = null;
	private SendWorker sendWorker = null;
	/**
	 * Starts true; both workers and reconnect change it, and sendBytes reads it to choose between
	 * queueing and parking a packet.
	 */
	private boolean closed = true;
	/**
	 * Empty array used only as a lock object.
	 */
	private byte[] sendLock = new byte[0];
	/**
	 * onWrite reports the byte count, or -1 for null data; onReceive only queues the data for the
	 * receive thread.
	 */
	private T2SDKCallback callback = new T2SDKCallback() {
			
			@Override
			public int onWrite(byte[] szSendData) {
				if(null == szSendData ){
					return -1;
				}
				return szSendData.length;
			}
			
			@Override
			public void onReceive(byte[] data) {
				// picked up by the receive loop through deliverPending
				if(data != null){
					receivedQueue.add(data);
				}
			}
		
	};
	private final ConcurrentLinkedQueue<byte[]> receivedQueue = new ConcurrentLinkedQueue<byte[]>();
	
	
	
	public GmConnection(NetworkServiceImpl networkServiceImpl) {
		super(networkServiceImpl);
	}
	
	/**
	 * Null buffers are ignored. The first call sets connected and calls startListening. While
	 * closed, the packet is parked under eventType, the address counter is reset and release2
	 * starts a reconnect instead of a send.
	 */
	@Override
	public void sendBytes(int eventType, byte[] buffer) {
		if (buffer == null) {
			return;
		}
		
		if(sendWorker == null || receiveWorker == null){
			connected = true;
			startListening();
		}
		if(closed){
			sendWorker.putPending(eventType, buffer);
			addr.resetAddrCounter();
			release2();
			return;
		}
		sendWorker.enqueue(buffer);
	}
	
	/**
	 * Clearing connected first makes both worker loops stop at their next check, and stop notifies
	 * threads waiting on wakeLock. Dropping the worker references makes the next openChannel build
	 * new ones.
	 */
	@Override
	public boolean doConnect() {
		connected = false;
		if(receiveWorker != null){
			receiveWorker.stop();
		}
		if(sendWorker != null){
			sendWorker.stop();
		}
		receiveWorker = null;
		sendWorker = null;
		pauseConnection();
		return true;
	}
	
	@Override
	protected void onNetworkChanged(int status){
		// Reconnects only for a nonzero status while the link is closed and a network is
		// available.
		if(status != 0 && closed && NetworkUtils.isNetworkAvailable()){
			release2();	
		}
	}
	
	@Override
	public void release2() {
		if(receiveWorker == null){
			return;
		}
		// On the receive thread itself this calls reconnect directly, since that thread is not
		// waiting on the monitor that wake notifies; other threads wake the receive loop instead.
		if("gm_recieve_thread".equals(Thread.currentThread().getName())){
			receiveWorker.reconnect();
		}else{
			receiveWorker.wake();
		}
	}
	
	/**
	 * Takes at most one packet from the queue, adds its length to addr's receive flux and passes
	 * it to onResponse at offset 0; an empty queue does nothing and a null addr means the packet
	 * is discarded.
	 */
	static void deliverPending(GmConnection conn){
		byte[] packageData = conn.receivedQueue.poll();
		if(packageData != null){
			Log.e(TAG,
					"receive: " + packageData + "=== data的长度：" + packageData.length);
			if (null != conn.addr) {
				conn.addr.addRecvFlux(packageData.length);
				conn.addr.onResponse(packageData, 0);
			}			
		}		
	}
	
	/**
	 * Returns false without a network, and true at once if the native link already reports status
	 * 42. Otherwise it builds "host:port" from currentAddr, using the backup port in GM mode and
	 * the proxy port otherwise, then writes the T2SDK config and calls initConnect with the
	 * address timeout. Only a zero status counts as success.
	 */
	static boolean initConnection(GmConnection conn){
		
		if(!NetworkUtils.isNetworkAvailable()){
			return false;
		}
		if(T2SDKNativeHelper.getInstance()
				.getConnectionStatus() == 42){
			return true;
		}
		if(conn.retryEnabled){
			// With retry enabled, the backup address replaces the current one before the server
			// string is built.
			conn.currentAddr = conn.backupAddr;
		}
		StringBuilder servers = new StringBuilder();
		servers.append(conn.currentAddr.getHost());
		servers.append(":");
		if(conn.addr.isSupportGM()){
			servers.append(conn.currentAddr.getBackupPort());
			// The fields checked here feed the safe section below: extra as license_no, authToken
			// as cert_file, serviceName as cert_pwd, and in GM mode serviceVersion, appKey and
			// appSecret as enc_file, enc_pwd and ca_file.
			if(conn.currentAddr.getExtra() == null || conn.currentAddr.getAuthToken() == null || conn.currentAddr.getServiceName() == null || conn.currentAddr.getServiceVersion() == null
					|| conn.currentAddr.getAppKey() == null || conn.currentAddr.getAppSecret() == null){
				return false;
			}
		}
		else{
			servers.append(conn.currentAddr.getProxyPort());
			if(conn.currentAddr.getExtra() == null || conn.currentAddr.getAuthToken() == null || conn.currentAddr.getServiceName() == null){
				return false;
			}
		}
		
		T2SDKConfig config = new T2SDKConfig();
		config.setInt("t2sdk", "init_recv_buf_size", 512);
		config.setInt("t2sdk", "init_send_buf_size", 512);
		config.setInt("t2sdk", "send_queue_size", 1000);
		config.setString("t2sdk", "license_no", conn.currentAddr.getExtra());
		config.setString("t2sdk", "servers", servers.toString());
		config.setString("t2sdk", "login_name", "");
		config.setString("safe", "safe_level", "ssl");
		config.setString("safe", "cert_file", conn.currentAddr.getAuthToken());
		config.setString("safe", "cert_pwd", conn.currentAddr.getServiceName());
		if(conn.addr.isSupportGM()){
			//gm
			config.setString("safe", "enc_file", conn.currentAddr.getServiceVersion());
			config.setString("safe", "enc_pwd", conn.currentAddr.getAppKey());
			config.setString("safe", "ca_file", conn.currentAddr.getAppSecret());
			config.setString("safe", "version", "GMSSL");
		}
		else{
			config.setString("safe", "version", "TLSv1");
		}
		T2SDKNativeHelper.getInstance().setConfig(config);
		
		int nStatus = T2SDKNativeHelper.getInstance().initConnect(
	        conn.currentAddr.getTimeout());
		if (nStatus != 0) {
			return false;
		}
		// The callback is registered only after initConnect returns 0.
		T2SDKNativeHelper.getInstance().setCallBack(conn.callback);
		return true;
	}
	
	/**
	 * Runs every 50 ms once openChannel schedules it; pauseConnection cancels it when it closes a
	 * live link.
	 */
	private PeriodicTask gmTimeout = new PeriodicTask() {

		@Override
		public void execute() {
			if(null != addr){
				addr.onGmTimeOut();
			}
		}
		
	};
	
	/**
	 * Creates each worker only if it is missing, but starts the threads only when both were
	 * created in this call. The receive worker gets stopped = true so its reconnect may initialise
	 * the native link, and closed is true only when the native status is 0. release2 matches the
	 * receive thread's name.
	 */
	@Override
	public void openChannel() {
		Thread recieve_thread = null;
		Thread send_thread = null;
		if(receiveWorker == null ){
			receiveWorker = new ReceiveWorker();
			receiveWorker.stopped = true;
			int status = T2SDKNativeHelper.getInstance().getConnectionStatus();
			closed = (status == 0);
			recieve_thread = new Thread(receiveWorker);
			recieve_thread.setName("gm_recieve_thread");
		}
		if(sendWorker == null ){
			sendWorker = new SendWorker();
			send_thread = new Thread(sendWorker);
			send_thread.setName("gm_send_thread");
		}
		if(recieve_thread != null && send_thread != null){
			recieve_thread.start();
			send_thread.start();
		}
		
		this.gmTimeout.setIntervalMillis(50);
		TaskScheduler.schedule(gmTimeout);
	}
	
	@Override
	public void resumeConnection() {
		
	}

	@Override
	public void pauseConnection() {
		// Acts only when the native status is nonzero: it closes and releases the native link,
		// marks it closed and cancels the timeout task.
		if(T2SDKNativeHelper.getInstance().getConnectionStatus() != 0){
			T2SDKNativeHelper.getInstance().close(); 
			T2SDKNativeHelper.getInstance().release();
			closed = true;
			TaskScheduler.cancel(gmTimeout);
		}
		
	}

	@Override
	public void dispatchEvent(Object event) {
		// Objects that are not INetworkEvent are ignored. The event type is set to 0 before
		// packing; if packing fails, the error is logged and nothing is sent. Events that cannot
		// be resent go out with id -1, so putPending will not park them.
		if(event instanceof INetworkEvent){
			INetworkEvent nEvent = INetworkEvent.class.cast(event);
			IEvent e = IEvent.class.cast(nEvent);

			e.setEventType(0);
			byte[] data = null;
			try {
				data = e.pack();
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e(TAG, "pack failed, event not sent", e1);
				return;
			}
			
			sendBytes(nEvent.canRetrySend()?nEvent.getEventId():-1, data);
		}		
	}
	
}
