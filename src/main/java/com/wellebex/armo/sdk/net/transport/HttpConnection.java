/*
 * Sends packed events as HTTP POST requests to /macs on the address's control port, one pooled
 * task per request. dispatchEvent puts a 4-byte length from ChecksumCodec in front of each packed
 * event. RequestTask writes the body, reads the whole response, checks its 4-byte length prefix
 * and passes the payload to addr, reporting network, timeout and HTTP errors through addr.onError.
 * openChannel must create the executor before any send, and pauseConnection shuts it down.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpConnection extends NetworkConnection {

	/**
	 * Set by connect; it keeps its previous value if the URL is malformed.
	 */
	URL endpoint = null;
	ThreadPoolExecutor executor = null;
	
	
	
	public HttpConnection(NetworkServiceImpl networkServiceImpl) {
		super(networkServiceImpl);
		HttpURLConnection.setDefaultRequestProperty("Content-Type",
        "application/x-www-form-urlencoded");
	}
	
	@Override
	public void sendBytes(int eventType, byte[] buffer) {
		// Sends the buffer as given, with event id 0 and without the length header that
		// dispatchEvent adds.
		RequestTask task = new RequestTask(buffer);
		executor.execute(task);
	}

	@Override
	public void connect(ServerAddress addr) throws NetworkException{
		try {
			endpoint = new URL("http" + "://" + addr.getHost() + ":"
        			+ (int) addr.getControlPort() + "/macs");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		super.connect(addr);
	}
	@Override
	public boolean doConnect() {
		connected = false;
		pauseConnection();
		return true;
	}

	@Override
	public void release2() {
		try {
			connect(currentAddr);
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}	
	@Override
	public void openChannel() {
		// 3 core threads and up to 6 in all, extra idle threads kept for 5 s, and 20 queued tasks;
		// when the queue is full the oldest queued request is discarded, so its event gets neither
		// a response nor an error.
		executor = new ThreadPoolExecutor( 3, 6, 5, 
			      TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>( 20),  
			      new ThreadPoolExecutor.DiscardOldestPolicy());  
	}
	@Override
	public void pauseConnection() {
		executor.shutdownNow();
		executor = null;
	}
	@Override
	public void resumeConnection() {
		release2();
	}

	@Override
	public void dispatchEvent(Object event) {
		byte[] buffer = null;
		if(event instanceof Object){
			INetworkEvent nEvent = INetworkEvent.class.cast(event);
			try {
				buffer = IEvent.class.cast(nEvent).pack();
				// Example: a 10-byte packed event becomes a 14-byte packet, with the event in
				// bytes 4–13 and the first four bytes of ChecksumCodec.encode(10) in bytes 0–3.
				int length = buffer.length;
				byte[] packet = new byte[buffer.length + 4];
				System.arraycopy(buffer, 0, packet, 4, length);
				// header length
				byte[] l = ChecksumCodec.encode(length);
				System.arraycopy(l, 0, packet, 0, 4);	
				buffer = packet;
			
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			RequestTask task = new RequestTask(buffer);
			task.setEventId(nEvent.getEventId());
			executor.execute(task);
		}
	}
	
	class RequestTask implements Runnable{
		
		private byte[] requestBody = null;
		private int eventId = 0;
		public RequestTask(byte[] body){
			requestBody = body;
		}
		

		public void setEventId(int eventId) {
			this.eventId = eventId;
		}


		@Override
		public void run() {
			// Without a network, reports -10400 and sends nothing.
			if(! NetworkUtils.isNetworkAvailable()){
				addr.onError(eventId, -10400, ErrorMessages.getErrorMessage(-10400));
				return;
			}
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection)endpoint.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Content-Length",  
						String.valueOf(requestBody.length));  
				urlConnection.setReadTimeout(DtkConfig.getInstance().getConnectTimeout());
				// The connect timeout is fixed at 5000 ms, while the read timeout uses DtkConfig's
				// connect timeout.
				urlConnection.setConnectTimeout(5000);
				OutputStream outputStream;
				try {
					// A timeout while opening the output stream is treated as a lost connection:
					// addr.onConnect(false), then error -10300.
					outputStream = urlConnection.getOutputStream();
				} catch (SocketTimeoutException e) {
					//disconnect
					addr.onConnect(false);
					addr.onError(eventId, -10300, ErrorMessages.getErrorMessage(-10300));
					return;
				}
    			outputStream.write(requestBody);
    			outputStream.flush();
    			outputStream.close();
    			// The request size is added to the same receive-flux counter used for response
    			// data.
    			addr.addRecvFlux((long)requestBody.length);
				try{
					int code = urlConnection.getResponseCode();
					
					if(code == 200){
						ByteArrayOutputStream out = new ByteArrayOutputStream(65536);
						InputStream in = urlConnection.getInputStream();
						try{
						    // Reads 64 KiB chunks until read returns 0 or less; if a read fails,
						    // the bytes read so far are kept.
						    byte temp[] = new byte[65536];
						    int length = 0;
						    while ( (length = in.read(temp)) > 0) {
						    	out.write(temp, 0, length);
						    }
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							in.close();
						}
						byte[] responseBody = out.toByteArray();
						addr.addRecvFlux(responseBody.length);
						int bodyLength = ChecksumCodec.decodeAt(responseBody, 0);
						// Accepts the response only when the decoded prefix plus 4 equals the
						// total length; e.g. prefix 100 needs 104 bytes, and the payload is passed
						// on from offset 4.
						if(responseBody.length == bodyLength + 4){
							addr.onResponse(responseBody, 4);
						}else{
							addr.onError(eventId, -1, "数据内容非T2业务报文");
						}
					}else{
						// Any status other than 200 is passed on as the error code with the
						// server's status message.
						String errorMessage = urlConnection.getResponseMessage();
						addr.onError(eventId, code, errorMessage);
					}
				}catch(SocketTimeoutException e){
					addr.onError(eventId, -10200, ErrorMessages.getErrorMessage(-10200));
				}
			
			} catch(SocketTimeoutException e){
				addr.onError(eventId, -10200, ErrorMessages.getErrorMessage(-10200));
			}catch (IOException e1) {
				addr.onError(eventId, -10500, ErrorMessages.getErrorMessage(-10500));
			}finally{
				if(urlConnection != null){
					urlConnection.disconnect();
				}
			}
		
		
		}
		
	}
}
