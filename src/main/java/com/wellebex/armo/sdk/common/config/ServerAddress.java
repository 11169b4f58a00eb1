/*
 * Parses a colon-separated server string into host, port and path fields, and holds per-server
 * settings such as timeout, proxy credentials and session key material. The one-argument
 * constructor reads the control and data ports and, depending on the field count, proxy ports, a
 * backup port and a path, and keeps the original string as the url. The two-argument constructor
 * reads only a host, a proxy port and an optional path and never sets url, so getUrl on such an
 * object throws. Every port is parsed as a short.
 */
package com.wellebex.armo.sdk.common.config;

/**
 * 服务器地址对象<br>
 * 保存服务器地址<br>
 * 
 */
public class ServerAddress {
	
	private String url;										// 应用服务器地址
	private String host;									// 应用服务器地址IP或域名
	private short controlPort;                              // 服务端控制端口
	private short dataPort;                                 // 服务端数据端口
	private String path;                                    // 应用服务器地址请求路径
	private boolean secure;                                 // 安全连接标志
	private String serviceName;                             // 服务名
	private String serviceVersion;                          // 服务版本
	private short proxyPort;                                // 代理服务器端口
	private short proxyControlPort;                         // 代理服务器控制端口
	private String authToken;                               // 令牌
	private String appKey;
	private String appSecret;
	private int timeout = 5000;                             // 超时设置
	private String extra;
	private String signature;
	private byte[] payload;
	private byte[] sessionKey;                              // 会话密钥
	private byte[] sessionIv;                               // 初始化向量
	private String encoding = "UTF-8";
	private String proxyUser = "";
	private String proxyPassword = "";
	private short backupPort;                               // 备份服务端数据端口
	
	public ServerAddress(String u) {
		// String.split drops trailing empty fields, so a string ending in a colon counts fewer
		// fields than it has separators; fewer than three fields throws RuntimeException.
		String[] sa = u.split(":");
		if(sa.length <= 2)
			throw new RuntimeException("\u5730\u5740\u683c\u5f0f\u9519\u8bef");
		else {
			this.host = sa[0];
			
			try {
				// Ports above 32767 fail Short.parseShort and surface as a RuntimeException; for
				// h:8000:8001 the host is h, the control port 8000 and the data port 8001.
				this.controlPort = Short.parseShort(sa[1]);
				this.dataPort = Short.parseShort(sa[2]);
			} catch(NumberFormatException e) {
				e.printStackTrace();
				throw new RuntimeException("\u7aef\u53e3\u53f7\u9519\u8bef");
			}
			
			// Only exactly six or seven fields add more data; four or five fields keep just the
			// host and the two ports. With six, field 3 is the proxy control port, field 4 the
			// proxy port and field 5 the path.
			if(sa.length == 6) {
				try {
					this.proxyPort = Short.parseShort(sa[4]);
					this.proxyControlPort = Short.parseShort(sa[3]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					throw new RuntimeException("\u7aef\u53e3\u53f7\u9519\u8bef");
				}
				
				if(sa.length > 5)
					this.path = sa[5];
			} else if(sa.length == 7) {
				// For h:1:2:3:4:5:p the proxy control port is 3, the proxy port 4, the backup port
				// 5 and the path p, and the secure flag is set, which only this seven-field form
				// does.
				try {
					this.proxyPort = Short.parseShort(sa[4]);
					this.proxyControlPort = Short.parseShort(sa[3]);
					this.backupPort = Short.parseShort(sa[5]);
					secure = true;
				} catch(NumberFormatException e) {
					e.printStackTrace();
					throw new RuntimeException("\u7aef\u53e3\u53f7\u9519\u8bef");
				}
				
				if(sa.length > 6)
					this.path = sa[6];
			}
		}
		
		url = u;
	}
	
	public ServerAddress(String u, boolean h1) {
		// The boolean argument only selects this overload; the control and data ports stay zero
		// and the second field goes to proxyPort, so h:8080:p gives host h, proxy port 8080 and
		// path p.
		String[] sa = u.split(":");
		if(sa.length <= 1)
			throw new RuntimeException("\u5730\u5740\u683c\u5f0f\u9519\u8bef");
		else {
			this.host = sa[0];
			
			try {
				this.proxyPort = Short.parseShort(sa[1]);
			} catch(NumberFormatException e) {
				e.printStackTrace();
				throw new RuntimeException("\u7aef\u53e3\u53f7\u9519\u8bef");
			}
			
			if(sa.length > 2)
				this.path = sa[2];
		}
		
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}
	
	public void setSessionKey(byte[] sessionKey) {
		this.sessionKey = sessionKey;
	}
	
	public byte[] getSessionKey() {
		return sessionKey;
	}
	
	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}
	
	public void setSessionIv(byte[] sessionIv) {
		this.sessionIv = sessionIv;
	}
	
	public byte[] getSessionIv() {
		return sessionIv;
	}
	
	public String getUrl() throws NullPointerException {
		if(url == null)
			throw new NullPointerException("\u65e0\u6548\u5730\u5740");
		else
			return url;
	}
	
	public String getHost() {
		return this.host;
	}
	
	public String getPath() {
		return path;
	}
	
	public short getDataPort() {
		return dataPort;
	}
	
	public short getControlPort() {
		return controlPort;
	}
	
	public short getProxyPort() {
		return proxyPort;
	}
	
	public short getProxyControlPort() {
		return proxyControlPort;
	}
	
	public int getTimeout() {
		return timeout;
	}
	
	public String getProxyUser() {
		return proxyUser;
	}
	
	public short getBackupPort() {
		return backupPort;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceVersion() {
		return serviceVersion;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getExtra() {
		return extra;
	}

	public boolean isSecure() {
		return secure;
	}

	public byte[] getPayload() {
		return payload;
	}

	public String getSignature() {
		return signature;
	}
	
	
}
