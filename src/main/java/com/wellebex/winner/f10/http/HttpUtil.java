/*
 * Sends asynchronous GET requests through one shared OkHttp client, built lazily with a 10-second
 * connect timeout unless setHttpClient installed one first. enqueueRequest uses a BaseRequest's
 * toString as the URL, enqueueUrl takes the URL directly, and both pass the outcome to the given
 * callback.
 */
package com.wellebex.winner.f10.http;

import com.wellebex.winner.f10.model.BaseRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class HttpUtil {
	private static OkHttpClient client;
	public static void setHttpClient(OkHttpClient httpClient){
		client = httpClient;
	}
	private static void initClient() {
		if (client == null) {
			// The second null check inside the lock stops two racing threads from each building a
			// client.
			synchronized (HttpUtil.class) {
				if (client == null) {
					OkHttpClient.Builder builder = new OkHttpClient.Builder();  
					builder.connectTimeout(10, TimeUnit.SECONDS);
					client = builder.build();
				}
			}
		}
	}
	
	public static void enqueueRequest(BaseRequest request, Callback callback) {
		initClient();
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
		builder.url(request.toString());
		client.newCall(builder.build()).enqueue(callback);
	}
	
	public static void enqueueUrl(String url, Callback callback) {
		initClient();
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
		builder.url(url);
		client.newCall(builder.build()).enqueue(callback);
	}
}
