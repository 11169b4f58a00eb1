/*
 * Base of every HTTP method builder. The constructor seeds headers, parameters and cache settings
 * from the OkGo singleton, chained setters adjust them, and getCall turns them into an okhttp
 * Call. getCall runs in a fixed order: the subclass makes the body, wrapRequestBody adds upload
 * progress, the subclass builds the Request, and generateCall picks the client. R is the subclass
 * type, so each setter returns this cast to R and a chain keeps the concrete type, e.g. new
 * GetRequest(u).cacheKey(k).headers(h) is still a GetRequest.
 */
package com.lzy.okgo.request;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 网络请求基类 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected HttpParams params;          //请求参数
    protected HttpHeaders headers;        //请求头
    protected String baseUrl;
    protected String url;            //请求地址

    protected Object tag;         //请求的 Tag
    protected CacheMode cacheMode;        //缓存模式
    protected String cacheKey;       //缓存的key
    protected long cacheTime;        //缓存的时间
    protected int retryCount;        //重试次数
    protected long readTimeOut;      //读取超时
    protected long writeTimeOut;
    protected long connectTimeout;

    protected List<Interceptor> interceptors;

    private AbsCallback mCallback;
    private Request mRequest;

    @SuppressWarnings("unchecked")
    public BaseRequest(String url) {
        this.cacheTime = -1;
        this.params = new HttpParams();
        this.headers = new HttpHeaders();
        this.interceptors = new ArrayList<>();

        this.url = url;
        // baseUrl keeps the url as given; GET and HEAD rebuild url from it on every
        // generateRequest, so query parameters are never appended twice.
        this.baseUrl = url;
        OkGo go = OkGo.getInstance();
        //添加默认请求头
        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        // Default headers are added only when non-empty; the common headers from OkGo are put into
        // the same map after them.
        if (!TextUtils.isEmpty(acceptLanguage)) headers("Accept-Language", acceptLanguage);
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) headers("User-Agent", userAgent);
        //添加公共请求参数
        if (go.getCommonParams() != null) params.put(go.getCommonParams());
        if (go.getCommonHeaders() != null) headers.put(go.getCommonHeaders());
        if (go.getCacheMode() != null) cacheMode = go.getCacheMode();
        // cacheTime and retryCount always take OkGo's values, replacing the -1 set above;
        // cacheMode stays null when OkGo has none.
        cacheTime = go.getCacheTime();
        retryCount = go.getRetryCount();
    }

    /** 根据不同的请求方式，将请求参数转换成对应的请求响应体 */
    public abstract RequestBody generateRequestBody();

    /** 根据不同的请求方式，将RequestBody转换成okhttp的Request */
    public abstract Request generateRequest(RequestBody body);

    /** 设置缓存的key */
    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R)this;
    }

    /** 设置缓存的时间 */
    @SuppressWarnings("unchecked")
    public R cacheTime(long cacheTime) {
        // Any value at or below -1 is clamped to -1, e.g. -5 becomes -1; 0 and positive values are
        // kept as given.
        if (cacheTime <= -1) cacheTime = -1;
        this.cacheTime = cacheTime;
        return (R)this;
    }

    /** 设置缓存的模式 */
    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R)this;
    }

    /** 添加请求头 */
    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R)this;
    }

    /** 添加请求头 */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R)this;
    }

    /** 添加请求参数 */
    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R)this;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /** 对请求body进行包装 */
    public RequestBody wrapRequestBody(RequestBody requestBody) {
        final ProgressRequestBody progressBody = new ProgressRequestBody(requestBody);
        progressBody.setListener(new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength, final long networkSpeed) {
                // Progress is reported through OkGo's delivery rather than on the writing thread.
                // mCallback is read when the runnable runs, so nothing is reported while it is
                // null.
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // Fraction of the body written, e.g. 512 of 2048 bytes gives 0.25.
                            float progress = bytesWritten * 1.0f / contentLength;
                            mCallback.upProgress(bytesWritten, contentLength, progress, networkSpeed);
                        }
                    }
                });
            }
        });
        return progressBody;
    }

    /** 根据Request生成Call */
    public Call generateCall(Request request) {
        this.mRequest = request;
        //重新设置OkHttpClient的属性
        if (readTimeOut > 0 || writeTimeOut > 0 || connectTimeout > 0 || interceptors.size() > 0) {
            OkHttpClient.Builder newClient = OkGo.getInstance().getOkHttpClient().newBuilder();
            // Timeouts are in milliseconds and apply only when positive, so 0 leaves the global
            // value in place.
            if (readTimeOut > 0) newClient.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) newClient.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connectTimeout > 0) newClient.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (interceptors.size() > 0) {
                for (Interceptor interceptor : interceptors) newClient.addInterceptor(interceptor);
            }
            return newClient.build().newCall(request);
        } else {
            // With no overrides, the global client is used as it is.
            return OkGo.getInstance().getOkHttpClient().newCall(request);
        }
    }

    public Call getCall() {
        // Subclasses without a body return null here; it still passes through wrapRequestBody, and
        // their generateRequest ignores it.
        RequestBody requestBody = generateRequestBody();
        requestBody = wrapRequestBody(requestBody);
        //得到请求的request对象
        Request request = generateRequest(requestBody);
        return generateCall(request);
    }

    public Response execute() throws IOException {
        // Runs on the calling thread and blocks until the response arrives; network errors surface
        // as IOException.
        return getCall().execute();
    }
}
