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
public abstract class b<R extends b> {

    protected HttpParams p;          //请求参数
    protected HttpHeaders q;        //请求头
    protected String g;
    protected String f;            //请求地址

    protected Object h;         //请求的 Tag
    protected CacheMode m;        //缓存模式
    protected String n;       //缓存的key
    protected long o;        //缓存的时间
    protected int l;        //重试次数
    protected long i;      //读取超时
    protected long j;
    protected long k;

    protected List<Interceptor> r;

    private AbsCallback a;
    private Request b_3;

    @SuppressWarnings("unchecked")
    public b(String url) {
        this.o = -1;
        this.p = new HttpParams();
        this.q = new HttpHeaders();
        this.r = new ArrayList<>();

        this.f = url;
        this.g = url;
        OkGo go = OkGo.getInstance();
        //添加默认请求头
        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) a("Accept-Language", acceptLanguage);
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) a("User-Agent", userAgent);
        //添加公共请求参数
        if (go.getCommonParams() != null) p.put(go.getCommonParams());
        if (go.getCommonHeaders() != null) q.put(go.getCommonHeaders());
        if (go.getCacheMode() != null) m = go.getCacheMode();
        o = go.getCacheTime();
        l = go.getRetryCount();
    }

    /** 根据不同的请求方式，将请求参数转换成对应的请求响应体 */
    public abstract RequestBody a();

    /** 根据不同的请求方式，将RequestBody转换成okhttp的Request */
    public abstract Request c(RequestBody body);

    /** 设置缓存的key */
    @SuppressWarnings("unchecked")
    public R c(String cacheKey) {
        this.n = cacheKey;
        return (R)this;
    }

    /** 设置缓存的时间 */
    @SuppressWarnings("unchecked")
    public R a(long cacheTime) {
        if (cacheTime <= -1) cacheTime = -1;
        this.o = cacheTime;
        return (R)this;
    }

    /** 设置缓存的模式 */
    @SuppressWarnings("unchecked")
    public R a(CacheMode cacheMode) {
        this.m = cacheMode;
        return (R)this;
    }

    /** 添加请求头 */
    @SuppressWarnings("unchecked")
    public R a(HttpHeaders headers) {
        this.q.put(headers);
        return (R)this;
    }

    /** 添加请求头 */
    @SuppressWarnings("unchecked")
    public R a(String key, String value) {
        q.put(key, value);
        return (R)this;
    }

    /** 添加请求参数 */
    @SuppressWarnings("unchecked")
    public R a(HttpParams params) {
        this.p.put(params);
        return (R)this;
    }

    public HttpParams b() {
        return p;
    }

    public HttpHeaders c() {
        return q;
    }

    public String d() {
        return g;
    }

    public CacheMode e() {
        return m;
    }

    public String f() {
        return n;
    }

    public long g() {
        return o;
    }

    /** 对请求body进行包装 */
    public RequestBody b(RequestBody requestBody) {
        final ProgressRequestBody progressBody = new ProgressRequestBody(requestBody);
        progressBody.setListener(new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength, final long networkSpeed) {
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (b.this.a != null) {
                            long totalSize = contentLength;
                            long currentSize = bytesWritten;
                            float progress = currentSize * 1.0f / totalSize;
                            b.this.a.upProgress(currentSize,totalSize, progress,  networkSpeed);
                        }
                    }
                });
            }
        });
        return progressBody;
    }

    /** 根据Request生成Call */
    public Call a(Request request) {
        this.b_3 = request;
        //重新设置OkHttpClient的属性
        if (i > 0 || j > 0 || k > 0 || r.size() > 0) {
            OkHttpClient.Builder newClient = OkGo.getInstance().getOkHttpClient().newBuilder();
            if (i > 0) newClient.readTimeout(i, TimeUnit.MILLISECONDS);
            if (j > 0) newClient.writeTimeout(j, TimeUnit.MILLISECONDS);
            if (k > 0) newClient.connectTimeout(k, TimeUnit.MILLISECONDS);
            if (r.size() > 0) {
                for (Interceptor interceptor : r) newClient.addInterceptor(interceptor);
            }
            return newClient.build().newCall(request);
        } else {
            return OkGo.getInstance().getOkHttpClient().newCall(request);
        }
    }

    public Call h() {
        RequestBody requestBody = a();
        requestBody = b(requestBody);
        //得到请求的request对象
        Request request = c(requestBody);
        return a(request);
    }

    public Response i() throws IOException {
        return h().execute();
    }
}
