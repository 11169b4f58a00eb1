package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/** GET请求 */
public class d extends b<d> {

    public d(String url) {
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
        return requestBuilder.get().url(f).tag(h).build();
    }
}
