/*
 * Keeps one outgoing server connection, chosen by connection type, and routes every reply and push
 * that arrives on it. Each sent request is recorded as a PendingRequest in a shared queue. Replies
 * are matched to that queue by event id; event id 0 marks a push, which goes to a
 * function-specific listener or to all push listeners. When a connect attempt fails, onConnect and
 * switchAddress advance addrIndex through the active address list, and may fall back to the other
 * kind of trade connection. While connected, a HeartbeatThread sends heartbeats and expires old
 * requests. When heartbeat replies stop, it fails or parks the pending requests and pauses the
 * connection.
 */
package com.wellebex.armo.sdk.common.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.LicenseConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.event.LoginRequest;
import com.wellebex.armo.sdk.common.utils.LoginHelper;
import com.wellebex.armo.sdk.common.utils.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.error.ErrorMessages;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.INetworkService;
import com.wellebex.armo.sdk.interfaces.net.NetConnStatusListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.net.transport.GmConnection;
import com.wellebex.armo.sdk.net.transport.HttpConnection;
import com.wellebex.armo.sdk.net.transport.HttpsTransport;
import com.wellebex.armo.sdk.net.transport.SocketTransport;
import com.wellebex.armo.sdk.net.transport.SslSocketTransport;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.hst2sdk.T2SDKNativeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 后台消息连接实现类
 *
 */
public class NetworkServiceImpl implements INetworkService
	{
	/**
	 * Grows by the same delta as recvFlux or sentFlux on every add call, so it always equals their
	 * sum until resetFlux zeroes all three.
	 */
	private long totalFlux;
	private long recvFlux;
	private long sentFlux;
	protected NetworkStatusListener statusListener;
	private NetConnStatusListener connStatusListener;
	
	private boolean supportGM=false;//是否支持国密，默认不支持
	private boolean netConnectMode = false;//交易连接方式，true表示使用国密连接
	/** 心跳线程 */
	private Thread heartbeatThread;	
	private String charset;
	private boolean balanceProtocol;
	private int connTimeout;		//超时时间
	/**
	 * Set when HeartbeatThread starts and on every heartbeat reply in dispatchResponse; the thread
	 * gives up on the link once this falls more than currentTimeout plus 100 ms behind.
	 */
	private long lastHeartbeatTime;
	/**
	 * Counts heartbeat replies that came later than connTimeout; it is the divisor of the running
	 * average kept in currentTimeout.
	 */
	private float avgDelay;
	/**
	 * Set from the isMobile flag; when true, switchAddress does not switch to the other trade
	 * connection kind after every address has failed.
	 */
	private boolean noAutoReconnect;
	private int currentTimeout;
	
	LoginHelper authenticator;
	/**
	 * Addresses for connection type 1; getCurrenNetAddrString, getCurrentNetAddress and
	 * setAddrIndex read only this list.
	 */
	private List<ServerAddress> networkAddrs;
	/**
	 * Split by setJYNetworkAddrList into gmSslAddrs and normalSslAddrs.
	 */
	private List<ServerAddress> jyAddrs;
	/**
	 * Used only when balanceProtocol is true; the chosen entry is given to the connection as a
	 * backup address, not as its current address.
	 */
	private List<ServerAddress> sslAddrs;
	/**
	 * One index shared by every address list; each failure advances it modulo the size of the list
	 * the current connection walks, so a new list starts from the old position.
	 */
	private int addrIndex;
	/**
	 * Failed attempts since the last success or resetAddrCounter; compared with the active list
	 * size to decide that every address has been tried.
	 */
	private int reconnectCount;
	/**
	 * Set by establishGMJYConnetcion together with sslMode = false; establishJYConnection sets
	 * sslMode but leaves gmMode as it was.
	 */
	private boolean gmMode;
	private boolean sslMode;
	private List<ServerAddress> gmSslAddrs;
	private List<ServerAddress> normalSslAddrs;
	private NetworkConnection connection;
	/**
	 * 1 opens a quote connection, 3 a trade connection and 4 a GM trade connection through
	 * connectByType; 0 and 2 pick HTTP and HTTPS in establishOtherConnection; setNetworkType
	 * rejects anything outside 0..4.
	 */
	private int connectionType;
	protected NetworkCallback networkListener;


	private LicenseConfig environment;
	/**
	 * 0 once connected, -10300 when closed (and at start), -101 after terminate, -106 or -1 after
	 * a failed login; isStatusOk is false only for -101.
	 */
	private int errorCode;
	/** 交易推送监听器 */
	private LinkedList<NetworkCallback> pushListeners;
	/** 成交回报监听器 */
	private NetworkCallback cjhbNoticeListener;
	/** 功能号301推送监听器 */
	private NetworkCallback gjsNoticeListener;
	/** 功能号202推送监听器 */
	private NetworkCallback noticeListener;
	/** 交易ip地址监听器 */
	private NetworkCallback ipNoticeListener;
	/** 委托通知监听器 */
	private NetworkCallback entrustNoticeListener;
	/** 待处理事务队列 */
	private LinkedList<PendingRequest> pendingRequests;
	
	/**
	 * True only while authenticate runs; onTimeOut turns a timeout into an authentication failure
	 * only in that window.
	 */
	private boolean authenticating;
	private boolean authFailed;
	/** 断线后待重发的请求队列 */
	private LinkedList<PendingRequest> retryRequests;
	
	/**
	 * When true, sendEvent does not attach the markid reserved field.
	 */
	private boolean cutEnable;
	
	/**
	 * Fixed frames: heartbeatPacket is sent by HeartbeatThread, heartbeatReply answers a heartbeat
	 * request from the server; their bytes are used as they stand.
	 */
	private static final byte[] heartbeatPacket = new byte[] { 0x09, 0x00, 0x00, 0x09, 0x35, 0x3D, 0x33, 0x33, 0x00, 0x33, 0x3D, 0x32, 0x00 };
	private static final byte[] heartbeatReply = new byte[] { 0x09, 0x00, 0x00, 0x09, 0x35, 0x3D, 0x33, 0x33, 0x00, 0x33, 0x3D, 0x33, 0x00 };

	
	/**
	 * pushListeners and pendingRequests are set to null first and then to new lists further down;
	 * retryRequests stays null until a HeartbeatThread ends, which is why onConnect checks it for
	 * null.
	 */
	public NetworkServiceImpl()
	{

		this.environment = null;
		this.connectionType = 1;
		this.pushListeners = null;
		this.noticeListener = null;
		this.cjhbNoticeListener = null;
		this.gjsNoticeListener = null;
		this.ipNoticeListener = null;
		this.entrustNoticeListener = null;
		this.pendingRequests = null;
		this.retryRequests = null;
		this.networkAddrs = new ArrayList<ServerAddress>();
		this.jyAddrs = new ArrayList<ServerAddress>();
		this.sslAddrs = new ArrayList<ServerAddress>();
		this.addrIndex = 0;
		this.reconnectCount = 0;
		this.gmSslAddrs = new ArrayList<ServerAddress>();
		this.normalSslAddrs = new ArrayList<ServerAddress>();
		this.errorCode = -10300;
	
		this.networkListener = null;
		this.statusListener = null;
		
		
		this.charset = "UTF-8";
		this.balanceProtocol = false;
		
		this.sslMode = false;
		this.gmMode = false;
		
		this.connTimeout = 5000;
		this.currentTimeout = 5000;
		this.authenticator = null;
		this.authenticating = false;
		this.authFailed = false;
		this.cutEnable = false;

		this.pushListeners = new LinkedList();
		this.pendingRequests = new LinkedList();
		this.environment = new LicenseConfig();
		
		}


	public void addRecvFlux(long recvDelta)
		{
		this.recvFlux += recvDelta;
		this.totalFlux += recvDelta;
		}
	
	/**
	 * Moves a pending request to the tail of the queue: findPendingRequest removes it, and it is
	 * added back; returns false and changes nothing when no request has that id.
	 */
	public boolean requeue(int requestId)
	{
		synchronized (this.pendingRequests)
		{
			boolean succ = false;
			PendingRequest peq = this.findPendingRequest(requestId);
			if (peq != null)
			{
				this.pendingRequests.add(peq);
				succ = true;
			}
			return succ;
		}
	}
	
	/**
	 * Logs in on the given receive loop and reads packets until the login reply, a function 32
	 * reply, or a timeout arrives; sets errorCode and notifies the status listener with 0 or -106.
	 */
	public boolean authenticate(SocketTransport.ReceiveLoop connection)
	{
		this.authenticating = true;
		this.authFailed = false;
		boolean success = false;
		
		if (this.environment != null)
		{
			try
			{
				
					int sequenceNumber;
					// LoginHelper sends the login request through this service; the number it
					// returns is the event id the login reply will carry.
					sequenceNumber = (this.authenticator = new LoginHelper(this)).login();
		
					// 读取应答，直到收到登录应答、功能号32应答或认证超时
					while (true)
					{
						// Blocks on the receive loop; replies to other requests that arrive before
						// the login reply are unpacked and dropped by this loop.
						byte[] responseBuffer = connection.readPacket();
						INetworkEvent response = EventFactory.createEmpty();
						IEvent.class.cast(response).unpack(responseBuffer, 0);
						
						
						// authFailed is set by onTimeOut while authenticating is true, so a
						// timeout ends the loop on the next packet read, whatever that packet is.
						if (response.getEventId() == sequenceNumber
								|| response.getFunctionId() ==Integer.parseInt("32")
								|| this.authFailed)
						{
								
							
							if (this.authFailed)
							{
								this.authFailed = false;
					
								
								if (this.statusListener != null)
									this.statusListener.onAuthenticate(-106);
	
								String errorNo = response.getErrorNo();
								if (errorNo != null && errorNo.length() != 0)
								{
									int errorCodeValue;
									try {
										errorCodeValue = Integer.parseInt(errorNo);
									} catch (NumberFormatException e) {
										errorCodeValue = -1;
										e.printStackTrace();
									}
									if (errorCodeValue != -1){
										// errorCode becomes -106 only when errorNo parses to a
										// number other than -1; "-1" or text that fails to parse
										// leaves the previous errorCode.
										errorCode = -106;
									}
								}
					
								break;
							}
					
							// Success needs both return code 0 and error number "0"; any other
							// combination takes the failure path below.
							if (response.getReturnCode() == 0 && response.getErrorNo().equals("0"))
							{
								this.errorCode = 0;
								
								
								// The first markId returned by the server is kept in DtkConfig and
								// never replaced by later logins; sendEvent and postEventForLogin
								// attach it to outgoing events.
								String markId = DtkConfig.getInstance().getMarkId();
								if (markId == null)
								{
									markId = response.getMarkID();
									if (markId != null)
									{
										DtkConfig.getInstance().setMarkId(markId);
									}
								}
								
								if (this.statusListener != null)
									this.statusListener.onAuthenticate(0);
								
								success = true;
							}
							else
							{
								
								if (this.statusListener != null)
									this.statusListener.onAuthenticate(-106);
	
								String errorNo = response.getErrorNo();
								if (errorNo != null && errorNo.length() != 0)
								{
									int errorCodeValue = -1;
									try {
										errorCodeValue = Integer.parseInt(errorNo);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									if (errorCodeValue != -1){
										this.errorCode = -106;
									}
								}
							}
		
							break;
						}
					}
				
			}
			catch (IOException e)
			{
				// A read failure during login sets errorCode -1 and runs onClosed, which has an
				// empty body in this class.
				this.errorCode = -1;
				this.onClosed();				
			}
			catch (Exception e)
			{
				// Any other exception, including the RuntimeException thrown by onTimeOut, is
				// reported as authentication failure -106.
				this.errorCode = -106;
					
				if (this.statusListener != null)
					this.statusListener.onAuthenticate(-106);
	
				e.printStackTrace();
			}
		}
		else
		{
			// With no LicenseConfig set, login is skipped and treated as successful.
			success = true;
		}		 
		
		this.authenticating = false;
		return success;
	}
	
	@Override
	public void addGmSslNetworkAddr(ServerAddress networkAddr)
		{
		gmSslAddrs.add(networkAddr);
		}
	
	@Override
	public void addNetworkAddr(ServerAddress networkAddr)
		{
		networkAddrs.add(networkAddr);
		}
	
	@Override
	public void addNoramlSslNetworkAddr(ServerAddress networkAddr)
		{
		normalSslAddrs.add(networkAddr);
		}

	@Override
	public void addPushNetworkListener(NetworkCallback listener)
		{
		// Caps the list at the configured retry count: when it is full, the listener at the tail
		// (the oldest added) is dropped before the new one goes to the head. With a count of 2 and
		// listeners [B, A], adding C gives [C, B].
		if (pushListeners.size() == DtkConfig.getInstance().getRetryCount())
		{
			pushListeners.removeLast();
		}
		pushListeners.addFirst(listener);
		}

	
	public void refreshRequestTimes() {
		// Restarts the timeout clock of every pending request, so both timeout scans measure from
		// now.
		synchronized (pendingRequests) {
			Iterator it = pendingRequests.iterator();
			while (it.hasNext())
			{
				PendingRequest peq = (PendingRequest) it.next();
				peq.sentTime = System.currentTimeMillis();
			}
		}
	}
	

	public void addSentFlux(long sentDelta)
		{
		sentFlux += sentDelta;
		totalFlux += sentDelta;
		}

	
	public boolean isStatusOk() {
		// True for every errorCode except -101, the value set by terminateConnection; notifyClosed
		// and markConnected set other values and so re-enable connecting.
		return this.errorCode == -10400 || this.errorCode != -101;
	}
	
	@Override
	public void onClosed()
	{}

	@Override
	public void clearPushNetworkListener()
		{
		if (pushListeners != null)
		{
			pushListeners.clear();
		}
		}


	public boolean shouldSwitchAddr()
	{
		// Picks the address list the current connection walks, in the same order as onConnect, and
		// reports whether more attempts have failed than it has addresses. With 3 normal SSL
		// addresses, this is true from the fourth failure.
		return (this.connection instanceof SslSocketTransport && !this.balanceProtocol) ?    
				(this.reconnectCount > this.normalSslAddrs.size()) :
				(this.connection instanceof GmConnection && this.gmMode) ?
						(this.reconnectCount > this.gmSslAddrs.size()):
						(this.connection instanceof GmConnection && this.sslMode) ?
								(this.reconnectCount > this.normalSslAddrs.size()):
								(this.reconnectCount > this.networkAddrs.size()); 
	}	
	
	@Override
	public void doReconnect() {
		
		if (this.connection != null)
		{
			this.connection.release2();
		}
	}

	public void resetAddrCounter()
	{
		this.reconnectCount = 0;
	}

	@Override
	public void establishConnection()
			throws NetworkException
	{
		connectByType();
	}

	@Override
	public void establishGMJYConnetcion(ServerAddress networkAddr)
			throws NetworkException
	
	{
		// The new GmConnection replaces the old reference before the list is checked, so with an
		// empty gmSslAddrs the service keeps an unconnected GmConnection.
		this.connection = new GmConnection(this);
		this.gmMode = true;
		this.sslMode = false;
		ServerAddress serverAddress;
		if (this.balanceProtocol)
		{
			if (this.gmSslAddrs.size() ==0)
			{
				return;
			}
			// addrIndex must be below gmSslAddrs.size(); this method does not wrap it.
			serverAddress = this.gmSslAddrs.get(this.addrIndex);
			this.connection.setBackupAddr(serverAddress);	
		}
		else
		{
			
			if (this.gmSslAddrs.size() ==0)
			{
				return;
			}
			serverAddress = this.gmSslAddrs.get(this.addrIndex);
			this.connection.setCurrentAddr(serverAddress);
		}
		this.connection.setRetryEnabled(this.balanceProtocol); 

		// The session IV of the chosen address becomes the license data before the connection
		// opens, and the native helper is set up with the app context first.
		this.environment.setLicenseData(serverAddress.getSessionIv());
		T2SDKNativeHelper.init(DtkConfig.getInstance().getContext());
		this.connection.connect(serverAddress);
		
	}


	@Override
	public void establishHQConnection(ServerAddress networkAddr)
			throws NetworkException
	{
		
		
		// Quote connections use the first configured timeout; heartbeat timing reads connTimeout
		// when the heartbeat thread starts.
		this.connTimeout = DtkConfig.getInstance().getTimeouts()[0];

		this.connection = new SocketTransport(this);

		// With an empty list the new SocketTransport is kept but never connected.
		if (networkAddrs.size() ==0)
		{
			return;
		}
			
		// When addrIndex is out of range, the address passed in is used instead, or the first
		// address when none is passed.
		if (addrIndex >= networkAddrs.size() && networkAddr == null)
		{
			addrIndex = 0;
		}
		// Only an in-range index overrides the passed address; when the index is out of range and
		// an address was passed, the passed one is used and must not be null.
		if (addrIndex < networkAddrs.size())
		{
			networkAddr = networkAddrs.get(addrIndex);
			this.connection.setCurrentAddr(networkAddr);
		}
		this.connection.setRetryEnabled(this.balanceProtocol);
		this.environment.setLicenseData(networkAddr.getSessionIv());
		this.connection.connect(networkAddr);
	}

	
	@Override
	public void establishJYConnection(ServerAddress networkAddr)
			throws NetworkException
	{
		
		// netConnectMode chooses the transport: a GmConnection when true, an SslSocketTransport
		// with the second configured timeout when false.
		if(netConnectMode)
			{
			this.connection = new GmConnection(this);

			this.sslMode = true;
			ServerAddress serverAddress;
			// With balanceProtocol the address comes from sslAddrs and is set as backup; otherwise
			// from normalSslAddrs as current address; in both cases addrIndex must be in range.
			if (balanceProtocol)
			{
				if (sslAddrs.size()==0)
				{
					return;
				}
				serverAddress = sslAddrs.get(addrIndex);
				this.connection.setBackupAddr(serverAddress);
			}
			else
			{
				
				if (this.normalSslAddrs.size() ==0)
				{
					return;
				}
				serverAddress = this.normalSslAddrs.get(this.addrIndex);
				this.connection.setCurrentAddr(serverAddress);
			}
			this.connection.setRetryEnabled(this.balanceProtocol);
	
			this.environment.setLicenseData(serverAddress.getSessionIv());
			T2SDKNativeHelper.init(DtkConfig.getInstance().getContext());
			this.connection.connect(serverAddress);
			}
		else
			{
			this.connTimeout = DtkConfig.getInstance().getTimeouts()[1];

			this.connection = new SslSocketTransport(this);

			this.sslMode = true;
			ServerAddress serverAddress;
			
			if (this.balanceProtocol)
			{
				if (this.sslAddrs.size() ==0)
				{
					return;
				}
				serverAddress =  this.sslAddrs.get(this.addrIndex);
				this.connection.setBackupAddr(serverAddress);
			}
			else
			{
				if(this.normalSslAddrs.size() ==0)
				{
					return;
				}
				serverAddress =  this.normalSslAddrs.get(this.addrIndex);
				this.connection.setCurrentAddr(serverAddress);
			}
			this.connection.setRetryEnabled(this.balanceProtocol);
			this.environment.setLicenseData(serverAddress.getSessionIv());
			this.connection.connect(serverAddress);
			}
		}

	
	@Override
	public void establishOtherConnection(ServerAddress networkAddr)
			throws NetworkException
	{
		
		// Types other than 0 and 2 keep whatever connection object was set before; networkAddr
		// must not be null.
		switch (connectionType)
		{
		case 0:
			this.connection = new HttpConnection(this);
			break;
		
		case 2:
			this.connection = new HttpsTransport(this);
			break;
		}
		
		this.connection.setRetryEnabled(this.balanceProtocol);
		this.environment.setLicenseData(networkAddr.getSessionIv());
		this.connection.connect(networkAddr);
	}


	public void markConnected()
	{
		// Clears any earlier error, including -101 from terminate.
		this.errorCode = 0;
	}

	public void notifyClosed()
	{
		// -10300 marks the link as closed but still lets isStatusOk pass, so a reconnect is
		// allowed after a close.
		this.errorCode = -10300;
		if (this.statusListener != null)
		{
			this.statusListener.onClose(this);
		}
		if (this.connStatusListener != null)
		{
			this.connStatusListener.onConnectClosed(this.connectionType);
		}
	}


	@Override
	public String getCurrenNetAddrString()
	{	
		StringBuilder sb = new StringBuilder();
		// Lists the quote addresses starting at addrIndex and wrapping around: for [A, B, C] with
		// addrIndex 1 the result is "B,C,A".
		int i = addrIndex;
		for (; i < networkAddrs.size(); i++)
		{
			sb.append(networkAddrs.get(i).getUrl() + ",");	
		}
		for (i = 0; i < addrIndex; i++)
		{
			sb.append(networkAddrs.get(i).getUrl() + ",");
		}
		if (sb.length() == 0)
		{
			return null;
		}
		// Drops the trailing comma; an empty list returns null.
		return sb.substring(0, sb.length() - 1);
	}

	@Override
	public String getCurrentNetAddress()
	{

		// Returns an empty string rather than null when addrIndex is past the end of the list.
		if ((this.networkAddrs != null) && (addrIndex < networkAddrs.size()))
		{
			ServerAddress netAddr = networkAddrs.get(addrIndex);
			return netAddr.getUrl();
		}
		return "";
	}	
	
	
	@Override
	public ServerAddress getCurrentNetWorkAddr()
	{
		
		if ((this.networkAddrs != null)
				&& (addrIndex < networkAddrs.size()))
		{
			return networkAddrs.get(addrIndex);
		}
		return null;
	}

	@Override
	public String getCurrentSslAddrString()
	{
		StringBuilder sb = new StringBuilder();
		// Uses normalSslAddrs for a non-balanced SslSocketTransport and gmSslAddrs for any
		// GmConnection, rotated from addrIndex as in getCurrenNetAddrString; any other connection
		// returns null.
		if (this.connection instanceof SslSocketTransport
				&& !this.balanceProtocol)
		{
			int i = addrIndex;
			for (; i < normalSslAddrs.size(); i++)
			{
				sb.append(normalSslAddrs.get(i).getUrl()
						+ ",");
			}
			for (i = 0; i < addrIndex; i++)
			{
				sb.append(normalSslAddrs.get(i).getUrl()
						+ ",");
			}
			if (sb.length() == 0)
			{
				return null;
			}
		}
		else if (this.connection instanceof GmConnection)
		{
			
			int i = addrIndex;
			for (; i < this.gmSslAddrs.size(); i++)
			{
				sb.append(this.gmSslAddrs.get(i).getUrl()
						+ ",");
			}
			for (i = 0; i < addrIndex; i++)
			{
				sb.append(this.gmSslAddrs.get(i).getUrl()
						+ ",");
			}
			if (sb.length() == 0)
			{
				return null;
			}
		}
		if (sb.length() == 0)
		{
			return null;
		}
		return sb.substring(0, sb.length() - 1);
	}

	@Override
	public LicenseConfig getEnvironment()
	{
		return environment;
	}

	@Override
	public long getFlux()
	{
		return totalFlux;
	}

	@Override
	public List<ServerAddress> getNetworkList()
	{
		return networkAddrs;
	}


	@Override
	public List<ServerAddress> getmGmSslAddrs() {
		return gmSslAddrs;
	}

	public boolean isSupportGM(){
		
		return supportGM;
	}
	@Override
	public boolean isEnableConnet()
	{
		boolean isReconnect = false;
		// True only for a SocketTransport, including its SSL subclass, that reports it is not
		// reconnectable; false for every other connection type.
		if (this.connection instanceof SocketTransport)
		{
			isReconnect = !((SocketTransport) connection).isReconnectable();
		}		

		return isReconnect;
	}
	
	
    private synchronized void connectByType()
		throws NetworkException{
    
	     // After terminate (errorCode -101) every connect request only reports failure to both
	     // listeners.
	     if (!isStatusOk()) {
	         
	         if (statusListener != null)
	      	   statusListener.onConnect(this, false);
	         
	         if (connStatusListener != null)
	      	   connStatusListener.onConnectFailed(connectionType);
	         
	         return;
	     }
		
		 // Types 0 and 2 open nothing here; they are served only by establishOtherConnection.
		 switch (this.connectionType)
		 {
		    case 1:  // 行情连接
		    	   this.establishHQConnection(null);
		           break;
		    case 3:  //   交易连接
		    	   this.establishJYConnection(null);	
		           break;
		    case 4:  //   国密交易连接
		    	   this.establishGMJYConnetcion(null);	
		           break; 
		    default:
		           break;
		  }   
	}
	
	
	
	
	@Override
	public void onConnect(boolean isSuccess)
	  {
		// Holds connectLock so terminateConnection cannot disconnect while a connect result is
		// being handled.
		synchronized(connectLock) {
			
			if (this.connection == null) return;
			
			if (!NetworkUtils.isNetworkAvailable()) {
				// 无可用网络：跳过剩余地址，直接按连接失败处理
				if ((this.connection instanceof SslSocketTransport) && (!this.balanceProtocol)) {
					// Setting the counter past the list size makes shouldSwitchAddr report that
					// every address is used up, so no further address is tried.
					this.reconnectCount = (normalSslAddrs.size() + 1);
				} else if ((this.connection instanceof GmConnection)) {
					this.reconnectCount = (gmSslAddrs.size() + 1);
				}else {
					this.reconnectCount = (networkAddrs.size() + 1);
				}
				
				if (statusListener != null)
					this.statusListener.onConnect(this, isSuccess);
				if (connStatusListener != null)
					connStatusListener.onConnectFailed(connectionType);
				// Every pending request fails at once with -10400 instead of waiting for its
				// timeout.
				connection.resumeConnection();
				failPendingRequests(-10400, ErrorMessages.getErrorMessage(-10400));
				return;
			}
			
			NetworkConnection oldConnection = null;
			ServerAddress addr = null;
			
			if (isSuccess)
			{
				markConnected();	
				//重发断线期间失败的请求
				synchronized (this.pendingRequests) {
					while (retryRequests != null && retryRequests.size() > 0) {
						PendingRequest peq = retryRequests.removeFirst();
						postEvent(peq.event, peq.listener);
					}
				}
	
				this.reconnectCount = 0;
				if (this.statusListener != null)
					this.statusListener.onConnect(this, isSuccess);
				if (this.connStatusListener != null)
					this.connStatusListener.onConnectSuccess(this.connectionType);
				
				// A heartbeat thread from an earlier connection is interrupted, which makes it
				// return without draining the queue, before a fresh one starts.
				if (this.heartbeatThread != null)
				{
					if (!heartbeatThread.isInterrupted()){
						heartbeatThread.interrupt();					
					}
					this.heartbeatThread = null;
				}
				this.heartbeatThread = new HeartbeatThread();
				this.heartbeatThread.start();
			}
			else
			{
					
				// Failure: advance addrIndex in the list the connection walks, point the existing
				// connection at the next address and its session IV, then let switchAddress count
				// the attempt; the last argument tells it which branch ran.
				if ((this.connection instanceof SslSocketTransport) && (this.balanceProtocol))
				{
					oldConnection = this.connection;
					int count = sslAddrs.size();
					if (count != 0)
					{
						// Wraps around the list: with 3 addresses, index 2 becomes 0.
						addrIndex = ((addrIndex + 1) % count);
						addr = sslAddrs.get(addrIndex);
					}
					this.environment.setLicenseData(addr.getSessionIv());
					oldConnection.setCurrentAddr(addr);
					switchAddress(sslAddrs.size(), isSuccess, 1);
				}
				else if ((this.connection instanceof SslSocketTransport) && (!this.balanceProtocol))
				{
					if (normalSslAddrs == null || normalSslAddrs.isEmpty()){
						return;
					}
					oldConnection = this.connection;
					addr = nextSslAddr();
					oldConnection.setCurrentAddr(addr);
					switchAddress(normalSslAddrs.size(), isSuccess, 2);
				}
				else if ((this.connection instanceof GmConnection) && (this.sslMode))
				{
					
					// This branch is checked before the gmMode one, so a GmConnection opened by
					// establishJYConnection walks normalSslAddrs even when gmMode is still true
					// from an earlier GM connection.
					if (normalSslAddrs == null || normalSslAddrs.isEmpty())
						{
							return;
						}
						oldConnection = this.connection;
						addr = nextSslAddr();
						oldConnection.setCurrentAddr(addr);
						switchAddress(normalSslAddrs.size(), isSuccess, 4);
					}
				else if ((this.connection instanceof GmConnection) && (this.gmMode)) 	// 切换到下一个国密地址
				{
					if (gmSslAddrs == null || gmSslAddrs.isEmpty()){
						return;
					}
					oldConnection = this.connection;
					int count = gmSslAddrs.size();
					if (count != 0)
					{
						addrIndex = ((addrIndex + 1) % count);
						addr = gmSslAddrs
								.get(addrIndex);
					}
					this.environment
							.setLicenseData(addr.getSessionIv());
					oldConnection.setCurrentAddr(addr);
					switchAddress(gmSslAddrs.size(), isSuccess, 3);
				}
				else	// 否则切换到新的普通地址
				{
					oldConnection = this.connection;
					int count = networkAddrs.size();
					if (count != 0)
					{
						addrIndex = ((addrIndex + 1) % count);
						addr = networkAddrs.get(addrIndex);
						this.environment.setLicenseData(addr.getSessionIv());
					}
					oldConnection.setCurrentAddr(addr);
					
					// Branch code 0 means switchAddress never switches to the other trade
					// connection kind for these addresses.
					switchAddress(networkAddrs.size(), isSuccess, 0);
				}
			}
		}
	  }
	
	/**
	 * Advances addrIndex in normalSslAddrs and loads that address's session IV as license data;
	 * the callers return first when the list is empty.
	 */
	private ServerAddress nextSslAddr()
	{
		ServerAddress addr = null;
		int count = normalSslAddrs.size();
		if (count != 0)
		{
			addrIndex = ((addrIndex + 1) % count);
			addr = normalSslAddrs
					.get(addrIndex);
		}
		this.environment.setLicenseData(addr.getSessionIv());
		return addr;
		
	}

	
	@Override
	public void onError(int eventId, int errorCode, String message)
	{
		// Id 0 belongs to pushes, which have no pending request to answer.
		if (eventId == 0)
		{
			return;
		}
		INetworkEvent response = EventFactory.createEmpty();
		IEvent rp = IEvent.class.cast(response);
		rp.setReturnCode(errorCode);
		// The request id goes into the same attribute key used by failPendingRequests and
		// onGmTimeOut, so the listener can match the error to its request.
		rp.setIntegerAttributeValue("11", eventId);
		rp.setErrorCode(String.valueOf(errorCode), message);
		// The request is removed from the queue, so later replies with the same id are treated as
		// unknown.
		PendingRequest peq = findPendingRequest(eventId);
		if (peq != null)
		{
			peq.responded = true;
			if (peq.listener != null)
				peq.listener.onNetResponse(response);
		}
	}
	
	@Override
	public void onGmTimeOut() {
		
		// Expires requests whose own timeout has passed, answering each unanswered one with
		// -10200; requests with timeout 0 are never expired here.
		long now = System.currentTimeMillis();

		
		if (pendingRequests.size() <= 0)
		{
			return;
		}
		
		synchronized (pendingRequests) {

			if (this.connection == null)
			{
				return;
			}
			
			int count = pendingRequests.size();
			for (int i = 0; i < count; i++)
			{
				PendingRequest peq = pendingRequests.get(i);
				
				if (peq == null)
				{
					break;
				}
				
				long elapsed = now - peq.sentTime;
				
				if ((peq.timeout != 0) && (elapsed > peq.timeout))
				{
					pendingRequests.remove(peq);
					// Removing shifts later entries down one place, so both the bound and the
					// index step back to avoid skipping the next request.
					count--;
					i--;
					if (!peq.responded)
					{
						INetworkEvent response = EventFactory.createEmpty();
						IEvent rp = IEvent.class.cast(response);
						rp.setReturnCode(1);
						rp.setIntegerAttributeValue("11", peq.requestId);
						rp.setErrorCode("-10200", ErrorMessages.getErrorMessage(-10200));
						if (peq.listener != null)
							peq.listener.onNetResponse(response);
					}
				}
			}
		}
	
	}
	
	
	 /**调度处理软件返回的结果，判断是那种返回结果，是推送结果还是回执
	  * dispatchResponse
	  */
	 private void dispatchResponse(INetworkEvent rp)
	 {
		 	// Function 33 is the heartbeat: requests from the server are answered at once, and
		 	// replies update the timing used by HeartbeatThread.
		 	if (rp.getFunctionId() == Integer.parseInt("33"))		// 心跳应答
		     {
		       if (rp.getEventType() == Integer.parseInt("2")) 		 // 请求
		       {
		    	   connection.sendBytes(-1, heartbeatReply);         // 应答
		       }
		       else if (rp.getEventType() == Integer.parseInt("3"))  // 应答
		       {
		    	   // 计算延迟
		    	   long now = System.currentTimeMillis();
		    	   if (lastHeartbeatTime > 0)
		    	   {
		    		   long elapsed = now - lastHeartbeatTime ;
		    		   // Only late replies change the timeout, which becomes a running mean of
		    		   // late gaps. With connTimeout 5000, a first gap of 6000 ms makes avgDelay 1
		    		   // and currentTimeout 6000; a second gap of 7000 ms makes avgDelay 2 and
		    		   // currentTimeout 6000/2 + 7000/2 = 6500.
		    		   if (elapsed > connTimeout)
		    		   { 
		    			   avgDelay += 1;
		    			   currentTimeout = (int) ((int) ((avgDelay - 1) / avgDelay * currentTimeout) + elapsed / avgDelay);
		    		   }
		    	   }
		    	   lastHeartbeatTime = now;
		       }
		       return;
		     }
		 	// For protocol 64 and subsystem 109, listed function ids are mapped down before
		 	// routing, so listeners see the mapped id.
		 	if(DtkConfig.getInstance().getProtocol()==64 
		 			&& rp.getSubSystemNo()==109) {
		 		int cuFunId = rp.getFunctionId();
		 		switch (cuFunId) {
				case 0x120F:
				case 0x1301:
				case 0x1304:
				case 0x130B:
				case 0x140F:
				case 0x1601:
				case 0x1603:
				case 0x160C:
				case 0x1612:
				case 0x1702:
					// Keeps the low 12 bits, so 0x120F becomes 0x020F.
					rp.setFunctionId(cuFunId & 0x0FFF);
					break;
				case 0x2391:
				case 0x2393:
				case 0x2394:
					// Subtracts 0x1000, so 0x2391 becomes 0x1391.
					cuFunId = cuFunId - 0x1000;
					rp.setFunctionId(cuFunId);
					break;
				default:
					break;
				}
		 	}
		 	
		 // A pending request with this id gets the reply; an id with no pending request is handled
		 // only when it is 0, so a late reply to an expired request is dropped.
		 int eventId = rp.getEventId();
		 PendingRequest peq = findPendingRequest(eventId);
		 if (peq == null)
		 {
		   // The first set listener whose function id matches takes the push exclusively; a
		   // matching id without a listener falls through to the general push listeners.
		   if (eventId == 0)
		   {    
			   if(rp.getFunctionId() == 111)
			   {
				   Log.e("MACsNetManager111","成交回报监听执行！"+rp.getFunctionId()+"----"+cjhbNoticeListener);
			   }
				if (rp.getFunctionId() == 111)							// 成交回报
				{
					if (cjhbNoticeListener != null)
					{
						
						cjhbNoticeListener.onNetResponse(rp);
						return;
					}
				}

				if (rp.getFunctionId() == 301)
				{													
					if (gjsNoticeListener != null)
					{
						
						gjsNoticeListener.onNetResponse(rp);
						return;
					}
				}
				
				if (rp.getFunctionId() == 202)				
				{
					if (noticeListener != null)
					{
						
						noticeListener.onNetResponse(rp);
						return;
					}
				}
				
				if (rp.getFunctionId() == 65002)	//交易ip地址推送
				{
					if (ipNoticeListener != null)
					{
						
						ipNoticeListener.onNetResponse(rp);
						return;
					}
				}
				
				if (rp.getFunctionId() == 112)	//委托回报推送
				{
					if (entrustNoticeListener != null)
					{
						
						entrustNoticeListener.onNetResponse(rp);
						return;
					}
				}

				
				// Every push listener gets the same event object, newest listener first.
				for (NetworkCallback pl : pushListeners)
				{
					
					// The id is rewritten before the first listener, so all listeners receive
					// function 101 for a 201 push.
					if (rp.getFunctionId() == 201){
						rp.setFunctionId(101);		//功能号201按101分发
					}
					
					pl.onNetResponse(rp);
					
					
				}
		   }
		 }
		 else
		 {
		   // findPendingRequest has already removed the request; the flag stops timeout scans that
		   // still hold it from sending a second answer.
		   peq.responded = true;
		   if (peq.listener != null)
			   
			   peq.listener.onNetResponse(rp);
		 }
	 }


	@Override
	public void onResponse(byte[] responseBuffer, int length)
	{
		// Unpacks one received packet into a new event, applies the configured charset and routes
		// it; a reply whose event id is 0 is routed as a push.
		if (responseBuffer == null)
			return;
		try
		{
			INetworkEvent respRequest = EventFactory.createEmpty();
			IEvent rp = IEvent.class.cast(respRequest);
			((LoginRequest) respRequest).setLongAttributeValue("11",
					0L);
			rp.unpack(responseBuffer, length);
			respRequest.setCharset(charset);
			
			dispatchResponse(respRequest);
		}
		catch (Exception e)
		{
			// An exception from unpacking or from any listener is printed and swallowed, so it
			// does not reach the caller that delivered the packet.
			e.printStackTrace();
		}
	
	}
	
	@Override
	public void onTimeOut()
			throws RuntimeException
	{
		// Outside authenticate a timeout is ignored here; inside, authFailed ends the read loop
		// and the exception signals the failure.
		if (this.authenticating)
		{
			this.authFailed = true;
			throw new RuntimeException("authenticate time out!");
		}
	
	
	}


	@Override
	public void postEvent(INetworkEvent event)
		{
		// Registers the request with the default listener set by
		// setNetworkListener(NetworkCallback), which may be null; the request is then still
		// tracked for timeouts.
		setNetworkListener(networkListener, event);
		
			this.sendEvent(event);
}

	
	@Override
	public void postEventForLogin(INetworkEvent event)
	{
		// Login requests are not registered as pending, and they carry the markid regardless of
		// cutEnable.
		if (this.connection == null) return;
		

		
              // After terminate, a failure reply carrying the current errorCode is built and
              // routed through dispatchResponse like a received packet, and nothing is sent.
              if (!isStatusOk()) {
                  INetworkEvent response = EventFactory.createEmpty();

                  response.setSenderId(event.getSenderId());      
                  response.setFunctionId(event.getBizPacket().getFunctionId());
                  response.setSubSystemNo(event.getSubSystemNo());

                  IEvent rp = IEvent.class.cast(response);
                  rp.changeToresponse();
                  rp.setIntegerAttributeValue("11", event.getEventId());
                  rp.setReturnCode(-1);
                  rp.setErrorCode(String.valueOf(errorCode), ErrorMessages
                          .getErrorMessage(errorCode));
                  dispatchResponse(response);
                  
                  // Also raises authFailed, which the read loop in authenticate checks on each
                  // packet.
                  authFailed = true;

                  return;
                  
              }
              
              String markId = DtkConfig.getInstance().getMarkId();
              if (markId != null) {
           	   event.setResveredData("markid", markId);
              }	              
              this.connection.postEvent(event);

	}
	
	@Override
	public void removePushNetworkListener(NetworkCallback listener)
		{
		// Removal uses the listener's equals, so one matching entry is removed.
		pushListeners.remove(listener);
		}

	@Override
	public void resetFlux()
		{
		totalFlux = 0L;
		recvFlux = 0L;
		sentFlux = 0L;
		}

	@Override
	public void setAddrIndex(int dx) throws NetworkException {
		// Bounds are checked against networkAddrs only, though addrIndex also indexes the SSL and
		// GM lists.
		if (dx < 0 || dx >= this.networkAddrs.size())
		{
			throw new NetworkException("dx out of list size " + dx);
		}
		
		this.addrIndex = dx;
		
	}	
	
	@Override
	public void setBalanceProtocol(boolean balanceProtocol) {
		this.balanceProtocol = balanceProtocol;
	}
	
	@Override
	public void setCjhbNoticeListener(NetworkCallback cjhbListener)
		{
		this.cjhbNoticeListener = cjhbListener;
		}
	
	@Override
	public void setCutEnable(boolean cutEnable)
		{
		this.cutEnable = cutEnable;
		}
	
	@Override
	public void setDefaultCharset(String charset)
		{
		this.charset = charset;
		}
	
	@Override
	public void setEntrustNoticeListener(NetworkCallback entrustNoticeListener)
		{
		this.entrustNoticeListener = entrustNoticeListener;
		}
	
	@Override
	public void setEnvironment(LicenseConfig config)
		{
		this.environment = config;
		}

	@Override
	public void setGjsNoticeListener(NetworkCallback listener)
		{
		this.gjsNoticeListener = listener;
		}

	@Override
	public void setGmSslNetworkAddrList(List<ServerAddress> list)
		{
		this.gmSslAddrs = list;
		}

	
	@Override
	public void setIpNoticeListener(NetworkCallback ipNoticeListener)
		{
		this.ipNoticeListener = ipNoticeListener;
		}

	@Override
	public void setIsSupportGM(boolean isSupportGM){
		supportGM = isSupportGM;
		
	}

	@Override
	public void setJYNetworkAddrList(List<ServerAddress> list)
		{
		// Secure addresses go into both gmSslAddrs and normalSslAddrs, others into normalSslAddrs
		// only; entries are appended, so calling twice adds each address again.
		this.jyAddrs = list;
		if (this.jyAddrs != null)
			{
			for (int i = 0; i < this.jyAddrs.size(); i++)
			{
				ServerAddress serverAdress = this.jyAddrs.get(i);
				
					if (serverAdress.isSecure())
					{
						gmSslAddrs.add(serverAdress);
						normalSslAddrs.add(serverAdress);
					}
					else
					{
						normalSslAddrs.add(serverAdress);
					}
			}
		}
		}
	
	
	@Override
	public void setNetConnStatusListener(NetConnStatusListener connStatusListener) {
		this.connStatusListener = connStatusListener;	
	}

	@Override
	public void setNetConnectMode(boolean netBool){
		this.netConnectMode = netBool;
		
	}

	@Override
	public void setNetworkAddrList(List<ServerAddress> list)
		{
		this.networkAddrs = list;
		}

	
	@Override
	public void setNetworkListener(NetworkCallback listener, INetworkEvent event)
		{
		// sentTime is taken when the record is built, so a request's timeout counts from
		// registration, not from the actual send.
		PendingRequest peq = new PendingRequest();
		peq.timeout = event.getEventTimeOut();   // 以下三行用作超时判断
		peq.requestId = event.getEventId();
		peq.listener = listener;
		peq.bizPacket = event.getBizPacket();
		peq.event = event;
		
		synchronized (pendingRequests) {
			pendingRequests.add(peq);
		}
		}


	@Override
	public void setNetworkStatusListener(NetworkStatusListener newListener)
		{
		this.statusListener = newListener;
		}

	@Override
	public void setNetworkType(int type) throws NetworkException
		{
		if (type < 0 || type > 4)
		{
			throw new NetworkException("not support this Connection type: " + type);
		}
		else
		{
			connectionType = type;
		}
		}
	
	@Override
	public void setNormalSslNetworkAddrList(List<ServerAddress> list)
		{
		
		this.normalSslAddrs=list;
		}

	
	
	
	@Override
	public void setSslNetworkAddrList(List<ServerAddress> list) {
		this.sslAddrs = list;
	}
	
	@Override
	public void setmNoticeListener(NetworkCallback noticeListener)
		{
		this.noticeListener = noticeListener;
		}

	@Override
	public void terminate()
	  {
	    // 在主线程调用时另起线程断开连接
	    if (Looper.myLooper() == Looper.getMainLooper()) {
	      new Thread(new Runnable() {	
	      @Override
	      public void run() {
	          terminateConnection();
	        }
	      }).start();
	    } else {
	      terminateConnection();
	    }
	  }

	private void sendEvent(INetworkEvent event){

	    if (this.connection == null) return;
	    
	    // Attaches the stored markid unless cutEnable is set, then applies the charset before
	    // handing the event to the connection.
	    if (!cutEnable){
	        String markId = DtkConfig.getInstance().getMarkId();
	        if (markId != null) {
	     	   event.setResveredData("markid", markId);
	        }
	    }
	    
	    event.setCharset(charset);
	    
	    this.connection.dispatchEvent(event);
	    if (DtkConfig.getInstance().isSslEnabled()) {
	      event.getBizPacket();
	    }
	}

	/**
	 * Runs once per connection: every 500 ms it expires old requests, and every connTimeout ms it
	 * checks heartbeat replies and sends a heartbeat. It stops when the connection becomes
	 * reconnectable, replies stop, or it is interrupted.
	 */
	class HeartbeatThread extends Thread
		{
		@Override
		public void run()
			{
			// The timing shared with dispatchResponse is reset here, so each connection starts
			// with currentTimeout equal to connTimeout and no late replies counted.
			currentTimeout = connTimeout;
			lastHeartbeatTime = System.currentTimeMillis();
			avgDelay = 0.0f;
			int timeCount = 0;
			
		
			while (connection != null && !connection.isReconnectable())
			{

				checkRequestTimeouts(NetworkServiceImpl.this);
					
				// With connTimeout 5000, timeCount reaches 5000 after ten 500 ms ticks, so a check
				// and a heartbeat happen about every 5 s.
				if (timeCount >= connTimeout){
					
					timeCount = 0;
					if (lastHeartbeatTime > 0) {
							// With a 5000 ms timeout and no reply at all, the check at 5 s sees
							// about 5000 - 100 = 4900 and passes, and the check at 10 s sees about
							// 9900 and ends the loop, so a lost link is detected after about two
							// periods.
							if (System.currentTimeMillis() - lastHeartbeatTime - 100 > currentTimeout)
							{
								
								break;
							}
					}
					
					connection.sendBytes(-1, heartbeatPacket);
				}
				timeCount += 500;
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					
					// An interrupt, as sent by onConnect before starting a new thread, returns
					// without draining the queue or pausing the connection.
					e.printStackTrace();
					return;
				}
			}
			
			// The retry list is replaced here, so requests parked by an earlier thread and not yet
			// resent are dropped.
			if (connection != null)
			{
				// 心跳超时，则失败通知
				retryRequests = new LinkedList<PendingRequest>();
				synchronized (pendingRequests) {
					while (pendingRequests.size() > 0)
					{
						PendingRequest peq = pendingRequests.removeFirst();
						// Requests without a packet (MACS quote events) or whose packet has
						// function id 0 are removed without any callback.
						if (peq.bizPacket != null && peq.bizPacket.getFunctionId() != 0)
						{	
							// With sslMode each unanswered request is failed with -10300 on its
							// own request event; otherwise it waits in retryRequests until the
							// next successful connect resends it.
							if (sslMode){	
								if(!peq.responded){
									IEvent rp  = IEvent.class.cast(peq.event);
									rp.setReturnCode(1);
									rp.setErrorCode("-10300", ErrorMessages.getErrorMessage(-10300));								
									if (peq.listener != null)
										peq.listener.onNetResponse(peq.event);	
								}
							}
							// 连接恢复后重发
							else{
								retryRequests.add(peq);
								
							}
						}	
					}
				}
				
				// Runs after draining, so no request remains pending while the connection is
				// paused.
				connection.pauseConnection();
			}
			
			}
		}
	
	@Override
	public void establishConnection(int connectType)
			throws NetworkException
	{
		
		// The type is stored before connecting, so connectByType picks the branch for it; an
		// invalid type throws before any connect attempt.
		setNetworkType(connectType);

		connectByType();
	}
	
	@Override
	public void postEvent(INetworkEvent event, Handler handler)
	{
		NetworkResponseHandler repsonseHandler = new NetworkResponseHandler();
		repsonseHandler.setHandler(handler);

		setNetworkListener(repsonseHandler, event);
		sendEvent(event);
	}
	
	 @Override
	 public void establishConnection(int type, int httpIndex) throws NetworkException {
		    // If the index is rejected the new type has already been stored.
		    setNetworkType(type);	    
		    setAddrIndex(httpIndex);	    
		    connectByType();
		 }
	
	/**
	 * One outstanding request: who gets its reply, the event to resend or fail, and its own
	 * timeout in ms, where 0 means no timeout of its own.
	 */
	private final class PendingRequest
	{
		Integer requestId;
		NetworkCallback listener;
		IBizPacket bizPacket;
		INetworkEvent event;
		boolean responded;
		long sentTime;
		int timeout;
		

		public PendingRequest()
		{
			this.responded = false;
			// Timing starts at construction; refreshRequestTimes can reset it later.
			this.sentTime = System.currentTimeMillis();
			this.timeout = 0;
		}

		@Override
		public boolean equals(Object rhs)
		{
			// Two records are equal when the other object's hash equals this request id, so
			// LinkedList.remove(peq) removes the first record with the same id.
			return  rhs.hashCode() == this.requestId.hashCode();
		}
		
		@Override
		public int hashCode()
		{
			return this.requestId.intValue();
		}
	}

	/**
	 * Lock object shared by onConnect and terminateConnection.
	 */
	private byte[] connectLock = new byte[0];
	
	
	@Override
	public void postEvent(INetworkEvent event, NetworkCallback listener) {
		setNetworkListener(listener, event);
		this.sendEvent(event);
	}

	@Override
	public void setNetworkListener(NetworkCallback listener) {
		this.networkListener = listener;
	}

	
	 @Override
	 public void establishConnection(int connectType, boolean isMobile)  throws NetworkException {
	
	    setNetworkType(connectType);

	    // Stored before connecting, so the fallback in switchAddress sees it during this connect's
	    // failures.
	    noAutoReconnect = isMobile;

	    connectByType();    
	  }
		
	private void terminateConnection() {

	    // -101 makes isStatusOk false, so later connect and login calls are refused until
	    // markConnected or notifyClosed change errorCode.
	    this.errorCode = -101;
		
		
	    synchronized(connectLock) {
	    	if (this.connection != null) this.connection.disconnect();
	    }
	
	}
	
	/**
	 * Returns the first pending request with this id and removes it from the queue, so each id is
	 * matched at most once; returns null when nothing matches.
	 */
	private PendingRequest findPendingRequest(int reqId)
	{
		PendingRequest peq = null;
		if ((this.pendingRequests != null) && (this.pendingRequests.size() > 0))
		{
			
			synchronized (pendingRequests) {		
				Iterator it = pendingRequests.iterator();
				while (it.hasNext())
				{
					PendingRequest element = (PendingRequest) it.next();
					if (element.requestId.intValue() == reqId)
					{
						peq = element;
						break;
					}
				}
				if (peq != null) {
					pendingRequests.remove(peq);
				}
			}
		}
		return peq;
	}
	
	/**
	 * Counts one failed attempt and, while untried addresses remain, only tells the connection
	 * listener once that reconnecting has begun. When all have failed it may switch the trade
	 * connection kind, then reports the failure and fails pending requests.
	 */
	private void switchAddress(int count, boolean success, int net_status) {

		// With count 3, calls that see 0, 1 and 2 keep retrying, and only the one seeing 0 fires
		// onReConnect; the call that sees 3 gives up on this list.
		int previousCount = reconnectCount++;
		if (previousCount < count) {
			if ((reconnectCount == 1) && (connStatusListener != null))
				connStatusListener.onReConnect(connectionType);
		} else {
			int cutType = connectionType;

			// 地址都失败后改用另一种交易连接方式重连
			if (net_status != 4 && supportGM && !noAutoReconnect && net_status != 0) {
				// The fallback runs only for branch codes 1, 2 and 3, when GM is supported and
				// automatic switching is allowed.
				try {
					if(connection != null)
					connection.doConnect();
					addrIndex = 0;
					reconnectCount = 0;
					// GM trade falls back to type 3 and non-balanced SSL trade to type 4; in other
					// cases the type is unchanged and connectByType reconnects with the same type
					// from index 0.
					if ((connection instanceof GmConnection) && gmMode)
					{
						setNetworkType(3);

					} else if ((connection instanceof SslSocketTransport) && !this.balanceProtocol) {
						setNetworkType(4);

					}
					connectByType();
				} catch (NetworkException e) {

					e.printStackTrace();
				}
			}
			if (statusListener != null) {
					statusListener.onConnect(this, success);

			}
			// cutType holds the type before any fallback. A failed type 4 connection is reported
			// only when gmMode is set and normalSslAddrs is empty; every other type is always
			// reported, and its pending requests fail with -10500.
			if ((connStatusListener != null) && ((gmMode && cutType == 4 && normalSslAddrs.size() == 0) || cutType != 4)) {
					connStatusListener.onConnectFailed(cutType);
				failPendingRequests(-10500, ErrorMessages.getErrorMessage(-10500));
			}
		}
	}
	
	/**
	 * Answers every pending request with a new failure event that carries its id and the given
	 * code, then empties the queue.
	 */
	private void failPendingRequests(int errCode, String msg) {
		
		synchronized (pendingRequests) {
			if (pendingRequests.size() == 0) return;
			for (int i = 0; i < pendingRequests.size(); i++) {
				PendingRequest peq = pendingRequests.get(i);
                INetworkEvent response = EventFactory.createEmpty();
                ((LoginRequest)response).setLongAttributeValue("11", peq.requestId.intValue());
	    		IEvent rp = IEvent.class.cast(response);
	    		rp.setReturnCode(1);
	            rp.setErrorCode(errCode +"", msg);
	            if (peq.listener != null) peq.listener.onNetResponse(response);
			}
	    	if (pendingRequests.size() == 0) return;
	    	pendingRequests.clear();	
		}
	}
	
	/**
	 * Called on each heartbeat tick. It removes requests past their own timeout or older than the
	 * configured reconnect interval, and answers each unanswered one with -10200.
	 */
	private static void checkRequestTimeouts(NetworkServiceImpl comm) {
		
		synchronized (comm.pendingRequests) {
		
			int count = comm.pendingRequests.size();
			if (count == 0) return;
			
			long now = System.currentTimeMillis();
			for (int i = 0; i < count; i++) {
				
				PendingRequest peq = comm.pendingRequests.get(i);
				
				if (peq == null) continue;
				long elapsed = now - peq.sentTime;
				// && binds tighter than ||, so a request with timeout 0 still expires once it is
				// older than the reconnect interval.
				if ((peq.timeout != 0) && (elapsed > peq.timeout) || (elapsed > DtkConfig.getInstance().getReconnectInterval())) {
					
					comm.pendingRequests.remove(peq);
					count--;
					i--;
					if (!peq.responded)
					{
						IEvent rp = IEvent.class.cast(peq.event);
						rp.setReturnCode(1);
						rp.setErrorCode("-10200", ErrorMessages.getErrorMessage(-10200));
						if (peq.listener != null) {
							peq.listener.onNetResponse(peq.event);
							//清除失败的后续请求，
							if (peq.listener instanceof NetworkResponseHandler) {
				
								// When the failed request's handler is a subclass of Handler
								// rather than Handler itself, every other pending request is
								// removed without a callback and the scan stops.
								if (((NetworkResponseHandler) peq.listener).handler != null && !((NetworkResponseHandler) peq.listener).handler.getClass().equals(Handler.class)) {
									if (comm.pendingRequests.size() > 0) 
										comm.pendingRequests.clear();
									break;
								}
							}
						}
						
					}
				}
				else {
					// A request that has not expired stays, and the scan goes on, since
					// requests with different timeouts do not expire in send order.
					continue;
				}
			}
		}
	}
}
