/*
 * Replaces the plain socket dial with a TLS client socket that presents a client certificate and
 * checks the server's. The client and trust key stores are BKS stores built from byte arrays and
 * passwords carried by the server address; without a trust store, server certificates go to the
 * platform's default X509 trust manager. The send and receive loops of SocketTransport call this
 * connect and use the resulting socket unchanged.
 */
package com.wellebex.armo.sdk.net.transport;

import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 通过 SSL Socket 控制建立与终端服务器的链接
 */
public class SslSocketTransport extends SocketTransport {
	public SslSocketTransport(NetworkServiceImpl networService) {
		super(networService);
	}

	/**
	 * 生成 keystore 安全链接需要的证书，参数无效或加载失败时返回 null
	 */
	private KeyStore createKeyStore(byte[] key, String password) {
		// A missing key, a missing or empty password, or any load failure gives null, including
		// when no installed provider supports the BKS type.
		if (key == null || password == null || password.length() == 0)
			return null;
		try {
			KeyStore keyStore = null;
			keyStore = KeyStore.getInstance("BKS");
			InputStream keyStream = new ByteArrayInputStream(key);
			keyStore.load(keyStream, password.toCharArray());
			keyStream.close();
			return keyStore;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取系统默认的 X509 信任管理器
	 */
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			// Initialising with a null KeyStore loads the platform's default trust anchors; the
			// first X509 manager found is returned.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		} catch (Exception e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

	/**
	 * 创建一个 SSL 的 socket 链接
	 */
	@Override
	protected boolean connect() {
		// If the method returns early, socket holds this unconnected plain socket; it is replaced
		// below by the SSL socket.
		this.socket = new Socket();
		// With retryEnabled the backup address becomes currentAddr before any key material is
		// read.
		if (this.retryEnabled) {
			this.currentAddr = this.backupAddr;
		}
		// The client store is opened with getProxyUser as password, and the same value unlocks its
		// keys; the trust store uses getPayload and getSignature.
		KeyStore clientKeyStore = createKeyStore(this.currentAddr.getSessionKey(), currentAddr.getProxyUser());
		KeyStore trustKeyStore = createKeyStore(this.currentAddr.getPayload(), this.currentAddr.getSignature());
		// Without a client store no connection is attempted, while a missing trust store is
		// allowed.
		if (clientKeyStore == null) {
			return false;
		}
		try {
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(clientKeyStore, currentAddr.getProxyUser().toCharArray());
			TrustManager []trustManagers = null;
			if (trustKeyStore == null) {
				trustManagers = new TrustManager[] { new X509TrustManager() {
					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType) {
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						// A default trust manager is looked up anew for each server check.
						defaultTrustManager().checkServerTrusted(chain, authType);
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return null;
					}
				} };
			} else {
				TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagerFactory.init(trustKeyStore);
				trustManagers = trustManagerFactory.getTrustManagers();
			}

			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);
			socket = sslContext.getSocketFactory().createSocket();
			// 过滤掉包含 DH 的加密套件
			String[] defaultCipherSuites = ((SSLSocket) socket).getEnabledCipherSuites();
			ArrayList<String> enabledCipherSuitesTemp = new ArrayList<String>();
			for (int i = 0; i < defaultCipherSuites.length; i++) {
				if (!defaultCipherSuites[i].contains("DH"))
					enabledCipherSuitesTemp.add(defaultCipherSuites[i]);
			}
			String[] enabledCipherSuites = new String[enabledCipherSuitesTemp.size()];
			for (int i = 0; i < enabledCipherSuitesTemp.size(); i++) {
				enabledCipherSuites[i] = enabledCipherSuitesTemp.get(i);
			}

			((SSLSocket) socket).setEnabledCipherSuites(enabledCipherSuites);
			// Unlike the plain socket, this dials the proxy port with fixed 10-second connect and
			// read timeouts and always enables no-delay.
			SocketAddress sa = new InetSocketAddress(currentAddr.getHost(), currentAddr.getProxyPort());
			socket.setSoTimeout(10000);
			socket.connect(sa, 10000);
			socket.setTcpNoDelay(true);
			if (socket.isConnected()) {
				try {
					((SSLSocket) socket).startHandshake();
				} catch (Exception ex) {
					System.out.println("SSL握手失败！---->" + ex.toString());
					// 握手失败时直接返回 false
					ex.printStackTrace();
					socket.close();
					return false;
				}
				// After the handshake the host name must match the session under the default
				// HttpsURLConnection verifier, or the socket is closed and false returned.
				if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(currentAddr.getHost(), ((SSLSocket) socket).getSession())) {
					socket.close();
					return false;
				}
				System.out.println("SSL握手成功！---->");
				return true;
			}
		} catch (Exception e) {
			// Any setup or connect exception closes the socket and returns false.
			System.out.println("dev----SSL链接失败！---->" + e.toString());
			try {
				socket.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			return false;
		}
		// Reached only when connect returns without the socket reporting connected.
		return false;
	}

}
