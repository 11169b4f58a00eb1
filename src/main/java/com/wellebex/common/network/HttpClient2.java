/*
 * Sends HTTP requests asynchronously through one shared OkHttp client that is built lazily. Each
 * public sender first calls ensureClient and checks the URL with isValidUrl. If the URL fails, it
 * returns silently and the callback is never called. Otherwise it builds a GET, POST, PATCH or
 * DELETE request and hands it to enqueue2. enqueue2 may add the stored access token, then queues
 * the call. The result reaches the caller's Callback on OkHttp's own threads.
 */
package com.wellebex.common.network;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * http通讯组件二
 */
public class HttpClient2 {
	/**
	 * Media type for postApi's JSON bodies, with charset set to UTF-8.
	 */
	public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

	/**
	 * Built once by ensureClient. enqueue2 reads this field directly, so every sender calls
	 * ensureClient before it reaches enqueue2.
	 */
	private static OkHttpClient client;

	public static OkHttpClient getClient() {
		ensureClient();

		return client;
	}

	/**
	 * Double-checked creation under the class lock. The outer check skips locking after the first
	 * build, and the inner check stops two racing threads from each building a client. The connect
	 * timeout is 10 seconds. HTTP/2 is offered first, with HTTP/1.1 as the fallback that OkHttp
	 * requires in the list.
	 */
	private static void ensureClient() {
		if (client == null) {
			synchronized (HttpClient2.class) {
				if (client == null) {
					OkHttpClient.Builder builder = new OkHttpClient.Builder();
					builder.connectTimeout(10, TimeUnit.SECONDS);
					builder.protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));

					client = builder.build();
				}
			}
		}
	}

	private static void enqueue2(Request request, Callback callback) {
		request = addAccessToken(request);

		client.newCall(request).enqueue(callback);
	}

	/**
	 * Adds the header only when a token is stored and the URL starts with the base from
	 * CommonUtils.buildUcServerUrl(""). Requests to other hosts, and all requests while no token
	 * is stored, come back unchanged.
	 */
	private static Request addAccessToken(Request request) {
		// 检查token
		String access_token = ConfigManager2.getInstance().getLocalStorage().getString("access_token");
		if (TextUtils.isEmpty(access_token)) {
			return request;
		}

		// 检查host
		boolean isCall = request.url().toString().startsWith(CommonUtils.buildUcServerUrl(""));
		if (isCall) {
			request = withHeader(request, "access_token", access_token);
		}

		return request;
	}

	/**
	 * Copies the method, body and URL into a new request carrying the extra header. Rebuilding the
	 * URL through its builder yields the same URL.
	 */
	private static Request withHeader(Request request, String key, String value) {
		HttpUrl.Builder newBuilder = request.url().newBuilder();

		Request.Builder scoreBuilder = request.newBuilder();
		scoreBuilder.addHeader(key, value);

		request = scoreBuilder.method(request.method(), request.body()).url(newBuilder.build()).build();
		return request;
	}

	public static void get(String url, Callback callback) {
		ensureClient();

		// URLUtil.isNetworkUrl accepts only http and https URLs.
		if (!isValidUrl(url)) {
			return;
		}

		Request request = new Request.Builder().url(url).build();
		enqueue2(request, callback);
	}

	public static void getWithParam(String url, String key, String value, Callback callback) {
		ensureClient();

		if (!isValidUrl(url)) {
			return;
		}

		// The key and value are joined onto the URL as given. For example, a URL ending in /p with
		// key id and value 7 becomes /p?id=7.
		Request request = new Request.Builder().url(url + "?" + key + "=" + value).build();

		enqueue2(request, callback);
	}

	public static void getWithQuery(final String url, Map<String, String> params, Callback callback) {
		ensureClient();

		if (!isValidUrl(url)) {
			return;
		}

		Request.Builder builder = new Request.Builder();
		// The first entry opens the query with ? and each later entry adds &, in the map's
		// iteration order. For example, {a=1, b=2} gives url?a=1&b=2. Null or empty params send
		// the bare URL.
		if (params != null && params.size() > 0) {
			StringBuilder paramBuilder = new StringBuilder();

			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			if (it.hasNext()) {
				Map.Entry<String, String> pair = it.next();

				paramBuilder.append("?" + pair.getKey() + "=" + pair.getValue());
			}

			while (it.hasNext()) {
				Map.Entry<String, String> pair = it.next();
				paramBuilder.append("&" + pair.getKey() + "=" + pair.getValue());
			}

			builder.url(url + paramBuilder.toString());
		} else {
			builder.url(url);
		}

		enqueue2(builder.build(), callback);
	}

	private static boolean isValidUrl(String url) {
		return URLUtil.isNetworkUrl(url);
	}

	public static void delete2(String url, Map<String, String> params, Callback callback) {
		ensureClient();

		if (!isValidUrl(url)) {
			return;
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		// params is iterated without a null check, so it must be non-null. Every entry is sent,
		// blank values included.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			formBuilder.add(entry.getKey(), entry.getValue());
		}

		RequestBody formBody = formBuilder.build();

		Request request = new Request.Builder().url(url).delete(formBody).build();

		enqueue2(request, callback);
	}

	public static void post2(String url, Map<String, String> params, Callback callback) {
		ensureClient();

		if (!isValidUrl(url)) {
			return;
		}

		Request.Builder builder = new Request.Builder();

		// Blank values are skipped; with null or empty params an empty form body is posted.
		if (params != null && params.size() > 0) {
			FormBody.Builder formBuilder = new FormBody.Builder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (CommonUtils.isBlank(entry.getValue())) {
					continue;
				}

				formBuilder.add(entry.getKey(), entry.getValue());
			}

			builder.post(formBuilder.build());
		} else {
			builder.post(new FormBody.Builder().build());
		}

		Request request = builder.url(url).build();
		enqueue2(request, callback);
	}

	public static void postApi(String url, String apiName, String bodyContent, Callback callback) {
		ensureClient();

		if (!isValidUrl(url)) {
			return;
		}

		// Posts bodyContent as JSON with headers for the API name, a fixed version and an access
		// key. enqueue2 may add the token header as well.
		RequestBody body = RequestBody.create(JSON_TYPE, bodyContent);

		Request request = new Request.Builder().url(url).post(body).addHeader("_api_name", apiName)
				.addHeader("_api_version", "2.0.0").addHeader("_api_access_key", "YOUR_API_ACCESS_KEY").build();

		enqueue2(request, callback);
	}

	public static void postForm(String url, String key, String value, Callback callback) {
		ensureClient();

		if (!isValidUrl(url)) {
			return;
		}

		RequestBody requestBody = new FormBody.Builder().add(key, value).build();

		Request request = new Request.Builder().url(url).post(requestBody).build();

		enqueue2(request, callback);
	}

	public static void patch(String url, Map<String, String> params, Callback callback) {
		ensureClient();

		if (!isValidUrl(url)) {
			return;
		}

		Request.Builder builder = new Request.Builder();
		// With null or empty params an empty form body is sent.
		if (params != null && params.size() > 0) {
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Unlike post2, blank values are sent.
				bodyBuilder.add(entry.getKey(), entry.getValue());
			}

			RequestBody formBody = bodyBuilder.build();

			builder.patch(formBody);
		} else {
			builder.patch(new FormBody.Builder().build());
		}

		Request request = builder.url(url).build();
		enqueue2(request, callback);
	}

	public static <T> void postWithListener(String url, Map<String, String> params, HttpResponseListener<T> listener) {
		// Behaves as post2, with the listener wrapped in an HttpResponseCallback.
		post2(url, params, new HttpResponseCallback<T>(listener));
	}
}
