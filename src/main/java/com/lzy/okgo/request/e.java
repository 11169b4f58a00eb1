package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/** HEAD请求 */
public class e extends b<e> {

    public e(String url) {
        super(url);
    }

    @Override
    public RequestBody a() {
        return null;
    }

    @Override
    public Request c(RequestBody requestBody) {
        Request.Builder requestBuilder = com.lzy.okgo.c.a_2.a(q);
        //添加请求参数
        f = com.lzy.okgo.c.a_2.a(g, p.urlParamsMap);
        return requestBuilder.head().url(f).tag(h).build();
    }
}
